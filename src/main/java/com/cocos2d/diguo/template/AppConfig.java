package com.cocos2d.diguo.template;

public class AppConfig {
    // seconds a banner stays before the next one
    private static final int H_BANNER_SHOW_TIME = 30;

    /**
     * In seconds; 30 means each banner is replaced after half a minute.
     */
    public static int getHBannerShowTime() {
        return H_BANNER_SHOW_TIME;
    }
}
