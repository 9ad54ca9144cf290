package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Data;
import standin.StandInServer;

/**
 * What the queue screens' tests share: opening a screen from the main menu or the queue sub-menu,
 * following a started screen, answering dialogs and pop-up lists, and the stand-in's queue data.
 */
final class QueueTestSupport {

	private QueueTestSupport() {
	}

	/** The screen the activity started last, opened with the intent it was started with. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return TestSupport.open(screen, next);
	}

	/** Main menu item of the given label → its screen. */
	static <T extends Activity> T fromMainMenu(int label, Class<T> screen) {
		MainActivity main = TestSupport.open(MainActivity.class, null);
		GridView menu = (GridView) main.findViewById(R.id.main_menu);
		for (int i = 0; i < MainActivity.MENU.length; i++) {
			if ((Integer) MainActivity.MENU[i][0] == label) {
				menu.performItemClick(null, i, i);
			}
		}
		return follow(main, screen);
	}

	/** Main menu "queue" → sub-menu item → its screen. */
	static <T extends Activity> T fromQueueMenu(int item, Class<T> screen) {
		SecondLevelActivity menu = TestSupport.open(SecondLevelActivity.class, new Intent().putExtra("flag", "1"));
		TestSupport.click(menu.findViewById(item));
		return follow(menu, screen);
	}

	/** Clicks a button of the dialog shown last. */
	static void answerDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		TestSupport.click(dialog.getButton(button));
	}

	static void confirmDialog() {
		answerDialog(DialogInterface.BUTTON_POSITIVE);
	}

	/** Picks a row of the list in the pop-up window shown last. */
	static void pickFromPopup(int listId, int position) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no pop-up", popup);
		ListView list = (ListView) popup.getContentView().findViewById(listId);
		list.performItemClick(null, position, position);
		TestSupport.toast();
	}

	/** Clicks a row of a list (position as the adapter counts, header rows included). */
	static void clickRow(AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
		TestSupport.toast();
	}

	/** A row's view as the adapter makes it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static JsonObject queueData() {
		return StandInServer.data().area("queue");
	}

	static JsonObject queue(long queueId) {
		return Data.find(queueData().getAsJsonArray("queues"), "queueId", queueId);
	}

	/** The numbers of a queue's guests in one status ("N" waiting, "S" called). */
	static List<String> guests(long queueId, String status) {
		List<String> seqs = new ArrayList<String>();
		for (JsonElement element : queueData().getAsJsonArray("guests")) {
			JsonObject guest = element.getAsJsonObject();
			if (guest.get("queueId").getAsLong() == queueId && status.equals(guest.get("status").getAsString())) {
				seqs.add(guest.get("queueSeq").getAsString());
			}
		}
		return seqs;
	}
}
