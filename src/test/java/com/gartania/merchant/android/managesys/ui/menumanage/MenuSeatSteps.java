package com.gartania.merchant.android.managesys.ui.menumanage;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import standin.Data;
import standin.StandInServer;

/**
 * What the menu and seat tests share: the rows a list shows, and the stand-in's dishes and seats.
 */
public final class MenuSeatSteps {

	private MenuSeatSteps() {
	}

	/** The row the list shows for the adapter position (it must be on screen). */
	public static View row(ListView list, int position) {
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	public static JsonObject dish(String dishesId) {
		return Data.find(StandInServer.data().list("menu", "dishes"), "dishesId", dishesId);
	}

	public static JsonObject seat(long seatId) {
		return Data.find(StandInServer.data().list("seats", "seats"), "seatId", seatId);
	}

	public static JsonObject seatNamed(String name) {
		return Data.find(StandInServer.data().list("seats", "seats"), "seatNameVal", name);
	}

	public static JsonObject dishNamed(String name) {
		return Data.find(StandInServer.data().list("menu", "dishes"), "dishesName", name);
	}
}
