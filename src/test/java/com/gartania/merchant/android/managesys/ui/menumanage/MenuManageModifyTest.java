/*
 * Covers the dish edit screen in its add and edit modes. Each test opens the dish list through
 * MenuManageTest.openMenu, keeps the intent the list started for a result, and follows to
 * MenuManageModifyActivity. After a save the test delivers RESULT_OK back to the list by hand and
 * waits for the list to show the change. The add test checks the input rules one save at a time,
 * each answered by a toast: name, amount, discount below price, type, then duplicate name. Stored
 * dishes are read through MenuSeatSteps, with entered prices kept as the amount times 100.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.StandInServer;

/**
 * I3 add a dish from the list's bottom bar (with the screen's input checks, a type and a special
 * type), edit one from its row, and edit one with a new picture (upload); the list shows the result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuManageModifyTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	private static void save(MenuManageModifyActivity screen) {
		// The save action sits on the title bar's right button.
		TestSupport.click(screen.findViewById(R.id.title_bar_right_btn));
	}

	@Test
	public void addsDish() {
		MenuManageActivity menu = MenuManageTest.openMenu();
		TestSupport.click(menu.findViewById(R.id.title_bottom_bar));
		// peek leaves the intent queued, so follow can still open the screen from it. The intent
		// is also kept for the later receiveResult.
		Intent asked = shadowOf(menu).peekNextStartedActivityForResult().intent;
		MenuManageModifyActivity add = TestSupport.follow(menu, MenuManageModifyActivity.class);
		// The four dish types must have arrived before the type picker has choices.
		TestSupport.waitUntil(() -> add.dishTypes.size() == 4);

		save(add);
		assertEquals("请输入菜品名称", TestSupport.toast());
		TestSupport.type(add, R.id.activity_menu_modify_name, "萝卜糕");
		TestSupport.type(add, R.id.activity_menu_modify_charge, "abc");
		save(add);
		assertEquals("请输入正确的金额", TestSupport.toast());
		TestSupport.type(add, R.id.activity_menu_modify_charge, "28");
		TestSupport.type(add, R.id.activity_menu_modify_discount_charge, "30");
		save(add);
		// A discount of 30 over a price of 28 is refused; 25 passes on the next try.
		assertEquals("折扣价必须小于原价", TestSupport.toast());
		TestSupport.type(add, R.id.activity_menu_modify_discount_charge, "25");
		save(add);
		assertEquals("请选择菜品类型", TestSupport.toast());

		TestSupport.click(add.findViewById(R.id.activity_menu_modify_type_layout));
		GridView types = (GridView) add.typeDialog.findViewById(R.id.type_selector_view_grid);
		// Position 1 of the type grid picks the type whose name then appears in the type field.
		types.performItemClick(null, 1, 1);
		assertEquals("点心", ((android.widget.TextView) add.findViewById(R.id.activity_menu_modify_type)).getText().toString());

		TestSupport.type(add, R.id.activity_menu_modify_name, "虾饺");
		// The duplicate name check comes only after the other fields pass. The name is set to an
		// existing dish here and changed back right after.
		save(add);
		assertEquals("该菜品已存在", TestSupport.toast());
		TestSupport.type(add, R.id.activity_menu_modify_name, "萝卜糕");

		TestSupport.click(add.findViewById(R.id.activity_menu_modify_special_layout));
		// Special types load when their picker opens, so all four are awaited before the dialog's
		// grid is read.
		TestSupport.waitUntil(() -> add.dishSpecialTypes.size() == 4);
		GridView specials = (GridView) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(R.id.type_selector_view_grid);
		// Checking child 1 marks one special type, stored below as the only entry of
		// dishesSpecialList.
		TestSupport.click(specials.getChildAt(1).findViewById(R.id.specialCheck));
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		TestSupport.type(add, R.id.activity_menu_modify_unit, "件");
		TestSupport.click(add.findViewById(R.id.activity_menu_modify_take_away));
		TestSupport.png(add, "menu_add_dish");

		save(add);
		TestSupport.waitUntil(add::isFinishing);
		assertEquals("添加成功", TestSupport.toast());
		JsonObject dish = MenuSeatSteps.dishNamed("萝卜糕");
		// 28 and 25 are stored times 100, as 2800 and 2500. A newly added dish is stored with
		// state N.
		assertEquals(2800, dish.get("charge").getAsInt());
		assertEquals(2500, dish.get("discountCharge").getAsInt());
		assertEquals("点心", dish.get("dishesTypeVal").getAsString());
		assertEquals("辣", dish.getAsJsonArray("dishesSpecialList").get(0).getAsJsonObject().get("value").getAsString());
		assertEquals("Y", dish.get("takeAwayFlag").getAsString());
		assertEquals("N", dish.get("state").getAsString());

		// No result data is needed; the list reloads, and the new dish comes first.
		shadowOf(menu).receiveResult(asked, Activity.RESULT_OK, null);
		TestSupport.waitUntil(() -> "萝卜糕".equals(menu.dishList.get(0).getDishesName()));
		assertTrue(TestSupport.text(menu).contains("萝卜糕\n￥28.0"));
	}

	@Test
	public void editsDish() {
		MenuManageActivity menu = MenuManageTest.openMenu();
		ListView list = (ListView) menu.findViewById(R.id.customercare);
		// Row 1 is the second dish in the list, id 102, as the later check of dish 102 confirms.
		TestSupport.click(MenuSeatSteps.row(list, 1).findViewById(R.id.editIcon));
		Intent asked = shadowOf(menu).peekNextStartedActivityForResult().intent;
		MenuManageModifyActivity edit = TestSupport.follow(menu, MenuManageModifyActivity.class);
		TestSupport.waitUntil(() -> TestSupport.text(edit).contains("88.0"));
		String shown = TestSupport.text(edit);
		// The discount field of this dish is empty, so its label is followed directly by the
		// category label in the shown text.
		assertTrue(shown, shown.contains("烧鹅\n价格（元）\n88.0\n折扣价（元）\n菜品分类\n烧腊\n"));
		TestSupport.png(edit, "menu_edit_dish");

		TestSupport.type(edit, R.id.activity_menu_modify_name, "白切鸡");
		save(edit);
		assertEquals("该菜品已存在", TestSupport.toast());
		TestSupport.type(edit, R.id.activity_menu_modify_name, "明炉烧鹅");
		TestSupport.type(edit, R.id.activity_menu_modify_charge, "98");
		save(edit);
		TestSupport.waitUntil(edit::isFinishing);
		assertEquals("修改成功", TestSupport.toast());
		JsonObject dish = MenuSeatSteps.dish("102");
		assertEquals("明炉烧鹅", dish.get("dishesName").getAsString());
		assertEquals(9800, dish.get("charge").getAsInt());
		// Renaming and repricing leave the dish's type id as it was.
		assertEquals("1", dish.get("dishesType").getAsString());

		shadowOf(menu).receiveResult(asked, Activity.RESULT_OK, null);
		TestSupport.waitUntil(() -> TestSupport.text(menu).contains("明炉烧鹅\n￥98.0"));
	}

	@Test
	public void editsDishWithPicture() throws InterruptedException {
		MenuManageActivity menu = MenuManageTest.openMenu();
		ListView list = (ListView) menu.findViewById(R.id.customercare);
		TestSupport.click(MenuSeatSteps.row(list, 2).findViewById(R.id.editIcon));
		MenuManageModifyActivity edit = TestSupport.follow(menu, MenuManageModifyActivity.class);
		TestSupport.waitUntil(() -> TestSupport.text(edit).contains("26.0"));

		// picked from the gallery, then cropped
		TestSupport.click(edit.findViewById(R.id.activity_menu_modify_image_pick));
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		// An app drawable serves as the picked gallery file; its byte length is compared with the
		// stored upload at the end.
		File picture = new File("src/main/res/drawable/dishes_default.png").getAbsoluteFile();
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		// After a pick the screen starts the crop action, and the crop result is returned with no
		// data.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
		TestSupport.type(edit, R.id.activity_menu_modify_desc, "四只一笼，现点现蒸");

		// With the server held for 3000 ms, a save call taking over 2000 ms would mean the click
		// blocked on the upload. The screen has to upload in the background and finish once it is
		// done.
		TestSupport.holdServer(3000);
		long confirmed = System.currentTimeMillis();
		save(edit);
		assertTrue("the screen waited for the upload", System.currentTimeMillis() - confirmed < 2000);
		TestSupport.waitUntil(edit::isFinishing);
		assertEquals("保存成功", TestSupport.toast());
		JsonObject dish = MenuSeatSteps.dish("103");
		// The stored image name is the picked file's name with a CP_ prefix.
		assertEquals("CP_dishes_default.png", dish.get("imageName").getAsString());
		// the stand-in keeps the picture and answers its URL
		String image = dish.get("dishesImage").getAsString();
		// The last path segment of the image URL is the key into the server's image map.
		assertEquals(picture.length(), StandInServer.data().images.get(image.substring(image.lastIndexOf('/') + 1)).length);
		assertEquals("四只一笼，现点现蒸", dish.get("dishesDesc").getAsString());
	}
}
