package unnamed;

import com.zendelia.android.biz.camera.model.FolderCoverVideo;
import com.zendelia.android.biz.camera.model.LocalVideoTag;

import java.util.List;

/**
 * Local video callback.
 */
public interface LocalVideoCallback {
    /**
     * On folder videos.
     *
     * @param folderCoverVideos The videos.
     */
    void onFolderVideos(List<FolderCoverVideo> folderCoverVideos);

    /**
     * On video tags.
     *
     * @param tags    The tags.
     * @param success True when the first page has been loaded.
     * @param noVideo No video in the last loaded page.
     */
    void onVideoTags(List<LocalVideoTag> tags, boolean success, boolean noVideo);
}
