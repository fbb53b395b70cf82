package com.cocos2d.diguo.template;

import com.g6677.android.mjn.GameHandlerInterface;

/**
 * What the game's native code asks of the running game screen, beside posting work to it.
 */
public interface GameBaseHandlerInterface extends GameHandlerInterface {
    /**
     * DDJni and SHNotification cast the game handler to Context, so the game screen that
     * implements this must also be a Context.
     */
    void showDialog(String pTitle, String pMessage);

    float showAD(boolean show, boolean top, int tracker);

    void saveAssetsFileToSD(String path);

    boolean isGameAdmobInterstitialAdReady();

    boolean showGameAdmobInterstitialAd();

    void setIsPlayingMiniGame(boolean playing);

    void setADLayoutUp(boolean isUp);

    void startGAIScreenForApp(String screenName);

    boolean isRewardVideoReady();

    void showRewardVideo();

    void setWillShowRewardInterstitial(boolean willShow);

    boolean isAmazon();

    boolean isAndroid();

    boolean getIsBee7GameWallAvailable();

    void showBee7GameWall();

    /**
     * 1 for an Amazon build, 2 for an Android build.
     */
    int getPlatform();
}
