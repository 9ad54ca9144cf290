// Plain stand-in for the iFlytek SpeechUtility: one installed engine, the engine APK URL; any app id is taken.
package com.iflytek.speech;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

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
        return true;
    }

    public String getComponentUrl() {
        return "http://open.voicecloud.cn/SpeechService.apk";
    }
}
