/*
 * Handles a tap on one order sub-view built by GroupShopOrderAdapter. It records the order from
 * the view's tag as the adapter's selectedOrder, then starts a detail activity for a result using
 * the adapter's requestCode. With type "Y" it opens GroupShopOrderDetailActivity keyed by the
 * order id. Otherwise it opens ScanGroupShopDetailActivity keyed by the check code.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gartania.merchant.android.managesys.bean.GroupShopOrderInfo;
import com.gartania.merchant.android.managesys.ui.groupshop.GroupShopOrderDetailActivity;
import com.gartania.merchant.android.managesys.ui.groupshop.ScanGroupShopDetailActivity;

class OrderItemClickListener implements View.OnClickListener
{
    final GroupShopOrderAdapter adapter;
    
    OrderItemClickListener(GroupShopOrderAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v)
    {
        adapter.selectedOrder = (GroupShopOrderInfo) v.getTag();
        Intent i = new Intent();
        if ("Y".equals(adapter.type))
        {
            i.setClass(adapter.context, GroupShopOrderDetailActivity.class);
            i.putExtra("groupPurchaseOrderId", adapter.selectedOrder
                    .getGroupPurchaseOrderId());
        }
        else
        {
            i.setClass(adapter.context, ScanGroupShopDetailActivity.class);
            i.putExtra("code", adapter.selectedOrder.getCheckCode());
            
        }
        ((Activity) adapter.context).startActivityForResult(i, adapter.requestCode);
    }
    
}
