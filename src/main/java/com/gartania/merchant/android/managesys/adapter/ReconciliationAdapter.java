/*
 * Lists ReconciliationInventoryInfo settlement records, each row showing the settlement period,
 * the end date as month-day and the settled amount. getView reshapes the compact date strings with
 * substring calls and converts the amount from hundredths before display. Rows for a null record
 * or an empty withdrawNum are blanked.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.ReconciliationInventoryInfo;

import java.util.List;

/**
 * 对账清单adapter
 */
public class ReconciliationAdapter extends BaseAdapter {

	private Context context;

	private List<ReconciliationInventoryInfo> reconciliations;

	/**
	 * Put before every amount, and shown alone when the amount cannot be parsed.
	 */
	private final String settledPrefix = "已结算 ";

	public ReconciliationAdapter(Context context, List<ReconciliationInventoryInfo> reconciliations) {
		this.context = context;
		this.reconciliations = reconciliations;
	}

	public int getCount() {
		return reconciliations == null ? 0 : reconciliations.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ReconciliationViewHolder holder = null;

		// 绑定layout和holder
		if (convertView == null) {
			holder = new ReconciliationViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_reconciliation, null);
			holder.periodView = (TextView) convertView.findViewById(R.id.period_view);
			holder.endDateView = (TextView) convertView.findViewById(R.id.end_date_view);
			holder.amountView = (TextView) convertView.findViewById(R.id.amount_view);
			convertView.setTag(holder);
		} else {
			holder = (ReconciliationViewHolder) convertView.getTag();
		}

		// 设置数据
		ReconciliationInventoryInfo reconciliation = reconciliations.get(position);
		// A null entry or an empty withdrawNum leaves the row blank.
		if (reconciliation != null && (!"".equals(reconciliations.get(position).getWithdrawNum()))) {
			// 结算周期
			String beginDate = reconciliations.get(position).getBeginDate();
			// Dates are expected in the form yyyyMMdd: characters 0-3, 4-5 and the rest are joined
			// with slashes, and a string shorter than six characters throws
			// StringIndexOutOfBoundsException.
			StringBuffer beginSb = new StringBuffer().append(beginDate.substring(0, 4) + "/").append(beginDate.substring(4, 6) + "/").append(beginDate.substring(6));
			String endDate = reconciliations.get(position).getEndDate();
			StringBuffer endSb = new StringBuffer().append(endDate.substring(0, 4) + "/").append(endDate.substring(4, 6) + "/").append(endDate.substring(6));
			// The period is set as the hint, which the view shows while its text is empty.
			holder.periodView.setHint(beginSb.toString() + " - " + endSb.toString());

			// 提现日期(结束日期)
			StringBuffer dateSb = new StringBuffer();
			// Dropping the four year digits leaves MMdd, and a dash after the month gives MM-dd.
			String date2 = reconciliations.get(position).getEndDate().substring(4);
			dateSb.append(date2.subSequence(0, 2) + "-").append(date2.substring(2));
			holder.endDateView.setText(dateSb.toString());

			// 结算金额
			try {
				// withdrawNum holds hundredths: 12345 parses to 12345.0 and displays as 已结算
				// 123.45.
				Double amount = Double.valueOf((reconciliations.get(position).getWithdrawNum()));
				holder.amountView.setText(settledPrefix + (amount) / 100d);
			} catch (Exception e) {
				// Any exception during parsing, including a null withdrawNum, leaves just the
				// prefix.
				holder.amountView.setText(settledPrefix);
			}
		} else {
			// Cleared explicitly so a recycled row shows nothing from its previous record.
			holder.periodView.setHint("");
			holder.endDateView.setText("");
			holder.amountView.setText("");
		}

		return convertView;
	}
}
