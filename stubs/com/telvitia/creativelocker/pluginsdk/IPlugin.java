package com.telvitia.creativelocker.pluginsdk;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/** Stand-in for the host app's plugin SDK, which the host app supplies and which can't be had: called members only. */
public interface IPlugin {
	String getVersionName();

	int getVersionCode();

	String getName();

	String getType();

	String getPackageName();

	boolean isRequired();

	PluginView getPlugin();

	View getPluginView(Context context, Resources resources);

	void setContext(Context context);

	void setResources(Resources resources);

	Context getContext();

	Resources getResources();

	void setVisibility(int visibility);
}
