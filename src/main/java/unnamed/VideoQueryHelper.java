/*
 * Reads video and audio entries from the Android MediaStore through the ContentResolver and maps
 * each row to a CameraItemInfo or Music object. Queries match file paths with SQL LIKE patterns
 * built from a folder argument or from CloudSettings scan folders, falling back to
 * CameraMediaLoader's defaults when that list is empty. Newest-first paging is done by appending
 * LIMIT and OFFSET to the sort-order string. The video list queries drop rows with size zero; two
 * of them also drop rows whose duration is zero both in the MediaStore and in a metadata read.
 * Each method closes its cursor after reading its rows.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.zendelia.android.biz.camera.model.CameraItemInfo;
import com.zendelia.android.biz.camera.model.SourcePath;
import com.zendelia.android.biz.music.model.Music;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and keeps no state between calls.
 */
public final class VideoQueryHelper {
   public interface VideoFilter<T> {}
 /**
  * Picks the newer of two candidates: the first camera video from CameraMediaLoader after
  * sortByModifyTime, and the single newest MediaStore video in the scan folders. It returns an
  * empty string when neither exists.
  */
 public static String getLatestVideoPath(Context context) {
     List<CameraItemInfo> recentlyVideos = new ArrayList<>();
     // The camera list is copied into recentlyVideos only when it is non-empty, so size stays 0
     // when there are no camera videos.
     List<CameraItemInfo> cameraVideos = CameraMediaLoader.getCameraVideos(context);
     if (cameraVideos.size() > 0) {
         CameraMediaLoader.sortByModifyTime(cameraVideos);
         recentlyVideos.clear();
         recentlyVideos.addAll(cameraVideos);
     }
     //handle select
     String selection = buildVideoSelection(context);
     CameraItemInfo videoMediaInfo = new CameraItemInfo();
     String[] projection = {
             MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
             MediaStore.Video.VideoColumns.DATE_MODIFIED,
             MediaStore.Video.Media.DURATION
     };
     // order by time, latest first
     String orderBy = MediaStore.Video.Media.DATE_MODIFIED + " DESC LIMIT " + 1 + " OFFSET " + 0;
     ContentResolver resolver = context.getContentResolver();
     Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
             projection, selection, null, orderBy);
     // With at most one row, the loop fills videoMediaInfo at most once; with no rows, its path
     // stays at the default that the AppUtils.isEmpty checks below test.
     while (cursor != null && cursor.moveToNext()) {
         videoMediaInfo.setFilePath(cursor.getString(1));
         videoMediaInfo.setModifyTime(cursor.getLong(2));
     }
     if (cursor != null) {
         cursor.close();
     }
     String latestFilePath = "";
     int size = recentlyVideos.size();
     // Four cases: with nothing found, the empty string is kept; with only one source found, that
     // source's path is returned; with both found, the MediaStore path wins only when its modify
     // time is strictly greater, so a tie goes to the camera list.
     if (size == 0 && AppUtils.isEmpty(videoMediaInfo.getFilePath())) {
     } else if (size == 0 && !AppUtils.isEmpty(videoMediaInfo.getFilePath())) {
         latestFilePath = videoMediaInfo.getFilePath();
     } else if (size > 0 && AppUtils.isEmpty(videoMediaInfo.getFilePath())) {
         latestFilePath = recentlyVideos.get(0).getFilePath();
     } else {
         CameraItemInfo photoInfo = recentlyVideos.get(0);
         if (photoInfo.getModifyTime() < videoMediaInfo.getModifyTime()) {
             latestFilePath =videoMediaInfo.getFilePath();
         } else {
             latestFilePath = photoInfo.getFilePath();
         }
     }
     return latestFilePath;
 }

    /**
     * Pages through mp4 files under folder, newest first; for example, offset 20 and limit 20 read
     * sorted matches 21 to 40, minus any that the size and duration check drops.
     */
    public static List<CameraItemInfo> queryVideosInFolder(Context context, int offset, int limit,
                                                           String folder)
            throws IOException {
        // The leading % and the % before .mp4 allow any characters before the folder and between
        // the folder and the file name, so files in subfolders match too.
        final String VIDEO_NAME_REGEX = "%.mp4";
    // List of videos
    List<CameraItemInfo> videoList = new ArrayList<>();
    // Form the query to get the videos from the contentresolver.
    String[] projection = {
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA, MediaStore.Video.VideoColumns.DATE_MODIFIED,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
            MediaStore.Video.VideoColumns.WIDTH, MediaStore.Video.VideoColumns.HEIGHT
    };

    // order by time, latest first
    String orderBy = MediaStore.Video.Media.DATE_MODIFIED + " DESC LIMIT " + limit + " OFFSET " + offset;
    ContentResolver resolver = context.getContentResolver();
    // sqlEscapeString wraps the pattern in quotes and doubles any single quote in folder, so a
    // quote stays inside the literal; a % or _ inside folder still acts as a LIKE wildcard.
    String selection = MediaStore.Video.Media.DATA + " like "
            + DatabaseUtils.sqlEscapeString("%" + folder + VIDEO_NAME_REGEX) + " ";
    Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection, selection, null, orderBy);

    // Load camera videos
    if (cursor != null) {
        // try/finally closes the cursor even when a row read, the date formatting or a metadata
        // lookup throws.
        try {
        while (cursor.moveToNext()) {
            CameraItemInfo videoMediaInfo = new CameraItemInfo();
            // Columns are read by index, so their order must match the projection array above.
            videoMediaInfo.setVideoId(cursor.getString(0));
            videoMediaInfo.setFileName(cursor.getString(1));
            videoMediaInfo.setFilePath(cursor.getString(2));
            videoMediaInfo.setModifyTime(cursor.getLong(3));
            // modifyTag is a formatted form of the same DATE_MODIFIED value.
            videoMediaInfo.setModifyTag(TimeFormatter.formatDate(cursor.getLong(3)));
            videoMediaInfo.setSize(cursor.getInt(4));
            videoMediaInfo.setDuration(cursor.getInt(5));
            videoMediaInfo.setWidth(cursor.getInt(6));
            videoMediaInfo.setHeight(cursor.getInt(7));

            // A row is kept when its size is non-zero and either the stored duration or a duration
            // read from the file is non-zero; because || short-circuits, the file is opened only
            // when the stored duration is 0, and the value read is not stored back on the item.
            if (videoMediaInfo.getSize() != 0
                    && (videoMediaInfo.getDuration() != 0
                    || VideoMetadataUtils.getVideoDuration(context,
                    Uri.parse(videoMediaInfo.getFilePath())) != 0)) {
                videoList.add(videoMediaInfo);
            }
    }
        } finally {
        if (cursor != null) {
            cursor.close();
        }
        }
    }

    // The list is empty when the cursor is null or nothing matches.
    return videoList;
}



    /**
     * query all videos of a folder, oldest first
     */
    public static List<CameraItemInfo> queryAllVideosInFolder(Context context, String folderPath) {
        // List of videos
        List<CameraItemInfo> videoList = new ArrayList<>();
        // Width and height are not requested here, so items from this method keep their default
        // values.
        String[] projection = {
                MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA, MediaStore.Video.VideoColumns.DATE_MODIFIED,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION
        };

        ContentResolver resolver = context.getContentResolver();
        // The sort order has no direction and no LIMIT, so SQL sorts ascending and every matching
        // row is read.
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Video.Media.DATA + " like "
                        + DatabaseUtils.sqlEscapeString("%" + folderPath + "%.mp4") + " ",
                null,
                MediaStore.Video.Media.DATE_MODIFIED);

        while (cursor != null && cursor.moveToNext()) {
            CameraItemInfo videoMediaInfo = new CameraItemInfo();
            videoMediaInfo.setVideoId(cursor.getString(0));
            videoMediaInfo.setFileName(cursor.getString(1));
            videoMediaInfo.setFilePath(cursor.getString(2));
            videoMediaInfo.setModifyTime(cursor.getLong(3));
            videoMediaInfo.setModifyTag(TimeFormatter.formatDate(cursor.getLong(3)));
            videoMediaInfo.setSize(cursor.getInt(4));
            videoMediaInfo.setDuration(cursor.getInt(5));

            // Only size is checked, so rows with zero duration are kept.
            if (videoMediaInfo.getSize() != 0) {
                videoList.add(videoMediaInfo);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return videoList;
    }

    /**
     * query latest video from MediaStore
     */
    public static List<CameraItemInfo> queryLatestVideo(Context context, String folderPath) {
        // List of videos
        List<CameraItemInfo> videoList = new ArrayList<>();
        // Form the query to get the videos from the contentresolver.
        String[] projection = {
                MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA, MediaStore.Video.VideoColumns.DATE_MODIFIED,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION
        };

        // Up to 10 newest rows are fetched so that, if the newest has size zero, the loop can move
        // on to older ones.
        int count = 10;
        // order by time, latest first
        String orderBy = MediaStore.Video.Media.DATE_MODIFIED + " DESC LIMIT " + count + " OFFSET "
                + 0;

        // Any exception is swallowed, so callers get a list and never an error.
        try {
            ContentResolver resolver = context.getContentResolver();

            Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    MediaStore.Video.Media.DATA + " like "
                            + DatabaseUtils.sqlEscapeString("%" + folderPath + "%.mp4") + " ",
                    null,
                    orderBy);

            // Load camera videos
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CameraItemInfo videoMediaInfo = new CameraItemInfo();
                    videoMediaInfo.setVideoId(cursor.getString(0));
                    videoMediaInfo.setFileName(cursor.getString(1));
                    videoMediaInfo.setFilePath(cursor.getString(2));
                    videoMediaInfo.setModifyTime(cursor.getLong(3));
                    videoMediaInfo.setSize(cursor.getInt(4));
                    videoMediaInfo.setDuration(cursor.getInt(5));

                    if (videoMediaInfo.getSize() != 0) {
                        videoList.add(videoMediaInfo);
                        // break stops at the first row with a non-zero size, so the list holds at
                        // most one item: the newest non-empty mp4 under the folder.
                        break;
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }

        return videoList;
    }

    /**
     * Works like queryVideosInFolder, but the selection matches every configured scan folder
     * instead of a single folder argument.
     */
    public static ArrayList<CameraItemInfo> queryFilteredVideoPage(Context context, int offset,
                                                                   int limit, VideoFilter filter)
            throws IOException {

        // List of videos
        ArrayList<CameraItemInfo> videoList = new ArrayList<>();
        // Form the query to get the videos from the contentresolver.
        String[] projection = {
                MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA, MediaStore.Video.VideoColumns.DATE_MODIFIED,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
                MediaStore.Video.VideoColumns.WIDTH, MediaStore.Video.VideoColumns.HEIGHT
        };

        // Builds one LIKE clause per scan folder, joined with OR.
        String selection = buildVideoSelection(context);
        // order by time, latest first
        String orderBy = MediaStore.Video.Media.DATE_MODIFIED + " DESC LIMIT " + limit + " OFFSET "
                + offset;

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, selection, null, orderBy);

        // Load camera videos
        if (cursor != null) {
            try {
            while (cursor.moveToNext()) {
                CameraItemInfo videoMediaInfo = new CameraItemInfo();
                videoMediaInfo.setVideoId(cursor.getString(0));
                videoMediaInfo.setFileName(cursor.getString(1));
                videoMediaInfo.setFilePath(cursor.getString(2));
                videoMediaInfo.setModifyTime(cursor.getLong(3));
                videoMediaInfo.setModifyTag(TimeFormatter.formatDate(cursor.getLong(3)));
                videoMediaInfo.setSize(cursor.getInt(4));
                videoMediaInfo.setDuration(cursor.getInt(5));
                videoMediaInfo.setWidth(cursor.getInt(6));
                videoMediaInfo.setHeight(cursor.getInt(7));

                // Uses the same keep rule as queryVideosInFolder: a non-zero size and a non-zero
                // stored or metadata duration.
                if (videoMediaInfo.getSize() != 0
                        && (videoMediaInfo.getDuration() != 0
                        || VideoMetadataUtils.getVideoDuration(context,
                        Uri.parse(videoMediaInfo.getFilePath())) != 0)) {
                    videoList.add(videoMediaInfo);
                }
            }

            } finally {
            if (cursor != null) {
                cursor.close();
            }
            }
        }

        return videoList;
    }

    /**
     * Builds one LIKE clause per scan folder from CloudSettings, using CameraMediaLoader's default
     * camera folders when that list is empty; for example, folders A and B give _data like
     * '%A%mp4' or _data like '%B%mp4'.
     */
    private static String buildVideoSelection(Context context) {
        StringBuilder selection = new StringBuilder();
        List<SourcePath> filter = CloudSettings.getVideoLocalScanFolders(context);
        if (filter.size() == 0) {
            filter = CameraMediaLoader.getDefaultCameraFolders();
        }
        int size = filter.size();
        for (int i = 0; i < size; i++) {
            SourcePath item = filter.get(i);
            // The last clause ends with a space instead of " or ", so the string never ends in a
            // dangling OR; the pattern ends in %mp4 without the dot that the single-folder queries
            // use.
            if (i == size - 1) {
                selection.append(MediaStore.Video.Media.DATA + " like "
                        + DatabaseUtils.sqlEscapeString("%" + item.getFolderPath() + "%mp4") + " ");
            } else {
                selection.append(MediaStore.Video.Media.DATA + " like "
                        + DatabaseUtils.sqlEscapeString("%" + item.getFolderPath() + "%mp4")
                        + " or ");
            }
        }
        return selection.toString();
    }

    /**
     * Pages through audio in the music scan folders, newest first, and returns only items with a
     * non-zero duration, reading duration and author from the file when the MediaStore duration is
     * 0.
     */
    public static List<Music> queryMusicPage(Context context, int offset, int limit) {
        List<Music> musicList = new ArrayList<>();
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,//name
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,//author
                MediaStore.Audio.Media.DATA,//path
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
        };
        // Uses the same OR-of-LIKE shape as the video selection, matching paths that end in mp3.
        String selection = buildAudioSelection(context);
        // order by time, latest first
        String orderBy = MediaStore.Audio.Media.DATE_MODIFIED + " DESC LIMIT " + limit + " OFFSET "
                + offset;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection,
                null, orderBy);

        // Load music
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Music music = new Music();
                music.setMusicId(cursor.getString(0));
                music.setTitle(cursor.getString(1));
                music.setAlbum(cursor.getString(2));
                music.setAuthor(cursor.getString(3));
                music.setFilePath(cursor.getString(4));
                music.setCreateTime(cursor.getLong(5));
                music.setDuration(cursor.getLong(6));
                music.setSize(cursor.getInt(7));
                // mp3 without duration, use metadata retriever
                if (music.getDuration() == 0) {

                 // A new retriever is created for each such row and released on both the success
                 // path and the failure path.
                 MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        mmr.setDataSource(context, Uri.parse(music.getResUrl()));
                        music.setDuration(AppUtils.parseIntSafe(mmr

                                      .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                        // The author read from the file replaces the ARTIST value set above.
                        music.setAuthor(mmr
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_AUTHOR));
                        releaseRetriever(mmr);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        new StringBuilder(" setDataSource error : ").append(e.getMessage());
                        releaseRetriever(mmr);
                        // continue skips the item after a failed read, so it is never added to the
                        // list.
                        continue;
                    }

                }

                // Items whose duration is still 0 after the fallback read are dropped.
                if (music.getDuration() != 0) {
                    musicList.add(music);
                }
            }
            cursor.close();
        }
        return musicList;
    }

    /**
     * Builds the audio counterpart of buildVideoSelection from the music scan folders, falling
     * back to the default music folders, with each folder matched as %folder%mp3.
     */
    private static String buildAudioSelection(Context context) {
        StringBuilder selection = new StringBuilder();
        List<SourcePath> filter = CloudSettings.getMusicLocalScanFolders(context);
        if (filter.size() == 0) {
            filter = CameraMediaLoader.getDefaultMusicFolders();
        }
        int size = filter.size();
        for (int i = 0; i < size; i++) {
            SourcePath item = filter.get(i);
            if (i == size - 1) {
                selection.append(MediaStore.Audio.Media.DATA + " like "
                        + DatabaseUtils.sqlEscapeString("%" + item.getFolderPath() + "%mp3") + " ");
            } else {
                selection.append(MediaStore.Audio.Media.DATA + " like "
                        + DatabaseUtils.sqlEscapeString("%" + item.getFolderPath() + "%mp3")
                        + " or ");
            }
        }
        return selection.toString();
    }

    /**
     * MediaMetadataRetriever.release declares IOException from API 29; a failed release is only
     * printed.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
