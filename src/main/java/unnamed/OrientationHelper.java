/*
 * Tracks device orientation from the accelerometer and keeps registered views in step with it.
 * ROTATE views are spun to match the orientation, and HIDE views are faded out away from portrait.
 * The constructor registers OrientationSensorListener at once. That listener classifies each
 * reading and drives animateLeft, animateRight and the optional Listener through the fields here.
 * Readings are ignored until enabled is set, and stop unregisters the sensor.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import java.util.ArrayList;

public final class OrientationHelper {

    public boolean enabled;
    /**
     * -1 means no orientation has been acted on yet.
     */
    int previousOrientation = -1;
    private ArrayList<View> rotatedViews = new ArrayList<>();
    ArrayList<View> hiddenViews = new ArrayList<>();
    public boolean animationEnabled = true;
    long lastChangeTime = -1;
    /**
     * Orientations are 0 to 3. 100 means no reading has been classified yet, and the sensor
     * listener skips that value.
     */
    int currentOrientation = 100;
    /**
     * Length of each rotation animation, in milliseconds.
     */
    private final int changeDelay = 200;
    boolean firstReading = true;

    // Things I need to manage the sensor
    private SensorManager sensorManager;
    private Sensor sensor;

    // Sensor listener
    private SensorEventListener sensorListener = new OrientationSensorListener(this);

    private Context context;
    Listener listener;

    public OrientationHelper(Context context) {
        this(context, null);
    }

    /**
     * Registers for accelerometer updates at once, but readings are dropped until enabled is true.
     */
    public OrientationHelper(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, sensor,
                SensorManager.SENSOR_DELAY_UI);

    }

    /**
     * The manager is nulled here, so a second call to stop throws.
     */
    public final void stop() {
        sensorManager.unregisterListener(sensorListener);
        sensor = null;
        sensorManager = null;
    }

    public final void animateLeft(float changeRotate) {
        if (rotatedViews.size() == 0 || !animationEnabled) {
            return;
        }
        // The end angle is -90 per orientation step. The view snaps to end + changeRotate and
        // animates back to the end angle, so orientation 1 with 90 goes from 0 to -90.
        float targetRotation = -90 * currentOrientation;
        new StringBuilder("startLeftAnimation   changeRotate = ").append(changeRotate).append(",targetRotation=").append(targetRotation).toString();
        for (int i = 0; i < rotatedViews.size(); i++) {
            final View v = rotatedViews.get(i);
            v.setRotation((int) (targetRotation + changeRotate));
            ObjectAnimator anim = ObjectAnimator.ofFloat(v, "rotation", new float[]{
                    targetRotation + changeRotate, targetRotation});
            anim.setDuration(changeDelay);
            anim.start();
        }
    }

    public final void animateRight(float changeRotate) {
        if (rotatedViews.size() == 0 || !animationEnabled) {
            return;
        }
        // Mirrors animateLeft from the other side. Orientation 3 with 90 snaps to -360 and
        // animates to -270.
        float targetRotation = -90 * currentOrientation;
        new StringBuilder("startRightAnimation   changeRotate = ").append(changeRotate).append(",targetRotation=").append(targetRotation).toString();
        for (int i = 0; i < rotatedViews.size(); i++) {
            final View v = rotatedViews.get(i);
            v.setRotation((int) (targetRotation - changeRotate));
            ObjectAnimator anim = ObjectAnimator.ofFloat(v, "rotation", new float[]{
                    targetRotation - changeRotate, targetRotation});
            anim.setDuration(changeDelay);
            anim.start();
        }
    }

    /**
     * Any kind other than ROTATE or HIDE is ignored.
     */
    public final void addView(View v, int viewKind) {
        switch (viewKind) {
            case ViewKind.HIDE:
                hiddenViews.add(v);
                break;
            case ViewKind.ROTATE:
                rotatedViews.add(v);
                break;
        }
    }

    public interface Listener {
        void onOrientationChanged(int orientation);
    }

    public static final class ViewKind {

        public static final int ROTATE = 1;
        public static final int HIDE = 2;

        private static final int[] KINDS = new int[]{ROTATE, HIDE};

        public static int[] values() {
            // Returns a copy, so callers cannot change the stored kinds.
            return KINDS.clone();
        }

        protected ViewKind() {

        }


    }
}
