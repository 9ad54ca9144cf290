/*
 * Drives the merchant info editor end to end under Robolectric. Before each test the server is
 * started and a user logged in; the test then opens the info screen, follows its edit button into
 * UpdateInfoActivity, changes fields and saves with the right nav button. It then reads the
 * merchant record back through MerchantInfoTest.merchant(). The helpers hold the shared steps:
 * pick clicks a labelled cell in a dialog grid, edit checks the launch intent and keeps it for the
 * result, and pickOnMap goes from the address field through a map tap into AddressEditActivity.
 * Address tests seed the area list through the static MerchantUtils.setAreaListInfo before the
 * editor opens.
 */
package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BDMap.AddressMapActivity;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.StandInServer;

/**
 * G2: editing the merchant info from the info screen: name, mobiles and type (BUS1011, BUS1035),
 * the address picked on the map and kept in the address editor, the shop photo upload, and the
 * checks of the form.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateInfoTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		// The server is started before the login, since the session the tests rely on is made
		// against it.
		TestSupport.startServer();
		TestSupport.login();
	}

	/** Picks the grid item with the text (the type and district dialogs). */
	private static void pick(GridView grid, String text) {
		// Builds a fresh view for each position with the grid as parent and compares the text of
		// its description cell exactly, so the first matching cell wins; a label that no cell
		// carries ends in the AssertionError below rather than passing silently.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView cell = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.config_item_desc);
			if (text.equals(cell.getText().toString())) {
				grid.performItemClick(cell, i, i);
				TestSupport.waitUntil(() -> true);
				return;
			}
		}
		throw new AssertionError("no " + text + " in the grid");
	}

	/** Info screen → "edit", started for the result that makes the info screen reload. */
	private static ShadowActivity.IntentForResult edit(MerchantInfoActivity info) {
		TestSupport.click(info.findViewById(R.id.edit));
		ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
		// The same activity also opens with flag pwd for the password form, so the flag decides
		// that this is the info editor.
		assertEquals(UpdateInfoActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("info", started.intent.getStringExtra("flag"));
		// The whole IntentForResult is returned, not just the intent, so a test can later hand
		// RESULT_OK back to the info screen for this very request, as editedInfoIsSavedAndShown
		// does.
		return started;
	}

	/** Map (centred on the merchant) → a tap → the address editor for the tapped point. */
	private static AddressEditActivity pickOnMap(UpdateInfoActivity form) {
		TestSupport.click(form.findViewById(R.id.et_address_name));
		// follow expects the map to be the activity the form started, so the address field must
		// launch it on click.
		AddressMapActivity map = TestSupport.follow(form, AddressMapActivity.class);
		TestSupport.png(map, "address_map");
		long now = SystemClock.uptimeMillis();
		// A single ACTION_UP at (0, 0) with no meta state counts as the tap that opens the address
		// editor; the tests expect the editor to place that point in 江汉区 near 万松园.
		map.findViewById(R.id.bmapView).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		return TestSupport.follow(map, AddressEditActivity.class);
	}

	@Test
	public void editedInfoIsSavedAndShown() {
		MerchantInfoActivity info = MerchantInfoTest.openInfo();
		ShadowActivity.IntentForResult started = edit(info);
		UpdateInfoActivity form = TestSupport.open(UpdateInfoActivity.class, started.intent);
		// The form starts filled from the merchant record on the server, so the name matches
		// before any typing.
		assertEquals("好吃佬小馆", TestSupport.text(form, R.id.et_name));
		TestSupport.png(form, "update_info");

		TestSupport.type(form, R.id.et_name, "好吃佬小馆(万松园店)");
		// Two mobiles go in as one comma-separated string and are stored exactly so.
		TestSupport.type(form, R.id.et_mobile, "13800138000,13900139000");
		TestSupport.click(form.findViewById(R.id.et_type_name));
		// The type field opens typeDialog instead of taking text; the wait makes sure it shows
		// before its grid is searched.
		TestSupport.waitUntil(() -> form.typeDialog.isShowing());
		pick((GridView) form.typeDialog.findViewById(R.id.gv_type_list), "川菜");
		assertEquals("川菜", TestSupport.text(form, R.id.et_type_name));

		TestSupport.click(form.findViewById(R.id.nav_right_btn));
		// Saving finishes the form only after the server answers, which is why the wait comes
		// before reading the toast.
		TestSupport.waitUntil(form::isFinishing);
		assertEquals("修改成功", TestSupport.toast());
		JsonObject merchant = MerchantInfoTest.merchant();
		assertEquals("好吃佬小馆(万松园店)", merchant.get("merchantName").getAsString());
		assertEquals("13800138000,13900139000", merchant.get("mobileNbr").getAsString());
		// The server receives a code for the picked type, not the label shown in the field.
		assertEquals("101001", merchant.get("merchantDetailType").getAsString());

		// Feeding RESULT_OK back for the edit request is what makes the info screen reload; the
		// wait lasts until the new name appears.
		shadowOf(info).receiveResult(started.intent, Activity.RESULT_OK, null);
		TestSupport.waitUntil(() -> TestSupport.text(info).contains("好吃佬小馆(万松园店)"));
		// The info screen shows the category together with the picked type.
		assertTrue(TestSupport.text(info).contains("美食 川菜"));
		assertTrue(TestSupport.text(info).contains("13800138000,13900139000"));
	}

	@Test
	public void addressPickedOnMapIsSaved() {
		MerchantInfoActivity info = MerchantInfoTest.openInfo();
		UpdateInfoActivity form = TestSupport.open(UpdateInfoActivity.class, edit(info).intent);
		AddressEditActivity address = pickOnMap(form);
		// The editor fills district, area and detail from the tapped point after it opens, hence
		// the wait before the other fields are read.
		TestSupport.waitUntil(() -> TestSupport.text(address, R.id.text_business_district).contains("万松园"));
		assertTrue(TestSupport.text(address, R.id.text_area).contains("江汉区"));
		assertEquals("万松园路100号", TestSupport.text(address, R.id.edit_detail_address));

		TestSupport.click(address.findViewById(R.id.text_business_district));
		// Picking through areaDialog replaces the district derived from the map.
		pick((GridView) address.areaDialog.findViewById(R.id.gridview_business_district), "西北湖");
		assertTrue(TestSupport.text(address, R.id.text_business_district).contains("西北湖"));
		TestSupport.type(address, R.id.edit_detail_address, "万松园路200号");
		TestSupport.png(address, "address_edit");
		TestSupport.click(address.findViewById(R.id.btn_right));

		UpdateInfoActivity back = TestSupport.follow(address, UpdateInfoActivity.class);
		// The form joins province, city, area and detail into one line: 湖北省武汉市 + 江汉区 + 万松园路200号.
		assertEquals("湖北省武汉市江汉区万松园路200号", TestSupport.text(back, R.id.et_address_name));
		TestSupport.click(back.findViewById(R.id.nav_right_btn));
		TestSupport.waitUntil(back::isFinishing);
		JsonObject merchant = MerchantInfoTest.merchant();
		assertEquals("湖北省武汉市江汉区万松园路200号", merchant.get("addr").getAsString());
		// The stored district code and value follow the dialog pick 西北湖, not the district first
		// taken from the map.
		assertEquals("42010302", merchant.get("businessDistrict").getAsString());
		assertEquals("西北湖", merchant.get("businessDistrictVal").getAsString());

		assertTrue(TestSupport.text(MerchantInfoTest.openInfo()).contains("湖北省武汉市江汉区万松园路200号"));
	}

	@Test
	public void photoIsUploaded() throws IOException {
		MerchantInfoActivity info = MerchantInfoTest.openInfo();
		UpdateInfoActivity form = TestSupport.open(UpdateInfoActivity.class, edit(info).intent);
		// Five bytes in the cache directory are enough, since only the file's length is compared
		// below.
		File photo = new File(form.getCacheDir(), "shop.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3 });
		}
		TestSupport.click(form.findViewById(R.id.shop_picture));
		ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
		// The photo goes through two results in turn: the picker returns the file's URI, then the
		// crop request comes back with no data, and only after both does the question appear.
		shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
		shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, null);
		// not on Wi-Fi: the screen asks before uploading
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		TestSupport.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		// the stand-in keeps the photo and answers the URL that the gallery loads
		TestSupport.waitUntil(() -> photoUrl().contains("/merchant_"));
		String url = photoUrl();
		// The file name after the last slash is the key under which StandInServer.data().images
		// holds the bytes; equal lengths show the whole file arrived.
		assertEquals(photo.length(), StandInServer.data().images.get(url.substring(url.lastIndexOf('/') + 1)).length);
	}

	private static String photoUrl() {
		// Reads the first imageInfo entry of the server-side merchant, so it needs that list to
		// exist with at least one entry.
		return MerchantInfoTest.merchant().getAsJsonArray("imageInfo").get(0).getAsJsonObject().get("imageName").getAsString();
	}

	@Test
	public void formChecksNameMobilesAndUnchanged() {
		MerchantInfoActivity info = MerchantInfoTest.openInfo();
		UpdateInfoActivity form = TestSupport.open(UpdateInfoActivity.class, edit(info).intent);
		TestSupport.click(form.findViewById(R.id.nav_right_btn));
		// With nothing edited, saving closes the form at once, with no wait needed.
		assertTrue("unchanged closes", form.isFinishing());

		// The closed form can't be reused, so a fresh one is opened from the same info screen.
		form = TestSupport.open(UpdateInfoActivity.class, edit(info).intent);
		TestSupport.type(form, R.id.et_name, "");
		TestSupport.click(form.findViewById(R.id.nav_right_btn));
		assertEquals("请输入商户名称", TestSupport.toast());
		TestSupport.type(form, R.id.et_name, "新名字");
		// The second number has only ten digits, so the whole list is refused even though the
		// first is valid.
		TestSupport.type(form, R.id.et_mobile, "13800138000,1380013800");
		TestSupport.click(form.findViewById(R.id.nav_right_btn));
		assertEquals("号码格式不正确", TestSupport.toast());
		// Neither refused save reached the server: the stored name is still the original.
		assertEquals("好吃佬小馆", MerchantInfoTest.merchant().get("merchantName").getAsString());
	}
	@Test
	public void addressOfAMerchantWithoutDistrictLoadsTheAreas() {
		// With both district fields gone from the record the editor has no district to show and
		// must load the area list itself before the prompt appears.
		MerchantInfoTest.merchant().remove("businessDistrict");
		MerchantInfoTest.merchant().remove("businessDistrictVal");
		MerchantUtils.setAreaListInfo("ok"); // the area list not fetched yet in this run, as at the start
		AddressEditActivity address = pickOnMap(TestSupport.open(UpdateInfoActivity.class, edit(MerchantInfoTest.openInfo()).intent));
		// The prompt text shows no district is chosen, while the area still comes from the tapped
		// point.
		TestSupport.waitUntil(() -> TestSupport.text(address, R.id.text_business_district).contains("请选择"));
		assertTrue(TestSupport.text(address, R.id.text_area).contains("江汉区"));
	}

	@Test
	public void addressNeedsDistrictAndDetail() {
		// a merchant with no business district yet; the area list as the app caches it after its first fetch
		MerchantInfoTest.merchant().remove("businessDistrict");
		MerchantInfoTest.merchant().remove("businessDistrictVal");
		JsonObject areas = new JsonObject();
		// The cache holds the server's AREA_DEFINATION entry wrapped under returnMsg, so the
		// editor reads its areas without a fetch.
		areas.add("returnMsg", StandInServer.data().area("params").getAsJsonObject("paramTypes").get("AREA_DEFINATION"));
		MerchantUtils.setAreaListInfo(areas.toString());
		MerchantInfoActivity info = MerchantInfoTest.openInfo();
		AddressEditActivity address = pickOnMap(TestSupport.open(UpdateInfoActivity.class, edit(info).intent));
		TestSupport.waitUntil(() -> TestSupport.text(address, R.id.text_business_district).contains("请选择"));
		TestSupport.click(address.findViewById(R.id.btn_right));
		// Confirming with no district picked is refused with a toast.
		assertEquals("请选择商区", TestSupport.toast());

		TestSupport.click(address.findViewById(R.id.text_business_district));
		pick((GridView) address.areaDialog.findViewById(R.id.gridview_business_district), "江汉路");
		// A lone space is refused just like empty detail.
		TestSupport.type(address, R.id.edit_detail_address, " ");
		TestSupport.click(address.findViewById(R.id.btn_right));
		assertEquals("请填写明细地址", TestSupport.toast());
		// peekNextStartedActivity leaves the queue as it is; anything started must not carry
		// addressJson, the extra the editor uses to hand an address back.
		Intent latest = shadowOf(address).peekNextStartedActivity();
		assertTrue("stays on the editor", latest == null || !latest.hasExtra("addressJson"));
	}
}
