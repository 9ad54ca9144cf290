/*
 * Lets a merchant edit an existing order passed in through the intent extra "orderInfo", with the
 * "flag" extra choosing the takeaway ("take") or dine-in ("order") layout. onCreate runs initViews
 * and then bindData, which copy the order's dishes and seat into local state and fill the screen.
 * The seat and menu buttons set pickMode, rebuild a full-screen popup and fetch data through
 * sendRequest; methods such as parseSeats, loadStatusList and loadMenu turn response strings into
 * lists. Confirming the popup either records the chosen seat or rebuilds orderDishes from the menu
 * counts, and the total is recalculated from orderDishes each time. Save opens a confirmation
 * dialog (action 7), and submitOrderUpdate posts the dishes, any changed seat and the total; every
 * request handler is kept so onDestroy can cancel it.
 */
package com.gartania.merchant.android.managesys.ui.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.adapter.DishSelectAdapter;
import com.gartania.merchant.android.managesys.adapter.DishAdapter2;
import com.gartania.merchant.android.managesys.adapter.SeatAdapter;
import com.gartania.merchant.android.managesys.bean.DishInfo;
import com.gartania.merchant.android.managesys.bean.OrderInfo;
import com.gartania.merchant.android.managesys.bean.ParamInfo;
import com.gartania.merchant.android.managesys.bean.SeatInfo;
import com.gartania.merchant.android.managesys.bean.UpdateSeatInfo;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改订单
 */
public class UpdateOrderActivity extends BaseActivity implements View.OnClickListener
{
	private TextView titleView;

	private TextView orderNoView;

	private TextView customerView;

	private TextView phoneView;

	private TextView useTimeView;

	private TextView createTimeView;

	private TextView seatNameView;

	private Button submitButton;

	private Button cancelButton;

	private RelativeLayout rootLayout;

	private TextView seatPickView;

	private TextView addrView;

	private TextView requireView;

	private ImageView menuPickView;

	private LinearLayout orderLayout;

	private RelativeLayout seatLayout;

	private TextView totalView;

	private ImageView clearAllView;

	private ListView dishListView;

	private LinearLayout takeLayout;

	private TextView merchantView;

	private Intent intent;

	private OrderInfo order;

	/**
	 * Seat id the order had when opened; submitOrderUpdate compares the picked seat with it to
	 * decide whether to send a seat change.
	 */
	private Long seatId;

	/**
	 * Seat the order had when opened; markCheckedSeat flags it in the loaded seat list.
	 */
	private SeatInfo orderSeat;

	private DishSelectAdapter orderDishAdapter;

	private DishAdapter2 menuAdapter;

	SeatAdapter seatAdapter;

	/**
	 * Confirmation dialog most recently built by showConfirmDialog; it is replaced on each
	 * rebuild.
	 */
	private Dialog dialog;

	/**
	 * Handler of the latest request only; every handler is also kept in requestHandlers.
	 */
	private HttpHandler<String> httpHandler;

	private PopupWindow popupWindow;

	private View popupView;

	LinearLayout popupContainer;

	private TextView confirmButtonView;

	private TextView cancelPopupView;

	private ListView popupListView;

	private RelativeLayout anchorLayout;

	/**
	 * Intent "flag" value: "take" for takeaway, "order" for dine-in.
	 */
	private String orderType;

	/**
	 * Picked row in the currently shown seatList, or -1 when none.
	 */
	int selectedIndex = -1;

	/**
	 * SEAT or MENU, set before initPopup; empty until a picker is opened.
	 */
	String pickMode = "";

	/**
	 * Seat picked in the popup; null until a pick is confirmed.
	 */
	private UpdateSeatInfo selectedSeat;

	private List<HttpHandler<String>> requestHandlers = new ArrayList<HttpHandler<String>>();

	/**
	 * Parallel to statusNames; index 0 is ALL once loadStatusList has run.
	 */
	List<String> statusIds = new ArrayList<String>();

	private List<String> statusNames = new ArrayList<String>();

	/**
	 * Every seat from the last occupancy response; seatList is the filtered subset that the popup
	 * shows.
	 */
	private List<UpdateSeatInfo> allSeats = new ArrayList<UpdateSeatInfo>();

	List<UpdateSeatInfo> seatList = new ArrayList<UpdateSeatInfo>();

	/**
	 * Dishes currently on the order; orderDishAdapter shows them, and the total and the submitted
	 * JSON are built from them.
	 */
	private List<DishInfo> orderDishes = new ArrayList<DishInfo>();

	/**
	 * Full menu from the last menu response; filteredDishes holds the subset for the chosen type,
	 * sharing the same objects.
	 */
	private List<DishInfo> menuDishes = new ArrayList<DishInfo>();

	private List<DishInfo> filteredDishes = new ArrayList<DishInfo>();

	/**
	 * Dish type ids collected from the menu response, with no ALL entry.
	 */
	List<String> typeIds = new ArrayList<String>();

	private List<String> typeNames = new ArrayList<String>();
	
	/**
	 * 取单个菜品的正确单价,用于后续提交
	 * 
	 * @param dish
	 * @return
	 */
	private DishInfo fillDishPrice(DishInfo dish)
	{
		// The price stays null unless a branch sets it: takeaway dishes parse takeAwayPrice from
		// text, dine-in dishes prefer discountCharge over charge, and a dish with neither id gets
		// a null unit price, which updateTotal skips.
		Integer fillPrice = null;

		// A non-null takeaway id takes precedence. The dish is rewritten as a takeaway line, and
		// its takeaway id is copied into dishesId so buildDishJson and markSelectedDishes can read
		// one id field for both kinds.
		if (dish.getTakeAwayId() != null)
		{
			// 外卖类型
			dish.setDetailType("TAKEAWAY");

			// 填充菜品Id
			dish.setDishesId(dish.getTakeAwayId());

			// 填充菜品名称
			dish.setDishesName(dish.getTakeAwayTitle());
			// 填充外卖价格
			if (dish.getTakeAwayPrice() != null)
			{
				// A non-numeric price string leaves fillPrice null instead of failing the whole
				// dish.
				try
				{
					fillPrice = Integer.valueOf(dish.getTakeAwayPrice());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else if (dish.getDishesId() != null)
		{
			// 堂食类型
			dish.setDetailType("DISHES");

			// Example: discountCharge 1800 and charge 2000 give a unit price of 1800; with no
			// discount the price is 2000.
			if (dish.getDiscountCharge() != null)
			{
				// 优先填充优惠的金额
				fillPrice = dish.getDiscountCharge();
			}
			else if (dish.getCharge() != null)
			{
				// 无优惠的话就填充原价
				fillPrice = dish.getCharge();
			}
		}

		// 填充单价
		dish.setUnitPrice(fillPrice);

		// The same object is changed and returned, so the menu entry itself now carries detailType
		// and unitPrice.
		return dish;
	}

	/**
	 * 设置初始的已点菜单及座位信息
	 * 
	 * @param order
	 */
	private void applyOrderInfo(OrderInfo order)
	{
		// Called once from initViews, before the views are looked up; it only seeds orderDishes,
		// orderSeat and seatId.
		if (order == null)
		{
			return;
		}

		if (order.getOrderDishesInfo() != null)
		{
			// The order's dishes are appended as received; fillDishPrice is not applied here, so
			// their detailType and unitPrice are whatever the server sent.
			this.orderDishes.addAll(order.getOrderDishesInfo());
		}

		if (order.getOrderSeatInfo() != null)
		{
			this.orderSeat = order.getOrderSeatInfo();
			// Keeping the original seat id lets submitOrderUpdate tell whether the user picked a
			// different seat.
			this.seatId = this.orderSeat.getSeatId();
		}
	}

	/**
	 * 发送Post请求
	 */
	private void sendRequest(RequestParams params, int queryType)
	{
		// queryType tells UpdateOrderCallback which request this is; this class uses 1 for seat
		// occupancy, 2 for seat types, 4 for the menu and 5 for the submit.
		MerchantUtils.logDebug(getClass(), "connect to web server");

		// 连接服务器
		UpdateOrderCallback callback = new UpdateOrderCallback(this, queryType);

		// 提交请求
		httpHandler = httpUtils.send(HttpMethod.POST, "http://www.shop.example/mobile.htm?method=axis", params, callback);
		// Every handler is kept so onDestroy can cancel requests that are still running.
		requestHandlers.add(httpHandler);
	}

	/**
	 * 提示对话框
	 */
	private void showConfirmDialog(Integer orderAction)
	{
		// Builds the dialog into the dialog field without showing it; callers call show(). Action
		// 6 clears the dish list, 7 submits and 8 returns, and any other code leaves the message
		// unset. The positive button passes the action code to UpdateOrderDialogListener, and the
		// negative button has no listener and only closes the dialog.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(UpdateOrderActivity.this);
		dialogBuilder.setTitle(R.string.dialog_alter);
		switch (orderAction.intValue())
		{
		// 清除菜单
		case 6:
			dialogBuilder.setMessage(getString(R.string.clear_dlg_text));
			break;
		// 提交订单
		case 7:
			dialogBuilder.setMessage(getString(R.string.commit_order) + "\n" + getString(R.string.cancel_order_record));
			break;
		// 返回
		case 8:
			dialogBuilder.setMessage(getString(R.string.return_order_record));
			break;
		}

		dialogBuilder.setPositiveButton(getString(R.string.dialog_positive_bn), new UpdateOrderDialogListener(UpdateOrderActivity.this, orderAction));
		dialogBuilder.setNegativeButton(getString(R.string.dialog_negetive_bn), null);
		dialog = dialogBuilder.create();
	}

	/**
	 * 填充已点菜单信息至orderDishes,用于填充到主Activity
	 * 
	 * @param dishes
	 */
	private void fillOrderDishes(List<DishInfo> dishes)
	{
		// orderDishes is rebuilt from scratch out of the menu list, so only menu entries with a
		// count above zero stay. For example, counts 2, 0 and 1 keep the first and third dishes.
		// Each kept dish is priced by fillDishPrice.
		if (orderDishes != null)
		{
			orderDishes.clear();
		}
		if (dishes != null)
		{
			for (DishInfo dish : dishes)
			{
				if (dish != null)
				{
					try
					{
						// A null or non-numeric count throws and is caught, so that dish is
						// dropped and the loop continues.
						if (Integer.valueOf(dish.getDishSum()) > 0)
						{
							orderDishes.add(fillDishPrice(dish));
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * 解析座位信息
	 */
	void parseSeats(String jsonStr)
	{
		// 获取第一层的返回值
		String returnMsgA = MerchantUtils.getJsonValue(jsonStr, "returnMsg");

		// A missing returnMsg, an empty list and a Gson parse error all end in the same data-error
		// toast, and allSeats is left as it was.
		if (returnMsgA == null)
		{
			MerchantUtils.showToast(UpdateOrderActivity.this, R.string.toast_get_data_err);
		}
		else
		{
			try
			{
				// 获取第二层的返回值
				Type seatListTypeToken = new UpdateSeatListTypeToken(this).getType();
				// This local list shadows the seatList field; showAllSeats refills the field from
				// allSeats.
				List<UpdateSeatInfo> seatList = new Gson().fromJson(returnMsgA, seatListTypeToken);
				if (seatList != null && !seatList.isEmpty())
				{
					if (allSeats != null)
					{
						// markCheckedSeat runs after allSeats is refilled, so the order's current
						// seat is flagged on the new objects before they are shown.
						allSeats.clear();
						allSeats.addAll(seatList);
						// 标注已选择的座位
						markCheckedSeat();
						// 显示所有座位
						showAllSeats();
					}
				}
				else
				{
					MerchantUtils.showToast(UpdateOrderActivity.this, R.string.toast_get_data_err);
				}
			}
			catch (Exception e)
			{
				MerchantUtils.showToast(UpdateOrderActivity.this, R.string.toast_get_data_err);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新已选菜单
	 */
	void updateOrderDishes(boolean deleteAll)
	{
		// Does nothing until orderDishAdapter exists. bindData creates it only when the order came
		// with dishes; otherwise it appears after the first menu confirmation.
		if (orderDishes == null || orderDishAdapter == null)
		{
			return;
		}
		// 清空菜单
		if (deleteAll)
		{
			orderDishes.clear();
		}
		else
		{
			// -1 from the adapter means no row is selected, so nothing is removed.
			if (orderDishAdapter.getSelectedPosition() != -1)
			{
				orderDishes.remove(orderDishAdapter.getSelectedPosition());
			}
		}

		// 是否显示清单按钮
		if (orderDishes.size() > 0)
		{
			clearAllView.setVisibility(View.VISIBLE);
		}
		else
		{
			clearAllView.setVisibility(View.GONE);
		}
		// 更新金额
		updateTotal();
		orderDishAdapter.notifyDataSetChanged();
	}

	/**
	 * 解析订单状态列表
	 */
	final void loadStatusList(String result)
	{
		// 获取第一层结构
		String returnMsg = MerchantUtils.getJsonValue(result, "returnMsg");

		if (statusIds != null && statusNames != null)
		{
			// Index 0 of both parallel lists is the ALL/全部 entry, so tab i in buildStatusTabs maps
			// to statusIds.get(i), and the first tab covers every status.
			statusIds.clear();
			statusNames.clear();
			statusIds.add("ALL");
			statusNames.add("全部");
		}
		// Tabs are built and the seat occupancy request is sent only when a non-empty status list
		// came back; otherwise the lists hold only the ALL entry and no seats are fetched.
		if (returnMsg != null && !"".equals(returnMsg))
		{
			// 获取数据
			Type updateParamListTypeToken = new UpdateOrderParamListTypeToken(this).getType();
			List<ParamInfo> paramList = new Gson().fromJson(returnMsg, updateParamListTypeToken);
			for (int i = 0; i < paramList.size(); i++)
			{
				statusIds.add(paramList.get(i).getStsId());
				statusNames.add(paramList.get(i).getStsWords());
			}

			// 构建tabs
			buildStatusTabs();

			requestSeatStatus();
		}
	}

	/**
	 * 修改成功
	 * 
	 * @param result
	 */
	final void onOrderUpdated(String result)
	{
		try
		{
			JSONObject rTObj = new JSONObject(result);
			// 获取第一层的返回值
			String returnMsg = MerchantUtils.getJsonString(rTObj, "returnMsg");
			// Boolean.valueOf treats only a case-insensitive "true" as success; any other value is
			// shown to the user in the failure toast.
			if (Boolean.valueOf(returnMsg))
			{
				MerchantUtils.showToast(UpdateOrderActivity.this, R.string.toast_order_update_succ);
				// RESULT_OK tells the launching screen that the order changed, before this
				// activity closes.
				setResult(RESULT_OK);
				finish();
			}
			else
			{
				MerchantUtils.showToastText(UpdateOrderActivity.this, "修改失败:" + returnMsg);
			}
		}
		catch (JSONException e)
		{
			// A response that is not a JSON object is shown raw after the error text.
			MerchantUtils.showToastText(UpdateOrderActivity.this, getString(R.string.toast_order_update_err) + "：" + result);
			e.printStackTrace();
		}
	}

	/**
	 * 解析菜单类型
	 * 
	 * @param typeResult
	 */
	private void loadDishTypes(String typeResult)
	{
		try
		{
			// The name list always starts with 全部, while typeIds gets no such entry; names and ids
			// are each de-duplicated separately.
			JSONArray typeArr = new JSONArray(typeResult);
			typeNames.clear();
			typeNames.add("全部");

			if (typeArr != null && typeArr.length() > 0)
			{
				for (int i = 0; i < typeArr.length(); i++)
				{
					JSONObject typeObj = typeArr.getJSONObject(i);
					String typeName = typeObj.getString("dishesTypeName");
					String typeId = typeObj.getString("dishesTypeId");

					if (!typeNames.contains(typeName))
					{
						typeNames.add(typeName);
					}

					if (!typeIds.contains(typeId))
					{
						typeIds.add(typeId);
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Tabs are built even after a parse error, from whatever names were collected before it.
		buildTypeTabs();
	}

	/**
	 * 解析菜单
	 */
	final void loadMenu(String result)
	{
		// 获取第一层的返回值
		String returnMsg = MerchantUtils.getJsonValue(result, "returnMsg");

		String menuResult = "";
		String typeResult = "";

		// The data is nested: returnMsg holds both dishesList and dishesTypeList, and a missing
		// returnMsg or dishesList shows the menu error toast.
		if (returnMsg != null)
		{
			// 获取第二层的数据
			menuResult = MerchantUtils.getJsonValue(returnMsg, "dishesList");
			typeResult = MerchantUtils.getJsonValue(returnMsg, "dishesTypeList");

			if (menuResult == null)
			{
				MerchantUtils.showToast(UpdateOrderActivity.this, R.string.toast_get_menu_err);
			}
			else
			{
				Type menuTypeToken = new UpdateOrderDishListTypeToken(this).getType();
				List<DishInfo> dishList = new Gson().fromJson(menuResult, menuTypeToken);
				// The order of steps matters: types are parsed and tabs built before filtering to
				// ALL, and that filtering is what opens the popup.
				if (dishList != null)
				{
					if (menuDishes != null)
					{
						menuDishes.clear();
						menuDishes.addAll(dishList);
					}
					else
					{
						menuDishes = new ArrayList<DishInfo>();
						menuDishes.addAll(dishList);
					}

					// 解析菜单类型
					loadDishTypes(typeResult);

					// 显示全部类型的菜品
					filterMenuByType("ALL");
				}
				else
				{
					MerchantUtils.showToast(UpdateOrderActivity.this, R.string.toast_get_menu_err);
				}
			}
		}
		else
		{
			MerchantUtils.showToast(UpdateOrderActivity.this, R.string.toast_get_menu_err);
		}
	}

	/**
	 * 过滤菜单项目
	 */
	final void filterMenuByType(String typeId)
	{
		// menuAdapter exists only after initPopup ran in MENU mode, so this must follow it.
		// filteredDishes shares its objects with menuDishes, so counts set here are read back by
		// fillOrderDishes from menuDishes. An unknown type id leaves the list empty.
		filteredDishes.clear();
		if ("ALL".equals(typeId))
		{
			filteredDishes.addAll(menuDishes);
		}
		else
		{
			for (DishInfo dish : menuDishes)
			{
				if (typeId.equals(dish.getDishesType()))
				{
					filteredDishes.add(dish);
				}
			}
		}

		// 标注已选菜品
		markSelectedDishes();

		// 更新菜单
		menuAdapter.notifyDataSetChanged();

		// 弹出菜单
		if (popupWindow != null)
		{
			// The popup drops down from anchorLayout here, once data has arrived, instead of when
			// the button is pressed.
			if (!popupWindow.isShowing())
			{
				popupWindow.showAsDropDown(anchorLayout);
			}
		}
	}

	/**
	 * 确认弹出菜单中的选择,刷新已选座位或已点菜单
	 */
	private void confirmPopupChoice()
	{
		// 刷新座位列表
		if ("SEAT".equals(pickMode))
		{
			// selectedIndex points into the currently shown, possibly filtered, seatList. At -1
			// nothing was picked and the displayed seat stays unchanged; the popup is dismissed
			// either way.
			if (selectedIndex != -1)
			{
				selectedSeat = seatList.get(selectedIndex);

				if (selectedSeat != null)
				{
					seatNameView.setText(selectedSeat.getSeatName());
				}
				else
				{
					seatNameView.setText("");
				}
			}

			popupWindow.dismiss();
		}
		else if ("MENU".equals(pickMode) && orderDishes != null && menuAdapter != null)
		{
			// 填充orderDishes,用于重新设置选择次数
			fillOrderDishes(menuDishes);

			// Menu confirmation replaces the order's original dish objects with the counted menu
			// entries. The adapter is created here when bindData made none because the order had
			// no dish list.
			if (orderDishAdapter == null)
			{
				orderDishAdapter = new DishSelectAdapter(UpdateOrderActivity.this, orderDishes, dialog, true);
				dishListView.setAdapter(orderDishAdapter);
			}
			orderDishAdapter.notifyDataSetChanged();

			// 是否显示清单按钮
			if (orderDishes != null && orderDishes.size() > 0)
			{
				clearAllView.setVisibility(View.VISIBLE);
			}
			else
			{
				clearAllView.setVisibility(View.GONE);
			}
			// 更新金额
			updateTotal();
			if (popupWindow != null)
			{
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * 计算并显示总金额
	 */
	private Integer updateTotal()
	{
		// Prices are whole numbers that are divided by 100 for display. The return value, dishes
		// plus any delivery fee, is the total that submitOrderUpdate sends.
		Integer total = 0;
		Integer sendCost = 0;

		if (orderDishes != null && orderDishes.size() > 0)
		{
			for (int i = 0; i < orderDishes.size(); i++)
			{
				try
				{
					// Lines with a null unit price add nothing, and a bad count is caught and
					// skipped. Example: 1800 x 2 plus 500 x 1 gives 4100.
					if (orderDishes.get(i).getUnitPrice() != null)
					{
						total += orderDishes.get(i).getUnitPrice() * Integer.valueOf(orderDishes.get(i).getDishSum());
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		try
		{
			// Only takeaway orders add the order's delivery fee; a fee that cannot be parsed stays
			// 0.
			if ("take".equals(orderType))
			{
				if (order != null && order.getSendCost() != null)
				{
					sendCost = Integer.valueOf(order.getSendCost());
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if ("take".equals(orderType))
		{
			// Example: dishes at 4100 plus a fee of 300 pass 4400 and divisor 100 to
			// divideToTwoDecimals, and the fee is listed as 300 / 100 = 3.0.
			totalView.setText(getString(R.string.total_pre) + MerchantUtils.divideToTwoDecimals(Double.valueOf(total + sendCost), 100) + getResources().getString(R.string.yuan)
					+ "(含配送费" + (Double.valueOf(sendCost) / 100) + "元)");
		}
		else
		{
			totalView.setText(getString(R.string.total_pre) + MerchantUtils.divideToTwoDecimals(Double.valueOf(total), 100) + getResources().getString(R.string.yuan));
		}

		return total + sendCost;
	}

	/**
	 * 获取座位信息
	 */
	private void loadSeatTypes()
	{
		// Opens the seat flow by querying the SEAT_TYPE column of SEAT_INFO as request type 2,
		// after showing the loading indicator.
		LoadingHelper.showLoading(this, true);
		RequestParams params = dataHelper.queryTableColumn("SEAT_INFO", "SEAT_TYPE", "");
		sendRequest(params, 2);
	}

	/**
	 * 获取空座位
	 */
	private void requestSeatStatus()
	{
		// Occupancy is requested for the order's use time. Without a merchant id, an order or a
		// use time, no request is sent.
		if (MerchantUtils.getMerchantId() != null && order != null && order.getUseTime() != null)
		{
			RequestParams params = dataHelper.querySeatOccupyTime(MerchantUtils.getMerchantId(), MerchantUtils.formatDate(order.getUseTime(), "yyyy-MM-dd HH:mm:ss"));
			sendRequest(params, 1);
		}
	}

	/**
	 * 获取菜单
	 */
	private void requestDishes()
	{
		if (MerchantUtils.getMerchantId() != null)
		{
			LoadingHelper.showLoading(this, true);
			// Takeaway orders fetch the merchant's dish page, and dine-in orders fetch dishes for
			// the current user; both use request type 4.
			if ("take".equals(orderType))
			{
				RequestParams params = dataHelper.queryDishesPage(0, 0, MerchantUtils.getMerchantId(), "");
				sendRequest(params, 4);
			}
			else
			{
				// Long.valueOf throws on a non-numeric merchant id, and that failure is only
				// logged.
				try
				{
					RequestParams params = dataHelper.queryDishesByUser(Long.valueOf(MerchantUtils.getMerchantId()), 0, 0, "", MerchantUtils.getUserId());
					sendRequest(params, 4);
				}
				catch (Exception e)
				{
					MerchantUtils.logDebug(getClass(), "getMerchantId: " + MerchantUtils.getMerchantId());
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 提交订单
	 */
	final void submitOrderUpdate()
	{
		// An empty seatId means no seat change. It stays empty when nothing was picked, when the
		// picked seat has no id, or when the pick equals the original seatId.
		String seatId = "";

		if (selectedSeat != null)
		{
			if (selectedSeat.getSeatId() != null)
			{
				Long newSeatId = selectedSeat.getSeatId();

				// 座位未变化时不提交座位
				if (!newSeatId.equals(this.seatId))
				{
					seatId = String.valueOf(newSeatId);
				}
			}
		}

		// 填充已点菜单=>json
		JSONArray orderDishesJson = buildDishJson();

		// A null array means either no dishes (menu-empty toast) or a line that could not be
		// serialized (update-error toast), and nothing is sent in either case. Otherwise
		// updateTotal runs again, so the sent total matches the current list.
		if (orderDishesJson == null)
		{
			if (orderDishes == null || orderDishes.isEmpty())
			{
				MerchantUtils.showToast(UpdateOrderActivity.this, R.string.toast_menu_empty);
			}
			else
			{
				MerchantUtils.showToast(UpdateOrderActivity.this, R.string.toast_order_update_err);
			}
			return;
		}

		// 弹出等待对话框
		LoadingHelper.showLoading(this, true);

		// 封装参数
		RequestParams orderParam = dataHelper.submitOrderDishes(order.getOrderId(), orderDishesJson, seatId, updateTotal());

		// 连接服务器
		sendRequest(orderParam, 5);
	}

	/**
	 * 构造顶部按钮
	 */
	private void buildStatusTabs()
	{
		// Each tab is tagged with its index into statusIds and statusNames for TabClickListener.
		// The first (ALL) tab is drawn as selected with its icon hidden, BX tabs get right_img and
		// ST tabs get print_img. Tabs go into the container inflated by initPopup, so each new
		// popup starts with none.
		for (int i = 0; i < statusNames.size(); i++)
		{
			String statusName = statusNames.get(i);
			View tabView = LayoutInflater.from(UpdateOrderActivity.this).inflate(R.layout.order_condition_item, null);
			TextView tabTv = (TextView) tabView.findViewById(R.id.txt_order_condition);
			View dividerLine = tabView.findViewById(R.id.v_divide_line);
			ImageView statusImg = (ImageView) tabView.findViewById(R.id.img_status);
			tabView.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dialog_order_tab_height)));
			tabTv.setText(statusName);
			if (i == 0)
			{
				statusImg.setImageResource(R.drawable.right_img);
				statusImg.setVisibility(View.INVISIBLE);
				dividerLine.setBackgroundColor(getResources().getColor(R.color.white));
				tabTv.setTextColor(Color.BLACK);
				tabView.setBackgroundColor(Color.WHITE);
			}
			else
			{
				dividerLine.setBackgroundColor(getResources().getColor(R.color.light_gray));
				tabTv.setTextColor(getResources().getColor(R.color.dark_gray));
				tabView.setBackgroundColor(Color.TRANSPARENT);
				if ("BX".equals(statusIds.get(i)))
				{
					statusImg.setImageResource(R.drawable.right_img);
				}
				else if ("ST".equals(statusIds.get(i)))
				{
					statusImg.setImageResource(R.drawable.print_img);
				}
			}
			tabView.setTag(i);
			tabView.setOnClickListener(new TabClickListener(UpdateOrderActivity.this));
			if (popupContainer != null)
			{
				popupContainer.addView(tabView);
			}
		}
	}

	/**
	 * 构造菜单类型
	 */
	private void buildTypeTabs()
	{
		// Same look as buildStatusTabs, but 40dp high and with no icon; the index tag refers to
		// typeNames, where entry 0 is 全部.
		for (int i = 0; i < typeNames.size(); i++)
		{
			String typeName = typeNames.get(i);
			View tabView = LayoutInflater.from(UpdateOrderActivity.this).inflate(R.layout.order_condition_item, null);
			TextView tabTv = (TextView) tabView.findViewById(R.id.txt_order_condition);
			View dividerLine = tabView.findViewById(R.id.v_divide_line);
			tabView.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, MerchantUtils.dpToPx(this, 40f)));
			tabTv.setText(typeName);
			if (i == 0)
			{
				dividerLine.setBackgroundColor(getResources().getColor(R.color.white));
				tabTv.setTextColor(getResources().getColor(R.color.black));
				tabView.setBackgroundColor(Color.WHITE);
			}
			else
			{
				dividerLine.setBackgroundColor(getResources().getColor(R.color.light_gray));
				tabTv.setTextColor(getResources().getColor(R.color.dark_gray));
				tabView.setBackgroundColor(Color.TRANSPARENT);
			}

			tabView.setTag(i);
			tabView.setOnClickListener(new TabClickListener(UpdateOrderActivity.this));
			if (popupContainer != null)
			{
				popupContainer.addView(tabView);
			}
		}
	}

	/**
	 * 标注已选择的菜品
	 */
	private void markSelectedDishes()
	{
		// Copies counts from the current order onto matching menu rows, so the menu shows what is
		// already ordered. TAKEAWAY lines compare their dishesId, filled from takeAwayId by
		// fillDishPrice, with the row's takeAwayId. DISHES lines compare dishesId with dishesId.
		// Lines without a detailType are not matched.
		if (orderDishes == null || filteredDishes == null)
		{
			return;
		}

		// Every ordered line is checked against every shown row, so a row matched by several lines
		// keeps the last count.
		for (int i = 0; i < orderDishes.size(); i++)
		{
			for (int j = 0; j < filteredDishes.size(); j++)
			{
				if (orderDishes.get(i) != null && filteredDishes.get(j) != null)
				{
					if (orderDishes.get(i).getDetailType() != null)
					{
						if ("TAKEAWAY".equals(orderDishes.get(i).getDetailType()))
						{
							if (orderDishes.get(i).getDishesId().equals(filteredDishes.get(j).getTakeAwayId()))
							{
								filteredDishes.get(j).setDishSum(orderDishes.get(i).getDishSum());
							}
						}
						else if ("DISHES".equals(orderDishes.get(i).getDetailType()))
						{
							if (orderDishes.get(i).getDishesId().equals(filteredDishes.get(j).getDishesId()))
							{
								filteredDishes.get(j).setDishSum(orderDishes.get(i).getDishSum());
							}
						}
					}

				}
			}
		}
	}

	/**
	 * 标注订单已选的座位
	 */
	private void markCheckedSeat()
	{
		// Needs both the order's seat and a loaded seat list. Every seat with the same id is
		// flagged as checked, and no seat is unflagged.
		if (orderSeat == null || orderSeat.getSeatId() == null || allSeats == null || allSeats.isEmpty())
		{
			return;
		}

		for (int i = 0; i < allSeats.size(); i++)
		{
			if (orderSeat.getSeatId().equals(allSeats.get(i).getSeatId()))
			{
				allSeats.get(i).setIsCheck(true);
			}
		}
	}

	/**
	 * 根据座位类型过滤掉无用座位
	 */
	final void filterSeatsByTypeST()
	{
		// seatAdapter is created only by initPopup in SEAT mode, so the filters must run after it.
		// This one keeps only ST seats.
		if (!seatList.isEmpty())
		{
			seatList.clear();
		}

		if (allSeats != null)
		{
			for (int i = 0; i < allSeats.size(); i++)
			{
				UpdateSeatInfo seatInfo = allSeats.get(i);
				if ("ST".equals(seatInfo.getSeatType()))
				{
					seatList.add(seatInfo);
				}
			}
		}

		seatAdapter.notifyDataSetChanged();
	}

	/**
	 * 根据座位类型过滤掉无用座位
	 */
	final void filterSeatsByTypeBX()
	{
		// Same as filterSeatsByTypeST, but keeps seat type BX.
		if (!seatList.isEmpty())
		{
			seatList.clear();
		}

		if (allSeats != null)
		{
			for (int i = 0; i < allSeats.size(); i++)
			{
				UpdateSeatInfo seatInfo = allSeats.get(i);
				if ("BX".equals(seatInfo.getSeatType()))
				{
					seatList.add(seatInfo);
				}
			}
		}

		seatAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示所有座位
	 */
	final void showAllSeats()
	{
		if (!seatList.isEmpty())
		{
			seatList.clear();
		}

		if (allSeats != null)
		{
			seatList.addAll(allSeats);
		}

		seatAdapter.notifyDataSetChanged();

		// 弹出菜单
		if (popupWindow != null)
		{
			// This opens the popup if it is not already up, so it is what first shows the seat
			// picker after parseSeats.
			if (!popupWindow.isShowing())
			{
				popupWindow.showAsDropDown(anchorLayout);
			}
		}
	}

	/**
	 * 初始化弹出菜单
	 */
	private void initPopup()
	{
		// A new view, container, list and PopupWindow are built on every call, so tabs and
		// adapters from an earlier pick do not carry over. pickMode must be set first: it decides
		// between a SeatAdapter over seatList with a row click listener and a DishAdapter2 over
		// filteredDishes.
		if (popupView != null)
		{
			popupView = null;
		}

		popupView = LayoutInflater.from(UpdateOrderActivity.this).inflate(R.layout.order_layout, null);
		popupContainer = (LinearLayout) popupView.findViewById(R.id.ll_popup);
		popupListView = (ListView) popupView.findViewById(R.id.ll_popup_list);
		confirmButtonView = (TextView) popupView.findViewById(R.id.tv_confirm);
		cancelPopupView = (TextView) popupView.findViewById(R.id.tv_close);

		confirmButtonView.setOnClickListener(this);
		cancelPopupView.setOnClickListener(this);

		if ("SEAT".equals(pickMode))
		{
			seatAdapter = new SeatAdapter(UpdateOrderActivity.this, seatList);
			popupListView.setAdapter(seatAdapter);
			popupListView.setOnItemClickListener(new UpdateSeatClickListener(UpdateOrderActivity.this));
		}
		else if ("MENU".equals(pickMode))
		{
			menuAdapter = new DishAdapter2(UpdateOrderActivity.this, filteredDishes, orderType);
			popupListView.setAdapter(menuAdapter);
		}

		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A background drawable lets the focusable popup respond to the back key on older Android
		// releases. The popup fills the screen and ignores outside touches.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
	}

	/**
	 * 封装已点菜单过程
	 */
	private JSONArray buildDishJson()
	{
		// Returns null for an empty list, or when any line fails, such as a null unitPrice or a
		// non-numeric count, so a partial array is never returned.
		if (orderDishes == null || orderDishes.isEmpty())
		{
			return null;
		}

		JSONArray dishArray = new JSONArray();

		try
		{
			for (int i = 0; i < orderDishes.size(); i++)
			{
				JSONObject dishObj = new JSONObject();
				dishObj.put("detailType", orderDishes.get(i).getDetailType());
				// unitPrice, num and detailId carry the price, count and id set by fillDishPrice;
				// the price is sent as a long.
				dishObj.put("unitPrice", orderDishes.get(i).getUnitPrice().longValue());
				dishObj.put("num", Long.valueOf(orderDishes.get(i).getDishSum()));
				dishObj.put("detailId", orderDishes.get(i).getDishesId());
				dishArray.put(dishObj);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			dishArray = null;
		}

		return dishArray;
	}

	/**
	 * Reads the order and the "flag" type from the intent, then looks up views and wires clicks.
	 * With no order it returns before any view lookup, and bindData then only shows its toast.
	 */
	protected void initViews()
	{
		intent = getIntent();
		// 获取订单信息
		order = (OrderInfo) intent.getSerializableExtra("orderInfo");
		orderType = intent.getStringExtra("flag");
		
		if (order == null)
		{
			return;
		}
		
		// 应用初始订单信息
		applyOrderInfo(order);

		// 赋值
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

		anchorLayout = (RelativeLayout) findViewById(R.id.rl_menu_anchor);

		titleView = (TextView) findViewById(R.id.title);

		titleView.setText(R.string.modify_order);

		orderNoView = (TextView) findViewById(R.id.txt_order_no);

		dishListView = (ListView) findViewById(R.id.lv_order);

		submitButton = (Button) findViewById(R.id.btn_ok);

		submitButton.setText(R.string.save_order);

		submitButton.setVisibility(View.VISIBLE);

		cancelButton = (Button) findViewById(R.id.btn_cancel);

		cancelButton.setText(R.string.back);

		cancelButton.setVisibility(View.VISIBLE);

		customerView = (TextView) findViewById(R.id.txt_customer);

		phoneView = (TextView) findViewById(R.id.txt_phone);

		orderLayout = (LinearLayout) findViewById(R.id.lv_appoint_order);

		useTimeView = (TextView) findViewById(R.id.txt_use_time);

		createTimeView = (TextView) findViewById(R.id.txt_create_time);

		seatLayout = (RelativeLayout) findViewById(R.id.rl_seat);

		seatNameView = (TextView) findViewById(R.id.txt_seat_name);

		titleView = (TextView) findViewById(R.id.title);

		merchantView = (TextView) findViewById(R.id.txt_merchant);

		totalView = (TextView) findViewById(R.id.txt_total);

		takeLayout = (LinearLayout) findViewById(R.id.lv_take_order);

		addrView = (TextView) findViewById(R.id.txt_send_address);

		requireView = (TextView) findViewById(R.id.txt_send_require);

		menuPickView = (ImageView) findViewById(R.id.img_add);

		menuPickView.setVisibility(View.VISIBLE);

		seatPickView = (TextView) findViewById(R.id.txt_pick_seat);

		// Takeaway shows the delivery section, and dine-in shows reservation details and the seat
		// picker; any other flag shows neither.
		if ("take".equals(orderType))
		{
			takeLayout.setVisibility(View.VISIBLE);
		}
		else if ("order".equals(orderType))
		{
			orderLayout.setVisibility(View.VISIBLE);
			seatLayout.setVisibility(View.VISIBLE);
			seatPickView.setVisibility(View.VISIBLE);
		}

		clearAllView = (ImageView) findViewById(R.id.img_clear);

		// applyOrderInfo has already seeded orderDishes, so the clear icon reflects the original
		// order.
		if (orderDishes != null && orderDishes.size() > 0)
		{
			clearAllView.setVisibility(View.VISIBLE);
		}
		else
		{
			clearAllView.setVisibility(View.GONE);
		}

		// 点击事件监听
		menuPickView.setOnClickListener(this);
		clearAllView.setOnClickListener(this);
		seatPickView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// After the listeners, a return dialog is built up front so the dialog field is non-null
		// when bindData passes it to DishSelectAdapter.
		cancelButton.setOnClickListener(this);

		// 提示对话框
		showConfirmDialog(8);
	}

	/**
	 * Runs after initViews. The state code sets the colour of the state label in the order number:
	 * P in #CC4F60, WP and MDP in blue, DC and SC in black, other listed codes uncoloured inside
	 * HTML, and unknown codes as plain text.
	 */
	@Override
	protected void bindData()
	{
		// 数据非空则绑定
		if (order != null && !"".equals(order))
		{
			String state = order.getState();

			// 订单编号
			if ("N".equals(state) || "WP".equals(state) || "P".equals(state) || "MD".equals(state) || "MDP".equals(state) || "S".equals(state))
			{
				if ("P".equals(state))
				{
					orderNoView.setText(Html.fromHtml("<font color = #000000>订单编号：" + order.getOrderId() + "</font>[<font color = #CC4F60>" + order.getOrderState() + "</font>]"));
				}
				else if ("WP".equals(order.getState()) || "MDP".equals(order.getState()))
				{
					orderNoView.setText(Html.fromHtml("<font color = #000000>订单编号：" + order.getOrderId() + "</font>[<font color = blue>" + order.getOrderState() + "</font>]"));
				}
				else
				{
					orderNoView.setText(Html.fromHtml("<font color = #000000>订单编号：" + order.getOrderId() + "</font>[" + order.getOrderState() + "]"));
				}
			}
			else if ("DC".equals(order.getState()) || "SC".equals(order.getState()))
			{
				orderNoView.setText(Html.fromHtml("订单编号：" + order.getOrderId() + "[<font color = #000000>" + order.getOrderState() + "</font>]"));
			}
			else
			{
				orderNoView.setText("订单编号：" + order.getOrderId() + "[" + order.getOrderState() + "]");
			}

			// customerSb exists only when a customer name is present, and merchant, phone, use
			// time and create time are filled only in that case; seat, address and requirements
			// are filled regardless.
			StringBuffer customerSb = null;
			// 用户名
			if (order.getCustomerName() != null && !"".equals(order.getCustomerName()))
			{
				customerSb = new StringBuffer(order.getCustomerName());
			}
			// 用户性别
			if (order.getCustomerSex() != null && !"".equals(order.getCustomerSex()))
			{
				if (customerSb != null)
				{
					// Sex "1" appends the male label; any other non-empty value appends the female
					// label.
					if ("1".equals(order.getCustomerSex()))
					{
						customerSb.append(getString(R.string.male));
					}
					else
					{
						customerSb.append(getString(R.string.female));
					}
				}
			}
			// 组合用户信息
			if (order.getOrderState() != null && !"".equals(order.getOrderState()))
			{
				if (customerSb != null)
				{
					customerView.setText(getString(R.string.boss) + order.getOrderState() + "\n" + customerSb.toString());
				}
			}
			// 商户名称
			if (order.getMerchantName() != null && !"".equals(order.getMerchantName()))
			{
				if (customerSb != null)
				{
					merchantView.setText(order.getMerchantName());
				}
			}
			// 联系电话
			if (order.getContactPhone() != null && !"".equals(order.getContactPhone()))
			{
				if (customerSb != null)
				{
					phoneView.setText(order.getContactPhone());
				}
			}

			// 消费时间
			if (order.getUseTime() != null && !"".equals(order.getUseTime()))
			{
				if (customerSb != null)
				{
					useTimeView.setText(MerchantUtils.formatDate(order.getUseTime(), "yyyy-MM-dd HH:mm:ss"));
				}
			}
			// 创建时间
			if (order.getOrderCreateDate() != null && !"".equals(order.getOrderCreateDate()))
			{
				if (customerSb != null)
				{
					createTimeView.setText(MerchantUtils.formatDate(order.getOrderCreateDate(), "yyyy-MM-dd HH:mm:ss"));
				}
			}
			// 座位名称(组合名称)
			if (order.getOrderSeatInfo() != null)
			{
				seatNameView.setText(order.getOrderSeatInfo().getSeatName());
			}
			// 地址
			if (order.getSendAddr() != null)
			{
				addrView.setText(order.getSendAddr());
			}
			// 备注
			if (order.getAddRequire() != null)
			{
				requireView.setText(order.getAddRequire());
			}

			// 添加菜品
			if (order.getOrderDishesInfo() != null)
			{
				// The list adapter is created here only when the order has a dish list; otherwise
				// confirmPopupChoice creates it on the first menu confirmation.
				orderDishAdapter = new DishSelectAdapter(UpdateOrderActivity.this, orderDishes, dialog, true);
				dishListView.setAdapter(orderDishAdapter);
			}

			// 初始化金额
			updateTotal();

			rootLayout.setVisibility(View.VISIBLE);

		}
		else
		{
			MerchantUtils.showToastText(UpdateOrderActivity.this, "订单数据为空,请返回刷新页面!");
		}
	}

	@Override
	public void onClick(View view)
	{
		// Save and clear each rebuild the dialog with their own action code before showing it,
		// while back closes without asking.
		switch (view.getId())
		{
		case R.id.btn_ok:
			showConfirmDialog(7);
			dialog.show();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.img_clear:
			showConfirmDialog(6);
			dialog.show();
			break;
		case R.id.tv_confirm:
			confirmPopupChoice();
			break;
		case R.id.tv_close:
			if (popupWindow != null)
			{
				// Resetting selectedIndex keeps a cancelled pick from being applied by a later
				// confirm.
				selectedIndex = -1;
				popupWindow.dismiss();
			}
			break;
		case R.id.txt_pick_seat:
			// pickMode is set before initPopup because it decides the popup's adapter; the data
			// request that follows fills the popup and opens it.
			pickMode = "SEAT";
			initPopup();
			loadSeatTypes();
			break;
		case R.id.img_add:
			pickMode = "MENU";
			initPopup();
			requestDishes();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initViews must run before bindData, which uses the views and the dialog that initViews
		// sets up.
		setContentView(R.layout.activity_update_order);
		initViews();
		bindData();
	}

	@Override
	protected void onDestroy()
	{
		// Cancels every tracked request before the activity is torn down.
		for (HttpHandler<String> handler : requestHandlers)
		{
			if (handler != null)
			{
				handler.cancel();
			}
		}
		requestHandlers.clear();
		super.onDestroy();
	}
}
