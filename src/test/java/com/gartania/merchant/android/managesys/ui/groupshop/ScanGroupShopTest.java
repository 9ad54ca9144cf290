package com.gartania.merchant.android.managesys.ui.groupshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.gartania.merchant.android.managesys.MainActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.gartania.merchant.android.managesys.erweima.view.CameraFrames;
import com.gartania.merchant.android.managesys.erweima.view.CaptureActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.Data;
import standin.StandInServer;

/**
 * F4: a group-buy voucher code, typed or scanned, is looked up (BUS12810) and used (BUS1287).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanGroupShopTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	@After
	public void tearDown() {
		CameraFrames.clear();
	}

	/** The main menu's group-buy verification item. */
	private static ScanGroupShopActivity openScan() {
		MainActivity main = TestSupport.open(MainActivity.class, null);
		GridView menu = (GridView) main.findViewById(R.id.main_menu);
		int position = -1;
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if ("团购验证".equals(menu.getAdapter().getItem(i))) {
				position = i;
			}
		}
		menu.performItemClick(menu.getChildAt(position), position, 0);
		return TestSupport.open(ScanGroupShopActivity.class, shadowOf(main).getNextStartedActivity());
	}

	/** Types the code, queries it and opens the detail screen the answer starts. */
	private static ScanGroupShopDetailActivity query(ScanGroupShopActivity scan, String code) {
		((EditText) scan.findViewById(R.id.et_code)).setText(code);
		TestSupport.click(scan.findViewById(R.id.btn_search));
		TestSupport.waitUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
		return TestSupport.open(ScanGroupShopDetailActivity.class, shadowOf(scan).getNextStartedActivity());
	}

	private static JsonObject voucher(String code) {
		return Data.find(StandInServer.data().list("group", "vouchers"), "checkCode", code);
	}

	@Test
	public void scannedVoucherIsUsed() throws Exception {
		ScanGroupShopActivity scan = openScan();
		TestSupport.click(scan.findViewById(R.id.btn_scan_erweima));
		Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
		CameraFrames.show("8801234501", BarcodeFormat.QR_CODE);
		CaptureActivity capture = TestSupport.open(CaptureActivity.class, camera);
		shadowOf(scan).receiveResult(camera, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("8801234501", ((EditText) scan.findViewById(R.id.et_code)).getText().toString());
		TestSupport.png(scan, "group_scan");

		TestSupport.click(scan.findViewById(R.id.btn_search));
		TestSupport.waitUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
		ScanGroupShopDetailActivity detail = TestSupport.open(ScanGroupShopDetailActivity.class,
				shadowOf(scan).getNextStartedActivity());
		String shown = TestSupport.text(detail);
		assertTrue(shown, shown.contains("双人午市套餐") && shown.contains("待消费") && shown.contains("靠窗座位"));
		assertTrue(shown, shown.contains("88.0元"));
		TestSupport.png(detail, "group_voucher");

		TestSupport.click(detail.findViewById(R.id.btn_consume));
		TestSupport.waitUntil(detail::isFinishing);
		assertEquals("团购券验证成功", TestSupport.toast());
		assertEquals("S", voucher("8801234501").get("state").getAsString());
		assertTrue(voucher("8801234501").has("useTime"));
	}

	@Test
	public void emptyUnknownAndUsedCodesGiveTheirMessages() {
		ScanGroupShopActivity scan = openScan();
		TestSupport.click(scan.findViewById(R.id.btn_search));
		assertEquals("请输入团购券号", TestSupport.toast());

		((EditText) scan.findViewById(R.id.et_code)).setText("123");
		TestSupport.click(scan.findViewById(R.id.btn_search));
		TestSupport.waitUntil(() -> "团购券号不正确".equals(TestSupport.toast()));

		// a used voucher shows as used, with no use button
		ScanGroupShopDetailActivity used = query(scan, "8801234502");
		assertTrue(TestSupport.text(used).contains("已使用"));
		assertEquals(View.GONE, used.findViewById(R.id.ll_consume).getVisibility());

		// used elsewhere while the screen was open: the server refuses
		ScanGroupShopDetailActivity open = query(scan, "8801234501");
		voucher("8801234501").addProperty("state", "S");
		TestSupport.click(open.findViewById(R.id.btn_consume));
		TestSupport.waitUntil(() -> "该团购券已使用".equals(TestSupport.toast()));
	}
}
