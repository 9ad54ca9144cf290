/*
 * Shows orders grouped by customer: each OrderInfoNew becomes a row with the customer name, a
 * send-card link, a group checkbox and one inflated sub-row per OrderListInfo line. getView
 * recycles the group row through an OrderViewHolder, while bindOrderLines discards and re-inflates
 * all sub-rows on every bind. Checkbox taps at both levels go to the listener passed in, with the
 * order or line as the view's tag. This adapter handles taps on the send-card link and on sub-rows
 * itself, opening other activities. Opening a line records its group and line index, which the two
 * getters return afterwards.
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
import com.gartania.merchant.android.managesys.ui.order.OrderDetailsActivity;
import com.gartania.merchant.android.managesys.ui.order.SendCardActivity;

import java.util.List;

public class OrderAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<OrderInfoNew> orders;

    private View.OnClickListener clickListener;

    private final int viewTypeCount = 1;

    /**
     * Group and line index of the last opened line; both stay -1 until a line is opened.
     */
    private Integer selectedPosition = -1;
    private Integer selectedSubPosition = -1;

    public int getSelectedPosition() {
        // A null is mapped back to -1 before unboxing, so the int return cannot fail.
        if (null == selectedPosition) {
            selectedPosition = -1;
        }
        return  selectedPosition;
    }

    public int getSelectedSubPosition() {
        if (null == selectedSubPosition) {
            selectedSubPosition = -1;
        }
        return  selectedSubPosition;
    }

    public OrderAdapter(Context context, List<OrderInfoNew> data, View.OnClickListener clickListener) {

        this.context = context;
        orders = data;
        // Receives the checkbox taps of both groups and lines; the tag tells it which object was
        // tapped.
        this.clickListener = clickListener;
    }

    /**
     * position is the group's index in orders and is stored in each line so a later tap knows
     * where the line came from; orderlines must be non-null, which getView checks before calling.
     */
    private void bindOrderLines(List<OrderListInfo> orderlines, OrderViewHolder viewHolder, Integer position) {

        if (null == viewHolder || null == viewHolder.linesContainer) return;
        // Sub-rows from the previous bind are removed, and every line is inflated afresh, so no
        // sub-row state carries over between binds.
        viewHolder.linesContainer.removeAllViews();
        // The group checkbox starts visible and is hidden at the end if fewer than two lines can
        // be selected.
        viewHolder.checkBox.setVisibility(View.VISIBLE);
        Integer canCheckNum = 0;
        for (int i = 0; i < orderlines.size(); i++) {

            // region 绑定UI控件
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.order_item_subitem, null);
            TextView orderTitle = (TextView) view.findViewById(R.id.order_title);
            TextView orderPrice = (TextView) view.findViewById(R.id.order_price);
            TextView orderTable = (TextView) view.findViewById(R.id.order_table);
            TextView orderPerson = (TextView) view.findViewById(R.id.order_person);
            TextView orderDate = (TextView) view.findViewById(R.id.order_date);
            CheckBox itemCheckBox = (CheckBox) view.findViewById(R.id.order_item_layout_checkbox);
            View verticalLine = view.findViewById(R.id.oderinfo_vertical_line);
            if (i != orderlines.size() - 1) {
                verticalLine.setVisibility(View.VISIBLE);
            } else {
                verticalLine.setVisibility(View.GONE);
            }
            RelativeLayout orderItem = (RelativeLayout) view.findViewById(R.id.order_item);
            // endregion

            OrderListInfo info = orderlines.get(i);

            if (null != info) {

                // The indices are written into the line object itself, so they travel with it to
                // the click handlers through the view tags.
                info.setPosition(position);
                info.setSubPosition(i);

                // 默认背景
                view.setBackgroundColor(context.getResources().getColor(R.color.order_layout_color));

                // The state branches below override this default checkbox visibility and the
                // default background.
                itemCheckBox.setVisibility(View.VISIBLE);

                // State styling runs only when order id, state code and state text are all
                // present; otherwise the line keeps the default look and a visible checkbox, but
                // it is not counted as selectable.
                if (null != info.getOrderId() && info.getStateVal() != null && info.getState() != null) {
                    String strStatus = info.getStateVal();
                    // States N, WP, P, MD, MDP and S are selectable and counted; P shows its state
                    // text in #CC4F60, WP and MDP in blue, and the rest unstyled.
                    if ("N".equals(info.getState()) ||
                            "WP".equals(info.getState()) ||
                            "P".equals(info.getState()) ||
                            "MD".equals(info.getState()) ||
                            "MDP".equals(info.getState()) ||
                            "S".equals(info.getState())
                            ) {
                        ++canCheckNum;
                        if ("P".equals(info.getState())) {
                            orderTitle.setText(Html.fromHtml("<font color = #000000>订单：" + info.getOrderId() + "</font>[<font color = #CC4F60>" + info.getStateVal() + "</font>]"));
                        } else if ("WP".equals(info.getState()) || "MDP".equals(info.getState())) {
                            orderTitle.setText(Html.fromHtml("<font color = #000000>订单：" + info.getOrderId() + "</font>[<font color = blue>" + info.getStateVal() + "</font>]"));
                        } else {
                            orderTitle.setText(Html.fromHtml("<font color = #000000>订单：" + info.getOrderId() + "</font>[" + info.getStateVal() + "]"));
                        }
                    } else if ("DC".equals(info.getState()) ||
                            "SC".equals(info.getState())
                            ) {
                        // DC and SC lines, like any other state in the next branch, get a grey
                        // background, no checkbox and disabled text views; the two branches differ
                        // only in how the title is built.
                        orderTitle.setText(Html.fromHtml("订单：" + info.getOrderId() + "[<font color = #000000>" + strStatus + "</font>]"));
                        itemCheckBox.setVisibility(View.GONE);
                        view.setBackgroundColor(context.getResources().getColor(R.color.grey));
                        orderTitle.setEnabled(false);
                        orderPrice.setEnabled(false);
                        orderPerson.setEnabled(false);
                        orderDate.setEnabled(false);
                    } else {
                        orderTitle.setText("订单：" + info.getOrderId() + "[" + info.getStateVal() + "]");
                        // 不能选择
                        itemCheckBox.setVisibility(View.GONE);
                        view.setBackgroundColor(context.getResources().getColor(R.color.grey));
                        orderTitle.setEnabled(false);
                        orderPrice.setEnabled(false);
                        orderPerson.setEnabled(false);
                        orderDate.setEnabled(false);
                    }
                }

                // The pay flag chooses the amount: Y shows the collected charge, N the order
                // money, and any other flag or a null amount shows the error text.
                Integer price = null;
                if ("Y".equals(info.getPayFlag())) {
                    price = info.getGetCharge();
                } else if ("N".equals(info.getPayFlag())) {
                    price = info.getOrderMoney();
                }
                if (null != price) {
                    if (price > 0) {
                        try {
                            // Amounts are in hundredths, so 2580 shows as ￥25.8; zero or a
                            // negative amount shows as ￥0.
                            orderPrice.setText("￥" + Double.valueOf(price) / 100);
                        } catch (Exception ex) {
                            orderPrice.setText("订单价格显示错误");
                            ex.printStackTrace();
                        }
                    } else {
                        orderPrice.setText("￥0");
                    }
                } else {
                    orderPrice.setText("订单价格显示错误");
                }

                if (null != info.getUserNbr()) {
                    // The two leading spaces are part of the text, and the holder's single span
                    // object is set across all of it.
                    orderTable.setText("  " + info.getUserNbr());
                    Spannable span = (Spannable) orderTable.getText();
                    span.setSpan(viewHolder.underlineSpan, 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (null != info.getCustomerNum()) {
                    orderPerson.setText("  " + info.getCustomerNum());
                }
                if (null != info.getCreateDate()) {
                    orderDate.setText("下单时间：" + info.getCreateDate());
                }
                // The checked state comes from the flag kept in the line object, which is why it
                // survives the sub-rows being rebuilt.
                itemCheckBox.setChecked(info.getIsChecked());

                // The line rides on the checkbox tag for the external listener and on the row
                // container tag for this adapter's onClick.
                itemCheckBox.setTag(info);
                itemCheckBox.setOnClickListener(clickListener);

                orderItem.setTag(info);
                orderItem.setOnClickListener(this);
                viewHolder.linesContainer.addView(view);
            }
        }

        //小等于1条也不显示复选框
        if (canCheckNum < 2) {
            // With zero or one selectable line the group checkbox stays hidden; two or more keep
            // it visible.
            viewHolder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {

        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns no item and an id of 0 for every row; rows are bound straight from orders
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderViewHolder viewHolder;
        // Only a new row builds a holder, and the holder's constructor looks up the group views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);
            viewHolder = new OrderViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderViewHolder) convertView.getTag();
        }
        OrderInfoNew order = orders.get(position);
        if (null != order) {

            // The name is cleared when missing so a recycled row does not keep another customer's
            // name.
            if (order.getUserName() != null) {
                viewHolder.userNameView.setText(order.getUserName());
            } else {
                viewHolder.userNameView.setText("");
            }
            if (null != order.getOrderList()) {
                bindOrderLines(order.getOrderList(), viewHolder, position);
            } else {
                // With no lines, sub-rows left from a recycled row are cleared and the group
                // checkbox is hidden.
                viewHolder.linesContainer.removeAllViews();
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            viewHolder.checkBox.setChecked(order.isChecked());

            // onClick reads this user id back as a Long.
            viewHolder.sendCardLink.setTag(order.getUserId());
            viewHolder.sendCardLink.setOnClickListener(this);
            viewHolder.checkBox.setTag(order);
            viewHolder.checkBox.setOnClickListener(clickListener);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id, because the send-card link and every sub-row container share this
        // adapter as their listener.
        switch (v.getId()) {

            case R.id.send_card:
                // The cast requires the tag to be a Long; it is passed on as the userId extra.
                Long userId = (Long) v.getTag();
                Intent intent = new Intent(context, SendCardActivity.class);
                intent.putExtra("userId", userId);
                context.startActivity(intent);
                break;
            case R.id.order_item:
                OrderListInfo orderData = (OrderListInfo) v.getTag();
                if (null != orderData) {
                    // The indices are stored before the detail screen opens, so they are already
                    // set when its result comes back.
                    selectedPosition = orderData.getPosition();
                    selectedSubPosition = orderData.getSubPosition();
                    Intent orderDetailIntent = new Intent(context, OrderDetailsActivity.class);
                    // The order id is sent as a string; the cast below requires context to be an
                    // Activity, and request code 1 marks the result.
                    orderDetailIntent.putExtra("orderId", String.valueOf(orderData.getOrderId()));
                    ((Activity)context).startActivityForResult(orderDetailIntent, 1);
                }
                break;
        }

    }
}
