/*
 * Tests looking up and using a group-buy voucher from the scan screen opened from the main menu. A
 * code reaches the et_code field either by typing or from a camera frame decoded by
 * CaptureActivity and passed back with receiveResult. search clicks the query button and follows
 * to the detail screen that a successful lookup starts. The first test uses a voucher and checks
 * the stored state and use time. The second walks through the refusals: empty field, unknown code,
 * a voucher already used, and one used on the server after its screen opened.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.gartania.merchant.android.managesys.erweima.view.CameraFrames;
import com.gartania.merchant.android.managesys.erweima.view.CaptureActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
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
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	@After
	public void tearDown() {
		// Cleared after every test so a queued frame does not reach a later test's capture screen.
		CameraFrames.clear();
	}

	/** Queries the code in the field and opens the detail screen the answer starts. */
	private static ScanGroupShopDetailActivity search(ScanGroupShopActivity scan) {
		TestSupport.click(scan.findViewById(R.id.btn_search));
		// follow only finds a screen when the lookup succeeded; for an unknown code the test waits
		// for a toast instead.
		return TestSupport.follow(scan, ScanGroupShopDetailActivity.class);
	}

	private static JsonObject voucher(String code) {
		return Data.find(StandInServer.data().list("group", "vouchers"), "checkCode", code);
	}

	@Test
	public void scannedVoucherIsUsed() throws Exception {
		ScanGroupShopActivity scan = TestSupport.fromMainMenu(R.string.title_group_scan, ScanGroupShopActivity.class);
		TestSupport.click(scan.findViewById(R.id.btn_scan_erweima));
		Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
		// Queued before the capture screen starts, so the QR frame is decoded as it opens.
		CameraFrames.show("8801234501", BarcodeFormat.QR_CODE);
		CaptureActivity capture = TestSupport.open(CaptureActivity.class, camera);
		// The capture result is delivered back by hand and fills et_code with the decoded code.
		shadowOf(scan).receiveResult(camera, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("8801234501", ((EditText) scan.findViewById(R.id.et_code)).getText().toString());
		TestSupport.png(scan, "group_scan");

		ScanGroupShopDetailActivity detail = search(scan);
		TestSupport.waitUntil(() -> TestSupport.text(detail).contains("双人午市套餐"));
		String shown = TestSupport.text(detail);
		assertTrue(shown, shown.contains("待消费") && shown.contains("靠窗座位"));
		assertTrue(shown, shown.contains("88.0元"));
		TestSupport.png(detail, "group_voucher");

		TestSupport.click(detail.findViewById(R.id.btn_consume));
		TestSupport.waitUntil(detail::isFinishing);
		assertEquals("团购券验证成功", TestSupport.toast());
		// Using the voucher sets its state to S and adds a useTime field to the record.
		assertEquals("S", voucher("8801234501").get("state").getAsString());
		assertTrue(voucher("8801234501").has("useTime"));
	}

	@Test
	public void emptyUnknownAndUsedCodesGiveTheirMessages() {
		ScanGroupShopActivity scan = TestSupport.fromMainMenu(R.string.title_group_scan, ScanGroupShopActivity.class);
		TestSupport.click(scan.findViewById(R.id.btn_search));
		// The empty field is refused locally and at once, so toast() is read without waiting. The
		// unknown code needs a server round trip, hence waitForToast below.
		assertEquals("请输入团购券号", TestSupport.toast());

		TestSupport.type(scan, R.id.et_code, "123");
		TestSupport.click(scan.findViewById(R.id.btn_search));
		TestSupport.waitForToast("团购券号不正确");

		// a used voucher shows as used, with no use button
		TestSupport.type(scan, R.id.et_code, "8801234502");
		ScanGroupShopDetailActivity used = search(scan);
		assertTrue(TestSupport.text(used).contains("已使用"));
		assertEquals(View.GONE, used.findViewById(R.id.ll_consume).getVisibility());

		// used elsewhere while the screen was open: the server refuses
		TestSupport.type(scan, R.id.et_code, "8801234501");
		ScanGroupShopDetailActivity open = search(scan);
		// Changed in the server's data after the detail has loaded, so the screen still offers the
		// use button while the server refuses the request.
		voucher("8801234501").addProperty("state", "S");
		TestSupport.click(open.findViewById(R.id.btn_consume));
		TestSupport.waitForToast("该团购券已使用");
	}
}
