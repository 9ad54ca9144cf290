/*
 * Receives a completed drag's source and target rows, with header rows excluded.
 */
package com.gartania.merchant.android.managesys.draglistview;

/**
 * 拖动排序：第from行被放到第to行时回调。
 */
public interface DropListener {

	void drop(int from, int to);
}
