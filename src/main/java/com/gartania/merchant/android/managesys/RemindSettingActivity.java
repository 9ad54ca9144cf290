/*
 * Edits a merchant's reminder setting, which has three parts: the reminder text, a relation
 * between conditions picked from a popup menu, and up to four condition rows shown by an adapter.
 * onCreate requests the stored setting, and parseSettingInfo keeps it and then requests the
 * relation options. parseConditionList requests the condition types once its response carries a
 * returnMsg, so the loads run one after another. Every request goes through sendRequest with a
 * type code handed to its callback. Saving checks the form in a fixed order, then posts the
 * conditions as a JSON array together with the text and the relation.
 */
package com.gartania.merchant.android.managesys;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gartania.merchant.android.managesys.adapter.RemindSettingAdapter;
import com.gartania.merchant.android.managesys.bean.ParaConfig;
import com.gartania.merchant.android.managesys.bean.RemindConditionType;
import com.gartania.merchant.android.managesys.bean.RemindEnmu;
import com.gartania.merchant.android.managesys.bean.RemindSettingInfo;
import com.gartania.merchant.android.managesys.custview.PopMenuView;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindSettingActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	
	
	private EditText contentEdit;
	private RemindSettingInfo settingInfo;
	/**
	 * Shared with the adapter; while it is empty, tapping add starts the load chain instead of
	 * adding a row.
	 */
	List<RemindConditionType> conditionTypes;
	/**
	 * While empty, tapping the relation row starts the load chain instead of opening the menu.
	 */
	List<ParaConfig> paraConfigs;
	
	private ListView conditionListView;
	private RemindSettingAdapter conditionAdapter;
	private ImageView backIcon;
	private LinearLayout saveLayout;
	/**
	 * Codes handed to each callback, one per kind of request: load, save, condition list and
	 * relations.
	 */
	private final int requestLoad = 1;
	private final int requestSave = 2;
	private final int requestConditionList = 3;
	private final int requestRelations = 4;
	/**
	 * Rows shown by the adapter and sent on save; addCondition caps the list at four.
	 */
	private List<RemindSettingInfo.RemindConditionList> conditionItems = new ArrayList<RemindSettingInfo.RemindConditionList>();
	
	
	private PopMenuView relationPopMenu;
	/**
	 * Labels handed to the popup menu when it is first built.
	 */
	List<String> menuLabels = new ArrayList<String>();
	List<String> relationOptions = new ArrayList<String>();
	 TextView relationValueView;
	 private TextView addConditionView;
	/**
	 * Relation code sent with a save; bindData fills it from the loaded setting.
	 */
	String conditionRelation = "";
	/**
	 * Set to true by the matching click and reset to false only when the needed list already had
	 * entries; otherwise it stays true while loadSettings runs.
	 */
	boolean pendingConditionTypeLoad = false;
	boolean pendingRelationLoad = false;
 
	private RelativeLayout relationLayout;
	/**
	 * Static, so it is shared by every instance of the activity and lives on until onDestroy
	 * clears it.
	 */
	public static List<RemindEnmu> remindEnumList = new ArrayList<RemindEnmu>();
	/**
	 * Sends without showing a loading indicator; loadSettings and saveSetting show it themselves
	 * before calling.
	 */
	private void sendRequest(RequestParams params, int requestType) {
		RemindSettingRequestCallback callback = new RemindSettingRequestCallback(this, requestType);
		currentHandler = httpUtils.send(HttpMethod.POST, "http://www.merchant.example/mobile.htm?method=axis", params, callback);
		httpHandlers.add(currentHandler);
	}
	
	/**
	 * On "true" the screen closes after the success toast; any other returnMsg leaves it open so
	 * the user can try again.
	 */
	final void handleSaveResponse(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String returnMsg = MerchantUtils.getJsonString(object, "returnMsg");
			if ("true".equals(returnMsg)) {
				MerchantUtils.showToastText(this, hintSaveSuccess);
				finish();
			} else {
				MerchantUtils.showToastText(this, hintSaveFailed);
			}
		} catch (JSONException e) {
			MerchantUtils.showToastText(this, getString(R.string.hint_result_json_parse_exception));
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns the parsed list, or null after a toast when returnMsg is missing, the list is empty
	 * or the text is not JSON. Any non-null returnMsg first starts the condition-type request,
	 * even if its list turns out empty.
	 */
	final List<ParaConfig> parseConditionList(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String returnMsg = MerchantUtils.getJsonString(object, "returnMsg");
			if (returnMsg != null) {
				this.loadConditionTypes();
				// Gson needs the full generic list type to build ParaConfig elements; with
				// List.class alone the elements would come back as untyped maps.
				Type type = new RemindSettingParaConfigListType(this).getType();
				List<ParaConfig> list = new Gson().fromJson(returnMsg, type);
				if (list == null || list.isEmpty()) {
					MerchantUtils.showToastText(this, hintNoConditionInfo);
					return null;
				} 
				return list;
			} else {
				MerchantUtils.showToastText(this, hintNoConditionInfo);
			}
		} catch (JSONException e) {
			MerchantUtils.showToast(this, R.string.hint_result_json_parse_exception);
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same shape as parseConditionList, but for condition types and without starting a further
	 * request.
	 */
	final List<RemindConditionType> parseConditionTypes(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String returnMsg = MerchantUtils.getJsonString(object, "returnMsg");
			if (returnMsg != null) {
				Type type = new RemindSettingConditionTypeListType(this).getType();
				List<RemindConditionType> list = new Gson().fromJson(returnMsg, type);
				if (list == null || list.isEmpty()) {
					MerchantUtils.showToastText(this, hintNoValueType);
					return null;
				} 
				return list;
			} else {
				MerchantUtils.showToastText(this, hintNoValueType);
			}
		} catch (JSONException e) {
			MerchantUtils.showToast(this, R.string.hint_result_json_parse_exception);
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Only a returnMsg other than "permission denied" counts as success; settingInfo is then
	 * replaced and the relation request follows. A null returnMsg or a JSON error leaves
	 * settingInfo as it was and stops the chain.
	 */
	final void parseSettingInfo(String result) {
		boolean isSucceed = false;
		try {
			JSONObject object = new JSONObject(result);
			String returnMsg = MerchantUtils.getJsonString(object, "returnMsg");
			if (returnMsg != null) {
				if ("permission denied".equals(returnMsg)) {
					PermissionHelper.handlePermissionDenied(this);
				} else {
					isSucceed = true;
					settingInfo = MerchantUtils.parseJson(returnMsg, RemindSettingInfo.class);
				}
				
			}
		} catch (JSONException e) {
			MerchantUtils.showToast(this, R.string.hint_result_json_parse_exception);
			e.printStackTrace();
		}
		
		if (isSucceed) {
			loadRelations();
		}
	}
	/**
	 * Skipped entirely when no merchant id is set; otherwise the loading indicator is shown before
	 * the request.
	 */
	private void loadSettings() {
		if (MerchantUtils.getMerchantId() != null) {
			RequestParams requestParams = dataHelper.queryMerchantSettings(MerchantUtils.getMerchantId());
			LoadingHelper.showLoading(this, true);
			sendRequest(requestParams, requestLoad);
		}
	}
	
	private void loadConditionTypes() {
		sendRequest(dataHelper.fetchShopSettings(),requestConditionList);
	}
	
	private void loadRelations() {
		sendRequest(dataHelper.queryParamTypeDetail("REMIND_CONDITION_RELATIONSHIP"),requestRelations);
	}

	/**
	 * Adds an empty row only while fewer than four exist: with three rows a fourth is added, and
	 * with four the limit toast shows and nothing changes.
	 */
	final void addCondition() {
		if (conditionItems.size() >= 4) {
			MerchantUtils.showToastText(this, hintConditionLimit);
			
		} else {
			RemindSettingInfo.RemindConditionList info = new RemindSettingInfo.RemindConditionList();
			conditionItems.add(info);
			conditionAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Also used as placeholder text in relationValueView; saveSetting compares against it to tell
	 * that no relation was chosen.
	 */
	private final String hintSelectRelation = "请点击选择条件关系";
	private final String hintConditionLimit = "条件个数已达上限";
	private final String hintEnterContent = "请输入提醒内容";
	private final String hintChooseRelation = "请选择条件关系";
	private final String hintAddCondition = "至少添加一条提醒条件";
	private final String hintCompleteCondition = "请填写完整条件要求";
	private final String hintSaveSuccess = "提醒设置成功";
	private final String hintSaveFailed = "提醒设置失败";
	private final String hintNoConditionInfo = "没有查询到提醒条件信息";
	private final String hintNoValueType = "没有查询到值类型";
	/**
	 * Checks run in order: non-blank text, a chosen relation, at least one row, then a value on
	 * every row. The first failure stops the save with a short toast. Only when all checks pass is
	 * the loading indicator shown and the request sent.
	 */
	private void saveSetting() { 
		try {
			String content = contentEdit.getText().toString().trim();
			if (content == null || "".equals(content)) {
				MerchantUtils.showShortToast(this, hintEnterContent);
				return;
			} else if (hintSelectRelation.equals(relationValueView.getText())) {
				MerchantUtils.showShortToast(this, hintChooseRelation);
				return;
			} else if (conditionItems == null || conditionItems.size() == 0) {
				MerchantUtils.showShortToast(this, hintAddCondition);
				return;
			} else {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < conditionItems.size(); i++) {
					RemindSettingInfo.RemindConditionList info = conditionItems.get(i);
					String condition = info.getConditionValue();
					// A null, empty or "0" value counts as unfilled; for example, rows with values
					// "5" and "0" fail on the second.
					if (condition == null || "0".equals(condition) || "".equals(condition)) {
						MerchantUtils.showShortToast(this, hintCompleteCondition);
						return;
					}
					// Each row becomes an object holding only its remindConditionId and
					// conditionValue, so two rows serialize to a JSON array of two such objects.
					Map<String, Object> condMap = new HashMap<String, Object>();
					
					condMap.put("remindConditionId", info.getRemindConditionId());
					condMap.put("conditionValue", info.getConditionValue());
					list.add(condMap);
				}
				
				Gson gson = new GsonBuilder().create();
				String json = gson.toJson(list, list.getClass());
				MerchantUtils.logDebug(getClass(), "json = " + json);
				// ASCII double quotes in the text become the typographic quote ”, so the text say
				// "hi" is sent as say ”hi”.
				content = content.replace("\"", "”");
				RequestParams requestParams = dataHelper.saveRemindCondition(MerchantUtils.getMerchantId(), content, conditionRelation, json, MerchantUtils.getLoginUserId());
				LoadingHelper.showLoading(this, true);
				sendRequest(requestParams, requestSave);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The menu is built on the first call from menuLabels and then reused; later calls only show
	 * it centred over the window's decor view.
	 */
	final void showRelationMenu() {
		if (relationPopMenu == null) {
			relationPopMenu = new PopMenuView(this, menuLabels);
			relationPopMenu.setOnItemClickListener(new RemindSettingItemSelectListener(this));
		}
		relationPopMenu.show(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	
	
	/**
	 * Both lists are created before the adapter is built, because the adapter receives
	 * conditionTypes together with conditionItems.
	 */
	protected void initViews() {
		
		conditionTypes = new ArrayList<RemindConditionType>();
		paraConfigs  = new ArrayList<ParaConfig>();
		relationValueView = (TextView) this.findViewById(R.id.tv_value_conditionRelation);
		addConditionView = (TextView) this.findViewById(R.id.tv_layout_remind_setting_add);
		addConditionView.setOnClickListener(this);
		
		 titleView = (TextView) this.findViewById(R.id.layout_title_text_view);
		 
		 relationLayout = (RelativeLayout)findViewById(R.id.rl_layout_conditionRelation);
		 relationLayout.setOnClickListener(this);

		conditionListView = (ListView) this.findViewById(R.id.lv_layout_remind_settting_condition_list);
		
		contentEdit = (EditText) this.findViewById(R.id.edt_layout_remind_setting_content);
		saveLayout = (LinearLayout) this.findViewById(R.id.ll_layout_title_right);
		saveLayout.setVisibility(View.VISIBLE);
		
		backIcon = (ImageView) this.findViewById(R.id.iv_back_parent);
		// The icon in the back position gets the save selector image on this screen.
		backIcon.setImageResource(R.drawable.icon_top_save_selector);
		
		saveLayout.setOnClickListener(this);
		titleView.setText(R.string.hint_remind_setting);
		conditionAdapter  = new RemindSettingAdapter(this, conditionItems, conditionTypes);
		conditionListView.setAdapter(conditionAdapter);
	}

	@Override
	protected void bindData() {
		try {
			// Returns without touching the form when no setting has been loaded.
			if (settingInfo == null) {
				return;
			} 
			conditionRelation = this.settingInfo.getConditionRelation();
			// A blank relation label falls back to the placeholder, which saveSetting then rejects
			// until a relation is chosen.
			if (settingInfo.getConditionRelationVal() != null && !"".equals(settingInfo.getConditionRelationVal())) {
				relationValueView.setText(settingInfo.getConditionRelationVal()); 
			} else {
				relationValueView.setText(this.hintSelectRelation);
			}

			contentEdit.setText(settingInfo.getRemindContent());
			
			// Stored rows are appended to conditionItems rather than replacing it, so a second
			// call would list them twice.
			if (settingInfo.getRemindConditionList() == null || settingInfo.getRemindConditionList().isEmpty()) {
				return;
			}
				conditionItems.addAll(settingInfo.getRemindConditionList());
				conditionAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ll_layout_title_right:
				MerchantUtils.hideKeyboard(this);
				this.saveSetting();
				break;
			case R.id.tv_layout_remind_setting_add:
				pendingConditionTypeLoad = true;
				// A row is added right away when condition types are present or the list is null;
				// with none loaded, loadSettings restarts the load chain and the flag stays true.
				if (conditionTypes == null || conditionTypes.size() != 0) {
					pendingConditionTypeLoad = false;
					addCondition();
				} else {
					loadSettings();
				}
				break;
			case R.id.rl_layout_conditionRelation:
				pendingRelationLoad = true;
				// Same rule for the relation menu, decided by paraConfigs.
				if (paraConfigs == null || paraConfigs.size() != 0) {
					pendingRelationLoad = false;
					showRelationMenu();
				} else {
					loadSettings();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_remind_setting);

		this.initViews();
		// Sets the shared funcNodeId before the first request is sent.
		MerchantUtils.funcNodeId = "5";
		loadSettings();
	}
	
	@Override
	protected void onDestroy() {
		// Drops references and empties the lists as the activity ends.
		if (settingInfo != null) {
			settingInfo = null;
		}
		
		if (conditionAdapter != null) {
			conditionAdapter = null;
		}
		if (conditionTypes != null) {
			conditionTypes.clear();
			conditionTypes = null;
		}
		
		if (conditionItems != null) {
			conditionItems.clear();
			conditionItems = null;
		}
		if (paraConfigs != null) {
			paraConfigs.clear();
			paraConfigs = null;
		}
		if (menuLabels != null) {
			menuLabels.clear();
			menuLabels = null;
		}
		if (relationOptions != null) {
			relationOptions.clear();
			relationOptions = null;
		}
		// remindEnumList is static, so clearing and nulling it here affects any code that reads
		// it, not only this instance.
		if (remindEnumList != null) {
			remindEnumList.clear();
			remindEnumList = null;
		}
		super.onDestroy();
	}


}
