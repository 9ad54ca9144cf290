// Plain stand-in for the iFlytek SpeechSynthesizer: no sound; startSpeaking reports onSpeakBegin
// then onCompleted(0) to its listener on the main looper and returns 0.
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Calling stopSpeaking, destory or a newer startSpeaking before the posted task runs drops both of
 * its callbacks; onInit always reports code 0, without checking for an engine.
 */
public class SpeechSynthesizer implements ISpeechModule {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SynthesizerListener speaking;

    public SpeechSynthesizer(Context context, final InitListener listener) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    listener.onInit(SpeechSynthesizer.this, 0);
                }
            });
        }
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        speaking = listener;
        mainHandler.post(new Runnable() {
            public void run() {
                if (speaking == listener && listener != null) {
                    listener.onSpeakBegin();
                    listener.onCompleted(0);
                    speaking = null;
                }
            }
        });
        return 0;
    }

    public int stopSpeaking(SynthesizerListener listener) {
        speaking = null;
        return 0;
    }

    public boolean destory() {
        speaking = null;
        return true;
    }
}
