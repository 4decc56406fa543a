/*
 * Robolectric tests drive the battery strip through its Plugin entry point, in native graphics
 * mode so that drawn pixels are real. Before each test, plugIn creates the view with getPluginView
 * and lays it out in a 200 by 50 host FrameLayout, using the view's own layout params. Each test
 * then feeds updateBattery calls and checks either the view's visibility or the top pixel row that
 * draw() renders. JUnit makes a new instance for every test, so plugin and view are fresh each
 * time.
 */
package com.telvitia.creativelocker.plugin.battery;

import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_NOT_CHARGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import com.telvitia.creativelocker.pluginsdk.theme.IThemePlugin;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryPluginTest {
	/**
	 * Host width. The tested bar widths are level/scale of it: 50/100 gives 100 px, 30/100 gives
	 * 60 px and 15/100 gives 30 px.
	 */
	private static final int WIDTH = 200;
	/**
	 * These colours are compared exactly, alpha included, with pixels the view paints, so they
	 * must match what it draws.
	 */
	private static final int BACKGROUND = 0xFF333333;
	private static final int FULL = 0xFF2E7D32;
	private static final int FULL_GO = 0xFF81C784;
	private static final int LOW = 0xFFC62828;

	private final Context context = RuntimeEnvironment.getApplication();
	private final Plugin plugin = new Plugin();
	private BatteryPluginImpl view;

	@Before
	public void plugIn() {
		// Dropped: the view does not exist yet.
		plugin.updateBattery(BATTERY_STATUS_CHARGING, 50, 100);
		// The cast holds because getPluginView returns the BatteryPluginImpl that the later tests
		// draw.
		view = (BatteryPluginImpl) plugin.getPluginView(context, context.getResources());
		FrameLayout host = new FrameLayout(context);
		// The view's own params give MATCH_PARENT width, a 3 px height and bottom gravity, so in
		// the 50 px host its top lands at 50 - 3 = 47.
		host.addView(view, plugin.getPlugin().getFrameLayoutParams());
		// The view must be measured and laid out before it is drawn; without this it has no size
		// and draw() would read nothing of the strip.
		host.measure(MeasureSpec.makeMeasureSpec(WIDTH, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
		host.layout(0, 0, WIDTH, 50);
	}

	/** The top row of the strip, one frame. */
	private int[] draw() {
		// The bitmap is 3 px tall, matching the strip's height, and each call draws one more frame
		// of the view.
		Bitmap bm = Bitmap.createBitmap(WIDTH, 3, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bm));
		int[] row = new int[WIDTH];
		bm.getPixels(row, 0, WIDTH, 0, 0, WIDTH, 1);
		return row;
	}

	/**
	 * Checks that the bar's first and last pixels have the given colour and that the pixel just
	 * past the bar is background. Width must be between 1 and WIDTH - 1, or row[width] or
	 * row[width - 1] falls out of the array.
	 */
	private static void assertBar(int[] row, int colour, int width) {
		assertEquals(colour, row[0]);
		assertEquals(colour, row[width - 1]);
		assertEquals(BACKGROUND, row[width]);
	}

	@Test
	public void plugsInOneViewAtTheBottom() {
		// A second getPluginView call returns the same view rather than a new one.
		assertSame(view, plugin.getPluginView(context, context.getResources()));
		assertSame(view, plugin.getPlugin());
		FrameLayout.LayoutParams params = plugin.getPlugin().getFrameLayoutParams();
		assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, params.width);
		assertEquals(3, params.height);
		assertEquals(Gravity.BOTTOM, params.gravity);
		assertEquals(WIDTH, view.getWidth());
		assertEquals(47, view.getTop());
		// The charging update before the view was dropped: level 0 draws no bar.
		assertEquals(BACKGROUND, draw()[0]);
	}

	@Test
	public void followsTheBattery() {
		// Per these checks, the strip is hidden when not charging at 20%, but shown when charging
		// and when not charging at 15%.
		plugin.updateBattery(BATTERY_STATUS_NOT_CHARGING, 20, 100);
		assertEquals(View.GONE, view.getVisibility());
		plugin.updateBattery(BATTERY_STATUS_CHARGING, 50, 100);
		assertEquals(View.VISIBLE, view.getVisibility());
		plugin.updateBattery(BATTERY_STATUS_NOT_CHARGING, 15, 100);
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	@Test
	public void drawsTheChargingStripWithItsMovingImage() {
		plugin.updateBattery(BATTERY_STATUS_CHARGING, 50, 100);
		int[] first = draw();
		assertBar(first, FULL, 100);
		assertEquals(BACKGROUND, first[WIDTH - 1]);
		// In the second frame the moving image appears at the right end: pixels 196 to 199 are
		// FULL_GO and 195 is still background.
		int[] second = draw();
		assertEquals(BACKGROUND, second[195]);
		assertEquals(FULL_GO, second[196]);
		assertEquals(FULL_GO, second[WIDTH - 1]);

		// At 30% while charging, the bar takes the LOW colour and a width of 60 px.
		plugin.updateBattery(BATTERY_STATUS_CHARGING, 30, 100);
		assertBar(draw(), LOW, 60);
	}

	@Test
	public void drawsTheLowBarAloneWhenNotCharging() {
		plugin.updateBattery(BATTERY_STATUS_NOT_CHARGING, 15, 100);
		int[] row = draw();
		assertBar(row, LOW, 30);
		assertEquals(BACKGROUND, row[WIDTH - 1]);
	}

	@Test
	public void takesOnlyTheImagesThatTheThemeHolds() {
		Resources app = context.getResources();
		Resources themeResources = new Resources(app.getAssets(), app.getDisplayMetrics(),
				app.getConfiguration()) {
			@Override
			public int getIdentifier(String name, String type, String pkg) {
				// Only "battery_low" resolves to a drawable; every other name gives 0, which the
				// stub's getBitmap turns into null, so those images keep their defaults.
				return name.equals("battery_low") ? R.drawable.battery_bg_full_go : 0;
			}
		};
		// The proxy answers getResources with themeResources and every other call with the string
		// "theme". A method with a non-String return type would throw ClassCastException, so the
		// view may call only getResources and String-returning methods here.
		IThemePlugin theme = (IThemePlugin) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {IThemePlugin.class},
				(proxy, method, args) -> method.getName().equals("getResources") ? themeResources
						: "theme");
		view.setResources(theme);
		plugin.updateBattery(BATTERY_STATUS_NOT_CHARGING, 15, 100);
		assertBar(draw(), FULL_GO, 30);
		plugin.updateBattery(BATTERY_STATUS_CHARGING, 50, 100);
		// While charging, the bar keeps its default FULL colour, because the theme supplied no
		// image for it.
		assertBar(draw(), FULL, 100);
	}

	@Test
	public void releasesItsBitmapsOnDestroy() {
		List<Bitmap> drawn = new ArrayList<>();
		// This canvas records every bitmap passed to either drawBitmap overload instead of
		// painting it.
		Canvas recorder = new Canvas(Bitmap.createBitmap(WIDTH, 3, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
				drawn.add(bitmap);
			}

			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn.add(bitmap);
			}
		};
		plugin.updateBattery(BATTERY_STATUS_CHARGING, 50, 100);
		view.draw(recorder);
		plugin.updateBattery(BATTERY_STATUS_CHARGING, 30, 100);
		view.draw(recorder);
		view.onDestory();
		// Drawing at 50% and then at 30% records four bitmaps in total, and onDestory must have
		// recycled each of them.
		assertEquals(4, drawn.size());
		for (Bitmap bitmap : drawn) {
			assertTrue(bitmap.isRecycled());
		}
	}
}
