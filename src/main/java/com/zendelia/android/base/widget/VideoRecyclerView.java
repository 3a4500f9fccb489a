/*
 * Video grid for a feed tab that keeps its own copy of the video list and reports exposures.
 * setData replaces that copy and clears the exposure record, while appendData and addData extend
 * it. BaseRecyclerView's collectVisiblePositions, reached from checkVisibleItems or setAutoPlay,
 * passes the adapter positions it collects to dispatchPositions. That method maps each position to
 * a video and reports each video once per data set through O2OHelper, unless force is set.
 */
package com.zendelia.android.base.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.statistics.O2OHelper;
import com.zendelia.android.statistics.O2OParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The video grid of a feed tab. It keeps the videos it shows and reports each one the first time
 * it becomes visible (an exposure), under the feed's category.
 */
public class VideoRecyclerView extends BaseRecyclerView<Video> {
    private String category;
    private final List<Video> videos = new ArrayList<>();
    /**
     * Video ids already reported since the last setData; it keeps a second exposure of the same
     * video from being counted.
     */
    private final Set<String> exposed = new HashSet<>();

    public VideoRecyclerView(Context context) {
        super(context);
    }

    public VideoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * A new first page: the exposures are counted again.
     */
    @Override
    public void setData(List<Video> data) {
        videos.clear();
        // Clearing the ids lets the first page's videos be reported again after a fresh load.
        exposed.clear();
        if (data != null) {
            videos.addAll(data);
        }
    }

    public void appendData(List<Video> data) {
        if (data != null) {
            videos.addAll(data);
        }
    }

    public void addData(List<Video> data) {
        appendData(data);
    }

    public final void checkVisibleItems(RecyclerView recyclerView, boolean force) {
        collectVisiblePositions(recyclerView, force);
    }

    public final void setAutoPlay(RecyclerView recyclerView, boolean force) {
        collectVisiblePositions(recyclerView, force);
    }

    @Override
    protected void dispatchPositions(List<Integer> positions, boolean force) {
        // Adapter positions count header views, so they are shifted down by the header count to
        // index into the video list.
        int headerCount = 0;
        if (getAdapter() instanceof BaseQuickAdapter) {
            headerCount = ((BaseQuickAdapter) getAdapter()).getHeaderLayoutCount();
        }
        for (Integer position : positions) {
            int index = position - headerCount;
            // Positions of headers, footers or rows beyond the list are skipped.
            if (index < 0 || index >= videos.size()) {
                continue;
            }
            Video video = videos.get(index);
            // force reports a video even if its id was already reported; without it each id is
            // sent once per data set.
            if (video == null || (!force && exposed.contains(video.getVideoId()))) {
                continue;
            }
            // The id is recorded before the report is built, so a video is reported only once even
            // if it is visible over several calls.
            exposed.add(video.getVideoId());
            O2OParams params = new O2OParams.Builder(video.getVideoId())
                    .position(index)
                    .reachTime(System.currentTimeMillis())
                    .itemType("video")
                    .itemCategory(category)
                    .traceId(video.getTraceId())
                    .eid(video.getEid())
                    .itemSubCategory(category)
                    .builder();
            O2OHelper.getInstance().addReachExpose(params);
        }
    }
}
