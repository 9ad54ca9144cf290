/*
 * Receives row-index callbacks when a list row's icons are tapped.
 */
package com.gartania.merchant.android.managesys.adapter;

public interface DishActionListener {

    public void onPreviewClick(int idx);

    public void onEditClick(int idx);

    public void onRemoveClick(int idx);

}
