/*
 * Receives the chosen popup item's text and its position in the list.
 */
package com.gartania.merchant.android.managesys.custview;

public interface OnPopItemSelectedListener {

	void onSelected(String text, int position);
}
