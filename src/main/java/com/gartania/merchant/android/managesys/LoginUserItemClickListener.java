/*
 * Fills the login form from a tapped saved-account row and closes the popup. The name goes into
 * the account field. A non-empty stored password is kept in MerchantUtils.pendingText while the
 * password field shows a fixed mask, so the real password is not written into the view.
 */
package com.gartania.merchant.android.managesys;

import android.view.View;
import android.widget.AdapterView;

import com.gartania.merchant.android.managesys.bean.SqliteUserInfo;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

class LoginUserItemClickListener implements AdapterView.OnItemClickListener {
	final UserSuggestPopup dropdown;

	LoginUserItemClickListener(UserSuggestPopup userSuggestPopup) {
		this.dropdown = userSuggestPopup;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		String str = this.dropdown.userList.get(paramInt)
				.getUserLoginName();
		this.dropdown.accountEdit.setText(str);

		// An empty stored password clears the password field instead of showing the mask.
		if (!"".equals(this.dropdown.userList.get(paramInt)
				.getUserLoginPwd())) {
			MerchantUtils.pendingText = this.dropdown.userList
					.get(paramInt).getUserLoginPwd();
			this.dropdown.passwordEdit
					.setText("********");
		} else {
			this.dropdown.passwordEdit.setText("");
		}

		this.dropdown.dismiss();
	}
}
