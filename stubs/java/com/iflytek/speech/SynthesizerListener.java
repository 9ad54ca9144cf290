// Plain stand-in for the iFlytek synthesizer listener (an AIDL interface; apps extend Stub).
package com.iflytek.speech;

public interface SynthesizerListener {

    void onSpeakBegin();

    void onBufferProgress(int percent);

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int percent);

    void onCompleted(int code);

    abstract class Stub implements SynthesizerListener {
    }
}
