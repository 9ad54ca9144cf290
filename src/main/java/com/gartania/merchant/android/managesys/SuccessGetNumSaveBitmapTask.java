package com.gartania.merchant.android.managesys;

import android.graphics.Bitmap;

/**
 * Captures the bitmap at construction. run passes it, with 500, to the shared static
 * sharedLoader.
 */
class SuccessGetNumSaveBitmapTask implements Runnable {
	final SuccessGetNumActivity activity;
	private final Bitmap bitmap;

	SuccessGetNumSaveBitmapTask(SuccessGetNumActivity poSuccessGetNumActivity,Bitmap poBitmap) {
		this.activity = poSuccessGetNumActivity;
		this.bitmap = poBitmap;
	}

	@Override
	public void run() {
		SuccessGetNumActivity.sharedLoader.handleBitmap(this.bitmap,500);
	}
}
