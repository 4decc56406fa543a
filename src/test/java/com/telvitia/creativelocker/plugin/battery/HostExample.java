/*
 * Runs the plug-in as a host app would. It creates a Robolectric activity and adds the strip to
 * its content with the view's own layout params. It then registers a receiver that forwards
 * ACTION_BATTERY_CHANGED extras to updateBattery and sends one sticky broadcast built from system
 * properties. After idling the main looper so that the receiver runs, it prints the strip's
 * visibility, draws the window twice into a PNG and calls onDestory. The receiver must be
 * registered before the broadcast is sent, and the looper must be idled before visibility is read.
 */
package com.telvitia.creativelocker.plugin.battery;

import static android.os.BatteryManager.EXTRA_LEVEL;
import static android.os.BatteryManager.EXTRA_SCALE;
import static android.os.BatteryManager.EXTRA_STATUS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Plays the host app's part for the plug-in: a lock screen with the strip, fed one battery change
 * given as -Dstatus, -Dlevel and -Dscale. Run by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

	@Test
	public void run() throws Exception {
		Activity lockScreen = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout content = new FrameLayout(lockScreen);
		lockScreen.setContentView(content);

		Plugin plugin = new Plugin();
		content.addView(plugin.getPluginView(lockScreen, lockScreen.getResources()),
				plugin.getPlugin().getFrameLayoutParams());
		lockScreen.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Missing extras fall back to status 0, level 0 and scale 100.
				plugin.updateBattery(intent.getIntExtra(EXTRA_STATUS, 0),
						intent.getIntExtra(EXTRA_LEVEL, 0), intent.getIntExtra(EXTRA_SCALE, 100));
			}
		}, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		// Integer.getInteger reads a system property such as -Dlevel=15. When the property is
		// absent or not a number, it uses the given default.
		lockScreen.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(EXTRA_STATUS, Integer.getInteger("status", BatteryManager.BATTERY_STATUS_CHARGING))
				.putExtra(EXTRA_LEVEL, Integer.getInteger("level", 50))
				.putExtra(EXTRA_SCALE, Integer.getInteger("scale", 100)));
		// The broadcast is delivered on the main looper, so it must be idled before the receiver
		// will have called updateBattery.
		shadowOf(Looper.getMainLooper()).idle();
		boolean visible = plugin.getPlugin().getVisibility() == View.VISIBLE;
		System.out.println("battery strip: " + (visible ? "visible" : "gone"));

		View window = lockScreen.getWindow().getDecorView();
		// Bitmap.createBitmap throws on a zero width or height, so the window must have been laid
		// out by now.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		// Two frames, so that the moving image shows.
		window.draw(new Canvas(picture));
		window.draw(new Canvas(picture));
		// This path is relative to the working directory, and FileOutputStream throws if the
		// target folder does not exist.
		File png = new File("target/host-example.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 is ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("lock screen picture: " + png.getAbsolutePath());

		// Releases the view's bitmaps, as releasesItsBitmapsOnDestroy checks.
		plugin.getPlugin().onDestory();
	}
}
