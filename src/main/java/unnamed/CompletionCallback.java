/*
 * Single-method callback that LogoutThread calls only after the session expiry succeeds.
 */
package unnamed;

public abstract class CompletionCallback {

  public abstract void onComplete();
}
