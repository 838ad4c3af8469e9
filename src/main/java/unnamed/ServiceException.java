/*
 * Checked exception whose message is meant for display; each constructor carries either a given
 * text or, when built from a cause alone, the fixed network text.
 */
package unnamed;

/** A failed service call or unreadable answer; its message is the text shown to the shopper. */
public class ServiceException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** The text shown when the service could not be reached. */
  public static final String NETWORK_MESSAGE = "Please check your network settings and try again.";

  public ServiceException(String message)
  {
    super(message);
  }

  public ServiceException(String message, Throwable cause)
  {
    super(message, cause);
  }

  /**
   * Used for IOExceptions, where the cause's own message is kept only inside the cause and is
   * never shown.
   */
  public ServiceException(Throwable cause)
  {
    super(NETWORK_MESSAGE, cause);
  }
}
