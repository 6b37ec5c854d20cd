package com.baidu.gamesdk;

/** Stand-in for the Baidu game SDK's settings: it holds what it is set with. */
public class BDGameSDKSetting {

    public enum Orientation { PORTRAIT, LANDSCAPE }

    public int appId;
    public String appKey;
    public Orientation orientation;

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}
