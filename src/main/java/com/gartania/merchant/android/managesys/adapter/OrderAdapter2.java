/*
 * Shows one row per customer order group, each holding that customer's name and a container of
 * sub-orders that is rebuilt on every bind. getView reuses the row's OrderViewHolder2 and calls
 * bindOrderList. For each OrderListInfo, bindOrderList records the row position and sub-position,
 * colors the text by state, formats the amount and tags the views. Checkbox clicks go to the
 * listener passed in by the caller. Clicks on a sub-order container or on the user id are handled
 * in onClick, which records the selected positions and starts a detail or card activity.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.gartania.merchant.android.managesys.ui.order.SendCardActivity;
import com.gartania.merchant.android.managesys.ui.order.TakeAwayOrderDetailsActivity;
import com.gartania.merchant.android.managesys.ui.room.RoomOrderActivity;
import com.gartania.merchant.android.managesys.ui.room.RoomOrderDetailActivity;

import java.util.List;

/**
 * 显示订单的adapter
 * 
 * 
 */
public class OrderAdapter2 extends BaseAdapter implements android.view.View.OnClickListener {
	/**
	 * 模式
	 */
	private final int mode = 1;
	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * The caller's list is kept as is, not copied, and getCount reads its size each time, so
	 * changes made by the caller show after notifyDataSetChanged.
	 */
	private List<OrderInfoNew> orders;

	/**
	 * 选中的订单所在的order的position
	 */
	private Integer selectedPosition = -1;
	/**
	 * 选中的订单所在的order的sub position
	 */
	private Integer selectedSubPosition = -1;
	
	/**
	 * Receives clicks from both the row checkbox, tagged with an OrderInfoNew, and the sub-order
	 * checkboxes, tagged with an OrderListInfo, so it must tell them apart by the tag's type.
	 */
	private View.OnClickListener clickListener;

	public OrderAdapter2(Context ctx, List<OrderInfoNew> orders,
			View.OnClickListener l) {
		this.context = ctx;
		this.orders = orders;
		this.clickListener = l;
	}

	/**
	 * position is the outer row index; it is written into every OrderListInfo so onClick can
	 * report which row and sub-row were tapped.
	 */
	private void bindOrderList(List<OrderListInfo> olList,
			OrderViewHolder2 holder, Integer position) {
		if (holder == null || holder.orderContainer == null) {
			return;
		}
		// The container belongs to a recycled row, so without clearing it the sub-orders of the
		// previously shown group would stay alongside the new ones.
		holder.orderContainer.removeAllViews();
		holder.checkBox.setVisibility(View.VISIBLE);

		// Counts sub-orders in the open states N, WP, P, MD, MDP or S. The select-all checkbox is
		// hidden at the end when fewer than two exist: states P, DC, S give 2 and keep it; P, DC
		// give 1 and hide it.
		int selected = 0; // 未完成订单的数量

		for (int i = 0; i < olList.size(); i++) {

			RelativeLayout layout = (RelativeLayout) LayoutInflater
					.from(context).inflate(R.layout.item_order_list, null);
			TextView orderId = (TextView) layout
					.findViewById(R.id.tv_order_list_orderId);
			TextView money = (TextView) layout
					.findViewById(R.id.tv_order_list_money);
			TextView user = (TextView) layout
					.findViewById(R.id.tv_order_list_user);
			TextView extra = (TextView) layout
					.findViewById(R.id.tv_order_list_extra);

			extra.setVisibility(View.GONE);

			TextView createDate = (TextView) layout
					.findViewById(R.id.tv_order_list_createDate);
			CheckBox checkBox = (CheckBox) layout
					.findViewById(R.id.cb_order_list);
			RelativeLayout rlOrderList = (RelativeLayout) layout
					.findViewById(R.id.rlOrderContainer);
			View orderLine = layout
					.findViewById(R.id.order_list_underline);
			// Puts a divider under every sub-order except the last one.
			if (i != olList.size() - 1) {
				orderLine.setVisibility(View.VISIBLE);
			} else {
				orderLine.setVisibility(View.GONE);
			}
			OrderListInfo ol = olList.get(i);
			if (ol != null) {
				ol.setPosition(position);
				ol.setSubPosition(i);

				// Default look for an open order; the branch for other states below replaces the
				// background and hides the checkbox.
				layout.setBackgroundColor(context.getResources().getColor(
						R.color.bg_thinwhite));
				checkBox.setVisibility(View.VISIBLE);
				// 已完成订单不显示复选框
				if (ol.getOrderId() != null && ol.getStateVal() != null
						&& ol.getState() != null) {
					// 已完成订单不显示复选框
					if ("N".equals(ol.getState())
							|| "WP".equals(ol.getState())
							|| "P".equals(ol.getState())
							|| "MD".equals(ol.getState())
							|| "MDP".equals(ol.getState())
							|| "S".equals(ol.getState())) {

						selected++;

						// The order id is always black; the state text is #CC4F60 for P, blue for
						// WP and MDP, and the default color for N, MD and S.
						if ("P".equals(ol.getState())) {
							orderId.setText(Html
									.fromHtml("<font color = #000000>订单："
											+ ol.getOrderId()
											+ "</font>["
											+ "<font color = #CC4F60>"
											+ ol.getStateVal() + "</font>]"));
						} else if ("WP".equals(ol.getState())
								|| "MDP".equals(ol.getState())) {
							orderId.setText(Html
									.fromHtml("<font color = #000000>订单："
											+ ol.getOrderId()
											+ "</font>["
											+ "<font color = blue>"
											+ ol.getStateVal() + "</font>]"));
						} else {
							orderId.setText(Html
									.fromHtml("<font color = #000000>订单："
											+ ol.getOrderId() + "</font>["
											+ ol.getStateVal() + "]"));
						}

					} else {
						// Any state outside the open set: DC and SC wrap the state text in a black
						// font tag, others get plain text, and all are greyed out with an orange
						// background and no checkbox. If order id, state or state value is null,
						// no id text is set at all.
						if ("DC".equals(ol.getState())
								|| "SC".equals(ol.getState())) {
							orderId.setText(Html
									.fromHtml("订单："
											+ ol.getOrderId()
											+ "[<font color = #000000>"
											+ ol.getStateVal() + "</font>]"));
						} else {
							orderId.setText("订单：" + ol.getOrderId() + "["
									+ ol.getStateVal() + "]");
						}
						checkBox.setVisibility(View.GONE);
						layout.setBackgroundColor(context.getResources()
								.getColor(R.color.orange_bg));
						orderId.setEnabled(false);
						money.setEnabled(false);
						extra.setEnabled(false);
						createDate.setEnabled(false);
					}
				}

				// The pay flag picks the amount: Y uses the charge actually paid, N uses the order
				// total, and any other flag leaves null, which shows the error text.
				Integer orderMoney = null;
				if ("Y".equals(ol.getPayFlag())) {
					// 实际支付金额
					orderMoney = ol.getGetCharge();
				} else if ("N".equals(ol.getPayFlag())) {
					// 订单总金额
					orderMoney = ol.getOrderMoney();
				}

				if (null != orderMoney) {
					if (0 < orderMoney) {
						try {
							// Amounts are held in hundredths and divided as a double, so 1250
							// shows ￥12.5 and 1200 shows ￥12.0.
							money.setText("￥"
									+ Double.valueOf(orderMoney.intValue())
									.doubleValue() / 100);
						} catch (Exception e) {
							money.setText("订单价格显示错误");
							e.printStackTrace();
						}
					} else {
						// Zero and negative amounts both show ￥0.
						money.setText("￥0");
					}
				} else {
					money.setText("订单价格显示错误");
				}

				if (ol.getUserNbr() != null) {
					user.setText("  " + ol.getUserNbr());
					// 去掉下划线
					if (user.getText() instanceof Spannable) {
						// The span from the holder covers the whole user number; this only happens
						// when the TextView keeps its text as a Spannable.
						Spannable span = (Spannable) user.getText();
						int start = 0;
						int end = span.length();
						span.setSpan(holder.noUnderlineSpan, start, end,
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
				if (ol.getCreateDate() != null) {
					createDate.setText("下单时间：" + ol.getCreateDate());
				}
				if (ol.getCreateDate() != null) {
					createDate.setText("下单时间：" + ol.getCreateDate());
				}

				checkBox.setChecked(ol.getIsChecked());
				// The tag lets the shared click listener find which sub-order was toggled.
				checkBox.setTag(ol);
				checkBox.setOnClickListener(this.clickListener);
				rlOrderList.setTag(ol);
				// Container clicks come back to onClick below, which reads the OrderListInfo from
				// this tag.
				rlOrderList.setOnClickListener(this);
				holder.orderContainer.addView(layout);
			}
		}
		if (selected < 2) {
			holder.checkBox.setVisibility(View.GONE);
		}
	}

	/**
	 * A null field is turned into -1 before unboxing, so callers always get -1 rather than an
	 * exception when nothing is selected.
	 */
	public int getSelectedPosition() {
		if (selectedPosition == null) {
			selectedPosition = -1;
		}
		return selectedPosition;
	}

	public int getSelectedSubPosition() {
		if (selectedSubPosition == null) {
			selectedSubPosition = -1;
		}
		return selectedSubPosition;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View view, ViewGroup parent) {
		OrderViewHolder2 holder;
		// Inflates and builds a holder only for a new row; a recycled row gives its holder back
		// through the view tag.
		if (null == view) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_order_detail, null);
			holder = new OrderViewHolder2(this, view);
			view.setTag(holder);
		} else {
			holder = (OrderViewHolder2) view.getTag();
		}

		OrderInfoNew order = orders.get(position);
		if (null != order) {
			if (null != order.getUserName()) {
				holder.userNameView.setText(order.getUserName());
			} else {
				holder.userNameView.setText("");
			}
			if (null != order.getOrderList()) {
				bindOrderList(order.getOrderList(), holder, position);
			} else {
				// A group without sub-orders clears any recycled sub-rows and hides the select-all
				// checkbox.
				holder.orderContainer.removeAllViews();
				holder.checkBox.setVisibility(View.GONE);
			}
			holder.checkBox.setChecked(order.isChecked());

			/**
			 * 发卡
			 */

			holder.userIdView.setTag(order.getUserId());
			// onClick casts this tag back to Long, so the user id must be stored as a Long.
			holder.userIdView.setOnClickListener(this);
			holder.checkBox.setTag(order);
			holder.checkBox.setOnClickListener(this.clickListener);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Records the tapped sub-order's positions before leaving, so the caller can read them
		// back when the started activity returns.
		case R.id.rlOrderContainer:
			OrderListInfo o = (OrderListInfo) v.getTag();
			if (null != o) {
				selectedPosition = o.getPosition();
				selectedSubPosition = o.getSubPosition();
				Intent intent = new Intent();
				// A RoomOrderActivity context opens the room detail screen; any other context
				// opens the takeaway detail screen. context must be an Activity, because the
				// result is requested with code 1.
				if (context instanceof RoomOrderActivity) {
					intent.setClass(context, RoomOrderDetailActivity.class);
				} else {// TakeAwayOrderActivity
					intent.setClass(context, TakeAwayOrderDetailsActivity.class);
				}
				// The order id is sent as a string; a null id becomes the text "null".
				intent.putExtra("orderId", String.valueOf(o.getOrderId()));
				((Activity) context).startActivityForResult(intent, 1);
			}
			break;
		// The user id goes to SendCardActivity as a Long extra; other view ids fall through and
		// nothing happens.
		case R.id.tvOrderDetailUserId:
			Long userId = (Long) v.getTag();
			Intent intent2 = new Intent(context, SendCardActivity.class);
			intent2.putExtra("userId", userId);
			context.startActivity(intent2);
			break;
		}
	}
}
