package com.telvitia.creativelocker.plugin.battery;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int battery_bg_full=0x7f020000;
        public static final int battery_bg_full_go=0x7f020001;
        public static final int battery_bg_low=0x7f020002;
        public static final int battery_bg_low_go_56=0x7f020003;
    }
}
