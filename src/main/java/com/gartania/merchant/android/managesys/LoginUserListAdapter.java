/*
 * Adapter behind the saved-login dropdown. It reads rows straight from the popup's userList and
 * shows each login name. On every bind it attaches a new delete listener to the row's icon. Row
 * views are recycled through a holder kept in the view's tag.
 */
package com.gartania.merchant.android.managesys;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.bean.SqliteUserInfo;

class LoginUserListAdapter extends BaseAdapter {
	final UserSuggestPopup dropdown;

	LoginUserListAdapter(UserSuggestPopup userSuggestPopup) {
		this.dropdown = userSuggestPopup;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the dropdown shows empty instead of throwing.
		return this.dropdown.userList == null ? 0
				: this.dropdown.userList.size();
	}

	@Override
	public Object getItem(int paramInt) {
		// getItem and getItemId return fixed placeholders. Both listeners read entries from
		// userList by position instead.
		return null;
	}

	@Override
	public long getItemId(int paramInt) {
		return 0L;
	}

	@Override
	public View getView(final int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		LoginUserViewHolder localLoginUserViewHolder;
		// On first use the row is inflated and its child views are cached in a holder. Recycled
		// views fetch the holder with getTag and skip findViewById.
		if (paramView == null) {
			localLoginUserViewHolder = new LoginUserViewHolder(this);

			paramView = LayoutInflater.from(dropdown.context).inflate(
					R.layout.user_login_info_item, null);
			localLoginUserViewHolder.nameText = ((TextView) paramView
					.findViewById(R.id.user_login_name_txt));
			localLoginUserViewHolder.deleteIcon = ((ImageView) paramView
					.findViewById(R.id.delete_Image));
			paramView.setTag(localLoginUserViewHolder);

		} else {
			localLoginUserViewHolder = (LoginUserViewHolder) paramView.getTag();
		}
		localLoginUserViewHolder.nameText
				.setText(this.dropdown.userList
						.get(paramInt).getUserLoginName());
		// A new listener is built on each bind so its captured position matches the row's current
		// index after a recycle or a deletion.
		localLoginUserViewHolder.deleteIcon
				.setOnClickListener(new LoginUserDeleteClickListener(
						LoginUserListAdapter.this, paramInt));
		return paramView;
	}
}
