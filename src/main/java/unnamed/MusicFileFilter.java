/*
 * File filter that collects recent MP3 files into the supplied list as Music entries with title,
 * timestamp, path and author. Its return value, whether to keep the file in the listing, is
 * separate from collection. Directories and files that CameraMediaLoader.isHiddenFile flags are
 * kept, a collected track is not, and an MP3 that was not collected is kept.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.zendelia.android.biz.music.model.Music;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

final class MusicFileFilter implements FileFilter {
    final Context context;
    final List musics;

    MusicFileFilter(Context context, List list) {
        this.context = context;
        this.musics = list;
    }

    public final boolean accept(File file) {
        boolean result = true;
        try {
            String name = file.getName();
            if (!CameraMediaLoader.isHiddenFile(file)) {
                result = false;
                // The extension starts at the first dot, so "song.mp3" matches, but
                // "song.live.mp3" yields ".live.mp3" and is neither collected nor kept.
                int dotIndex = name.indexOf('.');
                if (dotIndex != -1) {
                    if (name.substring(dotIndex).equalsIgnoreCase(".mp3")) {
                        result = true;
                        Music music = new Music();
                        music.setTitle(name);
                        // lastModified is in milliseconds; dividing by 1000 gives whole seconds,
                        // for example 5999 becomes 5.
                        music.setCreateTime(file.lastModified() / 1000);
                        // Only tracks that TimeFormatter.isWithinHour accepts are read and
                        // collected.
                        if (TimeFormatter.isWithinHour(music.getCreateTime())) {
                            music.setFilePath(file.getAbsolutePath());
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                retriever.setDataSource(this.context, Uri.parse(music.getFilePath()));
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                new StringBuilder(" setDataSource error : ").append(e.getMessage());
                                releaseRetriever(retriever);
                                return result;
                            }
                            // Metadata key 2 is stored as the author and may be null.
                            music.setAuthor(retriever.extractMetadata(2));
                            releaseRetriever(retriever);
                            new StringBuilder().append(music.getAuthor());
                            this.musics.add(music);
                            // A collected track is reported as not accepted.
                            result = false;
                        }
                    }
                } else if (file.isDirectory()) {
                    result = true;
                }
            }
            return result;
        } catch (Throwable undeclared) {
            throw undeclared;
        }
    }

    /** MediaMetadataRetriever.release declares IOException from API 29; a failed release is only printed. */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }
}
