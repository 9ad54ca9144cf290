/*
 * Covers the seat list from the main menu, adding a seat and changing a seat, with each screen
 * driven through its views under Robolectric. openSeats is the shared entry point: it waits until
 * the list holds the six seats from the server. The filter tabs, the available switch and delete
 * all work on that same list, and the server's copy is read back through MenuSeatSteps. The add
 * and modify screens are started for a result. Their result is fed back by hand to the list, which
 * makes it reload and show the new or renamed seat.
 */
package com.gartania.merchant.android.managesys.ui.seatmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.gartania.merchant.android.managesys.ui.menumanage.MenuSeatSteps;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * J1 seat list (main menu "seats"): hall/room/all tabs, available on/off, delete after confirming;
 * J2 add a seat; J3 modify a seat, with the screens' own input checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeatManageTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	private static SeatManageActivity openSeats() {
		SeatManageActivity seats = TestSupport.fromMainMenu(R.string.main_seat_manage, SeatManageActivity.class);
		// Six seats in all: four hall tables and two rooms, as the tab counts in
		// filtersTogglesAndDeletesSeats show (2 + 4 = 6).
		TestSupport.waitUntil(() -> seats.visibleSeats.size() == 6);
		return seats;
	}

	@Test
	public void filtersTogglesAndDeletesSeats() {
		SeatManageActivity seats = openSeats();
		ListView list = (ListView) seats.findViewById(R.id.seat_manage_list);
		String shown = TestSupport.text(seats);
		// The text is matched in layout order, so this also checks the tab order and that each row
		// carries its edit and delete buttons.
		assertTrue(shown, shown.contains("座位管理\n添加\n散台\n包厢\n全部\n大厅1号台\n编辑\n删除\n大厅2号台"));
		assertTrue(shown, shown.contains("牡丹厅\n编辑\n删除\n芙蓉厅"));
		TestSupport.png(seats, "seat_manage");

		TestSupport.click(seats.findViewById(R.id.seat_manage_radio_room));
		// The room tab keeps only the two rooms, so no hall table is left on screen.
		assertEquals(2, seats.visibleSeats.size());
		assertFalse(TestSupport.text(seats).contains("大厅1号台"));
		TestSupport.click(seats.findViewById(R.id.seat_manage_radio_hall));
		assertEquals(4, seats.visibleSeats.size());
		assertFalse(TestSupport.text(seats).contains("牡丹厅"));
		TestSupport.png(seats, "seat_manage_hall");

		// 大厅1号台 made unavailable
		TestSupport.click(MenuSeatSteps.row(list, 0).findViewById(R.id.seat_state));
		// stateChanging is true while the toggle request is out; waiting for it to clear is what
		// makes both the server copy and the local copy read "P".
		TestSupport.waitUntil(() -> !seats.stateChanging);
		assertEquals("P", MenuSeatSteps.seat(11).get("state").getAsString());
		assertEquals("P", seats.visibleSeats.get(0).getState());

		// 大厅4号台 deleted once confirmed
		TestSupport.click(MenuSeatSteps.row(list, 3).findViewById(R.id.btnSecondAction));
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitForToast("删除成功");
		assertNull(MenuSeatSteps.seat(14));
		// Deleting from the four hall tables leaves three in the filtered list.
		assertEquals(3, seats.visibleSeats.size());
		assertFalse(TestSupport.text(seats).contains("大厅4号台"));
	}

	@Test
	public void addsSeat() {
		SeatManageActivity seats = openSeats();
		TestSupport.click(seats.findViewById(R.id.title_right_view));
		// peek leaves the intent in the queue so TestSupport.follow can still start the add
		// screen; the intent is kept to hand the result back later.
		Intent asked = shadowOf(seats).peekNextStartedActivityForResult().intent;
		SeatAddActivity add = TestSupport.follow(seats, SeatAddActivity.class);

		// With only a count typed, the name is checked first; with a name and "abc" as price, the
		// price is checked next.
		TestSupport.type(add, R.id.seat_add_count_input, "8");
		TestSupport.click(add.findViewById(R.id.seat_add_submit));
		assertEquals("请输入座位名称", TestSupport.toast());
		TestSupport.type(add, R.id.seat_add_name_input, "兰花厅");
		TestSupport.type(add, R.id.seat_add_price_input, "abc");
		TestSupport.click(add.findViewById(R.id.seat_add_submit));
		assertEquals("请输入正确的金额", TestSupport.toast());
		// Choosing the package radio is what makes the stored seatType "BX".
		TestSupport.click(add.findViewById(R.id.seat_add_radio_package));
		TestSupport.type(add, R.id.seat_add_price_input, "600.5");
		TestSupport.png(add, "seat_add");

		// a name another seat has is refused by the server
		TestSupport.type(add, R.id.seat_add_name_input, "牡丹厅");
		TestSupport.click(add.findViewById(R.id.seat_add_submit));
		TestSupport.waitForToast("添加失败：座位名称已存在");

		TestSupport.type(add, R.id.seat_add_name_input, "兰花厅");
		TestSupport.click(add.findViewById(R.id.seat_add_submit));
		TestSupport.waitUntil(add::isFinishing);
		assertEquals("添加成功", TestSupport.toast());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		JsonObject seat = MenuSeatSteps.seatNamed("兰花厅");
		assertEquals("BX", seat.get("seatType").getAsString());
		assertEquals("600.5", seat.get("minimumCharge").getAsString());
		assertEquals(8, seat.get("suitableNumber").getAsInt());

		// Delivering RESULT_OK by hand triggers the list's reload, after which it holds seven
		// seats.
		shadowOf(seats).receiveResult(asked, Activity.RESULT_OK, null);
		TestSupport.waitUntil(() -> seats.visibleSeats.size() == 7);
		ListView list = (ListView) seats.findViewById(R.id.seat_manage_list);
		// Scrolling to position 6 lays out the seventh row, so its name appears in the screen text
		// after 芙蓉厅.
		list.setSelection(6);
		TestSupport.waitUntil(() -> TestSupport.text(seats).contains("芙蓉厅\n编辑\n删除\n兰花厅"));
	}

	@Test
	public void modifiesSeat() {
		SeatManageActivity seats = openSeats();
		ListView list = (ListView) seats.findViewById(R.id.seat_manage_list);
		// In the all tab, row 4 is 牡丹厅, seat 21 on the server, with its 10 places and 800 minimum
		// charge shown on the modify screen.
		TestSupport.click(MenuSeatSteps.row(list, 4).findViewById(R.id.btnFirstAction));
		Intent asked = shadowOf(seats).peekNextStartedActivityForResult().intent;
		SeatModifyActivity modify = TestSupport.follow(seats, SeatModifyActivity.class);
		String shown = TestSupport.text(modify);
		assertTrue(shown, shown.contains("修改座位\n座位名称\n牡丹厅\n可容纳人数\n10\n最低消费（元）\n800"));
		TestSupport.png(modify, "seat_modify");

		// A name of one space counts as empty.
		TestSupport.type(modify, R.id.seat_name, " ");
		TestSupport.click(modify.findViewById(R.id.confirm_btn));
		assertEquals("请输入座位名称", TestSupport.toast());
		TestSupport.type(modify, R.id.seat_name, "芙蓉厅");
		TestSupport.click(modify.findViewById(R.id.confirm_btn));
		// The duplicate name is asserted straight after the click with no wait, unlike the
		// server's refusal in addsSeat, and it gets a different message.
		assertEquals("该座位已存在", TestSupport.toast());
		TestSupport.type(modify, R.id.seat_name, "牡丹大厅");
		TestSupport.type(modify, R.id.min_charge, "-5");
		TestSupport.click(modify.findViewById(R.id.confirm_btn));
		assertEquals("金额不能为负数", TestSupport.toast());

		TestSupport.type(modify, R.id.min_charge, "880");
		TestSupport.type(modify, R.id.suitable_num, "12");
		TestSupport.click(modify.findViewById(R.id.confirm_btn));
		TestSupport.waitUntil(modify::isFinishing);
		assertEquals("修改成功", TestSupport.toast());
		JsonObject seat = MenuSeatSteps.seat(21);
		assertEquals("牡丹大厅", seat.get("seatNameVal").getAsString());
		assertEquals("880", seat.get("minimumCharge").getAsString());
		assertEquals(12, seat.get("suitableNumber").getAsInt());
		// The seat type is not edited here and stays "BX".
		assertEquals("BX", seat.get("seatType").getAsString());

		// As in addsSeat, the result is handed back so the list reloads and shows the new name.
		shadowOf(seats).receiveResult(asked, Activity.RESULT_OK, null);
		TestSupport.waitUntil(() -> TestSupport.text(seats).contains("牡丹大厅"));
	}
}
