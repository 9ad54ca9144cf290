package com.gartania.merchant.android.managesys.custview;

/**
 * 控件选择事件
 */
public interface OnPositionSelectedListener {
	
	/**
	 * 选择选项
	 */
	void onSelectPosition(int position);
}
