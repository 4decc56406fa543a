package com.telvitia.creativelocker.pluginsdk.battery;

import com.telvitia.creativelocker.pluginsdk.IPlugin;

/** Stand-in for the host app's plugin SDK, which the host app supplies and which can't be had: called members only. */
public interface IBatteryPlugin extends IPlugin {
	void updateBattery(int status, int level, int scale);
}
