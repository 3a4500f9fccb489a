/*
 * File filter that collects recent MP4 files into the supplied list as CameraItemInfo entries,
 * with the path and the modification time in seconds. Unlike the music filter, it keeps a
 * collected video in the listing. Directories, files that isHiddenFile flags and every MP4 return
 * true; other files return false.
 */
package unnamed;

import com.zendelia.android.biz.camera.model.CameraItemInfo;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

final class VideoFileFilter2 implements FileFilter {
    final List videos;

    VideoFileFilter2(List list) {
        this.videos = list;
    }

    public final boolean accept(File file) {
        boolean result = true;
        String name = file.getName();
        if (!CameraMediaLoader.isHiddenFile(file)) {
            result = false;
            // The extension starts at the last dot, so "clip.mp4" and "clip.v2.mp4" both match.
            int dotIndex = name.lastIndexOf('.');
            if (dotIndex != -1) {
                if (name.substring(dotIndex).equalsIgnoreCase(".mp4")) {
                    result = true;
                    long modifiedSeconds = file.lastModified() / 1000;
                    // Only videos that TimeFormatter.isWithinHour accepts are collected.
                    if (TimeFormatter.isWithinHour(modifiedSeconds)) {
                        String filePath = file.getAbsolutePath();
                        CameraItemInfo item = new CameraItemInfo();
                        item.setFilePath(filePath);
                        item.setModifyTime(modifiedSeconds);
                        this.videos.add(item);
                    }
                }
            } else if (file.isDirectory()) {
                result = true;
            }
        }
        return result;
    }
}
