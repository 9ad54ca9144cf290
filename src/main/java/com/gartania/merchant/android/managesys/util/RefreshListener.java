/*
 * A single-method callback, so a lambda or method reference can supply the reload.
 */
package com.gartania.merchant.android.managesys.util;

/**
 * 列表空白页或加载失败页被点击时重新加载。
 */
public interface RefreshListener {

	void onReload();
}
