/*
 * Converts dp to pixels with the display density. 10 dp at density 2.75 gives 27.5 + 0.5,
 * truncated to 28.
 */
package unnamed;

import com.zendelia.android.base.BaseApplication;

public final class DensityUtils2 {
  /**
   * 根据手机的分辨率从dp(px) 的单位 转成为px(像素)
   */
  public static int dpToPx(float dpValue) {
    try {
      final float scale = BaseApplication.getContext().getResources().getDisplayMetrics().density;
      return (int) (dpValue * scale + 0.5f);
    } catch (Exception e) {
      e.printStackTrace();
      // If the density can't be read, the dp value is used unchanged.
      return (int) dpValue;
    }
  }
}
