/*
 * Lists TakeNotesInfo records with amount and time, inserting a header above a row where a month
 * or year begins. getView fills the row, clears its monthLayout and then decides on a header. Rows
 * from the year captured at construction get a month header when their month differs from the
 * previous row's. Rows from other years get a year header when their year differs. Each check
 * compares a row only with the one before it, so headers group adjacent rows only.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.TakeNotesInfo;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import java.util.List;

/**
 * TakeNotesInfo列表的adapter，按月份/年份显示表头
 */
public class TakeNotesAdapter extends BaseAdapter {

	private Context context;

	private List<TakeNotesInfo> takeNotes;

	private String currentYear;

	public TakeNotesAdapter(Context context, List<TakeNotesInfo> takeNotes) {
		this.context = context;
		this.takeNotes = takeNotes;
		// Captured once, so an adapter that stays alive into a new year keeps comparing against
		// the year it started with.
		currentYear = MerchantUtils.formatNow("yyyy");
	}

	public int getCount() {
		return takeNotes == null ? 0 : takeNotes.size();
	}

	public Object getItem(int position) {
		// Returns the entry itself, which getView uses to fetch the record it binds.
		return this.takeNotes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TakeNotesViewHolder holder = null;

		// 绑定layout和holder
		if (convertView == null) {
			holder = new TakeNotesViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_take_notes, null);
			holder.monthLayout = (LinearLayout) convertView.findViewById(R.id.month_view);
			holder.amountView = (TextView) convertView.findViewById(R.id.amount_view);
			holder.timeView = (TextView) convertView.findViewById(R.id.time_view);
			convertView.setTag(holder);
		} else {
			holder = (TakeNotesViewHolder) convertView.getTag();
		}

		// 获取数据
		TakeNotesInfo takeNote = (TakeNotesInfo) getItem(position);
		if (takeNote != null) {
			// 总额
			if (takeNote.getActualInto() != null && takeNote.getActualInto() >= 0) {
				// The stored amount is divided by 100 before display. A null or negative amount
				// clears the text.
				holder.amountView.setText(MerchantUtils.divideToTwoDecimals(takeNote.getActualInto(), 100.0D) + "");
			} else {
				holder.amountView.setText("");
			}

			// 时间
			if (takeNote.getCreateTime() != null) {
				holder.timeView.setText(takeNote.getCreateTime());

				// 按月显示表头
				holder.monthLayout.removeAllViews();
				// createTime needs at least eight characters, with the year at indices 0-3 and the
				// month at 5-6, as in a yyyy-MM-dd form.
				if (takeNote.getCreateTime().length() > 7) {
					if (this.currentYear.equals(takeNote.getCreateTime().substring(0, 4))) {
						// The first row of the current year is labelled 本月 whatever its month
						// field holds.
						if (position == 0) {
							holder.monthLayout.addView(createMonthView(this.context, "本月"));
						} else {
							if (isNewMonth(position)) {
								// createMonthView turns the two-digit month into its Chinese name,
								// so 03 becomes 三月.
								holder.monthLayout.addView(createMonthView(this.context, takeNote.getCreateTime().substring(5, 7)));
							}
						}
					} else {
						if (isNewYear(position)) {
							// A year string matches none of createMonthView's cases and is shown
							// unchanged.
							holder.monthLayout.addView(createMonthView(this.context, takeNote.getCreateTime().substring(0, 4)));
						}
					}
				}
			} else {
				holder.timeView.setText("");
				holder.monthLayout.removeAllViews();
			}
		}

		return convertView;
	}

	private View createMonthView(Context context, String month) {
		// Maps a two-digit month 01 to 12 to its Chinese name; any other string, such as 本月 or a
		// four-digit year, passes through as given.
		if ("本月".equals(month)) {
			month = "本月";
		} else if ("01".equals(month)) {
			month = "一月";
		} else if ("02".equals(month)) {
			month = "二月";
		} else if ("03".equals(month)) {
			month = "三月";
		} else if ("04".equals(month)) {
			month = "四月";
		} else if ("05".equals(month)) {
			month = "五月";
		} else if ("06".equals(month)) {
			month = "六月";
		} else if ("07".equals(month)) {
			month = "七月";
		} else if ("08".equals(month)) {
			month = "八月";
		} else if ("09".equals(month)) {
			month = "九月";
		} else if ("10".equals(month)) {
			month = "十月";
		} else if ("11".equals(month)) {
			month = "十一月";
		} else if ("12".equals(month)) {
			month = "十二月";
		}

		// A plain TextView with default styling serves as the header.
		TextView monthView = new TextView(context);
		monthView.setText(month);

		return monthView;
	}

	/**
	 * 判断是否是新的年份
	 */
	private boolean isNewYear(int currPosition) {
		int prePosition = currPosition - 1;
		// Position 0 always returns true. Later positions are compared with the previous row.
		if (prePosition >= 0) {
			// Both rows must be non-null, with a createTime of at least four characters.
			TakeNotesInfo currInfo = takeNotes.get(currPosition);
			TakeNotesInfo preInfo = takeNotes.get(prePosition);

			if (!currInfo.getCreateTime().substring(0, 4).equals(preInfo.getCreateTime().substring(0, 4))) {
				return true;
			}
		}
		return prePosition < 0;
	}

	/**
	 * 判断是否是新的月份
	 */
	private boolean isNewMonth(int currPosition) {
		// Position 0 returns false here, unlike isNewYear. Only characters 5-6 are compared, so
		// the same month in two different years counts as not new; both rows need a createTime of
		// at least seven characters.
		int prePosition = currPosition - 1;
		if (prePosition >= 0) {
			TakeNotesInfo currInfo = takeNotes.get(currPosition);
			TakeNotesInfo preInfo = takeNotes.get(prePosition);

			if (!currInfo.getCreateTime().substring(5, 7).equals(preInfo.getCreateTime().substring(5, 7))) {
				return true;
			}
		}
		return false;
	}
}
