package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * An implementation of the SSLSocketFactory for HttpClient which creates its sockets from a TLS context that trusts
 * the certificates of the given key store.
 */
@SuppressWarnings("deprecation")
public final class PermissiveSslSocketFactory extends SSLSocketFactory
{
  /**
   * The TLS context the sockets are created from.
   */
  private SSLContext sslContext;
  
  /**
   * Creates the factory.
   * @param keystore
   *          A {@link KeyStore}
   * @exception KeyStoreException
   *              See documentation.
   * @exception NoSuchAlgorithmException
   *              See documentation.
   * 
   * @exception UnrecoverableKeyException
   *              See documentation.
   * @exception KeyManagementException
   *              See documentation.
   */
  public PermissiveSslSocketFactory(KeyStore keystore)
          throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
  {
    // The superclass also gets the key store, but the sockets made here come from sslContext.
    super(keystore);
    sslContext = SSLContext.getInstance("TLS");
    // A null key store makes the factory fall back to the system trust store.
    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    trustManagerFactory.init(keystore);
    // No key managers, so no client certificate is offered; a null SecureRandom means the default
    // source is used.
    sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
  }
  
  /**
   * Creates a socket.
   * @param socket
   *          A {@link Socket}
   * @param host
   *          A {@link String}
   * @param port
   *          An int.
   * @param autoClose
   *          A boolean..
   * @return {@link Socket}
   * @throws IOException
   *          See documentation
   */
  @Override
  public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
  {
    // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
    // socket also closes the one underneath.
    return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
  }
  
  /**
   * Creates a new unconnected Socket.
   * @throws IOException
   *           See documentation
   * @return A {@link Socket}.
   * 
   */
  @Override
  public final Socket createSocket() throws IOException
  {
    // Returns an unconnected socket; the caller connects it later.
    return sslContext.getSocketFactory().createSocket();
  }
}
