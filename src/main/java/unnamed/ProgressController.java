package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.zendelia.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The segmented record bar of RecordActivity. progressView grows across the container while a
 * segment records (the whole width is the maximum duration); each finished segment leaves a
 * divider at its end and a hidden bar over its span, shown when the segment is armed for delete.
 */
public final class ProgressController {

    public static final class ProgressSegment {
        public View divider;
        public View bar;
        /** Progress width when the segment began. */
        public int previousWidth;
        /** Width still free when the segment began. */
        public int width;
        /** Progress width when the segment ended. */
        public int offset;
    }

    private final Context context;
    public List<ProgressSegment> segments = new ArrayList<>();
    public RelativeLayout container;
    public View progressView;
    public ValueAnimator progressAnimator;
    public int totalWidth;
    public int restoreWidth;
    public int lastWidth;
    public int lastOffset;
    public boolean segmentActive;
    private int maxDuration;
    private int segmentStartWidth;

    public ProgressController(Context context) {
        this.context = context;
    }

    public void bind(RelativeLayout container, View progressView) {
        this.container = container;
        this.progressView = progressView;
        totalWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    private int getProgressWidth() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        return Math.max(params.width, 0);
    }

    public void setProgressWidth(int width) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        params.width = Math.max(0, Math.min(width, totalWidth));
        progressView.setLayoutParams(params);
    }

    /** Grows the bar from where it stands to the end, at the pace of the remaining time. */
    public void startSegment() {
        if (segmentActive || progressView == null) {
            return;
        }
        segmentActive = true;
        container.setVisibility(View.VISIBLE);
        segmentStartWidth = getProgressWidth();
        int free = totalWidth - segmentStartWidth;
        long remainingMs = totalWidth > 0 ? (long) maxDuration * free / totalWidth : 0;
        progressAnimator = ValueAnimator.ofInt(segmentStartWidth, totalWidth);
        progressAnimator.setDuration(Math.max(remainingMs, 0));
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgressWidth((Integer) animation.getAnimatedValue());
            }
        });
        progressAnimator.start();
    }

    /** Stops the bar and marks the segment's end with a divider. */
    public void finishSegment() {
        if (!segmentActive || progressView == null) {
            return;
        }
        segmentActive = false;
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        int end = getProgressWidth();
        ProgressSegment segment = new ProgressSegment();
        segment.previousWidth = segmentStartWidth;
        segment.width = totalWidth - segmentStartWidth;
        segment.offset = end;

        segment.bar = new View(context);
        segment.bar.setBackgroundColor(context.getResources().getColor(R.color.editor_main_color));
        segment.bar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                Math.max(end - segmentStartWidth, 1), RelativeLayout.LayoutParams.MATCH_PARENT);
        barParams.leftMargin = segmentStartWidth;
        container.addView(segment.bar, barParams);

        segment.divider = new View(context);
        segment.divider.setBackgroundColor(context.getResources().getColor(R.color.record_segment_divider));
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                DensityUtils2.dpToPx(2), RelativeLayout.LayoutParams.MATCH_PARENT);
        dividerParams.leftMargin = Math.max(end - DensityUtils2.dpToPx(2), 0);
        container.addView(segment.divider, dividerParams);

        segments.add(segment);
        lastWidth = segment.width;
        lastOffset = segment.offset;
        restoreWidth = end;
        container.setVisibility(View.VISIBLE);
        updateProgressLayout();
    }

    /** Stops any growth so that the last segment can be shown armed for delete. */
    public void showPendingSegment() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        segmentActive = false;
        updateProgressLayout();
    }

    public void updateProgressLayout() {
        if (container != null) {
            container.requestLayout();
            container.invalidate();
        }
    }
}
