package com.zendelia.android.biz.camera.newcore;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.util.ArrayList;
import java.util.List;

import unnamed.AutoFocusListener;

/**
 * SquareCameraPreview displays the content of the camera. It keeps a 3:4 aspect ratio
 * and handles pinch zooming and tap to focus.
 */
public class SquareCameraPreview extends GLSurfaceView {
	/**
	 * Width-to-height ratio of 3:4.
	 */
	private static final double PHI = 3 / 4d;// 屏幕宽高比
	public static final String TAG = SquareCameraPreview.class.getSimpleName();
	private Camera camera;
	private int previewWidth;
	private int previewHeight;
	private int pointerId = -1;
	private ScaleGestureDetector scaleDetector;
	private boolean zoomSupported;
	private int maxZoom;
	private int zoomDirection = 1;
	private boolean touchDown;
	private float touchX;
	private float touchY;
	private Camera.Area focusArea;
	private ArrayList<Camera.Area> focusAreas;

	public SquareCameraPreview(Context context) {
		super(context);
		initialize(context);
	}

	public SquareCameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	private void initialize(Context context) {
		// 初始化放大手势
		scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener());
		// A single focus area with weight 1000 is reused; each tap only moves its rect.
		focusArea = new Camera.Area(new Rect(), 1000);
		focusAreas = new ArrayList<Camera.Area>();
		focusAreas.add(focusArea);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shrinks whichever side is too long so that width:height is 3:4, rounding to the nearest
		// pixel. Example: 1080x1920 gives a height of 1440, and 1200x1200 gives a width of 900.
		int mHeight = MeasureSpec.getSize(heightMeasureSpec);
		int mWidth = MeasureSpec.getSize(widthMeasureSpec);
		// 选择一个比例和一个方向，并使用它来找出宽度或高度测量
		if (mWidth > mHeight * PHI){
			mWidth = (int) (mHeight * PHI + 0.5);
		}else{
			mHeight = (int) (mWidth / PHI + 0.5);
		}
		// Kept for mapping and bounds-checking taps in onTouchEvent.
		previewWidth = mWidth;
		previewHeight = mHeight;
		setMeasuredDimension(mWidth, mHeight);
	}

	/**
	 * ScaleListener is a simple extension of {SimpleOnScaleGestureListener} with a single overridden method.
	 * It sets the zoomDirection field of the parent class and steps the camera's zoom in that direction.
	 */
	final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The scale factor is truncated to an int. Factors from 1 up to below 2 zoom in one
			// step, factors below 1 zoom out one step, and zoom stays within 0..maxZoom.
			int direction = (int) detector.getScaleFactor();
			zoomDirection = direction;
			if (camera != null) {
				Camera.Parameters parameters;
				parameters = camera.getParameters();
				int scale = parameters.getZoom();
				if (zoomDirection == 1) {
					if (scale < maxZoom) {
						scale++;
					}
				} else if (zoomDirection == 0) {
					if (scale > 0) {
						scale--;
					}
				}
				parameters.setZoom(scale);
				if (camera != null) {
					camera.setParameters(parameters);
				}
			}
			// 返回true以指示SimpleOnScaleGestureListener使用此方法获取更多比例事件，
			// 而不是在返回false时重新启动它所知道的短暂比例序列。
			return true;
		}
	}

	/**
	 * Sets the camera to control and reads its zoom support.
	 *
	 * @param camera
	 */
	public void setCamera(Camera camera) {
		this.camera = camera;
		if (this.camera != null) {
			try {
				Camera.Parameters parameters = camera.getParameters();
				this.zoomSupported = parameters.isZoomSupported();
				if (zoomSupported) {
					this.maxZoom = parameters.getMaxZoom();
				}
			} catch (RuntimeException e) {

			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (camera == null) {
			return false;
		}

		// The scale detector sees every event first, so pinches are tracked alongside taps.
		scaleDetector.onTouchEvent(event);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			touchDown = true;
			pointerId = event.getPointerId(0);
			break;
		}
		// A second finger makes the gesture a pinch: focus is cancelled, and the next ACTION_UP
		// does not focus.
		case MotionEvent.ACTION_POINTER_DOWN: {
			camera.cancelAutoFocus();
			touchDown = false;
			break;
		}
		case MotionEvent.ACTION_UP: {
			touchX = event.getX();
			touchY = event.getY();
			if (touchDown) {
				Camera.Parameters pa = camera.getParameters();
				// Taps outside the measured preview are ignored.
				if (!((touchX > previewWidth) || (touchY > previewHeight))) {
					int bottom, left, right, top, centerX, centerY;
					// Maps the touch into the camera's -1000..1000 focus space, with touch Y
					// driving the horizontal centre and touch X the vertical one. The -50 centres
					// the 100-unit square on the touch. Example: a view height of 1920 and
					// touchY of 960 give centerX -50, so left -50 and right 50.
					centerX = (int) ((touchY / previewHeight) * 2000 - 1000)-50;
					centerY = (int) (((previewWidth - touchX) / previewWidth) * 2000 - 1000) - 50;
					left = clamp(centerX, -1000, 1000);
					right = clamp(left + 100, -1000, 1000);
					if (right <= left){
						left = right - 100;
					}
					top = clamp(centerY, -1000, 1000);
					bottom = clamp(top + 100, -1000, 1000);
					if (bottom <= top){
						top = bottom - 100;
					}

					focusArea.rect.set(left, top, right, bottom);
					List<String> fms = pa.getSupportedFocusModes();
					// Focus areas are set only when auto focus mode is supported.
					if ((fms != null) && fms.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
						new StringBuilder().append(focusAreas.size());
						pa.setFocusAreas(focusAreas);
						pa.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
						if (camera != null) {
							camera.setParameters(pa);
							try {
								camera.autoFocus(new AutoFocusListener(this));
							} catch (Exception e) {

							}
						}
					}
				}
			}
			pointerId = -1;
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			pointerId = -1;
			break;
		}
		}
		return true;
	}

	/**
	 * Limits a value to the fixed range -1000..1000.
	 */
	private static int clamp(int x, int min, int max) {
		 if (x> 1000) {
		        x = 1000;
		    } else if (x < -1000) {
		        x = -1000;
		    }
		return x;
	}

	private Camera.Size getPreviewSize() {
		return camera.getParameters().getPreviewSize();
	}
}
