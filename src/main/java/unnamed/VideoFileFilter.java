/*
 * Collects playable .mp4 videos from one folder as a side effect of File.listFiles. For each file
 * it builds a CameraItemInfo, reads duration, rotation and size with MediaMetadataRetriever, and
 * appends the item to the list it was given. The return value only decides which files go into the
 * array listFiles returns, and callers ignore that array.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.zendelia.android.biz.camera.model.CameraItemInfo;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

import lombok.SneakyThrows;

final class VideoFileFilter implements FileFilter {
    final Context context;
    /**
     * Raw list shared with the caller; items are added in listing order.
     */
    final List results;

VideoFileFilter(Context context, List results) {
        this.context = context;
        this.results = results;
        }

@SneakyThrows
@Override
public final boolean accept(File pathname) {
        String fileName = pathname.getName();
        // Empty files are skipped and not collected.
        if(pathname.length() == 0) {
        return true;
        }
        // The extension starts at the last dot, so "clip.v2.mp4" yields ".mp4" and is
        // collected.
        int pos = fileName.lastIndexOf('.');
        // A name with no dot stays in the array only if it is a directory; its contents are not
        // scanned.
        if(pos == -1) {
        if (pathname.isDirectory()) {
                return true;
                }
        return false;
        }

        String extension = fileName.substring(pos);
        if(extension.equalsIgnoreCase(".mp4")) {
        CameraItemInfo cameraItemInfo = new CameraItemInfo();
        cameraItemInfo.setFilePath(pathname.getAbsolutePath());
        // lastModified is in milliseconds, and integer division turns it into whole seconds; e.g.
        // 5,999 ms becomes 5.
        long time = pathname.lastModified()/1000;
        cameraItemInfo.setModifyTime(time);
        new StringBuilder().append(time);
        String date = TimeFormatter.formatDate(cameraItemInfo.getModifyTime());
        cameraItemInfo.setModifyTag(date);

        // Metadata is read only for files for which TimeFormatter.isWithinHour returns true; other
        // .mp4 files are neither measured nor collected.
        boolean isSearched = TimeFormatter.isWithinHour(cameraItemInfo.getModifyTime());

        if(isSearched) {

        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
                metadataRetriever.setDataSource(context, Uri.parse(cameraItemInfo.getFilePath()));
                } catch (RuntimeException e) {
                e.printStackTrace();
                new StringBuilder(" setDataSource error : ").append(e.getMessage());
                metadataRetriever.release();
                // A file the retriever cannot open is left out. The retriever is released before
                // every early return.
                return true;
                }

        String durationStr;
        durationStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        cameraItemInfo.setDuration(AppUtils.parseIntSafe(durationStr));
        // A duration that parses to 0 drops the file.
        if(cameraItemInfo.getDuration() == 0) {
        metadataRetriever.release();
        return true;
        }

        cameraItemInfo.setRotation(AppUtils.parseIntSafe(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
        // Rotation 90 or 270 swaps width and height so they describe the displayed frame, as in
        // CameraMediaLoader.fillVideoMetadata.
        if(cameraItemInfo.getRotation() == 90 || cameraItemInfo.getRotation() == 270) {
        cameraItemInfo.setWidth(AppUtils.parseIntSafe(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
        cameraItemInfo.setHeight(AppUtils.parseIntSafe(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
        } else {
        cameraItemInfo.setWidth(AppUtils.parseIntSafe(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
        cameraItemInfo.setHeight(AppUtils.parseIntSafe(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
        }

        if(!(cameraItemInfo.getWidth() != 0 && cameraItemInfo.getHeight() != 0)) {
        metadataRetriever.release();
        return true;
        }

        // The tag is computed again from the same seconds value, and an empty result drops the
        // file.
        date = TimeFormatter.formatDate(cameraItemInfo.getModifyTime());
        cameraItemInfo.setModifyTag(date);
        if(AppUtils.isEmpty(cameraItemInfo.getModifyTag())) {
        metadataRetriever.release();
        return true;
        }

        metadataRetriever.release();
        if(cameraItemInfo.getDuration() == 0) {
        StringBuilder sb = new StringBuilder(" duration = 0 path = ").append(String.valueOf(cameraItemInfo.getFilePath()));
        }

        results.add(cameraItemInfo);
        }

        return true;
        }

        // Reached only for extensions other than .mp4, so this always returns false.
        return fileName.substring(pos).equalsIgnoreCase(".mp4");
        }
}
