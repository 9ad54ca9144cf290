/*
 * Callbacks for the three tappable parts of a seat row: the first action icon, the second action
 * icon and the state icon, each given the row position.
 */
package com.gartania.merchant.android.managesys.adapter;

public interface SeatActionListener {
	public void onSeatPrimaryClick(int position);

	public void onSeatSecondaryClick(int position);

	public void onSeatTertiaryClick(int position);
}
