/*
 * Converts bitmaps to Base64 or WebP files, decodes downscaled bitmaps from content URIs, crops to
 * a 100-pixel square and asks the media scanner to index a file. URI decoding makes two passes
 * through the application ContentResolver. The first reads only the bounds, the second decodes
 * with a sample size computed from them, and ThumbnailUtils then fits the result to the target
 * size.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.zendelia.android.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Closeable;

public final class ImageUtil {

    public static String bitmapToBase64(String path, Bitmap bitmap) {
        // A non-empty path takes priority, so the bitmap argument is replaced by the decoded file.
        // An undecodable file or a null bitmap returns null.
        if (path != null && path.length() > 0) {
            bitmap = decodeFile(path);
        }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // The bitmap is encoded as JPEG at quality 100, then as Base64 with the line breaks
            // that Base64.DEFAULT adds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.flush();
            baos.close();
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static Bitmap decodeFile(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
        }
        return bitmap;
    }

    public static String saveBitmapAsWebp(Bitmap bitmap) {
        String targetPath = "";
        // A null bitmap returns "", while a write failure returns null, so callers must check for
        // both.
        if (bitmap == null) {
            return targetPath;
        }
        targetPath = newImageFilePath();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(targetPath);
            bitmap.compress(Bitmap.CompressFormat.WEBP, 75, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(out);
        }
        return targetPath;
    }

    public static String newImageFilePath() {
        File filepath = new File(Environment.getExternalStorageDirectory() + "/zendelia/");
        if (!filepath.exists()) {
            filepath.mkdirs();
        }
        String dynamicFilePath = Environment.getExternalStorageDirectory()
                + "/zendelia/" + System.currentTimeMillis() + ".jpg";
        return dynamicFilePath;
    }

    public static Bitmap decodeThumbnail(Uri uri) {
        Bitmap resultBitmap = null;
        try {
            // Mode 0 with a 100×100 target: the image is sampled down, then center-cropped to
            // exactly 100×100.
            resultBitmap = decodeUri(uri, 100, 100, 0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    public static Bitmap decodeScaledThumbnail(Uri uri) {
        Bitmap resultBitmap = null;
        try {
            resultBitmap = decodeUri(uri, ContactUtils.getScreenWidth(), ContactUtils.getScreenHeight(), 1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    private static Bitmap decodeUri(Uri selectedImage, int width, int height, int mode) throws FileNotFoundException {
        int scree_width, scree_height;
        ContentResolver resolver = BaseApplication.getAppContext().getContentResolver();
        BitmapFactory.Options bo = new BitmapFactory.Options();
        bo.inJustDecodeBounds = true;
        // The bounds pass consumes its stream, so a fresh stream is opened for the real decode
        // below.
        InputStream boundsIn = resolver.openInputStream(selectedImage);
        try {
            BitmapFactory.decodeStream(boundsIn, null, bo);
        } finally {
            closeQuietly(boundsIn);
        }
        scree_height = bo.outHeight;
        scree_width = bo.outWidth;

        int be = 1;
        // Mode 0 uses the smaller of the two ratios so that both sides stay at least as large as
        // the target. For example, 4000×3000 into 100×100 gives ratios 40 and 30, so 30. The
        // decoder may round the sample size down to a power of two.
        if (mode == 0) {
            int bew = scree_width / width;
            int beh = scree_height / height;
            if (bew < beh) {
                be = bew;
            } else {
                be = beh;
            }
            if (be <= 0) {
                be = 1;
            }
        } else {
            // Any other mode ignores the passed size: width becomes the screen width and height
            // keeps the image's aspect ratio. For example, 3000×2000 on a 1080-wide screen gives
            // sample 2 and height 1080×2000/3000 = 720.
            width = ContactUtils.getScreenWidth();
            int bew = scree_width / width;
            if (bew > 1) {
                be = bew;
            }
            height = width * scree_height / scree_width;
        }
        bo.inSampleSize = be;

        bo.inJustDecodeBounds = false;
        InputStream decodeIn = resolver.openInputStream(selectedImage);
        Bitmap resizeBmp;
        try {
            resizeBmp = BitmapFactory.decodeStream(decodeIn, null, bo);
        } finally {
            closeQuietly(decodeIn);
        }
        // OPTIONS_RECYCLE_INPUT recycles the sampled intermediate, so only the returned bitmap
        // stays usable.
        resizeBmp = ThumbnailUtils.extractThumbnail(resizeBmp, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        return resizeBmp;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap cropToSquare(Bitmap bitmap, int len) {
        if (bitmap == null) {
            return null;
        }
        int size = 100;

        Bitmap b = bitmap;
        int w = b.getWidth();
        int h = b.getHeight();
        // The output size is fixed at 100, and a bitmap with either side at most 100 is returned
        // unchanged.
        if (w <= size || h <= size) {
            return bitmap;
        }

        // scale the short side to the target size, then crop the centre
        int max = Math.max(w, h);
        int min = Math.min(w, h);
        int bigW = max * size / min;
        int bigH = size;

        // 先缩放
        Bitmap bmp = null;
        if (w <= h) {
            // Trace: 400×200 scales to 200×100 and crops at x=50, y=0. 200×400 swaps to 100×200
            // and crops at x=0, y=50.
            bigH = bigW;
            bigW = size;
        }

        try {
            bmp = Bitmap.createScaledBitmap(b, bigW, bigH, true);
        } catch (Exception e) {
            return null;
        }
        // 缩放后的图片信息
        int x = (bigW - size) / 2;
        int y = (bigH - size) / 2;
        try {
            b = Bitmap.createBitmap(bmp, x, y, size, size);
            // Only the scaled intermediate is recycled; the caller's bitmap is left alone.
            bmp.recycle();
        } catch (Exception e) {
            return null;
        }
        return b;
    }

    public static void scanMediaFile(Uri uri) {
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        // The broadcast is sent through the application context, so no activity is needed.
        BaseApplication.getAppContext().sendBroadcast(mediaScanIntent);
    }

}
