/*
 * A Callable meant to run beside a task and watch it. An InterruptedException while waiting passes
 * to the caller without cancelling the task.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Waits for a background task and cancels it (interrupting its thread) when it takes longer than the timeout.
 */
final class FutureWaitCallable implements Callable {

  private final Future future;
  private final long timeout;
  private final TimeUnit unit;

  FutureWaitCallable(Future future, long timeout, TimeUnit unit) {
    this.future = future;
    this.timeout = timeout;
    this.unit = unit;
  }

  @Override
  public Object call() throws InterruptedException {
    try {
      // Blocks for at most timeout in unit; the task's own result is discarded.
      future.get(timeout, unit);
    } catch (TimeoutException e) {
      // true interrupts the running thread, but a task that ignores interruption keeps running.
      future.cancel(true);
    } catch (ExecutionException e) {
      // the task failed on its own
    }
    // Always null whatever the outcome, so the caller learns nothing from the returned value.
    return null;
  }
}
