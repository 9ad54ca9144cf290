/*
 * Handles HTTP responses for the room order screen by reading and changing fields of the shared
 * RoomOrderActivity. Both outcomes first stop the list's refresh and load-more indicators and hide
 * the empty view. On success, the body is routed by the request code given at construction.
 */
package com.gartania.merchant.android.managesys.ui.room;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RoomOrderCallBack extends RequestCallBack<String> {
   final RoomOrderActivity activity;
   /**
    * Set by the caller: 101 is the order list, 102 the state words and 103 a confirmation. Any
    * other code is ignored on success.
    */
   private int requestType;

   public RoomOrderCallBack(RoomOrderActivity activity, int requestType) {
      this.activity = activity;
      this.requestType = requestType;
   }

   public void onFailure(HttpException error, String msg) {
      LoadingHelper.dismiss();
      this.activity.emptyView.hide();
      this.activity.listView.stopLoadMore();
      this.activity.listView.stopRefresh();
      String errorMessage = MerchantUtils.getErrorMessage(error, msg);
      // With no groups loaded, the error replaces the list as an empty state. A null list or a
      // non-empty one gets a toast instead.
      if(this.activity.orderGroups != null && this.activity.orderGroups.size() == 0) {
         this.activity.showEmptyState(errorMessage, R.drawable.empty_list_icon);
      } else {
         RoomOrderActivity target = this.activity;
         // Restores the previous filter so that a failed filter change does not leave the new one
         // in effect.
         target.stateFilter = target.lastStateFilter;
         MerchantUtils.showToastText(this.activity, errorMessage);
      }
   }

   public void onSuccess(ResponseInfo<String> info) {
      Class callerClass = this.getClass();
      StringBuilder message = new StringBuilder(String.valueOf("onSuccess: "));
      String result = info.result;
      MerchantUtils.logDebug(callerClass, message.append(result).toString());
      this.activity.emptyView.hide();
      this.activity.listView.stopLoadMore();
      this.activity.listView.stopRefresh();
      switch(this.requestType) {
      case 103:
         this.activity.handleConfirmResponse(info.result);
         return;
      case 101:
         this.activity.handleOrderListResponse(info.result);
         // Only the order list case dismisses the loading indicator here.
         LoadingHelper.dismiss();
         return;
      case 102:
         this.activity.handleStateWordsResponse(info.result);
         return;
      default:
      }
   }
}
