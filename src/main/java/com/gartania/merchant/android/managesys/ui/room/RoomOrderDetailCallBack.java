/*
 * Handles HTTP responses for the room order detail screen and picks a result handler on the
 * activity by the request code fixed at construction. Code 1 checks a cancel result, codes 2
 * through 5 check state changes, and 6 passes the body to the detail parser. A successful action
 * shows a toast and finishes the activity. A failed one keeps the screen open and shows a long
 * toast.
 */
package com.gartania.merchant.android.managesys.ui.room;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RoomOrderDetailCallBack extends RequestCallBack<String> {
   final RoomOrderDetailActivity activity;
   /**
    * Selects the branch: 1 uses the cancel strings, 2 confirm, 3 apply, 4 revoke, 5 refuse, and 6
    * detail parsing. Any other code is ignored.
    */
   private int requestType;

   public RoomOrderDetailCallBack(RoomOrderDetailActivity activity, int requestType) {
      this.activity = activity;
      this.requestType = requestType;
   }

   public void onFailure(HttpException error, String msg) {
      // Transport failures show the text from MerchantUtils.getErrorMessage and leave the screen
      // open.
      LoadingHelper.dismiss();
      MerchantUtils.showToastText(this.activity, MerchantUtils.getErrorMessage(error, msg));
   }

   public void onSuccess(ResponseInfo<String> info) {
      // The loading indicator is dismissed before dispatch, whatever the request code.
      LoadingHelper.dismiss();
      Class callerClass = this.getClass();
      StringBuilder message = new StringBuilder(String.valueOf("msg = "));
      String result = info.result;
      MerchantUtils.logDebug(callerClass, message.append(result).toString());
      switch(this.requestType) {
      case 1:
         if(this.activity.parseResultFlag(info.result)) {
            MerchantUtils.showToastText(this.activity, this.activity.getString(R.string.cancel_order_success));
            // Sets RESULT_OK so the screen that started this one can tell the cancel succeeded.
            this.activity.setResult(-1);
            this.activity.finish();
            return;
         }

         MerchantUtils.showLongToast(this.activity, this.activity.getString(R.string.cancel_order_failure));
         return;
      case 2:
         // Codes 2 to 5 share one check, handleStateUpdate, and differ only in their toast
         // strings. Unlike the cancel case, they finish without setting a result.
         if(this.activity.handleStateUpdate(info.result)) {
            MerchantUtils.showToastText(this.activity, this.activity.getString(R.string.confirm_order_success));
            this.activity.finish();
            return;
         }

         // The failure toast appends the activity's errorMessage field to the failure string.
         MerchantUtils.showLongToast(this.activity,
               new StringBuilder(String.valueOf(this.activity.getString(R.string.confirm_order_failure))).append(this.activity.errorMessage).toString());
         return;
      case 3:
         if(this.activity.handleStateUpdate(info.result)) {
            MerchantUtils.showToastText(this.activity, this.activity.getString(R.string.apply_order_success));
            this.activity.finish();
            return;
         }

         MerchantUtils.showLongToast(this.activity,
               new StringBuilder(String.valueOf(this.activity.getString(R.string.apply_order_failure))).append(this.activity.errorMessage).toString());
         return;
      case 4:
         if(this.activity.handleStateUpdate(info.result)) {
            MerchantUtils.showToastText(this.activity, this.activity.getString(R.string.revoke_success));
            this.activity.finish();
            return;
         }

         MerchantUtils.showLongToast(this.activity,
               new StringBuilder(String.valueOf(this.activity.getString(R.string.revoke_failure))).append(this.activity.errorMessage).toString());
         return;
      case 5:
         if(this.activity.handleStateUpdate(info.result)) {
            MerchantUtils.showToastText(this.activity, this.activity.getString(R.string.refuse_success));
            this.activity.finish();
            return;
         }

         MerchantUtils.showLongToast(this.activity,
               new StringBuilder(String.valueOf(this.activity.getString(R.string.refuse_failure))).append(this.activity.errorMessage).toString());
         return;
      case 6:
         this.activity.parseOrderDetail(info.result);
         return;
      default:
      }
   }
}
