/*
 * Handles a tap on one saved-login row's delete icon. It removes that account from the persistent
 * cache by id. If the deleted name matches the account field, it clears both login fields and
 * closes the popup. It then drops the row from the popup's userList and refreshes the adapter.
 */
package com.gartania.merchant.android.managesys;

import android.view.View;

import com.gartania.merchant.android.managesys.application.MerchantApplication;
import com.gartania.merchant.android.managesys.bean.SqliteUserInfo;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

class LoginUserDeleteClickListener implements View.OnClickListener {
	final LoginUserListAdapter adapter;
	private final int position;

	LoginUserDeleteClickListener(LoginUserListAdapter paramLoginUserListAdapter,
			int paramInt) {
		this.adapter = paramLoginUserListAdapter;
		this.position = paramInt;
	}

	@Override
	public void onClick(View paramView) {
		// The cache entry is deleted before the in-memory removal below, because the position
		// index is still valid here.
		MerchantApplication.cache.deleteById(adapter.dropdown.userList.get(position).getId()
				.intValue());

		MerchantUtils.log(getClass(), "getUserLoginName "
				+ adapter.dropdown.userList.get(position).getUserLoginName());

		MerchantUtils.log(getClass(), "userNameEdt.getText() "
				+ adapter.dropdown.accountEdit.getText());

		// The match is an exact, case-sensitive string comparison against the field's current
		// text.
		if (adapter.dropdown.userList.get(position)
				.getUserLoginName()
				.equals(adapter.dropdown.accountEdit.getText().toString())) {
			adapter.dropdown.accountEdit.setText("");
			adapter.dropdown.passwordEdit.setText("");
			adapter.dropdown.dismiss();
		}

		// The removal has to come after every read above, since they all use position. Later rows
		// then shift down one index until notifyDataSetChanged rebinds them with fresh listeners.
		adapter.dropdown.userList.remove(this.position);
		adapter.notifyDataSetChanged();
	}
}
