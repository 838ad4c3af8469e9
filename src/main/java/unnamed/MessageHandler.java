package unnamed;

import android.os.Handler;

/** A handler that a loader tells its failure text through onMessage before it sends its message. */
public abstract class MessageHandler extends Handler
{
  /** Receives the failure text of the call, or null on success. */
  public void onMessage(String message)
  {
  }
}
