/*
 * Handles the HTTP reply that loads the region list for the address edit screen and writes the
 * results straight into fields of AddressEditActivity. A non-empty body for request code 1001 is
 * parsed into ReturnMsg, its regions are appended to paraConfigs and cached as JSON, and the
 * region whose description equals areaVal supplies subParams and areaCode. The saved district is
 * then matched against subParams to set the label and businessDistrictCode, and a SubParamAdapter
 * is built over subParams. A failure dismisses the loading indicator and shows one of three
 * toasts.
 */
package com.gartania.merchant.android.managesys;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gartania.merchant.android.managesys.adapter.SubParamAdapter;
import com.gartania.merchant.android.managesys.bean.ParaConfig;
import com.gartania.merchant.android.managesys.bean.ReturnMsg;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lurencun.android.system.d;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

class AddressEditRequestCallback extends RequestCallBack<String> {

	final AddressEditActivity activity;
	/**
	 * Selects the branch taken in onSuccess; only 1001 has handling.
	 */
	private int requestCode;

	public AddressEditRequestCallback(AddressEditActivity activity,
			int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		LoadingHelper.dismiss();
		// Timeouts are recognized from the wrapped cause, not from the HttpException itself.
		Throwable tw = exception.getCause();
		if (tw instanceof ConnectTimeoutException
				|| tw instanceof SocketTimeoutException) {
			MerchantUtils.showToastText(activity,
					activity.getString(R.string.HTTP_CONNECT_TIMEOUT));
		} else {
			// When the timeout check does not match, the result of d.a(activity) picks between the
			// HTTP_FAILURE and HTTP_NO_NET messages.
			if (d.a(activity)) {
				MerchantUtils.showToastText(activity,
						activity.getString(R.string.HTTP_FAILURE));
			} else {
				MerchantUtils.showToastText(activity,
						activity.getString(R.string.HTTP_NO_NET));
			}
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// A null or empty body dismisses the loading indicator and shows a response error toast.
		if (responseInfo.result != null && !"".equals(responseInfo.result)) {
			// Any other request code returns without dismissing the loading indicator or showing a
			// message.
			switch (requestCode) {
			case 1001:
				MerchantUtils.logDebug(getClass(), "onSuccess = "
						+ responseInfo.result);

				activity.returnMsg = MerchantUtils.parseJson(
						responseInfo.result, ReturnMsg.class);

				if (activity.returnMsg != null
						&& !"null".equals(activity.returnMsg)
						&& !"".equals(activity.returnMsg)
						&& activity.returnMsg.getReturnMsg() != null
						&& activity.returnMsg.getReturnMsg().size() != 0) {

					// 将地区列表保存到成员变量
					activity.paraConfigs.addAll(activity.returnMsg
							.getReturnMsg());
					GsonBuilder builder = new GsonBuilder();
					Gson gson = builder.create();
					// The parsed reply is serialized back to JSON and stored through
					// setAreaListInfo, so only replies with at least one region are cached.
					MerchantUtils.setAreaListInfo(gson.toJson(
							activity.returnMsg, ReturnMsg.class));

					// 地区列表对应的商圈列表保存到成员变量
					for (int i = 0; i < activity.paraConfigs.size(); i++) {
						if (activity.paraConfigs.get(i)
								.getParamDesc().equals(activity.areaVal)) {
							activity.subParams
									.addAll(activity.paraConfigs
											.get(i).getSubList());
							activity.areaCode = activity.paraConfigs
									.get(i).getParamValue();
							break;
						}
					}

					// 设置商圈默认选中
					String str = "请选择";
					// The placeholder stays unless the saved businessDistrictVal is found in the
					// sub list, so a stale saved district appears unselected. A null
					// businessDistrictVal also leaves the placeholder.
					for (int j = 0; j < activity.subParams.size(); j++) {
						// 如果businessDistrictVal能在商圈列表中找到，说明原有保存商圈正确，否则重新选择
						if (activity.businessDistrictVal != null
								&& activity.businessDistrictVal
								.equals(activity.subParams.get(j)
										.getParamDesc())) {
							str = activity.businessDistrictVal;
							activity.businessDistrictCode = activity.subParams
									.get(j).getParamValue();
							break;
						}
					}
					// The label joins the title string, five tabs, and either the matched district
					// or the placeholder.
					activity.businessDistrictText.setText(activity.getString(R.string.business_district_title)
							+ "\t\t\t\t\t" + str);

					// 设置商圈列表数据源
					activity.areaAdapter = new SubParamAdapter(activity,
							activity.subParams);

				} else {
					MerchantUtils.showToastText(activity,
							activity.getString(R.string.AREA_INFO_ERR));
				}
				LoadingHelper.dismiss();

				break;

			default:
				break;
			}
		} else {
			LoadingHelper.dismiss();
			MerchantUtils.showToastText(activity,
					activity.getString(R.string.HTTP_RESPONSE_ERR));
		}

	}
}
