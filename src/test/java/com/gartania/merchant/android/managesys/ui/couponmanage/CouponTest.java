/*
 * Walks the coupon screens from the main menu against the server's coupon data. It covers the
 * paged list, the add screen and its input checks, a coupon's detail with its merchant list and QR
 * dialog, and the check screen that redeems a customer's code. Small helpers read rows through the
 * list's wrapping adapter, tap the load-more footer and find a visible row by its name text. Tests
 * that change data check the result in StandInServer's data afterwards, where amounts are kept in
 * hundredths, so 12.5 is stored as 1250.
 */
package com.gartania.merchant.android.managesys.ui.couponmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;

import standin.Data;
import standin.StandInServer;

/**
 * K1 coupon list with paging, K2 adding a coupon (upload) with the screen's checks, K3 the coupon's
 * detail with the merchants it applies to and its QR code, K4 checking and redeeming a customer's code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	private static int rows(ListView list) {
		// The adapter wraps header and footer views, so the inner adapter's count gives the data
		// rows alone.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Taps the list's footer ("load more"). */
	private static void loadMore(ListView list) {
		// For the last position, getView returns the footer's view, which is clicked directly.
		TestSupport.click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
	}

	/** The row on screen that shows the text. */
	private static View row(ViewGroup list, String text) {
		// Only rows laid out on screen are searched, so the row must be visible; a missing row
		// fails the test.
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (child.findViewById(R.id.merchant_name_view) != null
					&& text.equals(((android.widget.TextView) child.findViewById(R.id.merchant_name_view)).getText().toString())) {
				return child;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static CouponActivity openList() {
		CouponActivity list = TestSupport.fromMainMenu(R.string.main_coupon_manage, CouponActivity.class);
		// A first page holds ten coupons; the list counts as loaded once all ten are in.
		TestSupport.waitUntil(() -> list.discounts.size() == 10);
		return list;
	}

	@Test
	public void listPagesCoupons() {
		CouponActivity list = openList();
		String shown = TestSupport.text(list);
		assertTrue(shown, shown.contains("优惠券\n添加\n下拉刷新\n会员日95折\n每周三会员日95折\n有效期："));
		assertEquals("会员日95折", list.discounts.get(0).getDiscountName());
		TestSupport.png(list, "coupon_list");

		loadMore(list.listView);
		TestSupport.waitUntil(() -> list.discounts.size() == 11);
		assertEquals("早茶八折券", list.discounts.get(10).getDiscountName());
		assertEquals(11, rows(list.listView));
		// The server's coupon array has one entry more than the list shows, so its size less one
		// matches the 11 rows.
		assertEquals(11, StandInServer.data().area("coupons").getAsJsonArray("coupons").size() - 1);
	}

	@Test
	public void addsCoupon() throws InterruptedException {
		CouponActivity list = openList();
		TestSupport.click(list.findViewById(R.id.rightLayout));
		// Peeked, not taken, and kept to hand the add screen's result back to the list at the end.
		Intent asked = shadowOf(list).peekNextStartedActivityForResult().intent;
		CouponAddActivity add = TestSupport.follow(list, CouponAddActivity.class);
		TestSupport.type(add, R.id.discountNameEditText, "端午粽子券");
		TestSupport.type(add, R.id.discountSummaryEditText, "粽子礼盒立减12.5元");
		TestSupport.click(add.findViewById(R.id.discountPicButton));
		CouponCardSteps.pickPicture(add, "ic_coupon");
		TestSupport.click(add.findViewById(R.id.downloadPicButton));
		CouponCardSteps.pickPicture(add, "dishes_default");
		TestSupport.type(add, R.id.discountDescEditText, "买粽子礼盒可用");
		TestSupport.type(add, R.id.discountValueEdit, "12.5");
		TestSupport.type(add, R.id.enableNumEdit, "100");
		TestSupport.type(add, R.id.apieceEnableNumEdit, "2");
		TestSupport.png(add, "coupon_add");

		TestSupport.click(add.findViewById(R.id.addDiscountConfirm));
		// From here the server delays its answers by 3 s, so the 2 s limit below checks that
		// answering the confirm dialog does not wait for the upload.
		TestSupport.holdServer(3000);
		long confirmed = System.currentTimeMillis();
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue("the screen waited for the upload", System.currentTimeMillis() - confirmed < 2000);
		TestSupport.waitUntil(add::isFinishing);
		assertEquals("优惠券添加成功", TestSupport.toast());
		assertTrue(add.isFinishing());
		JsonObject coupon = Data.find(StandInServer.data().list("coupons", "coupons"), "discountName", "端午粽子券");
		// The 12.5 typed in is stored in hundredths as 1250.
		assertEquals("1250", coupon.get("discountValue").getAsString());
		// No dates were picked, and the stored effDay and expDay are 0 and 1.
		assertEquals(0, coupon.get("effDay").getAsInt());
		assertEquals(1, coupon.get("expDay").getAsInt());
		assertEquals(2, coupon.get("apieceEnableNum").getAsInt());
		String image = "coupon_" + coupon.get("discountId").getAsLong();
		// Both pictures are stored under names built from the new discountId, the second with
		// _download, each the same size as the drawable picked for it.
		assertTrue(coupon.get("discountImage").getAsString().endsWith("/" + image + ".png"));
		assertEquals(new File("src/main/res/drawable/ic_coupon.png").length(), StandInServer.data().images.get(image + ".png").length);
		assertEquals(new File("src/main/res/drawable/dishes_default.png").length(),
				StandInServer.data().images.get(image + "_download.png").length);

		// Hands the result back through the intent peeked earlier, so the list reloads with the
		// new coupon first.
		shadowOf(list).receiveResult(asked, Activity.RESULT_OK, null);
		TestSupport.waitUntil(() -> "端午粽子券".equals(list.discounts.get(0).getDiscountName()));
		assertTrue(TestSupport.text(list).contains("端午粽子券\n粽子礼盒立减12.5元"));
	}

	@Test
	public void addCouponChecksItsInput() {
		CouponActivity list = openList();
		TestSupport.click(list.findViewById(R.id.rightLayout));
		CouponAddActivity add = TestSupport.follow(list, CouponAddActivity.class);
		LocalDate today = LocalDate.now();
		// Each expect submits once. The checks run in a fixed order, so each step fills only what
		// the last message asked for, and the next check's message then shows.
		expect(add, "请输入优惠券名称");
		TestSupport.type(add, R.id.discountNameEditText, "试吃券");
		expect(add, "请输入优惠券摘要");
		TestSupport.type(add, R.id.discountSummaryEditText, "新品试吃");
		expect(add, "请选择优惠券图片");
		TestSupport.click(add.findViewById(R.id.discountPicButton));
		CouponCardSteps.pickPicture(add, "ic_coupon");
		expect(add, "请输入优惠券说明");
		TestSupport.type(add, R.id.discountDescEditText, "每桌一份");
		// An end date of today alone is refused as not later than the start date.
		pickDate(add, R.id.endDateText, today);
		expect(add, "结束日期必须晚于开始日期");
		// Yesterday as the start date is refused; then today to a week later passes the date
		// checks.
		pickDate(add, R.id.startDateText, today.minusDays(1));
		expect(add, "开始日期不能早于今天");
		pickDate(add, R.id.startDateText, today);
		pickDate(add, R.id.endDateText, today.plusDays(7));
		expect(add, "请输入优惠金额");
		TestSupport.type(add, R.id.discountValueEdit, "-5");
		expect(add, "金额不能为负数");
		TestSupport.type(add, R.id.discountValueEdit, "5");
		expect(add, "请输入使用总次数");
		TestSupport.type(add, R.id.enableNumEdit, "3");
		expect(add, "请输入单人最高使用次数");
		// Zero is below the minimum of one use per person.
		TestSupport.type(add, R.id.apieceEnableNumEdit, "0");
		expect(add, "使用次数不能小于1");
		// 4 uses per person against a total of 3 is refused.
		TestSupport.type(add, R.id.apieceEnableNumEdit, "4");
		expect(add, "使用总次数不能小于单人最高使用次数");
		// A fraction is refused as not a number.
		TestSupport.type(add, R.id.apieceEnableNumEdit, "1.5");
		expect(add, "请输入正确的数字");
		// None of the failed submits reached the server: still 11 listed coupons.
		assertEquals(11, StandInServer.data().list("coupons", "coupons").size() - 1);

		// back with input asks first
		TestSupport.click(add.findViewById(R.id.leftLayout));
		assertEquals("放弃添加？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Submits and expects the check's message and no confirm dialog. */
	private static void expect(CouponAddActivity add, String message) {
		// Clears dialogs left from earlier steps, so a null below means this submit opened none.
		ShadowAlertDialog.reset();
		TestSupport.click(add.findViewById(R.id.addDiscountConfirm));
		assertEquals(message, TestSupport.toast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Picks the day through the date picker, which gives yyyy-MM-dd. */
	private static void pickDate(CouponAddActivity add, int id, LocalDate day) {
		// The picker intent must carry typeFlag 2 for this screen.
		assertEquals("2", TestSupport.pickDate(add, id, day).getStringExtra("typeFlag"));
	}

	@Test
	public void detailShowsMerchantsAndQrCode() throws Exception {
		CouponActivity list = openList();
		TestSupport.click(row(list.listView, "会员日95折"));
		CouponListDetailsActivity details = TestSupport.follow(list, CouponListDetailsActivity.class);
		ListView merchants = (ListView) details.findViewById(R.id.list_coupon_details);
		// Ten merchants make the first page; load more brings the total to 12.
		TestSupport.waitUntil(() -> rows(merchants) == 10);
		String shown = TestSupport.text(details);
		assertTrue(shown, shown.contains("优惠详情\n二维码\n每周三会员日95折\n会员出示会员卡可用。\n用户已下载次数：6\n单人最高使用次数：5\n优惠卷使用总次数：100"));
		assertTrue(shown, shown.contains("好吃佬小馆\n湖北省武汉市江汉区万松园路100号"));
		TestSupport.png(details, "coupon_details");
		loadMore(merchants);
		TestSupport.waitUntil(() -> rows(merchants) == 12);

		TestSupport.click(details.findViewById(R.id.qr_layout_title));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("优惠详情二维码", shadowOf(dialog).getTitle().toString());
		Bitmap qr = ((BitmapDrawable) ((ImageView) shadowOf(dialog).getView()).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// The dialog's image holds only the code, so it is decoded with the pure-barcode hint.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), PURE).getText();
		// The code's text carries the user id 1001 and ends with this coupon's id, 711.
		assertTrue(text, text.contains("userId=1001&type=U&") && text.endsWith("&discountId=711"));

		// With storage removed, saving gives a toast; after remounting, the dialog is opened again
		// before saving.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		TestSupport.click(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
		assertEquals("未找到存储卡", TestSupport.toast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestSupport.click(details.findViewById(R.id.qr_layout_title));
		TestSupport.click(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
		// The picture is saved to a fixed path under external storage, and the toast names that
		// path.
		File saved = new File(Environment.getExternalStorageDirectory(), "hbgz/haochilao/yhxq.png");
		assertEquals("已保存至：" + saved.getPath(), TestSupport.toast());
		assertTrue(saved.length() > 0);
	}

	/**
	 * PURE_BARCODE tells the reader the image is the code alone, so it need not search for it.
	 */
	private static final java.util.Map<com.google.zxing.DecodeHintType, Object> PURE =
			java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE);

	@Test
	public void detailOfCouponForOwnShopOnly() {
		CouponActivity list = openList();
		TestSupport.click(row(list.listView, "下午茶88折"));
		CouponListDetailsActivity details = TestSupport.follow(list, CouponListDetailsActivity.class);
		assertTrue(TestSupport.text(details).contains("适用商户\n本优惠只限本店使用"));
		// A coupon for the own shop only shows this notice instead of the merchant list.
		assertEquals(View.GONE, details.findViewById(R.id.list_coupon_details).getVisibility());
	}

	@Test
	public void checksAndRedeemsCustomerCode() {
		CouponCheckActivity check = TestSupport.fromMainMenu(R.string.title_discount_check, CouponCheckActivity.class);
		TestSupport.click(check.findViewById(R.id.merchantCheckButton));
		// An empty code gives its toast at once, without waiting.
		assertEquals("请输入优惠券验证码", TestSupport.toast());
		for (String code : new String[]{"12345678", "77770001"}) { // unknown; another shop's coupon
			TestSupport.type(check, R.id.merchantCheckEdit, code);
			TestSupport.click(check.findViewById(R.id.merchantCheckButton));
			// An unknown code and another shop's code both give the same message. The toast is
			// reset so the next pass waits for its own.
			TestSupport.waitForToast("本店没有此优惠券");
			ShadowToast.reset();
		}
		// Neither failed check opened the detail screen.
		assertEquals(null, shadowOf(check).getNextStartedActivity());

		CouponDetailsActivity coupon = showCode(check, "88880001");
		// Two detail screens of the same unused code are open at once, so a second redeem can be
		// tried after the first succeeds.
		CouponDetailsActivity sameOnOtherScreen = showCode(check, "88880001");
		String shown = TestSupport.text(coupon);
		assertTrue(shown, shown.contains("优惠券详情\n早茶时段全单八折\n周一至周五 7:00-11:00 堂食可用，不与其他优惠同享。\n状态：未使用\n核销"));
		TestSupport.png(coupon, "coupon_redeem");
		TestSupport.click(coupon.findViewById(R.id.btn_use));
		TestSupport.waitUntil(coupon::isFinishing);
		assertEquals("核销成功", TestSupport.toast());
		// Redeeming sets the coupon instance's state to S on the server.
		assertEquals("S", Data.find(StandInServer.data().list("coupons", "instances"), "discountInstId", 9001).get("state").getAsString());

		// the second redeem of the same code is refused by the server
		TestSupport.click(sameOnOtherScreen.findViewById(R.id.btn_use));
		TestSupport.waitForToast("核销出错：该优惠券已使用");
		assertFalse(sameOnOtherScreen.isFinishing());
		// and checking it again shows it used, without the redeem button
		CouponDetailsActivity used = showCode(check, "88880001");
		assertTrue(TestSupport.text(used).contains("状态：已使用"));
		assertEquals(View.GONE, used.findViewById(R.id.btn_use).getVisibility());
		// 88880003 is an expired instance, and it too shows no redeem button.
		CouponDetailsActivity expired = showCode(check, "88880003");
		assertTrue(TestSupport.text(expired).contains("状态：已过期"));
		assertEquals(View.GONE, expired.findViewById(R.id.btn_use).getVisibility());
	}

	/** Checks a code and opens the coupon detail it leads to. */
	private static CouponDetailsActivity showCode(CouponCheckActivity check, String code) {
		TestSupport.type(check, R.id.merchantCheckEdit, code);
		TestSupport.click(check.findViewById(R.id.merchantCheckButton));
		CouponDetailsActivity details = TestSupport.follow(check, CouponDetailsActivity.class);
		assertNotNull(details);
		return details;
	}
}
