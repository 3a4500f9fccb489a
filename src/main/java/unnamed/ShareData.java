/*
 * Plain holder of share content: title and subtitle, a URI, width and height, a selection flag, a
 * link and a bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

public final class ShareData
{
  public String title;
  public String subtitle;
  public Uri uri;
  public int width;
  public int height;
  public boolean selected;
  public String link;
  public Bitmap image;
}
