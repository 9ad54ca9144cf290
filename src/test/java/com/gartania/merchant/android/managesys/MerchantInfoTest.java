package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.gartania.merchant.android.managesys.switchbutton.SwitchButton;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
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

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	/** The screen the activity started last, opened with the intent it was started with. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return TestSupport.open(screen, next);
	}

	/** The main menu's "my info" item → its sub-menu. */
	public static SecondLevelActivity myInfoMenu() {
		MainActivity main = TestSupport.open(MainActivity.class, null);
		GridView items = (GridView) main.findViewById(R.id.main_menu);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (main.getString(R.string.main_my_info).equals(items.getAdapter().getItem(i))) {
				items.performItemClick(null, i, i);
				return follow(main, SecondLevelActivity.class);
			}
		}
		throw new AssertionError("no my-info item in the main menu");
	}

	/** Main menu "my info" → sub-menu item "merchant info", loaded. */
	static MerchantInfoActivity openInfo() {
		SecondLevelActivity menu = myInfoMenu();
		TestSupport.click(menu.findViewById(R.id.item_my_info));
		MerchantInfoActivity info = follow(menu, MerchantInfoActivity.class);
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
		assertTrue(shown, shown.contains("好吃佬小馆"));
		assertTrue(shown, shown.contains("美食 粤菜"));
		assertTrue(shown, shown.contains("45.0元"));
		assertTrue(shown, shown.contains("湖北省武汉市江汉区万松园路100号"));
		assertTrue(shown, shown.contains("(营业中)"));
		assertTrue(((SwitchButton) info.findViewById(R.id.businessSwitch)).isChecked());
		TestSupport.png(info, "merchant_info");

		TestSupport.click(info.findViewById(R.id.businessSwitch));
		TestSupport.waitUntil(() -> "已停止营业".equals(TestSupport.toast()));
		assertTrue(TestSupport.text(info).contains("(停业中)"));
		assertEquals("P", merchant().get("status").getAsString());
	}

	@Test
	public void refusedChangePutsSwitchBack() {
		MerchantInfoActivity info = openInfo();
		// closed meanwhile from elsewhere: the server refuses to close it again
		merchant().addProperty("status", "P");
		TestSupport.click(info.findViewById(R.id.businessSwitch));
		TestSupport.waitUntil(() -> "状态修改失败：商户已停业".equals(TestSupport.toast()));
		assertTrue(((SwitchButton) info.findViewById(R.id.businessSwitch)).isChecked());
		assertTrue(TestSupport.text(info).contains("(营业中)"));
	}
}
