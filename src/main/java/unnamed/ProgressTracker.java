/*
 * Merges raw progress from three stages into one overall value and forwards it to a notification
 * listener and a listener group. Stage 0 fills the first 20%, stage 1 the next 50%, and stage 2
 * what remains. The first value seen after start is kept as a base that the scale begins from.
 * update is throttled to one accepted call per 100 ms, listeners hear nothing until start, and
 * reset clears the stage state and all listeners.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ProgressTracker {

    private long lastUpdateTime;//最后一次更新时间
    private boolean running;
    private List<ProgressListener> listeners = new ArrayList<>();

    private String title;
    private String progressText;
    private String duration;
    private String size;

    private boolean ready = true;
    private float weightFirst = 0.2f;      //第一阶段占20%
    private float weightSecond = 0.5f;     //第二阶段占50%
    private float weightThird = 0.3f;      //第三阶段占30%

    private int lastProgress;
    private boolean firstStageDone = false;
    private boolean secondStageDone = false;
    /**
     * -1 means no base captured yet.
     */
    private int baseProgress = -1;

    public ProgressTracker() {
        // Every forwarded update goes to the notification first, then to the static group.
        listeners.add(new NotificationProgressListener());
        listeners.add(new ProgressListenerGroup());
    }

    public final void update(String title, String text, String size, String duration, int type) {
        // A call within 100 ms of the last accepted one is dropped whole, title and sizes
        // included.
        if (System.currentTimeMillis() - lastUpdateTime < 100)
            return;

        lastUpdateTime = System.currentTimeMillis();
        int progress = 0;
        this.title = title;
        this.progressText = text;
        this.duration = duration;
        this.size = size;

        try {
            // Text that isn't an integer leaves progress at 0.
            progress = Integer.valueOf(text);
        } catch (Exception ignored) {
        }

        // Taken only while running, so the first update after start fixes where 0% lies.
        if (running && baseProgress == -1) {
            baseProgress = progress;
        }

        switch (type) {
            case 0:
                //第一阶段进度
                progress = (int) ((progress - baseProgress) * weightFirst * 100 / (100 - baseProgress));
                lastProgress = progress;

                // A positive stage 0 result while running makes stage 1 add onto a fixed 20
                // instead of rescaling from the base.
                if (progress > 0 && running) {
                    firstStageDone = true;
                }
                break;

            case 1:
                //第二阶段进度
                if (firstStageDone) {
                    // After stage 0, raw 60 gives 20 + 30 = 50; otherwise the raw value is
                    // rescaled from the base onto 0..70.
                    progress = (int) (weightFirst * 100 + progress * weightSecond);
                } else {
                    progress = (int) ((progress - baseProgress) * (weightFirst + weightSecond) * 100 / (100 - baseProgress));
                }
                if (progress > 0 && running) {
                    secondStageDone = true;
                }
                lastProgress = progress;
                break;

            case 2:
                //第三阶段进度
                float proportion = (100 - lastProgress) / 100f;
                if (secondStageDone) {
                    progress = (int) (progress * proportion) + lastProgress;
                } else {
                    progress = (int) ((progress - baseProgress) * proportion * 100 / (100 - baseProgress));
                }
                break;
        }
        // Caps at 100; no lower bound is applied.
        progress = Math.min(100, progress);
        //调试信息，未输出
        new StringBuilder("type=").append(type).append(",progress=").append(progress).append(",size=").append(size)
                .append(",duration=").append(duration);
        //通知所有监听器
        if (running) {
            for (ProgressListener item : listeners) {
                item.update(title, progress, size, duration);
            }
        }
    }

    public final void start() {
        this.running = true;
        for (ProgressListener listener : listeners) {
            listener.start();
        }
    }

    public final void reset() {
        ready = true;
        baseProgress = -1;
        secondStageDone = false;
        firstStageDone = false;
        running = false;
        // Clearing the base and flags lets the next run capture a fresh base; listeners' clear
        // removes the notification.
        lastProgress = 0;
        for (ProgressListener listener : listeners) {
            listener.clear();
        }
    }
}
