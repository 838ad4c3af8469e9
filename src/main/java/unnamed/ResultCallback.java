package unnamed;

public interface ResultCallback
{
  /**
   * Single-method callback, so a lambda or anonymous class can implement it.
   */
  void onResult(Point2 point);
}
