/*
 * Turns accelerometer readings into an orientation code and applies changes through its
 * OrientationHelper. Each reading sets currentOrientation from the x and y values. The first
 * non-portrait reading hides HIDE views, rotates ROTATE views and notifies the listener. Later
 * changes do the same once 400 ms have passed since the last applied change. All state lives in
 * the owner's fields, and this class holds only the link to it.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;
import android.view.animation.AlphaAnimation;

final class OrientationSensorListener implements SensorEventListener {
    final OrientationHelper owner;

    OrientationSensorListener(OrientationHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Readings are dropped while the owner is disabled, so currentOrientation keeps its last
        // value.
        if (!owner.enabled) {
            return;
        }
        // Accelerometer values are in m/s^2, with x across the screen and y along it.
        float x = event.values[0];
        float y = event.values[1];
        // A negative y sets 2 only when y <= -1 and x is in [-4, 4). Otherwise the code is left
        // unchanged.
        if (y < 0) {
            if (y <= -1 && (x >= -4 && x < 4)) {
                owner.currentOrientation = 2;
            }
        } else {
            // x in [-4, 4) gives 0, x below -7 gives 1, and x above 7 gives 3. When x is between 4
            // and 7 in size, the previous code stays, so a small tilt past the portrait band does
            // not switch it.
            if ((x >= -4 && x < 4)) {
                owner.currentOrientation = 0;
            } else if (x < -7) {
                owner.currentOrientation = 1;
            } else if (x > 7) {
                owner.currentOrientation = 3;
            }
        }
        // While firstReading holds, a reading of 0 or 100 does nothing and firstReading stays
        // true. The first non-portrait reading is the one that acts.
        if (owner.firstReading) {
            if ((owner.currentOrientation == 0) || (owner.currentOrientation == 100)) {
            } else {
                //处理隐藏的组件
                if (owner.hiddenViews.size() != 0 && owner.animationEnabled) {
                    int i = 0;
                    while (i < owner.hiddenViews.size()) {
                        View v = owner.hiddenViews.get(i);
                        // Views that are not shown are just made INVISIBLE. Shown ones fade out
                        // over 200 ms, and fillAfter keeps them at alpha 0.
                        if (!v.isShown()) {
                            v.setVisibility(View.INVISIBLE);
                        } else {
                            AlphaAnimation a = new AlphaAnimation(1, 0);
                            a.setDuration(200);
                            a.setFillEnabled(true);
                            a.setFillAfter(true);
                            v.startAnimation(a);
                            v.setVisibility(View.INVISIBLE);
                        }
                        i += 1;
                    }
                }
                //处理旋转的组件
                OrientationHelper orientationHelper;
                // Orientation 3 runs animateRight(90), which goes from -360 to -270. Codes 1 and 2
                // run animateLeft(90 * code), so 2 goes from 0 to -180.
                if (owner.currentOrientation > 2) {
                    orientationHelper = owner;
                    orientationHelper.animateRight(90);
                } else {
                    orientationHelper = owner;
                    orientationHelper.animateLeft((90 * owner.currentOrientation));
                }
                owner.firstReading = false;
                // On this first path the listener is told after the animations start. On the later
                // path it is told before them.
                if (owner.listener != null) {
                    owner.listener.onOrientationChanged(owner.currentOrientation);

                }
                // Recording the code and the time starts the 400 ms gap checked below.
                owner.previousOrientation = owner.currentOrientation;
                owner.lastChangeTime = System.currentTimeMillis();
            }
        } else if (owner.currentOrientation != owner.previousOrientation
                && owner.currentOrientation != 100) {
            // Changes within 400 ms of the last applied one are skipped. A later reading that
            // still differs applies the change once the gap has passed.
            if (System.currentTimeMillis() - owner.lastChangeTime >= 400) {
                if (owner.listener != null) {
                    owner.listener.onOrientationChanged(owner.currentOrientation);
                }
                // With no previous code, the new one is only recorded: no animation runs and
                // lastChangeTime is not reset.
                if (owner.previousOrientation == -1) {
                    owner.previousOrientation = owner.currentOrientation;
                } else {
                    if (owner.currentOrientation == 0) {
                        if (owner.hiddenViews.size() != 0 && owner.animationEnabled) {
                            for (int i = 0; i < owner.hiddenViews.size(); i++) {
                                View v = owner.hiddenViews.get(i);
                                // On return to portrait, shown views are set VISIBLE at once. The
                                // others fade in over 200 ms and become VISIBLE.
                                if (v.isShown()) {//View原本就是打开状态，需要VISIBLE
                                    v.setVisibility(View.VISIBLE);
                                } else {
                                    AlphaAnimation a = new AlphaAnimation(0, 1);
                                    a.setDuration(200);
                                    a.setFillEnabled(true);
                                    a.setFillAfter(true);
                                    v.startAnimation(a);
                                    v.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // From 3, animateLeft(90) goes from 90 to 0. From 1 or 2, animateRight(90
                        // * previous code) goes from -90 * previous code to 0, so from 2 it goes
                        // -180 to 0.
                        if (owner.previousOrientation == 3) {
                            owner.animateLeft(90);
                        } else {
                            owner.animateRight(90 * Math.abs(owner.previousOrientation - owner.currentOrientation));
                        }

                    } else if (owner.currentOrientation == 3) {
                        if (owner.hiddenViews.size() != 0 && owner.animationEnabled) {
                            for (int i = 0; i < owner.hiddenViews.size(); i++) {
                                View v = owner.hiddenViews.get(i);
                                if (!v.isShown()) {//View原本就是关闭状态，需要INVISIBLE
                                    v.setVisibility(View.INVISIBLE);
                                } else {
                                    AlphaAnimation a = new AlphaAnimation(1, 0);
                                    a.setDuration(200);
                                    a.setFillEnabled(true);
                                    a.setFillAfter(true);
                                    v.startAnimation(a);
                                    v.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        // From 0, animateRight(90) goes from -360 to -270. From 1 the angle is 180
                        // and animateLeft goes from -90 to -270. From 2 it goes from -180 to -270.
                        if (owner.previousOrientation == 0) {
                            owner.animateRight(90);
                        } else {
                            owner.animateLeft(90 * Math.abs(owner.previousOrientation - owner.currentOrientation));
                        }
                    } else {
                        //当前状态不为0 && 当前状态不为3
                        if (owner.hiddenViews.size() != 0 && owner.animationEnabled) {
                            for (int i = 0; i < owner.hiddenViews.size(); i++) {
                                View v = owner.hiddenViews.get(i);
                                if (!v.isShown()) {//View原本就是关闭状态，需要INVISIBLE
                                    v.setVisibility(View.INVISIBLE);
                                } else {
                                    AlphaAnimation a = new AlphaAnimation(1, 0);
                                    a.setDuration(200);
                                    a.setFillEnabled(true);
                                    a.setFillAfter(true);
                                    v.startAnimation(a);
                                    v.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        // For codes 1 and 2, a higher code than before rotates left, so 0 to 1
                        // goes from 0 to -90. A lower code rotates right, so 3 to 2 goes from -270
                        // to -180.
                        int angle = 90 * Math.abs(owner.previousOrientation - owner.currentOrientation);
                        if (owner.currentOrientation > owner.previousOrientation) {
                            owner.animateLeft(angle);

                        } else {
                            owner.animateRight(angle);
                        }
                    }
                    // Only an applied change updates previousOrientation and lastChangeTime.
                    owner.previousOrientation = owner.currentOrientation;
                    owner.lastChangeTime = System.currentTimeMillis();
                }
            }
        }
    }
}
