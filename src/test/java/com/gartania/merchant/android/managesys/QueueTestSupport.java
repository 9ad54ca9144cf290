package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.Data;
import standin.StandInServer;

/**
 * What the queue screens' tests share: picking from pop-up lists, list rows, and the stand-in's queue data.
 */
final class QueueTestSupport {

	private QueueTestSupport() {
	}

	/** Picks a row of the list in the pop-up window shown last. */
	static void pickFromPopup(int listId, int position) {
		View popup = TestSupport.popup();
		assertNotNull("no pop-up", popup);
		ListView list = (ListView) popup.findViewById(listId);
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
