package com.gartania.merchant.android.managesys.ui.room;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RoomOrderDetailCallBack extends RequestCallBack<String> {
   final RoomOrderDetailActivity activity;
   private int requestType;

   public RoomOrderDetailCallBack(RoomOrderDetailActivity activity, int requestType) {
      this.activity = activity;
      this.requestType = requestType;
   }

   public void onFailure(HttpException error, String msg) {
      LoadingHelper.dismiss();
      MerchantUtils.showToastText(this.activity, MerchantUtils.getErrorMessage(error, msg));
   }

   public void onSuccess(ResponseInfo<String> info) {
      LoadingHelper.dismiss();
      Class callerClass = this.getClass();
      StringBuilder message = new StringBuilder(String.valueOf("msg = "));
      String result = (String)info.result;
      MerchantUtils.logDebug(callerClass, message.append(result).toString());
      switch(this.requestType) {
      case 1:
         if(this.activity.parseResultFlag((String)info.result)) {
            MerchantUtils.showToastText(this.activity, this.activity.getString(2131099992));
            this.activity.setResult(-1);
            this.activity.finish();
            return;
         }

         MerchantUtils.showLongToast(this.activity, this.activity.getString(2131099993));
         return;
      case 2:
         if(this.activity.handleStateUpdate((String)info.result)) {
            MerchantUtils.showToastText(this.activity, this.activity.getString(2131099989));
            this.activity.finish();
            return;
         }

         MerchantUtils.showLongToast(this.activity,
               new StringBuilder(String.valueOf(this.activity.getString(2131099990))).append(this.activity.errorMessage).toString());
         return;
      case 3:
         if(this.activity.handleStateUpdate((String)info.result)) {
            MerchantUtils.showToastText(this.activity, this.activity.getString(2131099995));
            this.activity.finish();
            return;
         }

         MerchantUtils.showLongToast(this.activity,
               new StringBuilder(String.valueOf(this.activity.getString(2131099996))).append(this.activity.errorMessage).toString());
         return;
      case 4:
         if(this.activity.handleStateUpdate((String)info.result)) {
            MerchantUtils.showToastText(this.activity, this.activity.getString(2131099998));
            this.activity.finish();
            return;
         }

         MerchantUtils.showLongToast(this.activity,
               new StringBuilder(String.valueOf(this.activity.getString(2131099999))).append(this.activity.errorMessage).toString());
         return;
      case 5:
         if(this.activity.handleStateUpdate((String)info.result)) {
            MerchantUtils.showToastText(this.activity, this.activity.getString(2131100001));
            this.activity.finish();
            return;
         }

         MerchantUtils.showLongToast(this.activity,
               new StringBuilder(String.valueOf(this.activity.getString(2131100002))).append(this.activity.errorMessage).toString());
         return;
      case 6:
         this.activity.parseOrderDetail((String)info.result);
         return;
      default:
      }
   }
}
