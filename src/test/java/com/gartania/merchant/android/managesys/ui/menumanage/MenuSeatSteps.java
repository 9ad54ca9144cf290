package com.gartania.merchant.android.managesys.ui.menumanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.gartania.merchant.android.managesys.MainActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowAlertDialog;

import standin.Data;
import standin.StandInServer;

/**
 * What the menu and seat tests share: opening a screen from the main menu, following a started
 * screen, the rows a list shows, answering the latest dialog, and the stand-in's dishes and seats.
 */
public final class MenuSeatSteps {

	private MenuSeatSteps() {
	}

	/** Main menu item of the given label → its screen. */
	public static <T extends Activity> T fromMainMenu(int label, Class<T> screen) {
		MainActivity main = TestSupport.open(MainActivity.class, null);
		GridView menu = (GridView) main.findViewById(R.id.main_menu);
		for (int i = 0; i < menu.getCount(); i++) {
			if (main.getString(label).equals(menu.getAdapter().getItem(i))) {
				menu.performItemClick(null, i, i);
			}
		}
		return follow(main, screen);
	}

	/** The screen the activity started last, opened with the intent it was started with. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return TestSupport.open(screen, next);
	}

	/** The row the list shows for the adapter position (it must be on screen). */
	public static View row(ListView list, int position) {
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Clicks a button (DialogInterface.BUTTON_...) of the dialog shown last. */
	public static void answerDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		TestSupport.click(dialog.getButton(button));
	}

	public static JsonObject dish(String dishesId) {
		return Data.find(StandInServer.data().area("menu").getAsJsonArray("dishes"), "dishesId", dishesId);
	}

	public static JsonObject seat(long seatId) {
		return Data.find(StandInServer.data().area("seats").getAsJsonArray("seats"), "seatId", seatId);
	}

	public static JsonObject seatNamed(String name) {
		return Data.find(StandInServer.data().area("seats").getAsJsonArray("seats"), "seatNameVal", name);
	}

	public static JsonObject dishNamed(String name) {
		return Data.find(StandInServer.data().area("menu").getAsJsonArray("dishes"), "dishesName", name);
	}
}
