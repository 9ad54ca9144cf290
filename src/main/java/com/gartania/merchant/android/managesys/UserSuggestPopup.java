/*
 * Drop-down popup under the account field that lists saved login users, using a list adapter and
 * an item-click listener that both receive this object. setup must run before show, dismiss or
 * isPopupShowing, because it creates the PopupWindow and binds the account and password fields.
 * show does nothing when the popup is already open or the user list is empty.
 */
package com.gartania.merchant.android.managesys;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gartania.merchant.android.managesys.bean.SqliteUserInfo;
import com.gartania.merchant.android.managesys.cache.UserLoginDbHelper;

import java.util.List;

public class UserSuggestPopup {
	private View anchorView;
	private View secondAnchorView;
	private UserLoginDbHelper suggestHolder;
    Context context;
	private PopupWindow popupWindow;
	List<SqliteUserInfo> userList;
    EditText accountEdit;
    EditText passwordEdit;

    public void show(){
    	// Opens only when there is at least one user to list.
    	if(popupWindow != null && !popupWindow.isShowing() && userList != null && userList.size() > 0){
        	popupWindow.showAsDropDown(anchorView);
    	}
    }
    
	public void setup(Context context, View anchorView, View secondAnchorView, List<SqliteUserInfo> users) {
		this.anchorView = anchorView;
		this.secondAnchorView = secondAnchorView;
		this.context = context;
		userList = users;
		LayoutInflater inflater = LayoutInflater.from(this.context);
    	View popupView = inflater.inflate(R.layout.popup, null);
    	ListView popupListView = (ListView )popupView.findViewById(R.id.user_lis);
		accountEdit = (EditText) this.anchorView.findViewById(R.id.et_account);
		passwordEdit = (EditText) this.secondAnchorView.findViewById(R.id.password);
    	// The popup's width is fixed to the anchor's width as measured when setup runs, and its
    	// height wraps the list.
    	popupWindow = new PopupWindow(popupListView,this.anchorView.getWidth(), LayoutParams.WRAP_CONTENT,true);
    	popupWindow.setOutsideTouchable(true);
    	// A background drawable is set together with outside-touchable so that touches outside the
    	// popup close it.
    	popupWindow.setBackgroundDrawable(new BitmapDrawable());
        LoginUserListAdapter adapter=new LoginUserListAdapter(this);
    	popupListView.setAdapter(adapter);
        popupListView.setOnItemClickListener(new LoginUserItemClickListener(this));
	}
	
    public void dismiss(){
    	if(popupWindow != null && popupWindow.isShowing()){
    	popupWindow.dismiss();
    	if(suggestHolder!=null){
    		suggestHolder=null;
    	}
    	}
    }
        
    /**
     * Requires setup to have run first, since popupWindow is otherwise null.
     */
    public boolean isPopupShowing(){
        return popupWindow.isShowing();
    }
}
