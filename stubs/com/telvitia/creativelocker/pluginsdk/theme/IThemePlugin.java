package com.telvitia.creativelocker.pluginsdk.theme;

import com.telvitia.creativelocker.pluginsdk.IPlugin;

/** Stand-in for the host app's plugin SDK, which the host app supplies and which can't be had: called members only. */
public interface IThemePlugin extends IPlugin {
}
