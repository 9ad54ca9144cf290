/*
 * Lets a merchant add, view or edit one dish: it fills a form from intent extras and server data,
 * checks and converts the input, and saves it either as a JSON request or as an image upload that
 * carries the JSON. onCreate binds the views, and loadFromExtras picks the mode and starts the
 * requests. The parse and handle methods take response bodies: they fill the shared type lists and
 * dishDetails, then call bindData or finish with a result. saveDish validates the fields and has
 * buildDishJson set serviceType before uploadDish or sendRequest reads it. The originalState and
 * currentState snapshots decide whether leaving the screen needs a discard prompt.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.adapter.DishSpecialTypeAdapter;
import com.gartania.merchant.android.managesys.adapter.DishTypeAdapter;
import com.gartania.merchant.android.managesys.bean.DishDetailsInfo;
import com.gartania.merchant.android.managesys.bean.DishInfo;
import com.gartania.merchant.android.managesys.bean.DishSpecialType;
import com.gartania.merchant.android.managesys.bean.DishType;
import com.gartania.merchant.android.managesys.bean.ImageInfo;
import com.gartania.merchant.android.managesys.bean.ParaConfig;
import com.gartania.merchant.android.managesys.util.AppConfig;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.yjw.upload.ImageUploadTask;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜單新增和编辑
 * 
 */
public class MenuManageModifyActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText nameEdit, chargeEdit, discountChargeEdit, descEdit,
			limitDescEdit, unitEdit;
	private CheckBox takeAwayCheck, discountCheck;
	private LinearLayout typeLayout, specialLayout, submitLayout, backLayout;
	private ImageView dishImageView, placeholderView, pickImageView;
	TextView dishTypeView, specialTypeView;
	/**
	 * Holds modeAdd, modeView or modeEdit, read from the "flag" extra and defaulting to modeAdd;
	 * confirmDiscard also reads it to choose its message.
	 */
	private int mode;
	private final int modeAdd = 1;
	private final int modeView = 2;
	private final int modeEdit = 3;
	/**
	 * The request* values are passed both as flags to sendRequest and as activity request codes;
	 * modeEdit (3) is also reused as the save flag in saveDish.
	 */
	private final int requestMerchant = 4;
	private final int requestSpecialTypes = 5;
	private final int requestCrop = 6;
	private final int requestPickImage = 7;
	Dialog typeDialog;
	private Dialog specialDialog;
	private DishInfo dish;
	private DishDetailsInfo dishDetails;
	private List<ParaConfig> specialConfigs;
	private DishTypeAdapter dishTypeAdapter;
	private DishSpecialTypeAdapter specialTypeAdapter;
	private String dishId;
	private GridView typeGrid, specialGrid;
	private TextView titleView;
	/**
	 * dishType, when set, overrides the category from dishDetails in saveDish; both flags start as
	 * "N" and are sent unchanged by buildDishJson.
	 */
	String dishType, takeAwayFlag = "N", discountFlag = "N";
	StringBuffer specialTypeText;
	/**
	 * Cleared and nulled in onDestroy; no other method here reads or writes it.
	 */
	private List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
	List<DishType> dishTypes = new ArrayList<DishType>();
	List<DishSpecialType> dishSpecialTypes = new ArrayList<DishSpecialType>();
	private List<ParaConfig> paraConfigs = new ArrayList<ParaConfig>();
	/**
	 * A single slot that stays null until a crop result arrives, and a non-null entry sends
	 * saveDish down the upload path.
	 */
	private String[] imagePaths = new String[1];
	private Intent intent;
	private List<DishInfo> dishInfoList = new ArrayList<DishInfo>();
	private ImageUploadTask uploadTask;
	/**
	 * Concatenated field texts recorded by snapshotForm and compared against currentState by
	 * isFormUnchanged.
	 */
	private StringBuffer originalState = new StringBuffer();
	private StringBuffer currentState = new StringBuffer();
	/**
	 * Rebuilt on each saveDish call and embedded as the specialType array of the request JSON.
	 */
	private JSONArray specialTypeArray = new JSONArray();
	/**
	 * Path of the copied file that the crop writes to; set by cropImageUri, checked after
	 * cropping, and deleted after a successful upload and in onDestroy.
	 */
	private String imagePath = "";
	private String serviceType;

	/**
	 * An existing dishId selects an update payload, which carries the id and the current image
	 * name from the extra dish; without one it builds an add payload that carries the merchant id,
	 * an empty image and a fixed expiry date string. As a side effect it sets serviceType, which
	 * uploadDish reads later, so it must run before uploadDish. Double quotes in text fields
	 * become "”" and newlines are removed; in the add branch unit only has its quotes replaced. A
	 * JSONException is only logged, so the returned string can miss the fields after the failing
	 * put.
	 */
	private String buildDishJson(String name, String charge,
			String discountCharge, String desc, String limitDesc,
			String dishesType, String takeAwayFlag, String unit,
			String discountFlag) {
		JSONObject jsonObject = new JSONObject();
		try {
			if (dishId != null && !"".equals(dishId)) {
				jsonObject.put("dishesId", dishId);
				jsonObject
						.put("dishesName", name.replace("\"", "”").replace("\n", ""));
				jsonObject.put("charge", charge);
				jsonObject.put("discountCharge", discountCharge);
				jsonObject
						.put("dishesDesc", desc.replace("\"", "”").replace("\n", ""));
				jsonObject.put("limitDesc",
						limitDesc.replace("\"", "”").replace("\n", ""));
				jsonObject.put("dishesImage", dish.getImageName());
				jsonObject.put("dishesType", dishesType);
				jsonObject.put("specialType", specialTypeArray);
				jsonObject.put("unit", unit.replace("\"", "”").replace("\n", ""));
				jsonObject.put("takeAwayFlag", takeAwayFlag);
				jsonObject.put("discountFlag", discountFlag);
				serviceType = "UPDATE_DISHES";
			} else {
				jsonObject.put("merchantId", MerchantUtils.getMerchantId());
				jsonObject
						.put("dishesName", name.replace("\"", "”").replace("\n", ""));
				jsonObject.put("charge", charge);
				jsonObject.put("discountCharge", discountCharge);
				jsonObject
						.put("dishesDesc", desc.replace("\"", "”").replace("\n", ""));
				jsonObject.put("limitDesc",
						limitDesc.replace("\"", "”").replace("\n", ""));
				jsonObject.put("dishesImage", "");
				jsonObject.put("dishesType", dishesType);
				jsonObject.put("specialType", specialTypeArray);
				jsonObject.put("unit", unit.replace("\"", "”"));
				jsonObject.put("takeAwayFlag", takeAwayFlag);
				jsonObject.put("discountFlag", discountFlag);
				jsonObject.put("expDate", "2999-12-31");
				serviceType = "ADD_DISHES";
			}
			// Added to both payload kinds after the branch.
			jsonObject.put("modifyPerson", MerchantUtils.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MerchantUtils.logDebug(getClass(), "json=" + jsonObject.toString());
		return jsonObject.toString();
	}

	/**
	 * Shows the loading indicator, then sends a POST whose callback is tagged with flag, and
	 * records the handler in currentHandler and httpHandlers.
	 */
	private void sendRequest(RequestParams params, int flag) {
		LoadingHelper.showLoading(this, true);
		MenuModifyCallBack callBack = new MenuModifyCallBack(this, flag);
		currentHandler = httpUtils.send(HttpMethod.POST, "http://www.shop.example/mobile.htm?method=axis", params,
				callBack);
		httpHandlers.add(currentHandler);
	}

	/**
	 * Sends flag 2 with parameters built from the given string; uploadDish reaches it with the
	 * dish JSON when no image is pending.
	 */
	private void requestDishesByKey(String dishId) {
		if (dishId != null) {
			RequestParams requestParams = dataHelper.updateMerchantConfig(dishId);
			sendRequest(requestParams, 2);
		}
	}

	/**
	 * Reads dishesInfo and dishesSpecialList from inside returnMsg. A missing dishesInfo only
	 * shows a toast, and bindData still runs but does nothing while dishDetails is null. An empty
	 * "[]" list leaves specialConfigs unchanged.
	 */
	final void parseDishDetails(String json) {
		String returnMsg = MerchantUtils.getJsonValue(json, "returnMsg");
		if (returnMsg != null) {
			String dishesJson = MerchantUtils.getJsonValue(returnMsg,
					"dishesInfo");
			String specialTypeJson = MerchantUtils.getJsonValue(returnMsg,
					"dishesSpecialList");
			if (dishesJson != null) {
				dishDetails = MerchantUtils.parseJson(dishesJson,
						DishDetailsInfo.class);
			} else {
				MerchantUtils.showToast(this, R.string.menu_modify_no_info);
			}
			if (specialTypeJson != null && !"[]".equals(specialTypeJson)) {
				Type listType = new ParaConfigListType(this).getType();
				specialConfigs = new Gson().fromJson(specialTypeJson, listType);
			}
			bindData();
		} else {
			MerchantUtils.showToast(this, R.string.menu_modify_no_info);
		}
	}

	/**
	 * Clears and refills the existing dishTypes list rather than replacing it, so the list handed
	 * to DishTypeAdapter in initViews stays the same instance before notifyDataSetChanged. A null
	 * returnMsg or an empty list shows the no-type toast, and malformed JSON shows the request
	 * error.
	 */
	final void parseDishTypes(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String returnMsg = MerchantUtils.getJsonString(jsonObject,
					"returnMsg");
			if (returnMsg != null) {
				Type listType = new DishTypeListType(this).getType();
				List<DishType> types = new Gson().fromJson(returnMsg, listType);
				if (types != null && !types.isEmpty()) {
					if (dishTypes != null) {
						dishTypes.clear();
						dishTypes.addAll(types);
					} else {
						dishTypes = new ArrayList<DishType>();
						dishTypes.addAll(types);
					}
					dishTypeAdapter.notifyDataSetChanged();
				} else {
					MerchantUtils.showToast(this, R.string.menu_modify_no_type);
				}
			} else {
				MerchantUtils.showToast(this, R.string.menu_modify_no_type);
			}
		} catch (JSONException e) {
			MerchantUtils.showToastText(this,
					getString(R.string.request_error));
			e.printStackTrace();
		}
	}

	/**
	 * Succeeds only when returnMsg is the exact string "true"; it then returns RESULT_OK with the
	 * launching intent and closes. Any other value is appended to the failure toast, so null shows
	 * as "null".
	 */
	final void handleSaveResult(String json) {
		String returnMsg = MerchantUtils.getJsonValue(json, "returnMsg");
		if ("true".equals(returnMsg)) {
			// 保存或新增成功
			MerchantUtils.showToastText(this,
					getResources().getString(R.string.update_success));
			setResult(RESULT_OK, intent);
			finish();
		} else {
			MerchantUtils.showToastText(this, getResources().getString(
					R.string.update_failure)
					+ returnMsg);
		}
	}

	/**
	 * Works like parseDishTypes on dishSpecialTypes, but on success it also re-marks the dish's
	 * current specials and opens the selection dialog, so the first tap on the special row loads
	 * the list and then shows it.
	 */
	final void parseSpecialTypes(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String returnMsg = MerchantUtils.getJsonString(jsonObject,
					"returnMsg");
			if (returnMsg != null) {
				Type listType = new DishSpecialTypeListType(this).getType();
				List<DishSpecialType> types = new Gson().fromJson(returnMsg,
						listType);
				if (types != null && !types.isEmpty()) {
					if (dishSpecialTypes != null) {
						dishSpecialTypes.clear();
						dishSpecialTypes.addAll(types);
					} else {
						dishSpecialTypes = new ArrayList<DishSpecialType>();
						dishSpecialTypes.addAll(types);
					}
					// 标记已选的特色分类
					markSelectedSpecials();
					specialTypeAdapter.notifyDataSetChanged();
					showSpecialDialog();
				} else {
					MerchantUtils.showToast(this, R.string.menu_modify_no_special_type);
				}
			} else {
				MerchantUtils.showToast(this, R.string.menu_modify_no_special_type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			MerchantUtils.showToast(this, R.string.request_error);
		}
	}

	/**
	 * Same "true" check as handleSaveResult, but it parses the body with JSONObject first and uses
	 * the add success and add failure texts; malformed JSON shows the request error toast.
	 */
	final void handleUpdateResult(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String returnMsg = MerchantUtils.getJsonString(jsonObject,
					"returnMsg");
			if ("true".equals(returnMsg)) {
				// 保存或新增成功
				MerchantUtils.showToastText(this,
						getResources().getString(R.string.add_success));
				setResult(RESULT_OK, intent);
				finish();
			} else {
				MerchantUtils.showToastText(this, getResources().getString(
						R.string.add_failure)
						+ returnMsg);
			}
		} catch (JSONException e) {
			MerchantUtils.showToastText(this,
					getString(R.string.request_error));
			e.printStackTrace();
		}
	}

	/**
	 * 复制所选图片作为裁剪文件
	 * 
	 * @return 裁剪文件的Uri
	 */
	private Uri cropImageUri(String srcPath) {
		// Keeps only the file name, so "/sdcard/DCIM/a.jpg" becomes IMAGE_DIR + "CP_a.jpg"; the
		// crop then writes to this copy and leaves the picked file untouched.
		String fileName = srcPath.substring(srcPath.lastIndexOf("/") + 1);
		MerchantUtils.ensureImageDir();
		imagePath = AppConfig.IMAGE_DIR + "CP_" + fileName;
		MerchantUtils.copyFile(srcPath, imagePath);
		File file = new File(imagePath);
		return Uri.fromFile(file);
	}

	/**
	 * 显示菜品分类选择对话框
	 */
	private void showTypeDialog() {
		// Built on first use and reused after that, so the grid and its click listener are wired
		// only once.
		if (typeDialog == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.type_selector_view, null);
			typeGrid = (GridView) view
					.findViewById(R.id.type_selector_view_grid);
			typeGrid.setAdapter(dishTypeAdapter);
			typeGrid.setOnItemClickListener(new DishTypeItemClickListener(this));
			typeDialog = MerchantUtils.createThreeButtonDialog(this, 0, 0, 0,
					null, 0, null, 0, null).setView(view).create();
		}
		typeDialog.show();
	}

	/**
	 * 显示特色分类选择对话框
	 */
	private void showSpecialDialog() {
		// Inflates a new grid on every call; the dialog itself is created once, with
		// dialogClickListener attached through createThreeButtonDialog.
		View view = LayoutInflater.from(this).inflate(
				R.layout.type_selector_view, null);
		specialGrid = (GridView) view.findViewById(R.id.type_selector_view_grid);
		specialGrid.setAdapter(specialTypeAdapter);
		if (specialDialog == null) {
			specialDialog = MerchantUtils
					.createThreeButtonDialog(this, 0, 0, R.string.ok,
							dialogClickListener, 0, null, 0, null).setView(view)
					.create();
		}
		specialDialog.show();
	}

	/**
	 * 菜单保存
	 * 
	 * @param jsonStr
	 */
	private void uploadDish(String jsonStr) {
		// With a cropped image pending, the JSON travels as the reqStr field of an upload request
		// whose method is uploadFile; otherwise it goes to requestDishesByKey.
		if (imagePaths != null && imagePaths[0] != null) {
			// Cancels any earlier upload before a new one starts.
			cancelUpload();
			uploadTask = new ImageUploadTask(this,
					"http://www.shop.example/mobile.htm");
			Hashtable<String, Object> hashTable = new Hashtable<String, Object>();
			hashTable.put("method", "uploadFile");
			hashTable.put("merchantId", MerchantUtils.getMerchantId());
			hashTable.put("serviceType", serviceType);
			hashTable.put("reqStr", jsonStr);
			uploadTask.setParams(hashTable);
			final ImageUploadTask task = uploadTask.execute(imagePaths);
			// The upload is waited for off the main thread; its result is shown on it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Blocks this worker thread until the upload finishes. Cancelling it from
						// onDestroy through cancelUpload makes get() throw CancellationException,
						// which is only logged, so no UI work is posted for a screen that is
						// closing.
						final String result = task.get();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A null result posts nothing: the screen stays open with no
								// message.
								if (result != null) {
									// Removes the cropped copy only after a successful upload.
									MerchantUtils.deleteFile(imagePath);
									// 保存或新增成功
									MerchantUtils.showToastText(MenuManageModifyActivity.this,
											getString(R.string.upload_success));
									setResult(RESULT_OK);
									finish();
								}
							}
						});
					} catch (InterruptedException | ExecutionException e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								MerchantUtils.showToastText(MenuManageModifyActivity.this,
										getString(R.string.request_error));
							}
						});
					} catch (CancellationException e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			requestDishesByKey(jsonStr);
		}
	}

	/**
	 * 读取传入参数并加载数据
	 */
	private void loadFromExtras() {
		// Kept in a field so that the save handlers can return it with RESULT_OK.
		intent = getIntent();
		dish = (DishInfo) intent.getSerializableExtra("dishInfo");
		mode = intent.getIntExtra("flag", modeAdd);
		// The list from the extras is only used by saveDish to reject duplicate dish names.
		dishInfoList = (List<DishInfo>) intent
				.getSerializableExtra("dishInfoList");
		if (dish != null) {
			dishId = dish.getDishesId();
		}
		// Requested in every mode, before the mode-specific setup.
		loadMerchantConfig();
		// Edit mode snapshots the form while it still holds only what initViews left, and it does
		// not request details. View mode removes the category arrow, disables the picker and
		// fetches details, and bindData takes the snapshot when they arrive.
		if (mode == modeEdit) {
			titleView.setText(R.string.menu_edit);
			snapshotForm();
		} else if (mode == modeView) {
			titleView.setText(R.string.menu_view);
			dishTypeView.setCompoundDrawables(null, null, null, null);
			dishTypeView.setEnabled(false);
			typeLayout.setOnClickListener(null);
			loadDishDetails();
		}
	}

	/**
	 * Request dish's details
	 */
	private void loadDishDetails() {
		// Without an id, for example a view opened with no dishInfo extra, no request is sent and
		// the form stays empty.
		if (dishId != null) {
			RequestParams requestParams = dataHelper.queryDishById(dishId);
			sendRequest(requestParams, 1);
		}
	}

	private void loadMerchantConfig() {
		if (MerchantUtils.getMerchantId() != null) {
			RequestParams requestParams = dataHelper
					.queryMerchantCount(MerchantUtils.getMerchantId());
			sendRequest(requestParams, requestMerchant);
		}
	}

	/**
	 * 查询菜品特色分类
	 */
	private void loadSpecialTypes() {
		// Asks for the parameter group "DISHES_SPECIAL_TYPE"; the response fills dishSpecialTypes
		// and opens the dialog.
		RequestParams requestParams = dataHelper
				.queryParamTypeDetail("DISHES_SPECIAL_TYPE");
		sendRequest(requestParams, requestSpecialTypes);
	}

	/**
	 * 记录修改之前数据的快照
	 */
	private void snapshotForm() {
		// Appends to whatever the buffer already holds; the checkbox state is added as the text
		// "true" or "false".
		originalState.append(nameEdit.getText());
		originalState.append(chargeEdit.getText());
		originalState.append(discountChargeEdit.getText());
		originalState.append(specialTypeView.getText());
		originalState.append(descEdit.getText());
		originalState.append(limitDescEdit.getText());
		originalState.append(unitEdit.getText());
		originalState.append(takeAwayCheck.isChecked());
	}

	/**
	 * 判断数据是否产生变化
	 * 
	 * @return true--未发生变化 false--已发生变化
	 */
	private boolean isFormUnchanged() {
		// Rebuilds the same field order as snapshotForm, so the two strings match only when every
		// listed field has its snapshot value.
		currentState.setLength(0);
		currentState.append(nameEdit.getText());
		currentState.append(chargeEdit.getText());
		currentState.append(discountChargeEdit.getText());
		currentState.append(specialTypeView.getText());
		currentState.append(descEdit.getText());
		currentState.append(limitDescEdit.getText());
		currentState.append(unitEdit.getText());
		currentState.append(takeAwayCheck.isChecked());
		return originalState.toString().equals(currentState.toString());
	}

	/**
	 * 匹配已选的特色分类
	 */
	private void markSelectedSpecials() {
		// Checks every config against every available type and ticks a type whose param1 equals
		// the config's value. It only sets ticks and never clears them, and it does nothing when
		// either list is null.
		if (specialConfigs != null && dishSpecialTypes != null) {
			for (int i = 0; i < specialConfigs.size(); i++) {
				for (int j = 0; j < dishSpecialTypes.size(); j++) {
					String specialName = specialConfigs.get(i).getValue();
					String param1 = dishSpecialTypes.get(j).getParam1();
					if (specialName != null && param1 != null) {
						if (specialName.equals(param1)) {
							dishSpecialTypes.get(j).setCheck(true);
						}
					}
				}
			}
		}
	}

	/**
	 * 打开文件选择器
	 */
	private void openFileExplorer() {
		// Any failure to start the picker is logged and otherwise ignored.
		try {
			MerchantUtils.logDebug(getClass(), "openFileExplorer ");
			MerchantUtils.openImagePicker(this, requestPickImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 撤销文件上传
	 */
	private void cancelUpload() {
		// Drops the reference only when a cancel was issued, so a task that is already cancelled
		// stays referenced.
		if (uploadTask != null && !uploadTask.isCancelled()) {
			uploadTask.cancel(true);
			uploadTask = null;
		}
	}

	/**
	 * Validation returns at the first failure with a toast, in this order: name, charge, discount,
	 * category, duplicate name. Only then is the JSON built and sent.
	 */
	private void saveDish() {
		String name = nameEdit.getText().toString().trim();
		String charge = chargeEdit.getText().toString();
		String discountCharge = discountChargeEdit.getText().toString();
		String desc = descEdit.getText().toString().trim();
		String limitDesc = limitDescEdit.getText().toString().trim();
		String unit = unitEdit.getText().toString().trim();
		String specialType = specialTypeView.getText().toString().trim();
		// The category from the loaded details is overridden by dishType; the save is refused when
		// both are empty.
		String dishesType = "";
		if (dishDetails != null) {
			dishesType = dishDetails.getDishesType();
		}
		if (dishType != null) {
			dishesType = dishType;
		}
		String str1;
		if (name == null || "".equals(name)) {
			MerchantUtils.showToast(this, R.string.menu_name_null_and_hint);
			return;
		}
		String strCharge;
		// An empty charge, or the negotiable-price text that bindData writes, is sent as the
		// sentinel -9999.
		if (charge == null || "".equals(charge)
				|| getString(R.string.negotiable_price).equals(charge)) {
			strCharge = "-9999";
		} else {
			str1 = MerchantUtils.checkAmount(charge);
			if (str1 != null) {
				MerchantUtils.showToastText(this, str1);
				return;
			}
			try {
				// The amount is scaled by 100 through multiply2 and truncated to long, so "12.5"
				// becomes 1250; a parse error is only logged and the save is silently dropped.
				strCharge = String.valueOf((long) MerchantUtils.multiply2(
						Double.valueOf(charge), 100));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		String strDiscount = "";
		if (discountCharge != null && !"".equals(discountCharge)) {
			str1 = MerchantUtils.checkAmount(discountCharge);
			if (str1 != null) {
				MerchantUtils.showToastText(this, str1);
				return;
			}
			try {
				strDiscount = String.valueOf((long) MerchantUtils.multiply2(
						Double.valueOf(discountCharge), 100));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// Both values are compared in scaled units, so a negotiable charge of -9999 rejects
			// any discount that parses to 0 or more.
			if (Double.valueOf(strDiscount) > Double.valueOf(strCharge)) {
				MerchantUtils.showToast(this, R.string.discount_must_less);
				return;
			}
		}
		if (dishesType == null || "".equals(dishesType)) {
			MerchantUtils.showToast(this,
					R.string.menu_type_must_be_chosen);
			return;
		}
		// With empty special text the array stays empty. Otherwise the ticked types from the
		// loaded list are used by paramValue, and when that list was never loaded the keys from
		// the dish's existing specialConfigs are used instead.
		specialTypeArray = new JSONArray();
		if (specialType != null && !"".equals(specialType)) {
			if (dishSpecialTypes != null && !dishSpecialTypes.isEmpty()) {
				for (int i = 0; i < dishSpecialTypes.size(); i++) {
					if (dishSpecialTypes.get(i).getParamValue() != null
							&& dishSpecialTypes.get(i).isCheck()) {
						try {
							JSONObject object = new JSONObject();
							object.put("type", dishSpecialTypes.get(i)
									.getParamValue());
							specialTypeArray.put(object);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				if (specialConfigs != null) {
					for (int i = 0; i < specialConfigs.size(); i++) {
						if (specialConfigs.get(i) != null
								&& specialConfigs.get(i).getKey() != null) {
							try {
								JSONObject object = new JSONObject();
								object.put("type", specialConfigs.get(i)
										.getKey());
								specialTypeArray.put(object);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

		}
		// An edited dish is checked for duplicates only when its name differs from the loaded one;
		// a new dish is always checked against every entry in dishInfoList.
		if (dishDetails != null) {
			if (!name.equals(dishDetails.getDishesName())) {
				if (dishInfoList != null) {
					for (int i = 0; i < dishInfoList.size(); i++) {
						if (name.equals(dishInfoList.get(i).getDishesName())) {
							MerchantUtils.showToast(this, R.string.dish_exist);
							return;
						}
					}
				}
			}
		} else {
			if (dishInfoList != null) {
				for (int i = 0; i < dishInfoList.size(); i++) {
					if (name.equals(dishInfoList.get(i).getDishesName())) {
						MerchantUtils.showToast(this, R.string.dish_exist);
						return;
					}
				}
			}
		}
		String json = buildDishJson(name, strCharge, strDiscount, desc,
				limitDesc, dishesType, takeAwayFlag, unit, discountFlag);
		// A pending image always goes through uploadDish. Without one, an existing dish is updated
		// with flag modeEdit, and a new dish reaches uploadDish, which forwards to
		// requestDishesByKey.
		if (imagePaths != null && imagePaths[0] != null) {
			uploadDish(json);
		} else {
			if (dishId != null && !"".equals(dishId)) {
				String merchantId = MerchantUtils.getMerchantId();
				RequestParams params = dataHelper.updateMerchantJson(merchantId, json);
				sendRequest(params, modeEdit);
			} else {
				uploadDish(json);
			}
		}
	}

	/**
	 * Confirms selections in the special-type dialog.
	 */
	private DialogInterface.OnClickListener dialogClickListener = new SpecialTypeConfirmListener(
			this);

	private void confirmDiscard() {
		// The prompt text depends on the mode: modeEdit uses the saved-on-ok string and the other
		// modes use the discard string.
		MerchantUtils
				.showDialog(
						this,
						mode == modeEdit ? getResources().getString(
								R.string.saved_on_ok) : getResources()
								.getString(R.string.diard_on_ok));
	}

	/**
	 * Must run before loadFromExtras, which sets the title and changes the category views. Both
	 * adapters get the shared type lists, which the parse methods later refill in place. Only
	 * chargeEdit gets the input filter.
	 */
	protected void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.title_bar_left_btn_layout);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_bar_title);
		nameEdit = (EditText) findViewById(R.id.activity_menu_modify_name);
		chargeEdit = (EditText) findViewById(R.id.activity_menu_modify_charge);
		discountChargeEdit = (EditText) findViewById(R.id.activity_menu_modify_discount_charge);
		dishTypeView = (TextView) findViewById(R.id.activity_menu_modify_type);
		specialTypeView = (TextView) findViewById(R.id.activity_menu_modify_special_type);
		descEdit = (EditText) findViewById(R.id.activity_menu_modify_desc);
		limitDescEdit = (EditText) findViewById(R.id.activity_menu_modify_limit_desc);
		takeAwayCheck = (CheckBox) findViewById(R.id.activity_menu_modify_take_away);
		takeAwayCheck.setOnCheckedChangeListener(new FlagCheckedListener(this));
		discountCheck = (CheckBox) findViewById(R.id.activity_menu_discount_check);
		discountCheck
				.setOnCheckedChangeListener(new SecondFlagCheckedListener(this));
		typeLayout = (LinearLayout) findViewById(R.id.activity_menu_modify_type_layout);
		specialLayout = (LinearLayout) findViewById(R.id.activity_menu_modify_special_layout);
		unitEdit = (EditText) findViewById(R.id.activity_menu_modify_unit);
		dishImageView = (ImageView) findViewById(R.id.activity_menu_modify_image);
		pickImageView = (ImageView) findViewById(R.id.activity_menu_modify_image_pick);
		placeholderView = (ImageView) findViewById(R.id.head_bar_empty_right_btn);
		submitLayout = (LinearLayout) findViewById(R.id.title_bar_right_btn);
		placeholderView
				.setImageResource(R.drawable.actionbar_selector_icon_save);
		typeLayout.setOnClickListener(this);
		specialLayout.setOnClickListener(this);
		pickImageView.setOnClickListener(this);
		submitLayout.setOnClickListener(this);
		submitLayout.setVisibility(View.VISIBLE);
		dishTypeAdapter = new DishTypeAdapter(this, dishTypes);
		specialTypeAdapter = new DishSpecialTypeAdapter(this, dishSpecialTypes);
		MerchantUtils.applyInputFilter(chargeEdit);
	}

	@Override
	protected void bindData() {
		// Charges arrive in hundredths: -9999 is shown as the negotiable-price text, and 1250 is
		// shown as 12.5 through divideToTwoDecimals. Special names are joined with a trailing
		// space each, the checkboxes are ticked only for "Y", and the image loads with a loading
		// image and a failure image. The snapshot is taken last, so the baseline is the loaded
		// values.
		if (dishDetails != null) {
			nameEdit.setText(dishDetails.getDishesName());
			if (dishDetails.getCharge() != null) {
				if (dishDetails.getCharge().intValue() == -9999) {
					chargeEdit
							.setText(getResources().getString(R.string.
									negotiable_price));
				} else {
					try {
						chargeEdit.setText("" + MerchantUtils.divideToTwoDecimals(
								dishDetails.getCharge().intValue(), 100d));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (dishDetails.getDiscountCharge() != null) {
				try {
					discountChargeEdit.setText("" + MerchantUtils.divideToTwoDecimals(
							dishDetails.getDiscountCharge().intValue(), 100d));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (dishDetails.getDishesTypeVal() != null) {
				dishTypeView.setText(dishDetails.getDishesTypeVal());
			}
			if (specialConfigs != null) {
				specialTypeText = new StringBuffer();
				for (int i = 0; i < specialConfigs.size(); i++) {
					if (specialConfigs.get(i) != null
							&& specialConfigs.get(i).getValue() != null) {
						specialTypeText.append(specialConfigs.get(i).getValue()
								+ " ");
					}
				}
				specialTypeView.setText(specialTypeText.toString());
			}
			if (dishDetails.getUnit() != null) {
				unitEdit.setText(dishDetails.getUnit());
			}
			if (dishDetails.getDishesDesc() != null) {
				descEdit.setText(dishDetails.getDishesDesc());
			}
			if (dishDetails.getLimitDesc() != null) {
				limitDescEdit.setText(dishDetails.getLimitDesc());
			}
			if ("Y".equals(dishDetails.getTakeAwayFlag())) {
				takeAwayCheck.setChecked(true);
			}
			if ("Y".equals(dishDetails.getDiscountFlag())) {
				discountCheck.setChecked(true);
			}
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_image);
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.ic_list_default_photo);
			bitmapUtils.display(dishImageView, dishDetails.getDishesImage());
			snapshotForm();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or crop is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case requestPickImage: {
				// A path that cannot be resolved stops the flow before any copy is made.
				String filePath = MerchantUtils.getFilePathFromUri(this,
						data.getData());
				if (filePath == null || "".equals(filePath)) {
					MerchantUtils.showToastText(this, "无法加载此文件!");
					return;
				}
				Uri croppedFileUri = cropImageUri(filePath);
				// The crop targets the copy and is started with the values 2, 1, 578 and 247; its
				// result comes back as requestCrop.
				MerchantUtils.cropImage(this, croppedFileUri, 2, 1, 578, 247,
						requestCrop);
				break;
			}
			case requestCrop: {
				if (imagePath == null || "".equals(imagePath)) {
					MerchantUtils.showToastText(this, "获取图片失败，请重试！");
					break;
				}
				// Marks the image as pending for saveDish and shows the cropped file right away.
				imagePaths[0] = imagePath;
				Bitmap map = BitmapFactory.decodeFile(imagePath);
				dishImageView.setImageBitmap(map);
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Leaves directly when nothing changed; otherwise it asks first.
		if (isFormUnchanged()) {
			super.onBackPressed();
		} else {
			confirmDiscard();
		}
	}

	@Override
	public void onClick(View view) {
		// The keyboard is hidden before handling any tap.
		MerchantUtils.hideKeyboard(this);
		switch (view.getId()) {
		case R.id.title_bar_left_btn_layout:
			if (isFormUnchanged()) {
				finish();
			} else {
				confirmDiscard();
			}
			break;
		case R.id.title_bar_right_btn:
			saveDish();
			break;
		case R.id.activity_menu_modify_type_layout:
			// Refreshes the grid before showing it, in case the type list changed.
			dishTypeAdapter.notifyDataSetChanged();
			showTypeDialog();
			break;
		case R.id.activity_menu_modify_special_layout:
			// The first tap loads the special types and shows the dialog from parseSpecialTypes;
			// later taps reuse the loaded list.
			if (dishSpecialTypes != null && !dishSpecialTypes.isEmpty()) {
				showSpecialDialog();
			} else {
				loadSpecialTypes();
			}
			break;
		case R.id.activity_menu_modify_image_pick:
			openFileExplorer();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_menu_modify);
		initViews();
		loadFromExtras();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialogs so they do not outlive the activity, and drops the references and
		// lists this activity holds.
		if (typeDialog != null) {
			typeDialog.dismiss();
			typeDialog = null;
		}
		if (specialDialog != null) {
			specialDialog.dismiss();
			specialDialog = null;
		}
		if (dish != null) {
			dish = null;
		}
		if (dishDetails != null) {
			dishDetails = null;
		}
		if (dishTypeAdapter != null) {
			dishTypeAdapter = null;
		}
		if (imageInfos != null) {
			imageInfos.clear();
			imageInfos = null;
		}
		if (paraConfigs != null) {
			paraConfigs.clear();
			paraConfigs = null;
		}
		if (intent != null) {
			intent = null;
		}
		if (dishInfoList != null) {
			dishInfoList.clear();
			dishInfoList = null;
		}
		if (originalState != null) {
			originalState = null;
		}
		if (currentState != null) {
			currentState = null;
		}
		// Stops a running upload and removes the cropped copy, even when no crop was made.
		cancelUpload();
		if (imagePath != null) {
			MerchantUtils.deleteFile(imagePath);
		}
		super.onDestroy();
	}
}
