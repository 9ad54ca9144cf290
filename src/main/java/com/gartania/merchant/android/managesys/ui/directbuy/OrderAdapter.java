/*
 * Renders each OrderInfoNew as one row: a user-name header plus a container into which one
 * sub-view is inflated for each OrderListInfo. Rows are recycled through an OrderViewHolder kept
 * as the view tag, so the container is emptied before each rebind. The list is the activity's
 * orders list held by reference, so the count follows whatever the activity appended before it
 * called notifyDataSetChanged.
 */
package com.gartania.merchant.android.managesys.ui.directbuy;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.OrderInfoNew;
import com.gartania.merchant.android.managesys.bean.OrderListInfo;

import java.util.List;

/**
 * 订单Adapter
 * 
 */
public class OrderAdapter extends BaseAdapter {

	private Context context;

	private List<OrderInfoNew> orders;

	public OrderAdapter(Context context, List<OrderInfoNew> orders) {
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		// Null-safe count; with a null list the ListView shows no rows.
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder = null;

		// Inflates and tags a holder only for a new row; recycled rows reuse the holder stored in
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dedirectbuy_order_list_item, null);
			holder = new OrderViewHolder(this, convertView);

			convertView.setTag(holder);

		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		OrderInfoNew order = orders.get(position);

		// A null entry leaves the recycled row showing its previous content.
		if (order != null) {

			// 用户
			if (order.getUserName() != null) {
				holder.userNameView.setText(order.getUserName());
			} else {
				holder.userNameView.setText("");
			}

			if (order.getOrderList() != null) {
				bindOrderItems(order.getOrderList(), holder, position);
			} else {
				// Empties the container so a recycled row does not keep another order's sub-items.
				holder.orderContainer.removeAllViews();
			}

			// Runs after bindOrderItems, so it overrides the VISIBLE set there; every non-null row
			// ends with its checkbox and link view hidden.
			holder.checkBox.setVisibility(View.GONE);
			holder.linkView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Inflates a fresh sub-layout for each item, since only the outer row is recycled, and stamps
	 * each item with its parent row position and index within that row.
	 */
	private void bindOrderItems(List<OrderListInfo> orderList, OrderViewHolder holder, Integer parentPosition) {

		if (holder == null || holder.orderContainer == null) {
			return;
		}

		// 清除掉上一次的绑定数据
		holder.orderContainer.removeAllViews();

		holder.checkBox.setVisibility(View.VISIBLE);

		for (int i = 0; i < orderList.size(); i++) {
			// 动态创建CheckBox、TextView
			RelativeLayout orderLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
					R.layout.dedirectbuy_order_sub_item, null);
			TextView orderTextView = (TextView) orderLayout.findViewById(R.id.orderId);
			TextView orderAmountView = (TextView) orderLayout.findViewById(R.id.order_amount);
			TextView orderMerchantUserNameView = (TextView) orderLayout.findViewById(R.id.merchant_name);
			TextView orderStateView = (TextView) orderLayout.findViewById(R.id.order_state);
			TextView orderDateView = (TextView) orderLayout.findViewById(R.id.order_date);

			CheckBox orderCheckBox = (CheckBox) orderLayout.findViewById(R.id.order_check_box);
			View dividerView = orderLayout.findViewById(R.id.ui_divider_item);

			// The divider goes between items but not after the last one: with 3 items, indexes 0
			// and 1 show it and index 2 hides it.
			if (i != (orderList.size() - 1)) {
				// dividerView就是被动态创建的，需要在这里根据是否是最后一条设置一下分割线是否显示
				// 最后一条不显示，其余显示分割线
				dividerView.setVisibility(View.VISIBLE);
			} else {
				dividerView.setVisibility(View.GONE);
			}

			// 其余隐藏掉
			orderCheckBox.setVisibility(View.GONE);
			orderStateView.setVisibility(View.GONE);

			OrderListInfo orderInfo = orderList.get(i);
			// A null entry is skipped and adds no view to the container.
			if (orderInfo == null) {
				continue;
			}
			orderInfo.setPosition(parentPosition);
			orderInfo.setSubPosition(i);

			orderLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

			// 订单号
			if (orderInfo.getOrderId() != null && orderInfo.getStateVal() != null && orderInfo.getState() != null) {
				orderTextView.setText(Html.fromHtml("<font color = #000000>订单：" + orderInfo.getOrderId() + "</font>[" + orderInfo.getStateVal() + "]"));

			}
			// 订单金额
			Integer amount = null;

			// The payFlag value picks the source: "Y" uses getCharge and "N" uses orderMoney; any
			// other flag leaves amount null and shows the error text.
			if ("Y".equals(orderInfo.getPayFlag())) {
				amount = orderInfo.getGetCharge();
			} else if ("N".equals(orderInfo.getPayFlag())) {
				amount = orderInfo.getOrderMoney();
			}

			if (amount != null) {
				if (amount.intValue() > 0) {
					try {
						// Amounts are integer cents formatted as a double: 1250 shows as ￥12.5 and
						// 1200 as ￥12.0.
						orderAmountView.setText("￥" + Double.valueOf(amount.intValue()).doubleValue() / 100);
					} catch (Exception e) {
						orderAmountView.setText("订单价格显示错误");
						e.printStackTrace();
					}
				} else {
					// Zero and negative amounts both display as ￥0.
					orderAmountView.setText("￥" + 0);
				}
			} else {
				orderAmountView.setText("订单价格显示错误");
			}

			if (orderInfo.getUserNbr() != null) {
				orderMerchantUserNameView.setText("  " + orderInfo.getUserNbr());

				// 去除下滑线
				((Spannable) orderMerchantUserNameView.getText()).setSpan(holder.underlineRemover, 0, ((Spannable) orderMerchantUserNameView
						.getText()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}

			// 下单时间
			if (orderInfo.getCreateDate() != null) {
				orderDateView.setText("下单时间：" + orderInfo.getCreateDate());
			}

			holder.orderContainer.addView(orderLayout);
		}
	}

}
