/*
 * Drives the order menu's QR verification screen with a camera frame chosen per test. Each test
 * sets the picture through CameraFrames before opening the screen, then checks whether the screen
 * finishes and what it started. A scanned order must open its detail screen with the order id and
 * scanOrder. A codeless picture, or an order the server does not return, leaves the screen open
 * with a toast.
 */
package com.gartania.merchant.android.managesys.erweima.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.gartania.merchant.android.managesys.ui.order.OrderSteps;
import com.gartania.merchant.android.managesys.ui.order.TakeAwayOrderDetailsActivity;
import com.google.zxing.BarcodeFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * F5: QR verification of the order menu: the scanned order is looked up (BUS11640) and its detail
 * screen opens with scanOrder; a picture without a code, or an order the merchant lacks, gives a message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	@After
	public void tearDown() {
		// Clears the frame property after every test, since a system property outlives the test
		// and would otherwise feed the next test's camera.
		CameraFrames.clear();
	}

	/** Order menu → QR verification, the camera showing what the test set. */
	private static CaptureActivity openCapture() {
		// Callers set the frame first, as each test here does.
		return TestSupport.fromSubMenu("2", R.id.wx_purchase, CaptureActivity.class);
	}

	@Test
	public void scannedOrderOpensItsDetail() throws Exception {
		CameraFrames.show("880021", BarcodeFormat.QR_CODE);
		CaptureActivity capture = openCapture();
		// The screen finishes only after the order lookup answers, so the test waits instead of
		// reading the started intent at once.
		TestSupport.waitUntil(capture::isFinishing);
		Intent next = shadowOf(capture).getNextStartedActivity();
		assertEquals(TakeAwayOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("880021", next.getStringExtra("orderId"));
		assertTrue(next.getBooleanExtra("scanOrder", false));
		assertEquals("TAKEAWAY", OrderSteps.order(880021).get("orderType").getAsString());
	}

	@Test
	public void pictureWithoutCodeOrUnknownOrderGivesMessage() throws Exception {
		CameraFrames.showBlank();
		CaptureActivity blank = openCapture();
		// The blank frame gives this toast at once, and the screen stays open for another try.
		assertEquals("未扫描到二维码，请对准后重试", TestSupport.toast());
		assertFalse(blank.isFinishing());
		TestSupport.png(blank, "capture_no_code");

		CameraFrames.show("990001", BarcodeFormat.QR_CODE);
		CaptureActivity unknown = openCapture();
		// The unknown order's message comes only after the lookup, hence waiting for the toast.
		TestSupport.waitForToast("未找到该订单");
		assertNull(shadowOf(unknown).getNextStartedActivity());
	}
}
