package com.gartania.merchant.android.managesys;

import android.os.Handler;
import android.os.Message;

class CallNumberActivity$Myhandler extends Handler {

	final CallNumberActivity owner;

	CallNumberActivity$Myhandler(CallNumberActivity callnumberactivity) {
		super();
		owner = callnumberactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.installSpeechComponent();
			break;
		case 1:
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
