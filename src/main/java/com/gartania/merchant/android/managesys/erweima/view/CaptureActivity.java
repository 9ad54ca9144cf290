/*
 * Each time the screen resumes, it loads a bitmap from a file path, shows it in the preview and
 * decodes it with zxing's MultiFormatReader. Decoded text either goes back to the caller or is
 * sent as an order-number query, and the query's answer picks a detail screen by order type. A
 * missing frame, an unreadable image or an unknown order each ends in a toast and leaves the
 * screen open.
 */
package com.gartania.merchant.android.managesys.erweima.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.ui.order.OrderDetailsActivity;
import com.gartania.merchant.android.managesys.ui.order.TakeAwayOrderDetailsActivity;
import com.gartania.merchant.android.managesys.ui.room.RoomOrderDetailActivity;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码/条形码扫描界面，用 zxing core 解码相机画面。
 * 相机是设备，这里由一个替身代替：画面是一张图片文件，路径取系统属性 capture.frame，
 * 没有时取 SharedPreferences "capture" 的 "frame"；每次界面恢复时解码一次。
 * 参数 isNeedBack 为 true 时把扫描结果以 result 返回调用者；title、text 为标题和提示文字。
 * 从订单菜单进入（无参数）时，扫描结果是订单号：用 BUS11640 查询本商家的该订单，
 * 打开该订单的详情界面（scanOrder=true）。画面中没有码时给出提示。
 */
public class CaptureActivity extends BaseActivity {
	/** 相机画面替身的设置名 */
	public static final String FRAME_SETTING = "capture.frame";

	private ImageView previewView;
	private boolean isNeedBack;

	/**
	 * 读取一帧相机画面并解码
	 */
	private void decodeFrame() {
		// The system property wins over the stored preference. If neither is set, or the file
		// cannot be decoded, frame is null and the camera toast appears.
		String path = System.getProperty(FRAME_SETTING);
		if (path == null) {
			path = getSharedPreferences("capture", MODE_PRIVATE).getString("frame", null);
		}
		Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
		if (frame == null) {
			MerchantUtils.showToastText(this, "无法打开相机");
			return;
		}
		previewView.setImageBitmap(frame);
		String text = decode(frame);
		if (text == null) {
			MerchantUtils.showToastText(this, "未扫描到二维码，请对准后重试");
			return;
		}
		handleResult(text);
	}

	private String decode(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		// One int per pixel, so a 640x480 frame needs 307,200 entries; getPixels fills them row by
		// row with stride width.
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		// HybridBinarizer turns the luminance values into the black-and-white image the readers
		// scan.
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER asks zxing for a slower, more thorough search of the frame.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new MultiFormatReader().decode(bitmap, hints).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}

	/**
	 * 处理扫描结果：返回给调用者，或按订单号查询订单
	 */
	private void handleResult(String text) {
		// Returning here, before any request, gives the caller the raw text with no trimming or
		// lookup.
		if (isNeedBack) {
			Intent data = new Intent();
			data.putExtra("result", text);
			setResult(RESULT_OK, data);
			finish();
			return;
		}
		LoadingHelper.showLoading(this, true);
		// The trimmed text is the order number, and the query is scoped to the current merchant
		// id; CaptureRequestCallback hides the loading indicator again.
		currentHandler = httpUtils.send(HttpMethod.POST,
				"http://www.merchant-service.example/mobile.htm?method=axis",
				dataHelper.queryOrderMerchant(text.trim(), MerchantUtils.getMerchantId()),
				new CaptureRequestCallback(this));
		httpHandlers.add(currentHandler);
	}

	/**
	 * 订单查询结果：打开该订单的详情界面
	 */
	void handleOrderResponse(String response) {
		String returnMsg = MerchantUtils.getJsonValue(response, "returnMsg");
		// A missing returnMsg and a missing orderId both end in the not-found toast.
		String orderId = returnMsg == null ? null : MerchantUtils.getJsonValue(returnMsg, "orderId");
		if (orderId == null) {
			MerchantUtils.showToastText(this, "未找到该订单");
			return;
		}
		String orderType = MerchantUtils.getJsonValue(returnMsg, "orderType");
		Intent intent = new Intent();
		// Only REPAST, TAKEAWAY and ROOM have detail screens; any other type, including null, ends
		// with a toast and keeps the scanner open.
		if ("REPAST".equals(orderType)) {
			intent.setClass(this, OrderDetailsActivity.class);
		} else if ("TAKEAWAY".equals(orderType)) {
			intent.setClass(this, TakeAwayOrderDetailsActivity.class);
		} else if ("ROOM".equals(orderType)) {
			intent.setClass(this, RoomOrderDetailActivity.class);
		} else {
			MerchantUtils.showToastText(this, "该订单没有详情可查看");
			return;
		}
		intent.putExtra("orderId", orderId);
		// Finishing the scanner means Back from the details returns to the screen that opened it.
		intent.putExtra("scanOrder", true);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		previewView = (ImageView) findViewById(R.id.capture_preview);
		Intent intent = getIntent();
		isNeedBack = intent.getBooleanExtra("isNeedBack", false);
		if (intent.getStringExtra("title") != null) {
			((TextView) findViewById(R.id.capture_title)).setText(intent.getStringExtra("title"));
		}
		if (intent.getStringExtra("text") != null) {
			((TextView) findViewById(R.id.capture_hint)).setText(intent.getStringExtra("text"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Decoding in onResume means every return of this screen to the front scans the frame
		// again.
		decodeFrame();
	}
}
