/*
 * Lists MerchantEstimateInfo reviews with user name, star rating, text and time, plus either the
 * merchant's reply or a reply icon. getView stores the row position on the icon under R.id.object.
 * When the icon is tapped, the adapter handles the click and calls
 * OnReplyClickListener.onReplyClick with that position. The logged-in user is read once through
 * MerchantUtils.getUserInfo at construction, and reply text is shown only when that user was
 * present.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.MerchantEstimateInfo;
import com.gartania.merchant.android.managesys.bean.UserInfo;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import java.util.List;

/**
 * 商家评价adapter
 */
public class MerchantEstimateAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;

	private List<MerchantEstimateInfo> estimates;

	private UserInfo currentUser;

	private OnReplyClickListener replyListener;

	public MerchantEstimateAdapter(Context context, List<MerchantEstimateInfo> estimates, OnReplyClickListener replyListener) {
		this.context = context;
		this.estimates = estimates;
		// Read only here, so a login change after construction is not reflected until a new
		// adapter is built.
		this.currentUser = MerchantUtils.getUserInfo();
		this.replyListener = replyListener;
	}

	public int getCount() {
		return estimates == null ? 0 : estimates.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MerchantEstimateViewHolder holder = null;

		// 绑定layout和holder
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_merchant_estimate, null);
			holder = new MerchantEstimateViewHolder(this);
			holder.userNameView = (TextView) convertView.findViewById(R.id.user_name_view);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.multi_judge_ratingBar);
			holder.judgeDescView = (TextView) convertView.findViewById(R.id.judge_desc_view);
			holder.judgeDateView = (TextView) convertView.findViewById(R.id.judge_date_view);
			holder.replyIconView = (ImageView) convertView.findViewById(R.id.reply_icon_view);
			holder.replyView = (TextView) convertView.findViewById(R.id.reply_view);
			convertView.setTag(holder);
		} else {
			holder = (MerchantEstimateViewHolder) convertView.getTag();
		}

		// 获取评价数据
		MerchantEstimateInfo estimate = estimates.get(position);
		// A null entry skips all binding.
		if (estimate != null) {
			// 用户名
			if (estimate.getUserName() == null) {
				holder.userNameView.setText("");
			} else {
				holder.userNameView.setText(estimate.getUserName());
			}
			// 星级
			if (estimate.getMultiJudge() == null) {
				// With no rating the bar is hidden rather than set to zero.
				holder.ratingBar.setVisibility(View.GONE);
			} else {
				// VISIBLE is set again because a recycled row may have hidden the bar for an
				// earlier review without a rating.
				holder.ratingBar.setVisibility(View.VISIBLE);
				holder.ratingBar.setRating(estimate.getMultiJudge());
			}
			// 评价
			if (estimate.getJudgeDesc() == null) {
				holder.judgeDescView.setText("");
			} else {
				holder.judgeDescView.setText(estimate.getJudgeDesc());
			}
			// 评价时间
			if (estimate.getJudgeDate() == null) {
				holder.judgeDateView.setText("");
			} else {
				// Time is shown in the pattern yyyy-MM-dd HH:mm:ss through
				// MerchantUtils.formatDate.
				String judgeDate = MerchantUtils.formatDate(estimate.getJudgeDate(), "yyyy-MM-dd HH:mm:ss");
				holder.judgeDateView.setText(judgeDate);
			}
			// 回复
			// 如果未回复，显示回复按钮，否则显示回复内容
			if (estimate.getMerchantReply() == null) {
				// Exactly one of the reply text and the reply icon is visible per row; both
				// branches set both views because rows are recycled.
				holder.replyView.setVisibility(View.GONE);
				holder.replyIconView.setVisibility(View.VISIBLE);

				holder.replyIconView.setOnClickListener(this);
				// The position tag is refreshed on each bind so a recycled icon reports its
				// current row.
				holder.replyIconView.setTag(R.id.object, position);
			} else {
				holder.replyIconView.setVisibility(View.GONE);
				holder.replyView.setVisibility(View.VISIBLE);

				if (currentUser != null) {
					// The reply follows a coloured 我的回复 label parsed in the same fromHtml string.
					holder.replyView.setText(Html.fromHtml("<font color=\"#CC4F60\">我的回复 ：</font>" + estimate.getMerchantReply()));
				} else {
					holder.replyView.setText("");
				}
			}
		}

		return convertView;
	}

	public void onClick(View view) {
		// A view without the position tag yields null and is ignored; among tagged views only the
		// reply icon id is handled.
		Integer position = (Integer) view.getTag(R.id.object);

		if (position != null) {
			switch (view.getId()) {
			// 回复
			case R.id.reply_icon_view:
				replyListener.onReplyClick(position);
				break;
			}
		}
	}
}
