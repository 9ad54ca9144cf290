/*
 * Shows two QR codes for the current user's merchant and saves either one as a PNG on external
 * storage when it is tapped. onCreate reads the telephony service and user info before initViews
 * and bindData, because both generators need them. Each generator builds a download link with the
 * merchant id and the device id, differing only in the last parameter name, and encodes it as a
 * 384 by 384 bitmap.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qrcode.util.QrCodeEncoder;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.UserInfo;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import java.io.UnsupportedEncodingException;

/**
 * 我的二维码
 */
public class MyTwoCodeActivity extends BaseActivity implements View.OnClickListener {
	private UserInfo userInfo;
	private TelephonyManager telephonyManager; 
	
	/**
	 * Held after generation so a tap can save them; each stays null when the user or telephony
	 * service was missing.
	 */
	private Bitmap appQrBitmap;
	private Bitmap queueQrBitmap;
	
	private TextView titleView;
	private ImageView appQrView;
	private ImageView queueQrView;
	
	private final String titleText = "我的二维码";
	private final String errorText = "二维码生成失败";
	
	/**
	 * The merchant id fills both userId and merchantId. Without either dependency the view gets
	 * the error drawable and appQrBitmap stays null, which onClick reports as a failure.
	 */
	private void createMerchantCode() {
		if (telephonyManager != null && userInfo != null) {
			String address = "http://www.shop-api.example/autoQueueUp/apk/client.apk" +
					"?userId=" + userInfo.getMerchantId() + "&type=U&equipmentId=" + telephonyManager.getDeviceId() + "&merchantId=" + userInfo.getMerchantId();
			
			try {
				// Round-trips the text through UTF-8 bytes and the platform default charset; every
				// Java platform must support UTF-8, so the catch is not expected to run.
				address = new String(address.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			appQrBitmap = QrCodeEncoder.encode(address, 384, 384, 2);
			appQrView.setImageBitmap(appQrBitmap);
		} else {
			appQrView.setImageDrawable(getResources().getDrawable(R.drawable.error));
		}
	}
	
	private void createQueueCode() {
		if (telephonyManager != null && userInfo != null) {
			// Same link as the merchant code except that the last parameter is queueId, also set
			// to the merchant id.
			String address = "http://www.shop-api.example/autoQueueUp/apk/client.apk" +
					"?userId=" + userInfo.getMerchantId() + "&type=U&equipmentId=" + telephonyManager.getDeviceId() + "&queueId=" + userInfo.getMerchantId();

			try {
				address = new String(address.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			queueQrBitmap = QrCodeEncoder.encode(address, 384, 384, 2);
			queueQrView.setImageBitmap(queueQrBitmap);
		} else {
			queueQrView.setImageDrawable(getResources().getDrawable(R.drawable.error));
		}
	}
	
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		appQrView = (ImageView) findViewById(R.id.app_qrcode);
		queueQrView = (ImageView) findViewById(R.id.queue_qrcode);
	}
	
	@Override
	protected void bindData() {
		appQrView.setOnClickListener(this);
		queueQrView.setOnClickListener(this);
		
		titleView.setText(titleText);
		createMerchantCode();
		createQueueCode();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.app_qrcode:
			// Without a bitmap, break leaves the switch before any save is attempted.
			if (appQrBitmap == null) {
				MerchantUtils.showToastText(this, errorText);
				break;
			}
			
			if (MerchantUtils.isExternalStorageMounted()) {
				// Written at quality 100; the toast builds the path itself from the storage root,
				// so it has to match the folder saveBitmap writes to.
				MerchantUtils.saveBitmap("xjxq.png", appQrBitmap, 100);
				MerchantUtils.showToastText(this, 
						"已保存至：" + Environment.getExternalStorageDirectory() + "/hbgz/haochilao/" + "xjxq.png");
			} else {
				MerchantUtils.showToast(this, R.string.cannot_write);
			}			
			break;
		case R.id.queue_qrcode:
			if (queueQrBitmap == null) {
				MerchantUtils.showToastText(this, errorText);
				break;
			}
			
			if (MerchantUtils.isExternalStorageMounted()) {
				MerchantUtils.saveBitmap("dl.png", queueQrBitmap, 100);	
				MerchantUtils.showToastText(this, 
						"已保存至：" + Environment.getExternalStorageDirectory() + "/hbgz/haochilao/" + "dl.png");
			} else {
				MerchantUtils.showToast(this, R.string.cannot_write);
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_qrcode);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		userInfo = MerchantUtils.getUserInfo();
		initViews();
		bindData();
	}
	
	@Override
	protected void onDestroy() {
		if (userInfo != null) {
			userInfo = null;
		}

		if (appQrBitmap != null) {
			appQrBitmap = null;
		}

		if (queueQrBitmap != null) {
			queueQrBitmap = null;
		}
		
		if (telephonyManager != null) {
			telephonyManager = null;
		}
	
		super.onDestroy();
	}

}
