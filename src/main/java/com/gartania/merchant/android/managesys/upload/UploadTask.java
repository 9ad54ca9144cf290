/*
 * Runnable that sends every file's path, with the method, merchantId, serviceType and reqStr form
 * values, to a fixed upload address through ImageUploadTask, then reports over the Handler. run()
 * waits on get() for the response text, so it belongs off the main thread. Messages go through the
 * given Handler, so they arrive on that Handler's thread.
 */
package com.gartania.merchant.android.managesys.upload;

import android.os.Handler;
import android.os.Message;

import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.yjw.upload.ImageUploadTask;

import java.util.Hashtable;

/**
 * 后台上传：文件和 merchantId、serviceType、reqStr (method=uploadFile) 由ImageUploadTask以multipart提交到上传地址。
 * 通过Handler报告：arg1=1001 进度(obj为已上传文件数)，arg1=1000 结果(obj为returnMsg，失败为null)。
 */
public class UploadTask implements Runnable {

	private static final String UPLOAD_URL = "http://www.merchant-api.example/mobile.htm";

	private final DiscountFlag[] files;
	private final Handler handler;
	private final String merchantId;
	private final String serviceType;
	private final String reqStr;

	public UploadTask(DiscountFlag[] files, Handler handler, String merchantId, String serviceType, String reqStr) {
		this.files = files;
		this.handler = handler;
		this.merchantId = merchantId;
		this.serviceType = serviceType;
		this.reqStr = reqStr;
	}

	@Override
	public void run() {
		// Stored before the first report, so the progress display already has the total when the 0
		// arrives.
		MerchantUtils.uploadFileCount = files.length;
		// Progress objects are Strings, not Integers: "0" at the start, then the file count once
		// the response is back, e.g. "3" for three files.
		report(1001, "0");
		String result = null;
		try {
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("method", "uploadFile");
			params.put("merchantId", merchantId);
			params.put("serviceType", serviceType);
			params.put("reqStr", reqStr);
			String[] paths = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				paths[i] = files[i].getFileName();
			}
			ImageUploadTask upload = new ImageUploadTask(null, UPLOAD_URL);
			upload.setParams(params);
			String response = upload.execute(paths).get();
			report(1001, String.valueOf(files.length));
			result = MerchantUtils.getJsonValue(response, "returnMsg");
		} catch (Exception e) {
			MerchantUtils.logDebug(getClass(), "upload failure " + e);
		}
		// Always sent last, success or not. obj is null when anything in the try failed or the
		// response has no returnMsg key.
		report(1000, result);
	}

	private void report(int arg1, Object obj) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg1;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
