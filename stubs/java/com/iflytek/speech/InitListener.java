// Plain stand-in for the iFlytek init listener: told when a speech module is ready (code 0).
package com.iflytek.speech;

public interface InitListener {

    void onInit(ISpeechModule module, int code);
}
