package com.gartania.merchant.android.managesys.upload;

import android.os.Handler;
import android.os.Message;

import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台上传：文件和 merchantId、serviceType、reqStr (method=uploadFile) 以multipart提交到上传地址。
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
		MerchantUtils.lastUpdateTime = files.length;
		report(1001, "0");
		String result = null;
		try {
			RequestParams params = new RequestParams();
			params.addBodyParameter("method", "uploadFile");
			params.addBodyParameter("merchantId", merchantId);
			params.addBodyParameter("serviceType", serviceType);
			params.addBodyParameter("reqStr", reqStr);
			for (int i = 0; i < files.length; i++) {
				params.addBodyParameter("file" + i, new File(files[i].getFileName()));
			}
			String response = post(params);
			report(1001, String.valueOf(files.length));
			result = MerchantUtils.getJsonValue(response, "returnMsg");
		} catch (Exception e) {
			MerchantUtils.logDebug(getClass(), "upload failure " + e);
		}
		report(1000, result);
	}

	private void report(int arg1, Object obj) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg1;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	private String post(RequestParams params) throws Exception {
		String boundary = "----upload" + System.nanoTime();
		HttpURLConnection conn = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
		try {
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			HttpUtils.writeMultipart(out, boundary, params);
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return new String(bytes.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
