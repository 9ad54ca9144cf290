/*
 * Shows the merchant's dishes in a drag-sortable list. From it the user can delete a dish, switch
 * its supply state between N and P, open the detail and modify pages, and submit a new order.
 * Every call goes through sendRequest, which shows the loading dialog and posts to one endpoint
 * with a MenuManageCallBack tagged by request type. The parse methods read the bodies for the
 * load, delete, state and save cases. Fields carry context from an action to its response:
 * deletePosition, statePosition/stateValue/stateIcon, and hasChanges/exitAfterSave for the
 * save-on-leave flow.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.adapter.DishAdapter;
import com.gartania.merchant.android.managesys.adapter.DishActionListener;
import com.gartania.merchant.android.managesys.bean.DishInfo;
import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.draglistview.DragSortListView;
import com.gartania.merchant.android.managesys.draglistview.DropListener;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.gartania.merchant.android.managesys.util.RefreshListener;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：菜单管理<br>
 * 描述：包括菜品列表显示、删除和供应状态修改<br>
 */
public class MenuManageActivity extends BaseActivity implements
		View.OnClickListener, DishActionListener, RefreshListener {

	/**
	 * 菜品列表控件
	 */
	private DragSortListView listView;

	/**
	 * 顶部条布局
	 */
	private LinearLayout bottomBar;

	/**
	 * 顶部条标题
	 */
	private TextView titleText;

	/**
	 * 顶部条新增菜品按钮
	 */
	private ImageView titleIcon;

	/**
	 * 保存列表adapter
	 */
	DishAdapter dishAdapter;

	/**
	 * 获取菜品列表请求
	 */
	private final int requestLoad = 1;
	/**
	 * 删除菜品请求
	 */
	private final int requestDelete = 2;
	/**
	 * 修改售卖状态请求
	 */
	private final int requestState = 3;
	/**
	 * 菜品排序请求
	 */
	private final int requestSort = 4;
	/**
	 * 保存菜品请求，此页面不执行此请求
	 */
	private final int requestModify = 5;
	/**
	 * 编辑菜品请求，此页面不执行
	 */
	private final int requestEdit = 6;

	/**
	 * 是否在更改菜品供应状态中
	 */
	boolean stateRequesting = false;
	/**
	 * 是否有改变
	 */
	boolean hasChanges = false;
	/**
	 * 返回页面时是否执行保存操作
	 */
	boolean exitAfterSave = false;

	/**
	 * 待删除的菜品索引
	 */
	private int deletePosition = -1;
	/**
	 * 更改供应状态的菜品索引
	 */
	private int statePosition = -1;
	/**
	 * Holds the state the selected dish is switching to while a state request is pending.
	 * parseStateResult writes it to the dish on success and flips it back on failure.
	 */
	String stateValue = null;
	/**
	 * 数据源
	 */
	List<DishInfo> dishList = new ArrayList<DishInfo>();

	/**
	 * drag sort listView操作接口
	 */
	private DropListener dropListener = new DragSortListener(this);

	/**
	 * 删除提示框操作接口
	 */
	private DialogInterface.OnClickListener deleteListener = new ConfirmClickListener(this);
	/**
	 * 确认保存提示框操作接口
	 */
	private DialogInterface.OnClickListener saveListener = new CancelClickListener(this);
	/**
	 * 返回按钮按下时，提示保存改变操作接口
	 */
	private DialogInterface.OnClickListener backConfirmListener = new BackConfirmClickListener(this);

	/**
	 * 删除提示对话框
	 */
	private Dialog deleteDialog;
	/**
	 * 保存提示对话框
	 */
	private Dialog saveDialog;

	/**
	 * 初始化视图数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menumanage);
		initViews();
		bindData();
		MerchantUtils.funcNodeId = "10";
		loadDishes();// 一系列页面加载完成后，发起网络请求
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves the current list untouched, with no reload.
		if (resultCode != RESULT_OK){
			return;
		}
		switch(requestCode){
		// Code 5 matches openModifyPage's startActivityForResult, and code 6 matches
		// onPreviewClick.
		case 5://从菜品修改页面返回（列表入口）
			loadDishes();
			break;
		case 6://从菜品修改页面返回（详情入口）
			// Pins the list at the row now at the top before the reload, so the user stays near
			// the same place.
			listView.setSelection(listView
					.getFirstVisiblePosition());
			loadDishes();
			break;
		default:
			break;
		}
	}

	/**
	 * 销毁时，执行清理工作<br>
	 * 清理适配adapter列表<br>
	 * 清理数据源<br>
	 * 清理删除对话框<br>
	 */
	@Override
	protected void onDestroy() {
		if (dishAdapter != null) {
			dishAdapter = null;
		}
		// After this, dishList is null. handleBack, requestDelete and parseDishList all check for
		// null, and parseDishList builds a new list if a late response arrives.
		if (dishList != null) {
			dishList.clear();
			dishList = null;
		}
		if (deleteDialog != null) {
			deleteDialog.dismiss();
			deleteDialog = null;
		}
		super.onDestroy();
	}

	protected void initViews() {
		titleText = (TextView) findViewById(R.id.title_bar_text);
		listView = (DragSortListView) findViewById(R.id.customercare);
		bottomBar = (LinearLayout) findViewById(R.id.title_bottom_bar);
		titleIcon = (ImageView) findViewById(R.id.write_icon);
	}

	@Override
	protected void bindData() {
		titleText.setText(R.string.title_menumanage);
		dishAdapter = new DishAdapter(this, dishList, this);
		listView.setAdapter(dishAdapter);
		listView.setDropListener(dropListener);
		listView.setOnItemClickListener(new DishItemClickListener(this));
		titleIcon.setImageResource(R.drawable.main_new_icon);
		bottomBar.setVisibility(View.VISIBLE);
		bottomBar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bottom_bar:
			handleBack();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish(View view) {
		exitAfterSave = true;
		handleBack();
	}

	@Override
	public void onBackPressed() {
		exitAfterSave = true;
		handleBack();
	}

	@Override
	public void onReload() {
		loadDishes();
	}

	/**
	 * 发送请求，统一的请求方法<br>
	 * <b>Params:</b> params - 请求参数<br>
	 * requestType - 请求类型<br>
	 */
	private void sendRequest(RequestParams params, int requestType) {
		// The cast picks the XListView overload of finishRefresh. This screen's list is a
		// DragSortListView, so it passes null.
		MerchantUtils.finishRefresh((XListView) null);

		LoadingHelper.show(this, true);
		MenuManageCallBack callback = new MenuManageCallBack(this, requestType);
		// currentHandler and httpHandlers come from BaseActivity. Each request's handler is added
		// to the shared list.
		currentHandler = httpUtils.send(HttpMethod.POST,
				"http://www.merchant.example/mobile.htm?method=axis", params, callback);
		httpHandlers.add(currentHandler);
	}

	/**
	 * 发起一次新的菜品清单加载网络请求<br>
	 * 未登录时提示登录<br>
	 */
	private void loadDishes() {
		if (MerchantUtils.getMerchantId() == null) {
			MerchantUtils.showToast(this, R.string.login_after_operation);
			return;
		}
		
		RequestParams params = dataHelper.queryDishesByType(
				MerchantUtils.getMerchantId(), 0, 10, "");
		sendRequest(params, requestLoad);
	}

	/**
	 * 发起删除菜品操作请求
	 */
	final void requestDelete() {
		// deletePosition is -1 until onEditClick picks a row, so without a chosen row no request
		// is sent.
		if (MerchantUtils.getMerchantId() != null && deletePosition != -1
				&& dishList != null) {
			RequestParams params = dataHelper.queryDishDetail(
					MerchantUtils.getMerchantId(),
					dishList.get(deletePosition).getDishesId());

			sendRequest(params, requestDelete);
		}
	}

	/**
	 * 菜品排序请求
	 */
	final void requestSort() {
		RequestParams params = dataHelper.submitOrderJson(buildSortParams());
		sendRequest(params, requestSort);
	}

	/**
	 * 排序请求参数封装<br>
	 * 
	 * @return 请求参数
	 */
	private JSONObject buildSortParams() {
		JSONObject params = null;

		JSONArray array = new JSONArray();

		try {
			// seqId is the 1-based position in the current list order. For example, the order [A,
			// B, C] produces
			// {"param":[{"dishesId":A,"seqId":1},{"dishesId":B,"seqId":2},{"dishesId":C,"seqId":3}]}.
			for (int i = 0; i < dishList.size(); i++) {
				DishInfo dish = dishList.get(i);

				JSONObject obj = new JSONObject();
				obj.put("dishesId", dish.getDishesId());
				obj.put("seqId", i + 1);

				array.put(obj);
			}

			params = new JSONObject();
			params.put("param", array);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return params;
	}

	/**
	 * 返回触发<br>
	 * 如果有改变，提示是否保存<br>
	 * 如果没有改变，返回上一页面或跳转到修改页面<br>
	 */
	private void handleBack() {
		// The save prompt appears only with unsaved changes and a non-empty list. An empty list
		// goes straight to exit or the modify page.
		if (hasChanges && dishList != null && !dishList.isEmpty()) {
			// The dialog is built once and reused. The no-save button gets saveListener, and the
			// confirm button gets backConfirmListener.
			if (saveDialog == null) {
				saveDialog = MerchantUtils
						.createThreeButtonDialog(
								this,
								R.string.dialog_title_notice,
								R.string.dialog_confirm_msg_modify,
								R.string.dialog_cancel_no_save,
								saveListener,
								0,
								null,
								R.string.dialog_confirm,
								backConfirmListener).create();
			}

			saveDialog.show();
		} else {
			// Back and finish(View) set exitAfterSave before calling here, but the title bar's
			// onClick does not. With no changes, a title bar tap while exitAfterSave is still
			// false opens the modify page instead of closing.
			if (exitAfterSave) {
				finish();
			} else {
				openModifyPage();
			}
		}
	}

	/**
	 * 跳转到菜品修改页面<br>
	 */
	final void openModifyPage() {
		Intent intent = new Intent();
		intent.setClass(this, MenuManageModifyActivity.class);
		intent.putExtra("flag", 3);
		// The cast selects the putExtra(String, Serializable) overload for the whole list.
		intent.putExtra("dishInfoList", (Serializable) dishList);
		startActivityForResult(intent, 5);
	}

	@Override
	public void onEditClick(int position) {
		// A tap on the row's edit control is treated as a delete request: it records the row and
		// asks for confirmation.
		deletePosition = position;
		showDeleteDialog();
	}

	@Override
	public void onRemoveClick(int position) {
		statePosition = position;
		int first = listView.getFirstVisiblePosition();

		// getChildAt counts only visible children, so the first visible position is subtracted.
		// For example, position 12 with first visible 10 gives child 2.
		View convertView = listView.getChildAt(statePosition - first);

		stateIcon = (ImageView) convertView
				.findViewById(R.id.dish_list_state_big);

		String dishesId = dishList.get(statePosition).getDishesId();
		stateValue = dishList.get(statePosition).getState();

		// The request is built with the dish's current state, before stateValue and the icon flip
		// below.
		RequestParams params = dataHelper.updateDishesState(
				dishesId, stateValue);

		// The icon flips before the server answers, and parseStateResult reverts it on failure. A
		// state other than N or P still sends the request but leaves stateValue and the icon as
		// they were.
		if ("N".equals(stateValue)) {
			stateValue = "P";
			stateIcon.setBackgroundResource(R.drawable.dish_icon_p);
		} else if ("P".equals(stateValue)) {
			stateValue = "N";
			stateIcon.setBackgroundResource(R.drawable.dish_icon_n);
		}

		stateRequesting = true;
		sendRequest(params, requestState);
	}

	@Override
	public void onPreviewClick(int position) {
		Intent intent = new Intent(this, MenuManageModifyActivity.class);
		if (dishList != null && dishList.get(position) != null) {
			intent.putExtra("dishInfo", dishList.get(position));
			intent.putExtra("dishInfoList", (Serializable) dishList);
			intent.putExtra("flag", 2);
			// Request code 6 makes onActivityResult keep the scroll position when it reloads.
			startActivityForResult(intent, 6);
		}
	}
	
	/**
	 * 删除菜品操作结果
	 */
	final void parseDeleteResult(String response) {
		try {
			String msg = MerchantUtils.getJsonValue(response, "returnMsg");
	
			// Success is the literal string "true" in returnMsg. "false" gets the fail toast, and
			// anything else is shown after the error_tip prefix.
			if ("true".equals(msg)) {
				if (dishList != null && deletePosition != -1) {
					// The row is removed locally instead of reloading. A reload happens only when
					// the list is null or no position was recorded.
					dishList.remove(deletePosition);
					dishAdapter.notifyDataSetChanged();
					
					// Deleting the last dish switches the view to the empty placeholder with
					// no_menumanage.
					if (dishList.size() == 0) {
						MerchantUtils.showLoadingList(this, dishList,
								getString(R.string.no_menumanage),
								R.drawable.app_icon, null, this);
					}
				} else {
					loadDishes();
				}
	
				MerchantUtils.showToast(this, R.string.menu_manage_delete_success);
	
			} else if ("false".equals(msg)) {
				MerchantUtils.showToast(this, R.string.menu_manage_delete_fail);
			} else {
				MerchantUtils.showToastText(this, getString(R.string.error_tip)
						+ msg);
	
			}
		} catch (Exception e) {
	
			e.printStackTrace();
			MerchantUtils.showToastText(this, getString(R.string.menu_manage_delete_fail)
					+ "：" + response);
		}
	}
	
	/**
	 * 查看菜品大图<br>
	 * <b>Params:</b> position - 菜品索引<br>
	 */
	final void openDishDetails(int position) {
		if (dishList != null) {
			Intent it = new Intent(this, MenuManageDetailsActivity.class);
			it.putExtra("dishinfo", dishList.get(position));
			startActivity(it);
		}
	}

	/**
	 * The icon of the row being toggled, captured in onRemoveClick so parseStateResult can revert
	 * it.
	 */
	ImageView stateIcon;
	
	/**
	 * 更改供应状态操作结果，失败时恢复原状态
	 */
	final void parseStateResult(String response) {
		stateRequesting = false;
	
		boolean success = false;
		try {
			String msg = MerchantUtils.getJsonValue(response, "returnMsg");
	
			if ("true".equals(msg)) {
				success = true;
				// The dish model takes the new state only after the server confirms it. Until then
				// only the icon shows it.
				dishList.get(statePosition).setState(stateValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MerchantUtils.showToast(this, R.string.network_error);
		}
	
		// 更改失败时，执行取反操作恢复原状态
		if (!success) {
			// For example, a dish in N: onRemoveClick set stateValue and the icon to P. On failure
			// both go back to N, and the dish model, never updated, is still N.
			if ("N".equals(stateValue)) {
				stateValue = "P";
				stateIcon.setBackgroundResource(R.drawable.dish_icon_p);
			} else if ("P".equals(stateValue)) {
				stateValue = "N";
				stateIcon.setBackgroundResource(R.drawable.dish_icon_n);
			}
		}
	}
	
	/**
	 * 解析菜品列表，并刷新方法<br>
	 * <b>Params:</b> response - 后台返回的请求结果<br>
	 */
	final void parseDishList(String response) {
		String message = "";
		try {
			JSONObject ret = new JSONObject(response);
			String msg = MerchantUtils.getJsonString(ret, "returnMsg");
	
			// A permission-denied reply goes to PermissionHelper and leaves message empty, so no
			// placeholder is shown.
			if ("permission denied".equals(msg)) {
				PermissionHelper.handlePermissionDenied(this);
			} else {
				String array = MerchantUtils.getJsonValue(msg, "dishesList");
				if (array != null) {
					Type lt = new DishInfoListType(this).getType();
					Gson gson = new Gson();
					List<DishInfo> itemList = gson.fromJson(array, lt);
		
					// An empty or missing dishesList sets the no_menumanage message but does not
					// clear dishList, so earlier rows are kept.
					if (itemList != null && !itemList.isEmpty()) {
						if (dishList != null) {
							dishList.clear();
							dishList.addAll(itemList);
						} else {
							dishList = new ArrayList<DishInfo>();
							dishList.addAll(itemList);
						}
					} else {
						message = getString(R.string.no_menumanage);
					}
				} else {
					message = getString(R.string.no_menumanage);
				}
			}
	
		} catch (JSONException e) {
			message = getString(R.string.network_error);
			e.printStackTrace();
		}
	
		// The placeholder is shown only when a message was set. The adapter is notified in every
		// case.
		if (!"".equals(message)) {
			MerchantUtils.showLoadingList(this, dishList, message,
					R.drawable.app_icon, null, this);
		}
	
		if (dishAdapter != null) {
			dishAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 解析保存结果
	 * 
	 */
	final void parseSaveResult(String response) {
		if ("true".equals(MerchantUtils.getJsonValue(response, "returnMsg"))) {
			hasChanges = false;
			MerchantUtils.showToastText(this, "保存成功");
		} else {
			// On failure hasChanges stays true and the screen stays open, so the next back press
			// prompts again.
			MerchantUtils.showToastText(this, "保存失败");
			return;
		}
		
		// After a successful save, exitAfterSave decides between closing and opening the modify
		// page, as in handleBack.
		if (exitAfterSave) {
			finish();
		} else {
			// 跳转至修改页面
			openModifyPage();
		}
	}
	
	/**
	 * 弹出删除确认对话框
	 */
	private void showDeleteDialog() {
		// The dialog is built once and reused. deleteListener is paired with the dialog_cancel
		// label, and the dialog_confirm label gets no listener.
		if (deleteDialog == null) {
			deleteDialog = MerchantUtils.createThreeButtonDialog(this,
					R.string.dialog_title_notice,
					R.string.menu_manage_delete_confirm,
					R.string.dialog_cancel,
					deleteListener, 0, null,
					R.string.dialog_confirm, null).create();
		}
		
		deleteDialog.show();
	}
	
}
