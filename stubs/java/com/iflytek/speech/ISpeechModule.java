// Plain stand-in for the iFlytek speech module type handed to InitListener.onInit.
package com.iflytek.speech;

public interface ISpeechModule {
}
