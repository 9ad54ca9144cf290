/*
 * Screen where a merchant either changes the login password or edits the stored shop profile,
 * chosen by the "flag" extra of the launching intent ("pwd" or "info"). In info mode the saved
 * merchant JSON is parsed into merchantInfo, shown in the form and snapshotted, and a map result
 * passed back in the intent may then overwrite the address fields. Submits, type lookups and image
 * uploads all go through background requests, and the results come back through the handle*
 * methods. Leaving is guarded by comparing the form with its snapshot: an unchanged form closes at
 * once, and a changed one shows a save prompt.
 */
package com.gartania.merchant.android.managesys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BDMap.AddressMapActivity;
import com.gartania.merchant.android.managesys.adapter.ImageGalleryAdapter;
import com.gartania.merchant.android.managesys.adapter.ParaConfigAdapter;
import com.gartania.merchant.android.managesys.adapter.SubParamAdapter;
import com.gartania.merchant.android.managesys.application.MerchantApplication;
import com.gartania.merchant.android.managesys.bean.ImageInfo;
import com.gartania.merchant.android.managesys.bean.MerchantInfo;
import com.gartania.merchant.android.managesys.bean.ParaConfig;
import com.gartania.merchant.android.managesys.bean.ParaConfig.SubParam;
import com.gartania.merchant.android.managesys.bean.ReturnMsg;
import com.gartania.merchant.android.managesys.util.AppConfig;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lurencun.android.system.d;
import com.yjw.upload.ImageUploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家信息更新
 * 
 */
public class UpdateInfoActivity extends BaseActivity implements View.OnClickListener
{
    private TextView titleView;//标题
    private LinearLayout backLayout;//返回按钮布局
    private LinearLayout submitLayout;//提交按钮布局
    private ImageView backImageView;
	/**
	 * Request codes: the first three are handed to the HTTP callback to mark which request
	 * finished, and the last two are activity-result codes for the image picker and the crop step.
	 */
	private final int REQUEST_UPDATE=1;
	private final int REQUEST_TYPE_LIST=2;
	private final int REQUEST_PASSWORD=3;
	private final int REQUEST_PICK_IMAGE = 4;
	private final int REQUEST_CAMERA = 5;
	private MerchantInfo merchantInfo;
	private List<ImageInfo> imageInfos;
	private Intent intent;
	private String mode;//模式
	private LinearLayout infoLayout; 
	private LinearLayout pwdLayout;
	private EditText nameEdit; 
	private EditText contactEdit;
	private EditText mobileEdit; 
	private EditText descEdit;
	private EditText specialtyEdit; 
	private EditText parkingEdit;
	private EditText oldPwdEdit; 
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	TextView typeView;
	private TextView addressView; 
	private ImageView photoButton;
	Dialog typeDialog;
	private TextView nameHintView;
	private Intent mapIntent;
	private SubParamAdapter typeAdapter;
    //商家图片
    private Gallery imageGallery;
    private ParaConfigAdapter merchantAdapter;
    private ImageGalleryAdapter imageAdapter;
    private ImageUploadTask uploadTask;
    //图片本地地址
    private String[] imagePaths= new String[1];
    private List<ParaConfig> paraConfigs = new ArrayList<ParaConfig>();
    private List<ParaConfig.SubParam> subParams = new ArrayList<ParaConfig.SubParam>();
    /**
     * Sent as merchantDetailType on submit; loadMerchantInfo fills it from the stored info and
     * falls back to an empty value.
     */
    String merchantDetailType = "";
    private String typeValue;
    private GridView gridView;
    //记录初始表单状态
    private StringBuffer originalState = new StringBuffer();
    //记录最新表单状态
    private StringBuffer currentState = new StringBuffer();
    //用于记录复制后的图片地址
    private String tempImagePath = "";
	
	//发送网络请求
    private void sendRequest(RequestParams params, int requestType) {
    	// Every server call shares one endpoint; requestType travels with the callback so the
    	// response can be routed to the right handle* method. The handle is kept in
    	// currentHandler.
    	MerchantUtils.logDebug(this.getClass(), "connect to web server");
    	//显示加载动画
		LoadingHelper.showLoading(this,true);
    	UpdateInfoRequestCallback callback = new UpdateInfoRequestCallback(this, requestType);
    	String url = "https://www.merchant-service.example/mobile.htm?method=axis";
    	currentHandler = httpUtils.send(HttpMethod.POST, url, params ,callback);
    }

    /**
     * 请求商家类型列表
     */
    private void requestTypeList() {
		// The type list arrives later in handleTypeResponse, which opens the picker dialog;
		// nothing is shown until then.
		RequestParams requestParams = dataHelper.queryParamCode("MERCHANT_TYPE");
    	sendRequest(requestParams, REQUEST_TYPE_LIST);
	}
	
    /**
     * 提交密码
     */
	private void submitPassword() {
		String oldPwd = oldPwdEdit.getText().toString();
		String newPwd = newPwdEdit.getText().toString();
		String confirmPwd = confirmPwdEdit.getText().toString();
		// Checks run in order and stop at the first failure, so only one toast appears; the
		// user-id, equality and match checks follow only when all three fields are filled.
		if(oldPwd==null||"".equals(oldPwd)){
			MerchantUtils.showToastText(this, getResources().getString(R.string.toast_hint_old_password));
		}else if(newPwd==null||"".equals(newPwd)){
			MerchantUtils.showToastText(this, getResources().getString(R.string.toast_hint_new_password));
		}else if(confirmPwd==null||"".equals(confirmPwd)){
			MerchantUtils.showToastText(this, getResources().getString(R.string.toast_hint_confirm_password));
		}else{
			if(MerchantUtils.getUserId()!=null){
				// Rejects a new password identical to the old one before checking the
				// confirmation, so e.g. old "abc", new "abc", confirm "xyz" reports the equality
				// problem.
				if(oldPwd.equals(newPwd)){
					MerchantUtils.showToastText(this, getResources().getString(R.string.toast_both_password_equal));
				}else if(!newPwd.equals(confirmPwd)){
					MerchantUtils.showToastText(this, getResources().getString(R.string.toast_hint_password_unmatched));
				}else{
					RequestParams requestParams = dataHelper.changePassword(MerchantUtils.getUserId(), oldPwd, newPwd);
					sendRequest(requestParams, REQUEST_PASSWORD);
				}
	    	}
		}
	}

	/**
	 * The map screen gets the current address, area and coordinates so it can start from them; its
	 * result comes back as the "addressJson" extra read in readMapAddress.
	 */
	private void openAddressMap() {
		mapIntent.setClass(UpdateInfoActivity.this,AddressMapActivity.class);
		mapIntent.putExtra("addr", merchantInfo.getAddr());
		mapIntent.putExtra("areaVal", merchantInfo.getAreaVal());
		mapIntent.putExtra("businessDistrictVal", merchantInfo.getBusinessDistrictVal());
		mapIntent.putExtra("latitude", merchantInfo.getLatitude());
		mapIntent.putExtra("longitude", merchantInfo.getLongitude());
		startActivity(mapIntent);
	}
    //提交信息
	private JSONObject buildUpdateJson() {
		String merchantName = nameEdit.getText().toString().trim();
        String addr = addressView.getText().toString().trim();
        String description = descEdit.getText().toString().trim();
        String contactNubtb = contactEdit.getText().toString().trim();
        String mobileNumber = mobileEdit.getText().toString().trim();
        String specialtyDishes = specialtyEdit.getText().toString().trim();
        String parkingSpace = parkingEdit.getText().toString().trim();
        if(merchantName!=null&&!"".equals(merchantName)){
        	//判断多个手机号码
        	if(mobileNumber!=null && !"".equals(mobileNumber) ){
        		// Several mobile numbers may be entered comma-separated: "a,b" is checked as "a"
        		// then "b", and a trailing comma as in "a," yields just ["a"] because String.split
        		// drops trailing empty strings.
        		String[] numbers = mobileNumber.split(",");
        		if(numbers!=null && numbers.length > 0){
        			String number = "";
        			for(int i=0;i<numbers.length;i++)
        			{
        				number = numbers[i];
        				boolean numberValid = MerchantUtils.isValidPhone(number);
        				if(!numberValid){
        					MerchantUtils.logDebug(this.getClass(),"phone: "+number);
        					MerchantUtils.showToastText(this,getString(R.string.toast_number_invalid));
        					return null;
        				}
        			}
        		}
        	}
        	try {
            	// Starts from the stored merchant JSON, so keys not put below keep their saved
            	// values in the request.
            	JSONObject loginJson = new JSONObject(MerchantUtils.getMerchantInfo());
                     loginJson.put("merchantId", String.valueOf(merchantInfo.getMerchantId()));
                     // Free-text fields have ASCII double quotes swapped for the full-width ” and
                     // newlines removed; the contact, mobile and parking values are sent as typed,
                     // only trimmed.
                     loginJson.put("merchantName", merchantName.replace("\"", "”").replace("\n", ""));
                     // merchantType is always sent as the fixed code "1010"; only the detail type
                     // comes from the picker.
                     loginJson.put("merchantType", "1010");
                     loginJson.put("merchantDetailType", merchantDetailType);
                     loginJson.put("averageConsume", merchantInfo.getAverageConsume());
                     loginJson.put("addr", addr.replace("\"", "”").replace("\n", ""));
                     loginJson.put("merchantDesc", description.replace("\"", "”").replace("\n", ""));
                     loginJson.put("contactNbr",contactNubtb);
                     loginJson.put("openTime",merchantInfo.getOpenTime());
                     loginJson.put("area", merchantInfo.getArea());
                     loginJson.put("businessDistrict",merchantInfo.getBusinessDistrict());
                     loginJson.put("mobileNbr", mobileNumber);
                     loginJson.put("modifyPerson", merchantInfo.getUserId());
                     loginJson.put("parkingSpace", parkingSpace);
                     loginJson.put("specialtyDishes", specialtyDishes.replace("\"", "”").replace("\n", ""));
                     loginJson.put("latitude", merchantInfo.getLatitude());
                     loginJson.put("longitude", merchantInfo.getLongitude());
                return loginJson;
    		} catch (JSONException e) {
    			e.printStackTrace();
    			MerchantUtils.showToastText(this, getString(R.string.toast_json_error));
    	}
        }else{
   		 MerchantUtils.showToast(UpdateInfoActivity.this,R.string.toast_hint_name);
   	 }
		return null;
	}
	
	//处理密码提交结果
	final void handlePasswordResult(String response) {
		JSONObject resultJson;
		try {
			resultJson = new JSONObject(response);
			String returnMsg = MerchantUtils.getJsonString(resultJson,
					"returnMsg");
			// Only the exact strings "true" and "false" count as outcomes; any other returnMsg is
			// treated as a server message and shown after the error prefix.
			if ("true".equals(returnMsg)) {
				// On success the cached password for the current user is replaced through the
				// application cache before the screen closes.
				MerchantApplication.cache.updatePassword("", MerchantUtils.getUserId());
				MerchantUtils.showToast(UpdateInfoActivity.this, R.string.toast_update_success);
				finish();
			} else if ("false".equals(returnMsg)) {
				MerchantUtils.showToast(UpdateInfoActivity.this, R.string.toast_update_error);
			} else {
				MerchantUtils.showToastText(this,getString(R.string.error_prefix) + returnMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			MerchantUtils.showToast(UpdateInfoActivity.this, R.string.toast_access_server_error);
		}	
	}
	
	/**
	 * 处理商家信息更新结果
	 * @param response 服务器响应结果
	 */
	final void handleUpdateResult(String response) {
		JSONObject resultJson;
		try {
			resultJson = new JSONObject(response);
			String returnMsg = MerchantUtils.getJsonString(resultJson,
					"returnMsg");
			if ("true".equals(returnMsg)) {
        		MerchantUtils.showToast(UpdateInfoActivity.this, R.string.toast_update_success);
        		// RESULT_OK lets the calling screen learn that the profile was saved.
        		setResult(RESULT_OK);
        		finish();
			} else if ("false".equals(returnMsg)) {
				MerchantUtils.showToast(UpdateInfoActivity.this, R.string.toast_update_error);//商家信息更新错误
			} else {
				MerchantUtils.showToastText(this, getString(R.string.error_prefix) + returnMsg);
			}
		} catch (JSONException e) {
			MerchantUtils.showToast(UpdateInfoActivity.this, R.string.toast_access_server_error);//访问服务器异常
			e.printStackTrace();
		}	
	}
	/**
	 * 提交商家信息
	 */
	private void submitInfo() {
		// The JSON is built first, so field validation runs even when nothing changed; an invalid
		// mobile number blocks closing through the submit button.
		JSONObject resultJson = buildUpdateJson();//获得商家信息JSON
		if (resultJson != null) {
			//表单未修改时直接关闭
			if(isFormUnchanged()) {
				finish();
			}else{
				sendRequest(dataHelper.submitJsonRequest(resultJson), REQUEST_UPDATE);
			}
		}
	}
	
  //上传图片
	final void uploadImage() {
		// Needs a cropped image path in slot 0; otherwise the user is asked to add an image first.
		if(imagePaths!=null && imagePaths[0]!=null){
		// Any running upload is cancelled first so only one upload task is active at a time.
		cancelUpload();
		uploadTask = new ImageUploadTask(this, "https://www.merchant-service.example/mobile.htm");
        Hashtable<String, String> map = new Hashtable<String, String>();
        map.put("method", "uploadFile");
        map.put("merchantId", MerchantUtils.getMerchantId());
        map.put("serviceType", "UPLOAD_IMAGE");
        // The request string is assembled by hand as a JSON object holding the merchant's imageId.
        map.put("reqStr", "{\"imageId\":"+merchantInfo.getImageId()+"}");
        uploadTask.setParams(map);
        uploadTask.execute(imagePaths);
     }else{
    	 MerchantUtils.showToast(this, R.string.toast_add_image);
     }
	}
	/**
	 * 取消图片上传请求
	 */
	private void cancelUpload() {
		// The field is cleared only when a live task was cancelled; a task that is already
		// cancelled stays referenced.
		if (uploadTask != null && !uploadTask.isCancelled()) {
			uploadTask.cancel(true);
			uploadTask = null;
		}
	}
    
    //打开图片选择
    private void openFileExplorer(){
    	try {
    		MerchantUtils.logDebug(this.getClass(),"openFileExplorer ");
    		MerchantUtils.openImagePicker(UpdateInfoActivity.this,REQUEST_PICK_IMAGE);
		} catch (Exception e) {
			e.printStackTrace();
	}
    }
    
	private void initFormViews() {
    	//标题
		titleView=(TextView)findViewById(R.id.title_text);
		titleView.setText(getResources().getString(R.string.label_update_info));
		//返回按钮
		backLayout=(LinearLayout)findViewById(R.id.btn_back);
		backLayout.setOnClickListener(this);
		submitLayout=(LinearLayout)findViewById(R.id.nav_right_btn);
		submitLayout.setVisibility(View.VISIBLE);
		submitLayout.setOnClickListener(this);
		backImageView=(ImageView)findViewById(R.id.back_button);
		backImageView.setBackgroundResource(R.drawable.submit_btn_bg);
		infoLayout = (LinearLayout)findViewById(R.id.info_form_layout);
		pwdLayout=(LinearLayout)findViewById(R.id.password_form_layout);
        intent=getIntent();
        // Any flag other than "pwd" or "info" leaves both form layouts hidden and binds no fields.
        mode=intent.getStringExtra("flag");
        if("pwd".equals(mode)){
        	pwdLayout.setVisibility(View.VISIBLE);
			bindPwdViews();
		}else if("info".equals(mode)){
			infoLayout.setVisibility(View.VISIBLE);
			// Created only in info mode; openAddressMap depends on it, and the address view that
			// triggers it is bound only in this mode.
			mapIntent = new Intent();
			// Order matters: views must be bound before bindData fills them, and merchantInfo must
			// be loaded before bindData and readMapAddress use it.
			initViews();
			loadMerchantInfo();
			bindData();
			createTypeDialog();
			//读取地图页面传回的地址
			readMapAddress();
		}
		
    }

	//读取本地保存的商家信息
	private void loadMerchantInfo() {
		// If parsing yields null, typeValue and merchantDetailType keep their initial values, and
		// bindData later skips filling the form.
		merchantInfo = MerchantUtils.parseJson(MerchantUtils.getMerchantInfo(), MerchantInfo.class);
		if(merchantInfo!=null){
			if(merchantInfo.getMerchantDetailTypeVal()!=null && !"".equals(merchantInfo.getMerchantDetailTypeVal())){
				typeValue = merchantInfo.getMerchantDetailTypeVal();
			}else{
				// With no stored detail type, the type view shows the hint text; that text then
				// becomes part of the snapshot.
				typeValue = getString(R.string.hint_merchant_type);
			}
			if(merchantInfo.getMerchantDetailType()!=null && !"".equals(merchantInfo.getMerchantDetailType())){
				merchantDetailType = merchantInfo.getMerchantDetailType();
			}else{
				merchantDetailType = "";
			}
		}
	}

	private void bindPwdViews() {
		oldPwdEdit = (EditText)findViewById(R.id.password_edit);
		newPwdEdit = (EditText)findViewById(R.id.new_pwd_edit);
		confirmPwdEdit = (EditText)findViewById(R.id.confirm_pwd_edit);
	}
	
	//记录初始表单状态
	private void snapshotForm() {
		// Field order must match isFormUnchanged exactly, since the two buffers are compared as
		// whole strings.
		originalState.append(nameEdit.getText());
		originalState.append(addressView.getText());
		originalState.append(descEdit.getText());
		originalState.append(contactEdit.getText());
		originalState.append(typeView.getText());
		originalState.append(mobileEdit.getText());
		originalState.append(specialtyEdit.getText());
		originalState.append(parkingEdit.getText());
		// Coordinates are included so that a location picked on the map, with unchanged text,
		// still counts as a change.
		if(merchantInfo.getLatitude() != null )
			originalState.append(merchantInfo.getLatitude());
		if(merchantInfo.getLongitude() != null )
			originalState.append(merchantInfo.getLongitude());
	}
	
	//判断当前表单是否有修改
	private boolean isFormUnchanged() {
		// Cleared on each call because the buffer is reused between checks.
		currentState.setLength(0);
		if("pwd".equals(mode)){
			currentState.append(oldPwdEdit.getText());
			currentState.append(newPwdEdit.getText());
			currentState.append(confirmPwdEdit.getText());
			// In password mode the form counts as unchanged only when all three fields are empty;
			// typing anything triggers the save prompt on leaving.
			if("".equals(currentState.toString())) {
				return true;
			}
		}else if("info".equals(mode)){
			currentState.append(nameEdit.getText());
			currentState.append(addressView.getText());
			currentState.append(descEdit.getText());
			currentState.append(contactEdit.getText());
			currentState.append(typeView.getText());
			currentState.append(mobileEdit.getText());
			currentState.append(specialtyEdit.getText());
			currentState.append(parkingEdit.getText());
			if(merchantInfo != null ){
				if(merchantInfo.getLatitude() != null )
					currentState.append(merchantInfo.getLatitude());
				if(merchantInfo.getLongitude() != null )
					currentState.append(merchantInfo.getLongitude());
			}
			MerchantUtils.logDebug(this.getClass(),"updateLater: " + currentState.toString());
			if(originalState.toString().equals(currentState.toString())) {
				return true;
			}
		}
		return false;
	}
	
	// 点击事件
	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any action so toasts and dialogs are not covered.
		MerchantUtils.hideKeyboard(this);
		switch (v.getId()) {
		case R.id.btn_back:
			//判断表单是否有更改
			if(isFormUnchanged()) {
				finish();
			} else {
	            MerchantUtils.showDialog(this,getString(R.string.promt_save_form));
			}
			break;
		case R.id.nav_right_btn:
			MerchantUtils.hideKeyboard(UpdateInfoActivity.this);
			if("pwd".equals(mode)){
				// The same button submits whichever form the mode selected.
				submitPassword();
			}else if("info".equals(mode)){
				submitInfo();
			}
			break;
		case R.id.et_type_name:
			requestTypeList();
			break;
		case R.id.et_address_name:
			openAddressMap();
			break;
		case R.id.shop_picture:
			openFileExplorer();
			break;
		default:
			break;
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        initFormViews();
    }
	
	@Override
	public void onBackPressed() {
		if(isFormUnchanged()) {
			finish();
		} else {
	       MerchantUtils.showDialog(this,getString(R.string.promt_save_form));
		}
	}

	/**
     * 初始化商家信息界面控件
     */
	@SuppressWarnings("deprecation")
	protected void initViews() {	
		// nameHintView is looked up twice, here and again below; both lookups give the same view.
		nameHintView = (TextView)findViewById(R.id.merchant_name_hint);
		nameEdit = (EditText)findViewById(R.id.et_name);
		typeView = (TextView)findViewById(R.id.et_type_name);
		typeView.setOnClickListener(this);
		specialtyEdit = (EditText)findViewById(R.id.et_speciality);
		parkingEdit = (EditText)findViewById(R.id.et_parking);
		addressView = (TextView)findViewById(R.id.et_address_name);
		addressView.setOnClickListener(this);
		descEdit = (EditText)findViewById(R.id.et_desc);
		imageGallery = (Gallery)findViewById(R.id.MerchantGallery);
		mobileEdit = (EditText)findViewById(R.id.et_mobile);
		//隐藏软键盘
		MerchantUtils.hideKeyboard(this);
		contactEdit = (EditText)findViewById(R.id.et_contact);
		nameHintView = (TextView)findViewById(R.id.merchant_name_hint);
		//图片
		photoButton = (ImageView)findViewById(R.id.shop_picture);
		photoButton.setOnClickListener(this);

	}
	@Override
	protected void bindData() {
	   	if(merchantInfo!=null){
	   		nameEdit.setText(merchantInfo.getMerchantName());
	   		// The hint under the name shows the account's mobile number from the utilities, not a
	   		// merchantInfo field.
	   		nameHintView.setHint(MerchantUtils.getMobileNbr());
	   		typeView.setText(typeValue);
	   		addressView.setText(merchantInfo.getAddr());
	   		descEdit.setText(merchantInfo.getMerchantDesc());
	   		contactEdit.setText(merchantInfo.getContactNbr());
	   		mobileEdit.setText(merchantInfo.getMobileNbr());
	   		specialtyEdit.setText(merchantInfo.getSpecialtyDishes());
	   		parkingEdit.setText(merchantInfo.getParkingSpace());
	   		imageInfos = merchantInfo.getImageInfo();
	   		// The gallery adapter is set only when images exist, so an empty list leaves the
	   		// gallery without an adapter.
	   		if(imageInfos!=null&&!imageInfos.isEmpty()){
	   			imageAdapter = new ImageGalleryAdapter(this, imageInfos);
	   			imageGallery.setAdapter(imageAdapter);
	   		}
	   		//记录初始表单状态
	   		snapshotForm();
	   	}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks or crops are ignored entirely.
		if(resultCode==RESULT_OK){ 
			String path= null;
	        switch (requestCode) {
	        case REQUEST_PICK_IMAGE://从相册获取
	        	path = MerchantUtils.getFilePathFromUri(UpdateInfoActivity.this,data.getData());
				if(path==null || "".equals(path)){
					MerchantUtils.showToastText(UpdateInfoActivity.this,"无法加载此文件!");
				}else{
					// The picked file is copied into the app image directory and the copy is
					// cropped; the crop reports back under REQUEST_CAMERA, which is how the next
					// case receives it.
					MerchantUtils.cropImage(this, saveImageToUri(path),1,2,600, 810,REQUEST_CAMERA);
				}
				break;
			case REQUEST_CAMERA:
				//裁剪后的图片路径
				imagePaths[0]=tempImagePath;
				//在当前连接网络为2G/3G情况下提示用户是否上传图片
				if(d.a(UpdateInfoActivity.this)){
					// On Wi-Fi the upload starts at once; otherwise a confirm dialog asks first,
					// and its confirm button goes through confirmListener.
					if(MerchantUtils.isWifiConnected()){
						uploadImage();
					}else{
						MerchantUtils.showConfirmDialogWithMessage(UpdateInfoActivity.this, getString(R.string.toast_image_upload), getString(R.string.promt_upload_or_not_network), confirmListener, null, getString(R.string.label_upload), getString(R.string.label_cancel));
					}
				}else{
					MerchantUtils.showToastText(this, getString(R.string.toast_no_network));
				}
				break;
			default:
				break;
			}
		}
	}
    
    //将选中的图片复制到图片目录，返回副本的Uri
    private Uri saveImageToUri(String tempPath){
    	// Keeps only the file name and prefixes it with "SJ_" inside the image directory, e.g.
    	// "/sdcard/DCIM/a.jpg" becomes imageDir + "SJ_a.jpg".
    	String temp = tempPath.substring(tempPath.lastIndexOf("/")+1);
    	MerchantUtils.ensureImageDir();
		temp = AppConfig.imageDir+"SJ_"+temp;
    	// Recorded before copying so onDestroy deletes this copy even if a later step fails.
    	tempImagePath = temp;
    	MerchantUtils.copyFile(tempPath, temp);
		File fd = new File(temp);
    	return Uri.fromFile(fd);
    }
    
    /**
     * Used as the confirm action of the mobile-network upload prompt.
     */
    private DialogInterface.OnClickListener confirmListener = new UpdateInfoConfirmListener(this);
    
    private DialogInterface.OnClickListener cancelListener = new UpdateInfoCancelListener(this);
	
	//初始化商家类型选择对话框
	private void createTypeDialog() {
		// Built once in info mode with an empty grid; showTypePicker fills it each time the type
		// list arrives.
		LayoutInflater inflater =  LayoutInflater.from(this);
		View view = inflater.inflate( R.layout.gridview, null );
		gridView = (GridView) view.findViewById (R.id.gv_type_list);
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setView(view);
	    typeDialog = builder.create();
	}

	//获得商家类型列表
	private void showTypePicker(List<SubParam> subParams2) {
		// A new adapter and item listener are attached on every call, so the grid always reflects
		// the latest list.
		typeAdapter = new SubParamAdapter(this, subParams2);
		gridView.setAdapter(typeAdapter);//注册适配器
		 //点击商家类型图片时
		gridView.setOnItemClickListener(new UpdateInfoSubParamItemClickListener(this, subParams2));
		typeDialog.show();
	}
	 
	final void handleTypeResponse(String response) {
		try {
			ReturnMsg types = MerchantUtils.parseJson(response, ReturnMsg.class);
			if (types != null && types.getReturnMsg() != null) {
				for(int i=0;i<types.getReturnMsg().size();i++){
					// Only the entry whose description is "美食" supplies the detail types; the
					// search stops at the first match.
					if(types.getReturnMsg().get(i) != null && "美食".equals(types.getReturnMsg().get(i).getParamDesc()) ){
						if(subParams!=null && types.getReturnMsg().get(i).getSubList()!=null){
							// The shared list is refilled in place; if no entry matches, it keeps
							// its earlier contents, which start empty, and the picker still opens.
							subParams.clear();
							subParams.addAll(types.getReturnMsg().get(i).getSubList());
						}
						break;
					}
				}
				//弹出商家类型
				showTypePicker(subParams);
			} else {
				MerchantUtils.showToastText(this, "暂无商家类型数据");
			}
		} catch (Exception e) {
			MerchantUtils.showToastText(this, getString(R.string.toast_json_error));
			e.printStackTrace();
		}
	}

	// 读取地图页面传回的地址信息
	private void readMapAddress(){
		// The map screen's result arrives as an extra on the intent that started this activity.
		String addressJson = intent.getStringExtra("addressJson");
		if(addressJson!=null && !"".equals(addressJson) && merchantInfo != null){
			try {
				JSONObject jsonObject = new JSONObject(addressJson);
				MerchantUtils.logDebug(this.getClass(),MerchantUtils.getJsonString(jsonObject,"addr"));
				merchantInfo.setAddr(MerchantUtils.getJsonString(jsonObject,"addr"));
				merchantInfo.setArea(MerchantUtils.getJsonString(jsonObject,"area"));
				// The response keys differ from the bean names: "areaDesc" feeds areaVal and
				// "merchantAreaDesc" feeds businessDistrictVal.
				merchantInfo.setAreaVal(MerchantUtils.getJsonString(jsonObject,"areaDesc"));
				merchantInfo.setBusinessDistrict(MerchantUtils.getJsonString(jsonObject,"businessDistrict"));
				merchantInfo.setBusinessDistrictVal(MerchantUtils.getJsonString(jsonObject,"merchantAreaDesc"));
				merchantInfo.setLatitude(MerchantUtils.getJsonString(jsonObject,"latitude"));
				merchantInfo.setLongitude(MerchantUtils.getJsonString(jsonObject,"longitude"));
				TextView typeEditText = ((TextView) findViewById(R.id.et_address_name));
				typeEditText.setText(MerchantUtils.getJsonString(jsonObject,"addr"));
			} catch (JSONException e) {
				MerchantUtils.showToast(UpdateInfoActivity.this,R.string.toast_access_server_error);
				e.printStackTrace();
		}
		}
	}
	
    @Override
	protected void onDestroy() {
        if(typeDialog != null){
        	// Dismissing the dialog keeps its window from outliving the activity.
        	typeDialog.dismiss();
        	typeDialog = null;
        }
		if(mapIntent != null){
        	mapIntent = null;
        }
		if(intent != null){
        	intent = null;
        }
		if(merchantInfo != null){
        	merchantInfo = null;
        }
		if(imageInfos != null) {
			imageInfos.clear();
			imageInfos = null;
		}
		if(paraConfigs != null) {
			paraConfigs.clear();
			paraConfigs = null;
		}
		if(subParams != null) {
			subParams.clear();
			subParams = null;
		}
		if(imageAdapter != null) {
			imageAdapter = null;
		}
		if(merchantAdapter != null) {
			merchantAdapter = null;
		}
		if(typeAdapter != null) {
			typeAdapter = null;
		}
		// Stops any upload in progress and removes the copied image once the screen is gone.
		cancelUpload();
		if(tempImagePath!=null) {
			MerchantUtils.deleteFile(tempImagePath);
		}
		super.onDestroy();
	}
}
