/*
 * Keeps one dropdown row's name text and delete icon so the adapter can reuse them from the view
 * tag without looking them up again.
 */
package com.gartania.merchant.android.managesys;

import android.widget.ImageView;
import android.widget.TextView;

class LoginUserViewHolder {
	final LoginUserListAdapter adapter;
	TextView nameText;
	ImageView deleteIcon;

	LoginUserViewHolder(LoginUserListAdapter loginUserListAdapter) {
		this.adapter = loginUserListAdapter;
	}
}
