/*
 * Lets the user pick a business district and enter a detail address, then hands the result to
 * UpdateInfoActivity as JSON. onCreate reads the current area, district, detail text and
 * coordinates from the launching intent and fills the views. It then looks up the area's districts
 * in the area list held by MerchantUtils. The matching area's sub-parameters feed the adapter
 * behind the district dialog, and submitting depends on the area and district code fields set
 * along the way. Requests sent here are kept in their own list and cancelled in onDestroy.
 */
package com.gartania.merchant.android.managesys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gartania.merchant.android.managesys.adapter.SubParamAdapter;
import com.gartania.merchant.android.managesys.bean.ParaConfig;
import com.gartania.merchant.android.managesys.bean.ParaConfig.SubParam;
import com.gartania.merchant.android.managesys.bean.ReturnMsg;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址编辑页
 */
public class AddressEditActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleText;
	private LinearLayout confirmLayout;
	private TextView confirmText;
	private TextView provinceText;
	private TextView cityText;
	private TextView areaText;
	private EditText detailEdit;
	/**
	 * Handlers for requests sent from this screen. sendRequest adds to this list rather than the
	 * base class list, so onDestroy cancels them itself.
	 */
	private List<HttpHandler<String>> requests = new ArrayList<HttpHandler<String>>();
	ReturnMsg returnMsg;
	private HttpHandler<String> httpHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_edit);
		
		// Extras are read before initViews and bindData because bindData shows areaVal and
		// detailArea. Any missing extra stays null.
		intent = this.getIntent();
		areaVal = intent.getStringExtra("areaVal");
		businessDistrictVal = intent.getStringExtra("businessDistrictVal");
		detailArea = intent.getStringExtra("detailArea");
		latitude = intent.getStringExtra("latitude");
		longitude = intent.getStringExtra("longitude");
		initViews();

		bindData();
		
		// Runs after initViews because it writes businessDistrictText, which initViews looks up.
		loadAreaInfo();
	}
	
	private void loadAreaInfo() {
		// A stored value of "ok" means the area list is not parsed locally. The list is requested
		// from the server instead and areaAdapter stays null, which onClick checks later.
		if("ok".equals(MerchantUtils.getAreaListInfo())){
			sendRequest(dataHelper.queryParamType("AREA_DEFINATION"), areaRequestCode);
			return;
		}
		// Otherwise the stored string is parsed as a ReturnMsg whose entries are the areas. The
		// first area whose description equals areaVal supplies the districts and areaCode; with no
		// match, subParams stays empty and areaCode stays null.
		paraConfigs.addAll(MerchantUtils.parseJson(MerchantUtils.getAreaListInfo(), ReturnMsg.class).getReturnMsg());
		
		for(int i=0; i<paraConfigs.size(); i++){
			if(paraConfigs.get(i).getParamDesc().equals(areaVal)){
				subParams.addAll(paraConfigs.get(i).getSubList());
				areaCode = paraConfigs.get(i).getParamValue();

				break;
			}
		}
		
		// The label defaults to the prompt text. It becomes businessDistrictVal only when that
		// value names one of the area's districts, which also sets businessDistrictCode.
		String districtText = "请选择";
		for(int i=0; i<subParams.size(); i++){
			if(businessDistrictVal != null && businessDistrictVal.equals(subParams.get(i).getParamDesc())){
				districtText = businessDistrictVal;
				businessDistrictCode = subParams.get(i).getParamValue();
			
				break;
			}
		}
		businessDistrictText.setText(getString(R.string.business_district2)+"\t\t\t\t\t"+districtText);
		
		// Built over the same subParams list, so later changes to that list appear after
		// notifyDataSetChanged.
		areaAdapter = new SubParamAdapter(this, subParams);
	}
	
	/**
	 * mode is passed to the callback so responses of different kinds can be told apart. The
	 * loading indicator is shown before sending.
	 */
	private void sendRequest(RequestParams params, int mode) {
		LoadingHelper.showLoading(this, true);
		AddressEditRequestCallback call = new AddressEditRequestCallback(this, mode);
		httpHandler = httpUtils.send(HttpMethod.POST, "http://www.server.example/mobile.htm?method=axis", params, call);
		requests.add(httpHandler);
	}
	
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.text_title);
		confirmLayout = (LinearLayout)findViewById(R.id.btn_right);
		confirmLayout.setVisibility(View.VISIBLE);
		confirmText = (TextView) findViewById(R.id.text_right);
		provinceText = (TextView)findViewById(R.id.text_province);
		cityText = (TextView)findViewById(R.id.text_city);
		areaText = (TextView)findViewById(R.id.text_area);
		businessDistrictText = (TextView)findViewById(R.id.text_business_district);
		detailEdit = (EditText)findViewById(R.id.edit_detail_address);
		areaGrid = (GridView) findViewById(R.id.gridview_business_district);
		confirmLayout.setOnClickListener(this);
		areaText.setOnClickListener(this);
		businessDistrictText.setOnClickListener(this);
		// initDialog runs last and replaces areaGrid with the grid inside the dialog layout, so
		// the district picker fills the dialog's grid, not the one in the activity layout.
		initDialog();
	}
	
	@Override
	protected void bindData() {
		titleText.setText(getResources().getString(R.string.maintain_title));
		confirmText.setText("确认");
		// Province and city are fixed strings; only the area comes from the intent.
		provinceText.setText(getString(R.string.location)+"\t\t\t\t\t"+"湖北省");
		cityText.setText(getString(R.string.city)+"\t\t\t\t\t"+"武汉市");
		areaText.setText(getString(R.string.city_area)+"\t\t\t\t\t"+areaVal);
		detailEdit.setText(detailArea);
	}
	
	private GridView areaGrid;
	SubParamAdapter areaAdapter;
	private Intent intent;
	String areaVal, areaCode;
	String businessDistrictVal, businessDistrictCode;
	private final int areaRequestCode = 1001;
	private String detailArea;
	private String latitude;
	private String longitude;
	Dialog areaDialog;
	
	/**
	 * 初始化商区选择对话框
	 */
	private void initDialog() {
		View sexView = LayoutInflater.from(this).inflate(R.layout.address_audio_view, null);
		areaGrid = (GridView) sexView.findViewById(R.id.gridview_business_district);
		AlertDialog.Builder audioBuilder = new AlertDialog.Builder(this);
		audioBuilder.setView(sexView);
		areaDialog = audioBuilder.create();
	}
	
	TextView businessDistrictText;
	List<ParaConfig> paraConfigs = new ArrayList<ParaConfig>();
	List<SubParam> subParams = new ArrayList<SubParam>();
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			submitAddress();
			break;
		case R.id.text_business_district:
			// A null adapter means the area list was not available locally, so tapping sends the
			// area request again instead of opening the dialog.
			if(areaAdapter == null){
				sendRequest(dataHelper.queryParamType("AREA_DEFINATION"), areaRequestCode);
				return;
			}
			areaGrid.setAdapter(areaAdapter);
			areaAdapter.notifyDataSetChanged();

			// A new item listener bound to this activity is set each time the dialog opens.
			areaGrid.setOnItemClickListener(new AddressItemClickListener(this));
			areaDialog.show();
			break;

		}

	}
	
	private void submitAddress() {
		String areaDesc = areaVal;
		String businessDistrict = businessDistrictCode;
		String merchantAreaDesc = businessDistrictVal;
		String detailStr = detailEdit.getText().toString().trim();
		StringBuffer address = new StringBuffer();
		// Submitting needs a chosen district: the prompt text or a null value stops it with a
		// toast.
		if("请选择".equals(merchantAreaDesc)||(businessDistrictVal==null)){
			MerchantUtils.showToastText(this, "请选择商区");
			return;
		}
		// The trimmed text is used only for this emptiness check; for example, input of three
		// spaces trims to "" and is rejected.
		if(detailStr==null||"".equals(detailStr)){
			MerchantUtils.showToastText(this, "请填写明细地址");
			return;
		}
		// The address joins the fixed province and city, the area description and the untrimmed
		// detail text.
		address.append("湖北省").append("武汉市")
		    .append(areaVal).append(detailEdit.getText().toString());
        Map<String, String> orderInfo = new HashMap<String, String>();
        
        orderInfo.put("addr", address.toString());
        orderInfo.put("area", areaCode);
        orderInfo.put("areaDesc", areaDesc);
        orderInfo.put("businessDistrict", businessDistrict);
        orderInfo.put("merchantAreaDesc", merchantAreaDesc);
        orderInfo.put("latitude", latitude);
        orderInfo.put("longitude", longitude);
        
        Gson g = new GsonBuilder().create();
        String jsonStr = g.toJson(orderInfo, orderInfo.getClass());
        Intent updateIntent = new Intent(this, UpdateInfoActivity.class);
        updateIntent.putExtra("flag", "info");
        updateIntent.putExtra("addressJson", jsonStr);
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing UpdateInfoActivity in the task and
        // finishes the activities above it, this one included.
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(updateIntent);
	}
	
	@Override
	protected void onDestroy() {
		// Cancels this screen's own pending requests and drops its lists so a late callback finds
		// no data here. super.onDestroy then cancels the base class list.
		if (requests != null && requests.size() > 0) {
			for (int i = 0; i < requests.size(); i++) {
				requests.get(i).cancel();
			}
			requests.clear();
			requests = null;
		}
		
		if(returnMsg != null){
			returnMsg = null;
		}
		
		if(areaAdapter != null){
			areaAdapter = null;
		}
		
		if(paraConfigs != null){
			paraConfigs.clear();
			paraConfigs = null;
		}
		
		if(subParams != null){
			subParams.clear();
			subParams = null;
		}
		super.onDestroy();
	}
}
