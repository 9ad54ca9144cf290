/*
 * Opens GroupShopDetailsActivity for a tapped row of the sold-groupon list, with that item's
 * productId as an extra.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartania.merchant.android.managesys.util.MerchantUtils;

class GroupponSoldItemClickListener implements AdapterView.OnItemClickListener {
	final GroupponSoldInfoActivity activity;

	GroupponSoldItemClickListener(final GroupponSoldInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2,
			final long arg3) {
		// The adapter position is one ahead of the soldInfos index. For example, position 3 reads
		// index 2, and position 0 gives -1, which the bounds check below rejects without opening
		// anything.
		int temp = arg2 - 1;
		MerchantUtils.logDebug(getClass(), "temp：" + temp);
		if (temp >= 0 && temp < activity.soldInfos.size()
				&& activity.soldInfos.get(temp) != null) {
			Intent it = new Intent(activity,
					GroupShopDetailsActivity.class);
			it.putExtra("productId",
					activity.soldInfos.get(temp).getProductId());
			activity.startActivity(it);
		}
	}
}
