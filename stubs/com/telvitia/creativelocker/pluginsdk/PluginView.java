package com.telvitia.creativelocker.pluginsdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.telvitia.creativelocker.pluginsdk.theme.IThemePlugin;

/** Stand-in for the host app's plugin SDK, which the host app supplies and which can't be had: called members only. */
public abstract class PluginView extends FrameLayout {

	public PluginView(Context context, IPlugin plugin) {
		super(context);
	}

	public abstract void onCreate();

	public abstract void onDestory();

	public abstract void onPause();

	public abstract void onResume();

	public abstract void onStart();

	public abstract void onStop();

	public abstract boolean onClick(MotionEvent e);

	public abstract boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY, int action);

	public abstract FrameLayout.LayoutParams getFrameLayoutParams();

	public abstract void setResources(IThemePlugin plugin);

	/** The theme's own drawable of that name, decoded; null where the theme has none. */
	protected Bitmap getBitmap(IThemePlugin plugin, String name) {
		Resources res = plugin.getResources();
		int id = res.getIdentifier(name, "drawable", plugin.getPackageName());
		return id == 0 ? null : BitmapFactory.decodeResource(res, id);
	}
}
