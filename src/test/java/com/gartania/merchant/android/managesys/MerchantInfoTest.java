/*
 * Robolectric tests of MerchantInfoActivity, reached through sub-menu "3". merchant() returns the
 * live object in the StandInServer's data, so tests can change what the server holds before a tap
 * and read back what a save stored. The switch tests cover a successful close (status "P") and a
 * refusal that leaves the switch and label as they were.
 */
package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartania.merchant.android.managesys.switchbutton.SwitchButton;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * G1: the merchant info screen, reached from the "my info" sub-menu, shows the stand-in's merchant
 * and opens or closes the shop; a refused change puts the switch back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantInfoTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	/** Sub-menu "my info" → "merchant info", loaded. */
	static MerchantInfoActivity openInfo() {
		MerchantInfoActivity info = TestSupport.fromSubMenu("3", R.id.item_my_info, MerchantInfoActivity.class);
		// The content layout is shown only after the merchant has loaded, so waiting for it avoids
		// reading an empty screen.
		TestSupport.waitUntil(() -> info.findViewById(R.id.contentLayout).isShown());
		return info;
	}

	static JsonObject merchant() {
		return StandInServer.data().area("merchant").getAsJsonObject("merchant");
	}

	@Test
	public void showsMerchantAndClosesShop() {
		MerchantInfoActivity info = openInfo();
		String shown = TestSupport.text(info);
		// The whole screen text is the failure message, so a failed check shows what was actually
		// displayed.
		assertTrue(shown, shown.contains("好吃佬小馆"));
		assertTrue(shown, shown.contains("美食 粤菜"));
		// The average price is shown with one decimal place and the yuan sign.
		assertTrue(shown, shown.contains("45.0元"));
		assertTrue(shown, shown.contains("湖北省武汉市江汉区万松园路100号"));
		assertTrue(shown, shown.contains("(营业中)"));
		assertTrue(((SwitchButton) info.findViewById(R.id.businessSwitch)).isChecked());
		TestSupport.png(info, "merchant_info");

		TestSupport.click(info.findViewById(R.id.businessSwitch));
		TestSupport.waitForToast("已停止营业");
		assertTrue(TestSupport.text(info).contains("(停业中)"));
		// A successful tap stores status "P" on the server, and the label changes to the closed
		// text.
		assertEquals("P", merchant().get("status").getAsString());
	}

	@Test
	public void refusedChangePutsSwitchBack() {
		MerchantInfoActivity info = openInfo();
		// closed meanwhile from elsewhere: the server refuses to close it again
		merchant().addProperty("status", "P");
		TestSupport.click(info.findViewById(R.id.businessSwitch));
		TestSupport.waitForToast("状态修改失败：商户已停业");
		// After the refusal the switch is checked again and the open label stays.
		assertTrue(((SwitchButton) info.findViewById(R.id.businessSwitch)).isChecked());
		assertTrue(TestSupport.text(info).contains("(营业中)"));
	}
}
