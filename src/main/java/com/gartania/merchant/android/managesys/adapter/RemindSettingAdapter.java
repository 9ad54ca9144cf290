/*
 * Lists remind conditions and builds a new RemindSettingItemView for every row, binding it to its
 * condition, its position and the condition types. There is no view recycling. The adapter
 * registers itself as each item's delete callback, so onSelectPosition removes entries from the
 * list the caller passed in and refreshes the display.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gartania.merchant.android.managesys.bean.RemindConditionType;
import com.gartania.merchant.android.managesys.bean.RemindSettingInfo;
import com.gartania.merchant.android.managesys.custview.OnPositionSelectedListener;
import com.gartania.merchant.android.managesys.custview.RemindSettingItemView;

import java.util.List;

/**
 * 提醒设置-提醒条件适配器
 * 
 */
public class RemindSettingAdapter extends BaseAdapter implements OnPositionSelectedListener {
	private Context context;
	/**
	 * Shared with the caller; deletions in onSelectPosition change this same list.
	 */
	private List<RemindSettingInfo.RemindConditionList> remindConditions;
	private List<RemindConditionType> conditionTypes;

	/**
	 * 默认构造方法
	 * 
	 * @param ctx
	 * @param remindConditions
	 * @param conditionTypes
	 */
	public RemindSettingAdapter(Context ctx, List<RemindSettingInfo.RemindConditionList> remindConditions, List<RemindConditionType> conditionTypes) {
		this.context = ctx;
		this.remindConditions = remindConditions;
		this.conditionTypes = conditionTypes;
	}

	/**
	 * 获取提醒条件对象
	 * 
	 * @param position
	 * @return
	 */
	public RemindSettingInfo.RemindConditionList getCondition(int position) {
		return remindConditions.get(position);
	}

	/**
	 * 点击删除按钮调用
	 * 
	 * @param position
	 */
	@Override
	public void onSelectPosition(int position) {
		// 按钮选中position
		if (position != -1) {
			// remove(int) deletes by index, so the rows after it shift down; the refresh rebinds
			// every item with its new position. For example, deleting position 1 of 3 turns the
			// old position 2 into 1.
			remindConditions.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return remindConditions == null ? 0 : remindConditions.size();
	}

	@Override
	public Object getItem(int position) {
		return getCondition(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup vp) {
		RemindSettingInfo.RemindConditionList condition = getCondition(position);

		// A new item view on every call ignores the recycled view, so no state from a previous
		// condition can carry over.
		RemindSettingItemView remindConditionItem = new RemindSettingItemView(context);
		remindConditionItem.bindCondition(condition, position, conditionTypes);
		remindConditionItem.setDeleteCondition(this);

		return remindConditionItem;
	}

}
