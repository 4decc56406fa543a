/*
 * Draws a thin battery bar along the bottom of the lock screen. The host calls updateBattery with
 * status, level and scale, which stores them and shows or hides the view. onDraw then paints a bar
 * whose width is the charged fraction of the view width. While charging, a second image slides
 * right to left over the bar, and onDraw invalidates itself each frame to animate it. The four
 * bitmaps are loaded in init, can be swapped by setResources, and are recycled in onDestory.
 */
package com.telvitia.creativelocker.plugin.battery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.BatteryManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telvitia.creativelocker.pluginsdk.IPlugin;
import com.telvitia.creativelocker.pluginsdk.PluginView;
import com.telvitia.creativelocker.pluginsdk.theme.IThemePlugin;
import com.telvitia.creativelocker.pluginsdk.util.ImageUtils;
import com.telvitia.creativelocker.pluginsdk.util.TLog;

public class BatteryPluginImpl extends PluginView {

	private static final String TAG = BatteryPluginImpl.class.getSimpleName();

	private Bitmap mBmFull;
	private Bitmap mBmFullGo;
	private Bitmap mBmLow;
	private Bitmap mBmLowGo;

	/**
	 * Last values passed to updateBattery; scale must be nonzero, since onDraw divides by it in
	 * integer arithmetic.
	 */
	private int status = BatteryManager.BATTERY_STATUS_NOT_CHARGING;
	private int level = 0;
	private int scale = 100;
	/**
	 * X position of the sliding image while charging; 0 means not yet placed, so the next charging
	 * frame starts it at the right edge.
	 */
	private int lastLeft = 0;

	public BatteryPluginImpl(Context context, IPlugin info) {
		super(context, info);
		init(context);
	}

	public void init(Context context) {
		// The framework skips onDraw while willNotDraw is set, so it is cleared here for the bar
		// to paint.
		this.setWillNotDraw(false);
		mBmFull = BitmapFactory.decodeResource(getResources(),
				R.drawable.battery_bg_full);
		mBmFullGo = BitmapFactory.decodeResource(getResources(),
				R.drawable.battery_bg_full_go);
		mBmLow = BitmapFactory.decodeResource(getResources(),
				R.drawable.battery_bg_low);
		mBmLowGo = BitmapFactory.decodeResource(getResources(),
				R.drawable.battery_bg_low_go_56);
		setBackgroundColor(Color.parseColor("#333333"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Charging draws the bar plus a moving image; when not charging, only a static low bar is
		// drawn below 20%, and nothing is drawn above that.
		if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
			Bitmap bm = mBmFull;
			Bitmap bmGo = mBmFullGo;
			// Below 40% while charging, the low images are used; for example, level 30 of 100
			// gives 0.3 and picks mBmLow.
			float per = level * 1.0f / scale;
			if (per < 0.4) {
				bm = mBmLow;
				bmGo = mBmLowGo;
			}
			// 先画上去的是在底下的
			int w = bm.getWidth();
			int h = bm.getHeight();
			// Multiplying before dividing keeps integer precision: level 30, scale 100 and width
			// 720 give dw = 216 pixels.
			int dw = level * getWidth() / scale;
			int dh = 10;
			float scaleWidth = (float) (dw) / w;
			float scaleHeight = (float) (dh) / h;
			Matrix matrix = new Matrix();
			// Stretches the image from its own size to dw by 10 pixels, so any theme image fills
			// the charged width.
			matrix.postScale(scaleWidth, scaleHeight);
			canvas.drawBitmap(bm, matrix, null);

			if (lastLeft <= 0) {
				lastLeft = getWidth();
			}
			canvas.drawBitmap(bmGo, lastLeft, 0, null);

			// 远离已充电区域时移动得更快
			if (getWidth() - dw >= 100 && lastLeft < dw + 50) {
				lastLeft -= 6;
			} else {
				lastLeft -= 4;
			}
			// Wraps back to the right edge once the image reaches the left edge.
			if (lastLeft <= 0) {
				lastLeft = getWidth();
			}
			// Requesting another draw every frame keeps the animation running for as long as the
			// status stays charging.
			invalidate();
		} else if (isLowWhenNotCharging()) {
			// 先画上去的是在底下的
			int w = mBmLow.getWidth();
			int h = mBmLow.getHeight();
			int dw = level * getWidth() / scale;
			int dh = 10;
			float scaleWidth = (float) (dw) / w;
			float scaleHeight = (float) (dh) / h;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			canvas.drawBitmap(mBmLow, matrix, null);
		}
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestory() {
		// After these recycles the bitmaps can no longer be drawn, so the view must not draw
		// again.
		ImageUtils.recyleBitmap(mBmFull);
		ImageUtils.recyleBitmap(mBmFullGo);
		ImageUtils.recyleBitmap(mBmLow);
		ImageUtils.recyleBitmap(mBmLowGo);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public boolean onClick(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY, int action) {
		return false;
	}

	@Override
	public FrameLayout.LayoutParams getFrameLayoutParams() {
		// Full parent width, 3 pixels tall, anchored to the bottom edge.
		FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, 3);
		l.gravity = Gravity.BOTTOM;
		return l;
	}

	@Override
	public void setResources(IThemePlugin plugin) {
		// 换图片
		Bitmap bmF = getBitmap(plugin, "battery_full");
		// Each image is replaced only when the theme supplies one, and the old bitmap is recycled
		// first; any image the theme lacks keeps the current one.
		if (bmF != null) {
			TLog.log(TAG, "replace battery full");
			ImageUtils.recyleBitmap(mBmFull);
			mBmFull = bmF;
		}
		Bitmap bmFG = getBitmap(plugin, "battery_full_go");
		if (bmFG != null) {
			TLog.log(TAG, "replace battery full go");
			ImageUtils.recyleBitmap(mBmFullGo);
			mBmFullGo = bmFG;
		}
		Bitmap bmL = getBitmap(plugin, "battery_low");
		if (bmL != null) {
			TLog.log(TAG, "replace battery low");
			ImageUtils.recyleBitmap(mBmLow);
			mBmLow = bmL;
		}
		Bitmap bmLG = getBitmap(plugin, "battery_low_go");
		if (bmLG != null) {
			TLog.log(TAG, "replace battery low go");
			ImageUtils.recyleBitmap(mBmLowGo);
			mBmLowGo = bmLG;
		}
		invalidate();
	}

	public void updateBattery(int status, int level, int scale) {
		TLog.log(TAG, "电量发生变化:" + status + " level:" + level + " scale:"
				+ scale);
		// The fields must be set before the switch, because isLowWhenNotCharging reads them.
		this.status = status;
		this.level = level;
		this.scale = scale;
		// 充电中的时候需要显示
		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			TLog.log(TAG, "正在充电");
			setWillNotDraw(false);
			setVisibility(View.VISIBLE);
			break;
		default:
			// When not charging, the view is shown only below 20%; otherwise it is hidden with
			// GONE and stops drawing.
			if (isLowWhenNotCharging()) {
				TLog.log(TAG, "低电量");
				setWillNotDraw(false);
				setVisibility(View.VISIBLE);
			} else {
				TLog.log(TAG, "正常电量");
				setWillNotDraw(true);
				setVisibility(View.GONE);
			}
			break;
		}
		invalidate();
	}

	private boolean isLowWhenNotCharging() {
		// Float division makes level 15 of 100 give 0.15, which counts as low.
		float per = level * 1.0f / scale;
		// 不充电的时候,是低电量的状态。
		return (per < 0.2);
	}
}
