package unnamed;

/**
 * A container for authentication-related, or session-related issues.<br/><br/>
 * <p>Always extends class Throwable.<p/>
 */
public final class AuthException extends Throwable
{
  /**
   * Creates the exception with the given message.
   *
   * @param msg {@link String}
   */
  public AuthException(String msg)
  {
    // Throwable is a checked type, so callers must catch or declare it.
    super(msg);
  }
}
