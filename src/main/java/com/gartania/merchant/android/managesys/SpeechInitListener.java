/*
 * Receives the speech module's initialization result for CallNumberActivity; only a code of 0 is
 * logged, and any other code returns with no action.
 */
package com.gartania.merchant.android.managesys;

import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.iflytek.speech.ISpeechModule;
import com.iflytek.speech.InitListener;

/**
 * 科大讯飞语音初始化回调 
 *
 */
class SpeechInitListener implements InitListener {
	
	final CallNumberActivity activity;

	SpeechInitListener(CallNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInit(ISpeechModule synth, int arg1) {
		if (arg1 == 0) {
			MerchantUtils.logDebug(getClass(), "SUCCESS");
		}

	}
}
