/*
 * Saves a tip's picture in the background. The URL is fetched with the image client, the bytes are
 * streamed into a ".part" file beside the target, and that file is renamed to the target only
 * after the whole body has been copied. A failed or empty answer leaves no file, and an exception
 * deletes the partial one.
 */
package unnamed;

import android.content.Context;

import com.zendelia.android.biz.main.model.TipInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a tip's picture to the image folder under its id, where MainActivity looks for it.
 */
public final class TipUtils {

    public static void cacheTipImage(Context context, final TipInfo tipInfo) {
        // A missing tip or an empty URL starts no download.
        if (tipInfo == null || android.text.TextUtils.isEmpty(tipInfo.getUrl())) {
            return;
        }
        // The target name is the tip's id with the image extension, inside the image directory.
        final File target = new File(DownloadPaths.getDirectory(DownloadPaths.FileType.IMAGE)
                + DownloadPaths.withExtension(tipInfo.getId(), DownloadPaths.FileType.IMAGE));
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File part = new File(target.getPath() + ".part");
                try (Response response = HttpClients.createImageClient()
                        .newCall(new Request.Builder().url(tipInfo.getUrl()).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    // The folder is created before the part file is opened, so a missing folder
                    // does not make the write fail.
                    target.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // The target appears only once the copy has finished, so a reader never finds
                    // half a picture under the tip's id.
                    part.renameTo(target);
                } catch (Exception e) {
                    part.delete();
                }
            }
        });
    }
}
