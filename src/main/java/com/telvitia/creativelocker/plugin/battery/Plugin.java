/*
 * Describes the battery plugin to the host and owns its single view. getPluginView creates a
 * BatteryPluginImpl on its first call and returns that same view afterwards. updateBattery and
 * setVisibility forward to the view and do nothing before that first call.
 */
package com.telvitia.creativelocker.plugin.battery;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.telvitia.creativelocker.pluginsdk.PluginView;
import com.telvitia.creativelocker.pluginsdk.battery.IBatteryPlugin;

public class Plugin implements IBatteryPlugin {
	private Context mContext;
	private BatteryPluginImpl mView;

	@Override
	public String getVersionName() {
		return "1.1";
	}

	@Override
	public int getVersionCode() {
		return 2;
	}

	@Override
	public String getName() {
		return "Battery";
	}

	@Override
	public String getType() {
		return "battery";
	}

	@Override
	public String getPackageName() {
		return "com.telvitia.creativelocker.plugin.battery";
	}

	@Override
	public boolean isRequired() {
		return true;
	}

	@Override
	public PluginView getPlugin() {
		// Null until getPluginView has run.
		return mView;
	}

	@Override
	public View getPluginView(Context context, Resources resources) {
		// The context is updated on every call, but an existing view keeps the context it was
		// created with; the resources argument is not used.
		this.mContext = context;
		if (mView == null) {
			mView = new BatteryPluginImpl(context, this);
		}
		return mView;
	}

	@Override
	public void setContext(Context context) {
		this.mContext = context;
	}

	@Override
	public void setResources(Resources resources) {
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public Resources getResources() {
		// Null when no context has been set yet.
		return mContext != null ? mContext.getResources() : null;
	}

	@Override
	public void updateBattery(int status, int level, int scale) {
		if (mView != null) {
			mView.updateBattery(status, level, scale);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		if (mView != null) {
			mView.setVisibility(visibility);
		}
	}
}
