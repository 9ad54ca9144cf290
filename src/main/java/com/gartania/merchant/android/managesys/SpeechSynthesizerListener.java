/*
 * Reports each speech-synthesis event for CallNumberActivity to the debug log, adding the buffer
 * and speaking percentages and the completion code where the callback gives them. No callback
 * changes any state or touches the activity.
 */
package com.gartania.merchant.android.managesys;

import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.iflytek.speech.SynthesizerListener;

/**
 * 科大讯飞状态回调
 * 
 *
 */
class SpeechSynthesizerListener extends SynthesizerListener.Stub {
	
	final CallNumberActivity activity;

	SpeechSynthesizerListener(CallNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSpeakBegin() {
		MerchantUtils.logDebug(getClass(), "onSpeakBegin");
	}

	@Override
	public void onBufferProgress(int percent) {
		MerchantUtils.logDebug(getClass(), "onBufferProgress :" + percent);
	}

	@Override
	public void onSpeakPaused() {
		MerchantUtils.logDebug(getClass(), "onSpeakPaused");
	}

	@Override
	public void onSpeakResumed() {
		MerchantUtils.logDebug(getClass(), "onSpeakResumed.");

	}

	@Override
	public void onSpeakProgress(int percent) {
		MerchantUtils.logDebug(getClass(), "onSpeakProgress :" + percent);
	}

	@Override
	public void onCompleted(int code) {
		// The completion code is only logged; the code does not branch on its value.
		MerchantUtils.logDebug(getClass(), "onCompleted code =" + code);
	}

}
