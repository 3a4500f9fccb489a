/*
 * A lighter version of VideoFileFilter used for counting. It lists .mp4 files and stores only
 * their path and modify time in seconds, without reading metadata. A file is added to the given
 * list only when TimeFormatter.isWithinHour returns true for its time.
 */
package unnamed;

import com.zendelia.android.biz.camera.model.CameraItemInfo;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

final class VideoListingFilter implements FileFilter {
    final List videos;


VideoListingFilter(List videos) {
        this.videos = videos;
        }

@Override
public final boolean accept(File pathname) {
        String fileName = pathname.getName();
        // Empty files are skipped, and names with no dot stay in the array only when they are
        // directories.
        if(pathname.length() == 0) {
        return true;
        }
        // The extension starts at the last dot, the same rule VideoFileFilter uses.
        int pos = fileName.lastIndexOf('.');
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
        // Like VideoFileFilter, this stores the time in seconds derived from lastModified.
        cameraItemInfo.setModifyTime(pathname.lastModified() / 1000);
        if (TimeFormatter.isWithinHour(cameraItemInfo.getModifyTime())) {
        videos.add(cameraItemInfo);
        }
        return true;
        }
        return fileName.substring(pos).equalsIgnoreCase(".mp4");
        }
}
