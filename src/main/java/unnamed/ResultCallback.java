/*
 * Callback that receives one ResultPoint per onResult call.
 */
package unnamed;

import com.google.zxing.ResultPoint;

public interface ResultCallback
{
  void onResult(ResultPoint point);
}
