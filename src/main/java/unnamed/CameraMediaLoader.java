/*
 * Finds local videos and music by scanning a list of folders under external storage, and builds
 * per-folder cover entries for a video picker. Each scan takes its folder list from CloudSettings
 * and falls back to a built-in default list when that list is empty. Each folder path is appended
 * to the external storage root, and only the folder's direct children are listed. File filters do
 * the work as a side effect of File.listFiles, adding items to a list they were handed, and the
 * array listFiles returns is ignored. Cover building also merges disk results with media-store
 * queries from VideoQueryHelper, removing entries with the same path before counting.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.camera.model.CameraItemInfo;
import com.zendelia.android.biz.camera.model.FolderCoverVideo;
import com.zendelia.android.biz.camera.model.SourcePath;
import com.zendelia.android.biz.music.model.Music;
import com.zendelia.android.biz.video.model.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lombok.SneakyThrows;

public final class CameraMediaLoader {

    /**
     * Returns every video VideoFileFilter accepts across all scan folders, in folder order and
     * then in listing order within a folder. A folder that is missing or unreadable adds nothing,
     * because listFiles then returns null without calling the filter.
     */
    public static List<CameraItemInfo> getCameraVideos(Context context) {

        List<SourcePath> folderList = CloudSettings.getVideoLocalScanFolders(context);
        List<CameraItemInfo> result = new ArrayList<>();

        if(folderList.size() == 0) {
            folderList = getDefaultCameraFolders();
        }

        SourcePath folder;
        String location;
        String savePath;
        int size = folderList.size();
        for(int i = 0; i < size; i++) {
            folder = folderList.get(i);
            savePath = folder.getFolderPath();
            // The folder path is joined to the storage root's string form, so it must begin with a
            // separator, as every default path does; e.g. root /storage/emulated/0 plus
            // /DCIM/Camera/ gives /storage/emulated/0/DCIM/Camera/.
            location = Environment.getExternalStorageDirectory() + savePath;
            File path = new File(location);
            List<CameraItemInfo> infoList = new ArrayList<>();
            collectVideoFiles(context, infoList, path);
            result.addAll(infoList);
        }

        return result;
    }

    /**
     * Pairs each path with the display name at the same index, so the two arrays must stay the
     * same length and order. folderNum is fixed at 6 rather than read from the arrays, so adding
     * an entry also means raising this count.
     */
    public static List<SourcePath> getDefaultCameraFolders() {
        List<SourcePath> folderList;
        folderList = new ArrayList<>();
        SourcePath cameraFolder;

        String [] folderPath = {"/DCIM/Camera/", "/DCIM/VUE/", "/DCIM/Philm/", "/Tencent/MicroMsg/WeiXin/",
                "/gifshow/", "/Movies/B612/"};
        String [] folderName = {"\u76f8\u673a\u62cd\u6444", "VUE\u62cd\u6444", "Philm\u62cd\u6444",
                "\u5fae\u4fe1\u5c0f\u89c6\u9891", "\u5feb\u624b\u672c\u5730\u4f5c\u54c1\u96c6", "B612\u62cd\u6444"};

        int folderNum = 6;
        for(int i = 0; i < folderNum; i++) {
            cameraFolder = new SourcePath();
            cameraFolder.setFolderName(folderName[i]);
            cameraFolder.setFolderPath(folderPath[i]);
            folderList.add(cameraFolder);
        }

        return folderList;
    }


    /**
     * Builds the nine default music folders the same way, by pairing each path with the name at
     * the same index up to the fixed count of 9.
     */
    public static List<SourcePath> getDefaultMusicFolders() {
        List<SourcePath> folders;
        folders = new ArrayList<>();
        SourcePath music;

        String [] folderPath = {"/qqmusic/song/", "/netease/cloudmusic/Music/",
                "/MIUI/music/mp3/", "/MIUI/music/mp3_hd/",
                "/MIUI/music/mp3_uhd/", "/kgmusic/download/",
                "/xiami/audios/", "/Baidu_music/download/",
                "/KuwoMusic/music/"};

        String [] folderName = {"QQ\u97f3\u4e50", "\u7f51\u6613\u4e91\u97f3\u4e50",
                "\u5c0f\u7c73\u97f3\u4e501", "\u5c0f\u7c73\u97f3\u4e502",
                "\u5c0f\u7c73\u97f3\u4e503", "\u9177\u72d7\u97f3\u4e50",
                "\u867e\u7c73\u97f3\u4e50", "\u767e\u5ea6\u97f3\u4e50",
                "\u9177\u6211\u97f3\u4e50"};

        int folderNum = 9;
        for(int i = 0; i < folderNum; i++) {
            music = new SourcePath();
            music.setFolderName(folderName[i]);
            music.setFolderPath(folderPath[i]);
            folders.add(music);
        }

        return folders;
    }

    /**
     * Lists only the direct children of path, so subfolders are not searched. The filter appends
     * accepted videos to cameraItemInfoList as it is called, which makes that list the only
     * output.
     */
    public static void collectVideoFiles(Context context, List<CameraItemInfo> cameraItemInfoList, File path) {
        VideoFileFilter videoFileFilter = new VideoFileFilter(context, cameraItemInfoList);
        path.listFiles(videoFileFilter);
    }

    /**
     * Returns an aggregate entry followed by one entry per folder that has at least one video, or
     * null when no folder yields a cover. A folder's cover is the newest file found on disk by
     * VideoFileFilter2, or the newest from VideoQueryHelper.queryLatestVideo when the disk scan
     * finds nothing. Folders where both sources are empty are skipped.
     */
    public static List<FolderCoverVideo> getFolderCovers(Context context) {

        FolderCoverVideo folderCoverVideo;

        // The aggregate entry's display name comes from a string resource.
        String folderName = context.getString(R.string.camera_folder_all_video_text);
        List<SourcePath> folderList = CloudSettings.getVideoLocalScanFolders(context);
        List<FolderCoverVideo> folderCoverVideoList = new ArrayList<>();
        FolderCoverVideo finalFolderCover = new FolderCoverVideo();
        int finalVideoCount = 0;
        List<CameraItemInfo> tempCameraItemInfoList;

        if(folderList.size() == 0) {
            folderList = getDefaultCameraFolders();
        }
        String location;
        String savePath;
        String tempFileName;
        SourcePath cameraFolder;
        int size = folderList.size();

        for(int i = 0; i < size; i++) {
            cameraFolder = folderList.get(i);
            savePath = cameraFolder.getFolderPath();
            location = Environment.getExternalStorageDirectory() + savePath;
            File path = new File(location);
            tempFileName = cameraFolder.getFolderName();
            savePath = cameraFolder.getFolderPath();
            folderCoverVideo = null;
            List<CameraItemInfo> infoList = new ArrayList<>();

            VideoFileFilter2 videoFileFilter2 = new VideoFileFilter2(infoList);
            path.listFiles(videoFileFilter2);

            // Disk results come first; the media-store query is used only when the disk scan found
            // nothing.
            if(infoList.size() == 0) {
                List<CameraItemInfo> resolverList = VideoQueryHelper.queryLatestVideo(context, savePath);

                if(resolverList.size() != 0) {
                    infoList.clear();
                    infoList.addAll(resolverList);
                } else {
                    continue;
                }
            }

            // Sorting newest first makes index 0 the most recently modified video, which becomes
            // the cover. The list cannot be empty here, because empty folders were skipped above.
            sortByModifyTime(infoList);
            CameraItemInfo cover = infoList.get(0);

            folderCoverVideo = new FolderCoverVideo();
            folderCoverVideo.setFolderName(tempFileName);
            folderCoverVideo.setFilePath(cover.getFilePath());
            folderCoverVideo.setModifyTime(cover.getModifyTime());
            folderCoverVideo.setFolderPath(savePath);

            tempCameraItemInfoList = new ArrayList<>();

            // The count comes from a second pass. VideoListingFilter collects the .mp4 files for
            // which TimeFormatter.isWithinHour returns true, and queryAllVideosInFolder supplies
            // the media-store entries for the same folder.
            VideoListingFilter videoListingFilter = new VideoListingFilter(tempCameraItemInfoList);
            path.listFiles(videoListingFilter);

            List<CameraItemInfo> videoList = new ArrayList<>();
            videoList.addAll(VideoQueryHelper.queryAllVideosInFolder(context, savePath));

            // Disk entries whose path matches a media-store entry, ignoring case, are dropped so a
            // file known to both sources counts once; e.g. 3 disk files and 5 store entries
            // sharing 2 paths give 1 + 5 = 6.
            List<CameraItemInfo> finalVideoList = excludeDuplicateVideos(tempCameraItemInfoList, videoList);

            List<CameraItemInfo> finalList = new ArrayList<>();
            finalList.addAll(finalVideoList);
            finalList.addAll(videoList);
            folderCoverVideo.setCount(finalList.size());

            if(folderCoverVideo != null) {
                // The aggregate count is the sum of the per-folder counts.
                finalVideoCount += folderCoverVideo.getCount();
                folderCoverVideoList.add(folderCoverVideo);

                // The aggregate cover follows the newest per-folder cover; because the comparison
                // is strict, a tie keeps the earlier folder.
                if(finalFolderCover.getModifyTime() < folderCoverVideo.getModifyTime()) {
                    // the cover has the latest update time
                    finalFolderCover.setModifyTime(folderCoverVideo.getModifyTime());
                    finalFolderCover.setFilePath(folderCoverVideo.getFilePath());
                }
            }

        }

        // The aggregate entry goes first, ahead of the per-folder entries in scan order.
        if((!AppUtils.isEmpty(finalFolderCover.getFilePath()) && folderCoverVideoList.size() != 0 )) {
            // set the final result
            finalFolderCover.setFolderName(folderName);
            finalFolderCover.setCount(finalVideoCount);
            List<FolderCoverVideo> result = new ArrayList<>();
            result.add(finalFolderCover);
            result.addAll(folderCoverVideoList);
            folderCoverVideoList = result;
        } else {
            folderCoverVideoList = null;
        }

        return folderCoverVideoList;
    }

    /**
     * Reads rotation and display width and height into the item in place and returns the same
     * object. If the retriever cannot open the file path, the item comes back unchanged. If either
     * parsed dimension is 0, the previous width and height are restored, but the rotation read
     * from the file is kept.
     */
    @SneakyThrows
    public static CameraItemInfo fillVideoMetadata(final Context context, final CameraItemInfo cameraItemInfo) {
        // Saved here so they can be put back when the file reports no usable size.
        int width = cameraItemInfo.getWidth();
        int height = cameraItemInfo.getHeight();
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(context, Uri.parse(cameraItemInfo.getFilePath()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            new StringBuilder(" setDataSource error : ").append(e.getMessage());
            // The retriever is released on every exit, here and at both returns below.
            metadataRetriever.release();
            return cameraItemInfo;
        }

        cameraItemInfo.setRotation(AppUtils.parseIntSafe(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
        // Rotation 90 or 270 means the frame is shown on its side, so stored width and height are
        // swapped to give the display size; e.g. a 1920x1080 stream tagged 90 becomes width 1080,
        // height 1920.
        if (cameraItemInfo.getRotation() == 90 || cameraItemInfo.getRotation() == 270) {
            cameraItemInfo.setWidth(AppUtils.parseIntSafe(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            cameraItemInfo.setHeight(AppUtils.parseIntSafe(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
        } else {
            cameraItemInfo.setWidth(AppUtils.parseIntSafe(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            cameraItemInfo.setHeight(AppUtils.parseIntSafe(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
        }

        if (cameraItemInfo.getWidth() == 0 || cameraItemInfo.getHeight() == 0) {
            metadataRetriever.release();
            cameraItemInfo.setWidth(width);
            cameraItemInfo.setHeight(height);
            return cameraItemInfo;
        }

        metadataRetriever.release();
        return cameraItemInfo;
    }

    /**
     * Returns a new list of the items in resultList whose file path matches no item in targetList,
     * comparing paths without regard to case and keeping resultList's order. Neither input list is
     * changed. Example: result [A, b, C] and target [B] give [A, C].
     */
    public static List<CameraItemInfo> excludeDuplicateVideos(List<CameraItemInfo> resultList,
                                                              List<CameraItemInfo> targetList) {
        List<CameraItemInfo> origins = new ArrayList<>();
        List<CameraItemInfo> finalList = new ArrayList<>();

        origins.addAll(resultList);
        finalList.addAll(targetList);

        boolean flag;
        int originSize = resultList.size();
        int finalSize = targetList.size();
        for(int i = 0; i < originSize; i++) {
            flag = false;
            for(int j = 0; j < finalSize; j++) {
                if(!flag) {
                    if(origins.get(i).getFilePath().equalsIgnoreCase(finalList.get(j).getFilePath())) {
                        // Removing index i shifts the next item into slot i, so i and the bound
                        // step back to recheck that slot. The flag skips the rest of the inner
                        // loop for the removed item.
                        origins.remove(i);
                        i--;
                        originSize--;
                        flag = true;
                    }
                }
            }
        }

        return origins;
    }

    /**
     * Same removal as excludeDuplicateVideos, applied to music and matched by file path.
     */
    public static List<Music> excludeDuplicateMusic(List<Music> resultList, List<Music> targetList) {

        List<Music> origins = new ArrayList<>();
        List<Music> finalList = new ArrayList<>();

        origins.addAll(resultList);
        finalList.addAll(targetList);

        int originSize = resultList.size();
        int finalSize = targetList.size();
        boolean flag;
        for(int i = 0; i < originSize; i++) {
            flag = false;
            for(int j = 0; j < finalSize; j++) {
                if(!flag) {
                    if(origins.get(i).getFilePath().equalsIgnoreCase(finalList.get(j).getFilePath())) {
                        origins.remove(i);
                        i--;
                        originSize--;
                        flag = true;
                    }
                }
            }
        }

        return origins;
    }

    /**
     * Scales the screen width by the item's height-to-width ratio, giving a row height that keeps
     * the aspect ratio; e.g. 1000x500 on a 1080-pixel-wide screen gives 540. A zero dimension
     * returns the screen width, which makes a square.
     */
    public static int computeItemHeight(int itemWidth, int itemHeight) {
        if(itemWidth == 0 || itemHeight == 0) {
            return ContactUtils.getScreenWidth();
        } else {
            float scale = (float) itemHeight / itemWidth;
            return (int)( scale * ContactUtils.getScreenWidth());
        }
    }

    /**
     * Sorts in place, newest modify time first.
     */
    public static void sortByModifyTime(List<CameraItemInfo> cameraItemInfoList) {
        Collections.sort(cameraItemInfoList, new ModifyTimeComparator());
    }

    /**
     * Collects music from each scan folder through MusicFileFilter and joins the results in list
     * order. The fallback here is the nine default music folders.
     */
    public static List<Music> getLocalMusic(Context context) {
        String location;
        String savePath;

        List<SourcePath> folderList = CloudSettings.getMusicLocalScanFolders(context);
        List<Music> musicList = new ArrayList<>();

        if(folderList.size() == 0) {
            folderList = getDefaultMusicFolders();
        }

        SourcePath folder = folderList.get(0);
        new StringBuilder().append(folder.getFolderName()).append(" , path : ")
                .append(folder.getFolderPath());

        int size = folderList.size();
        for(int i = 0; i < size; i++) {
            folder = folderList.get(i);
            savePath = folder.getFolderPath();
            location = Environment.getExternalStorageDirectory() + savePath;
            File path = new File(location);
            List<Music> tempList = new ArrayList<>();

            MusicFileFilter musicFileFilter = new MusicFileFilter(context, tempList);
            path.listFiles(musicFileFilter);
            musicList.addAll(tempList);
        }

        return musicList;
    }

    // sort music by create time, newest first
    public static final class MusicCreateTimeComparator implements Comparator {

        @Override
        public final int compare(Object o1, Object o2) {
            // The arguments are swapped so larger create times sort first; boxing into Double
            // compares the values numerically.
            return new Double(((Music) o2).getCreateTime()).compareTo(new Double(((Music) o1).getCreateTime()));
        }

    }

    /**
     * Orders camera items newest first by modify time, using the same swapped comparison.
     */
    static final class ModifyTimeComparator implements Comparator {

        @Override
        public final int compare(Object o1, Object o2) {
            return new Double(((CameraItemInfo) o2).getModifyTime()).compareTo(new Double(((CameraItemInfo) o1).getModifyTime()));
        }

    }

    /**
     * Reports whether the video's stagger height-to-width ratio reaches that of the screen area
     * below the status bar. Example: a 1080x2340 screen with an 80-pixel status bar gives
     * 2260/1080 ≈ 2.09, so a 1080x1920 video (1.78) is not tall, while 1080x2400 (2.22) is. A null
     * video is never tall.
     */
    public static boolean isTallVideo(Video video) {
        boolean isTallVideo = false;
        if(video == null) {
            return false;
        }
        new StringBuilder(" , width = ").append(video.getWidth()).append(" , height = ").append(video.getHeight());
        float screenRatio = ((float) ContactUtils.getScreenHeight() - ContactUtils.getStatusBarHeight(BaseApplication.getContext()))
                / ContactUtils.getScreenWidth();
        float videoRatio = video.getStaggerHeight() / (float)video.getStaggeredWidth();
        if(videoRatio >= screenRatio) {
            isTallVideo = true;
        }

        return isTallVideo;
    }

    /**
     * Hidden files (a name starting with '.') are skipped by the folder scans.
     */
    static boolean isHiddenFile(File file) {
        return file.isHidden();
    }
}
