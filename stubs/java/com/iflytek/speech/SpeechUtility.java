// Plain stand-in for the iFlytek SpeechUtility: one installed engine, an app id, the engine APK URL.
package com.iflytek.speech;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;
    private String appId;

    public static synchronized SpeechUtility getUtility(Context context) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    public String[] queryAvailableEngines() {
        return new String[] { "local" };
    }

    public boolean setAppid(String appId) {
        this.appId = appId;
        return true;
    }

    public String getComponentUrl() {
        return "http://open.voicecloud.cn/SpeechService.apk";
    }
}
