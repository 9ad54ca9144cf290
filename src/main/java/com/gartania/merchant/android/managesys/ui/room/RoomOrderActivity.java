/*
 * Shows a merchant's room orders in pages, grouped by the beans the server returns, with a date
 * range, a state filter popup and checkboxes that feed a summary bar and a batch confirm. On
 * create it requests the order state words first; once those arrive it builds the filter popup
 * and, if no orders are held yet, loads page 0. Each request goes through sendOrderRequest with
 * code 101 (order page), 102 (state words) or 103 (confirm) handed to RoomOrderCallBack, and
 * replies are handled by handleOrderListResponse, handleStateWordsResponse and
 * handleConfirmResponse. orderGroups, pageIndex and stateFilter are shared by all of these paths,
 * and refreshSelectionSummary must run after any change to orderGroups so the bottom bar and the
 * ids to confirm stay in step.
 */
package com.gartania.merchant.android.managesys.ui.room;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.ScrollDatePickerActivity;
import com.gartania.merchant.android.managesys.adapter.OrderAdapter2;
import com.gartania.merchant.android.managesys.bean.OrderInfo;
import com.gartania.merchant.android.managesys.bean.OrderInfoNew;
import com.gartania.merchant.android.managesys.bean.OrderListInfo;
import com.gartania.merchant.android.managesys.bean.ParamInfo;
import com.gartania.merchant.android.managesys.custview.LoadingOverlay;
import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.custview.XListViewListener;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomOrderActivity extends BaseActivity
  implements View.OnClickListener, XListViewListener
{
  private TextView titleText;
  private TextView anchorText;
  private LinearLayout filterLayout;
  private LinearLayout listContainer;
  private TextView totalText;
  private TextView paidText;
  private TextView unpaidText;
  private TextView selectedText;
  private Button confirmButton;

  RelativeLayout bottomBar;

  XListView listView;

  PopupWindow popupWindow;
  private ListView popupListView;
  private View popupView;

  LoadingOverlay emptyView;

  List<ParamInfo> paramList;
  String[] stateWords;
  OrderAdapter2 orderAdapter;
  private Button startDateButton;
  private Button endDateButton;
  private Button searchButton;
  private Calendar calendar;
  private SimpleDateFormat dateFormat;

  /**
   * Request codes passed to sendOrderRequest; the calls use the literals 101, 102 and 103, which
   * equal these values.
   */
  private final int REQUEST_ORDER_LIST = 101;

  private final int REQUEST_ORDER_INFO = 102;

  private final int REQUEST_CONFIRM = 103;

  /**
   * Result codes matched by the literal case labels 1, 2 and 3 in onActivityResult; 2 and 3 are
   * also the request codes pickDate passes to the date picker.
   */
  private final int RESULT_ORDER_INFO = 1;

  private final int RESULT_START_DATE = 2;

  private final int RESULT_END_DATE = 3;

  /**
   * Zero-based page the next order load asks for; loadOrderPage sends it plus one.
   */
  private int pageIndex = 0;

  private String startDate = "";

  private String endDate = "";

  /**
   * Empty means no state filter; a non-empty value is compared against order states when an edited
   * or confirmed order must be kept or dropped.
   */
  String stateFilter = "";

  String orderTypeName = "";

  /**
   * Filter that produced the orders now on screen, restored into stateFilter when a later load
   * yields nothing while rows are still shown.
   */
  String lastStateFilter = "";

  private HttpHandler<String> currentRequest;

  /**
   * Every handle sent is added here and held until onDestroy cancels them all.
   */
  private List<HttpHandler<String>> pendingRequests = new ArrayList();

  /**
   * Groups handed to the adapter in initViews; cleared on a page-0 load or full reload and
   * appended to for later pages.
   */
  List<OrderInfoNew> orderGroups = new ArrayList();
  private List<OrderListInfo> flatOrders = new ArrayList();
  /**
   * Rebuilt by refreshSelectionSummary to hold only checked orders in state WP or P; this is the
   * list the confirm button submits.
   */
  private List<Long> checkedOrderIds = new ArrayList();

  AdapterView.OnItemClickListener itemClickListener = new RoomOrderStatusPickListener(this);
  View.OnClickListener checkedClickListener = new RoomOrderCheckListener(this);

  /**
   * Wraps each id as an object with key orderId, e.g. ids 5 and 7 give
   * [{"orderId":5},{"orderId":7}]; a null or empty list returns null so onClick sends nothing.
   */
  private JSONArray buildOrderIdArray(List<Long> paramList)
  {
    if ((paramList != null) && (!paramList.isEmpty()))
    {
      JSONArray localJSONArray = new JSONArray();
      for (int i = 0; i < paramList.size(); ++i) {
        JSONObject localJSONObject = new JSONObject();
        try {
          localJSONObject.put("orderId", paramList.get(i));
          localJSONArray.put(localJSONObject);
        } catch (JSONException localJSONException) {
          localJSONException.printStackTrace();
        }
      }
      return localJSONArray;
    }
    return null;
  }

  private void loadOrderPage(int paramInt)
  {
    // The server page is one-based, so pageIndex 0 requests page 1, and 10 rows per page matches
    // the less-than-10 check that turns off load-more in handleOrderListResponse; the dates are
    // read straight from the button texts.
    RequestParams localRequestParams = dataHelper.queryOrdersByState(Integer.valueOf(paramInt + 1), Integer.valueOf(10), MerchantUtils.getMerchantId(), "ROOM", this.startDateButton.getText().toString(), this.endDateButton.getText().toString(), this.stateFilter);

    sendOrderRequest(localRequestParams, 101);
  }

  /**
   * The three date parts are passed as strings, and the request code tells onActivityResult which
   * button receives the chosen date.
   */
  private void openDatePicker(int paramInt, String paramString1, String paramString2, String paramString3)
  {
    Intent localIntent = new Intent(this, ScrollDatePickerActivity.class);
    localIntent.putExtra("year", paramString1);
    localIntent.putExtra("month", paramString2);
    localIntent.putExtra("day", paramString3);
    localIntent.putExtra("typeFlag", "2");
    startActivityForResult(localIntent, paramInt);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // -1 is Activity.RESULT_OK; cancelled or failed returns leave the screen unchanged.
    if (resultCode == -1) {
      switch (requestCode) {
      // The order detail screen returned; with an OrderInfo the row is patched in place, otherwise
      // every group is dropped and reloaded from page 0.
      case 1:
        if (data != null) {
          OrderInfo localOrderInfo = (OrderInfo)data.getSerializableExtra("OrderInfo");

          applyOrderUpdate(localOrderInfo);
        } else {
          this.orderGroups.clear();
          this.bottomBar.setVisibility(8);
          LoadingHelper.setLoading(this, true);
          onRefresh();
        }
        break;
      case 2:
        if (data != null) {
          this.startDateButton.setText(data.getStringExtra("date"));
        }
        break;
      case 3:
        if (data != null)
          this.endDateButton.setText(data.getStringExtra("date"));
      }
    }
  }

  // Syncs the order edited in the detail screen; reloads everything when it cannot be located.
  private void applyOrderUpdate(OrderInfo paramOrderInfo)
  {
    boolean updated = false;boolean refreshAll = false;
    if (paramOrderInfo != null) {
      // The adapter records which group and child were last opened; -1 in either means the edited
      // row cannot be located.
      int groupPosition = this.orderAdapter.getSelectedPosition();
      int childPosition = this.orderAdapter.getSelectedSubPosition();

      if ((groupPosition != -1) && (childPosition != -1)) {
        OrderListInfo info = this.orderGroups.get(groupPosition).getOrderList().get(childPosition);
        boolean amountChanged = false;

        // Whether the amount changed depends on the pay flag: paid orders (Y) compare the charge,
        // unpaid ones (N) compare the total fee with the order money.
        if ("Y".equals(paramOrderInfo.getPayFlag()))
          amountChanged = !paramOrderInfo.getGetCharge().equals(info.getGetCharge());
        else if (("N".equals(paramOrderInfo.getPayFlag())) && 
          (!paramOrderInfo.getTotalFee().equals(info.getOrderMoney()))) {
          amountChanged = true;
        }

        // An unchanged state and amount leaves updated false, so nothing is redrawn.
        if ((!paramOrderInfo.getState().equals(info.getState())) || (amountChanged))
        {
          // The row stays when there is no filter or its new state still matches the filter;
          // otherwise it no longer belongs in this list and is removed below.
          if (("".equals(this.stateFilter)) || (this.stateFilter.equals(paramOrderInfo.getState())))
          {
            if ("Y".equals(paramOrderInfo.getPayFlag())) {
              info.setPayFlag("Y");
              info.setGetCharge(paramOrderInfo.getGetCharge());
            } else if ("N".equals(paramOrderInfo.getPayFlag())) {
              info.setPayFlag("N");
              info.setOrderMoney(paramOrderInfo.getTotalFee());
            }
            if (!paramOrderInfo.getState().equals(info.getState())) {
              info.setStateVal(paramOrderInfo.getOrderState());
              info.setState(paramOrderInfo.getState());
            }
            // Only orders awaiting confirmation may stay selected.
            if ((info.getIsChecked()) && (!"WP".equals(paramOrderInfo.getState())) && (!"P".equals(paramOrderInfo.getState()))) {
              info.setIsChecked(false);
            }
            updated = true;
          } else {
            // Removing the last child also removes its group, so no empty group header remains.
            this.orderGroups.get(groupPosition).getOrderList().remove(childPosition);
            if (this.orderGroups.get(groupPosition).getOrderList().isEmpty()) {
              this.orderGroups.remove(groupPosition);
              updated = true;
            }
            else {
              updated = true;
            }
          }
        }
      } else
        refreshAll = true;
    }
    else
    {
      refreshAll = true;
    }

    // A full reload hides the bar and clears the groups first, so the page-0 reply starts from an
    // empty list.
    if (refreshAll) {
      this.orderGroups.clear();
      this.bottomBar.setVisibility(8);
      LoadingHelper.setLoading(this, true);
      onRefresh();
    } else if (updated) {
      this.orderAdapter.notifyDataSetChanged();

      // When the removal emptied the list the empty overlay replaces it; otherwise the totals are
      // recomputed from what is left.
      if (this.orderGroups.isEmpty()) {
        this.bottomBar.setVisibility(8);
        showEmptyState(getString(R.string.no_orders_prefix) + this.orderTypeName + getString(R.string.no_orders_suffix), R.drawable.loading_no_reviews);
      }
      else
        refreshSelectionSummary();
    }
  }

  /**
   * Pull-to-refresh is turned back on for each request, undoing showEmptyState.
   */
  private void sendOrderRequest(RequestParams paramRequestParams, int paramInt)
  {
    this.listView.setPullRefreshEnable(true);

    RoomOrderCallBack localRoomOrderCallBack = new RoomOrderCallBack(this, paramInt);

    this.currentRequest = httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.merchant.example/mobile.htm?method=axis", paramRequestParams, localRoomOrderCallBack);

    // The handle is kept only so onDestroy can cancel it; entries are not removed when a request
    // finishes.
    this.pendingRequests.add(this.currentRequest);
  }

  // Applies a confirmed state, or drops the order when a state filter is active.
  private void updateOrderState(Long paramLong, String paramString1, String paramString2)
  {
    // Searches every group for the confirmed id and stops at the first match inside a group.
    if ((this.orderGroups == null) || (paramLong == null))
      return;
    for (int i = 0; i < this.orderGroups.size(); ++i) {
      List localList = this.orderGroups.get(i).getOrderList();

      if (localList != null)
      {
        for (int j = 0; j < localList.size(); ++j) {
          if (!paramLong.equals(((OrderListInfo)localList.get(j)).getOrderId()))
            continue;
          if ("".equals(this.stateFilter)) {
            ((OrderListInfo)localList.get(j)).setState(paramString1);
            ((OrderListInfo)localList.get(j)).setStateVal(paramString2);
          } else {
            localList.remove(j);
          }break;
        }

        // A group left empty by the removal is dropped so it is not drawn as an empty header.
        if (localList.isEmpty())
          this.orderGroups.remove(i);
      }
    }
  }

  /**
   * An empty list has nothing to pull or page, so both gestures are disabled while the overlay is
   * shown.
   */
  void showEmptyState(String paramString, int paramInt) {
    this.listView.setPullRefreshEnable(false);
    this.listView.setPullLoadEnable(false);
    this.emptyView.show(paramString, paramInt);
    // The overlay gets a click listener so a tap on it can act on the empty state.
    this.emptyView.setClickListener(new RoomOrderRefreshListener(this));
  }

  /**
   * Code 2 reads the start button and 3 the end button; any other code leaves str null and opens
   * nothing.
   */
  private void pickDate(int paramInt)
  {
    try
    {
      String str = null;
      switch (paramInt) {
      case 2:
        str = this.startDateButton.getText().toString();
        break;
      case 3:
        str = this.endDateButton.getText().toString();
      }
      String[] arrayOfString = null;
      if (str != null) {
        // The button text is in yyyy-MM-dd form, so splitting on the dash yields year, month and
        // day.
        arrayOfString = str.split("-");

        for (int i = 0; i < arrayOfString.length; ++i)
          MerchantUtils.logDebug(getClass(), arrayOfString[i]);
      }
      // A text with fewer than three parts throws when indexed, the catch below swallows it, and
      // no picker opens.
      if (arrayOfString != null)
        openDatePicker(paramInt, arrayOfString[0], arrayOfString[1], arrayOfString[2]);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Builds an error text in str rather than returning early, so one block at the end decides
   * between the empty overlay and a toast.
   */
  void handleOrderListResponse(String paramString) {
    String str = "";
    try {
      JSONObject localJSONObject = new JSONObject(paramString);
      String msg = MerchantUtils.getJsonString(localJSONObject, "returnMsg");
      // An absent, empty or "[]" returnMsg is treated as no orders for the current type.
      if ((msg == null) || ("".equals(msg)) || ("[]".equals(msg))) {
        str = getString(R.string.no_orders_prefix) + this.orderTypeName + getString(R.string.no_orders_suffix);
      } else {
        Type localObject = new OrderInfoNewListToken(this).getType();
        Gson localGson = new Gson();

        List localList = (List)localGson.fromJson(msg, localObject);
        if ((localList == null) || (localList.isEmpty())) {
          str = getString(R.string.no_orders_prefix) + this.orderTypeName + getString(R.string.no_orders_suffix);
        } else {
          this.listView.setPullRefreshEnable(true);

          // A short page is the last one: e.g. 7 rows turn load-more off, 10 rows leave it on for
          // the next page.
          if (localList.size() < 10)
            this.listView.setPullLoadEnable(false);
          else {
            this.listView.setPullLoadEnable(true);
          }
          // Records the filter that produced these rows, for the revert path below.
          this.lastStateFilter = this.stateFilter;

          if (this.orderGroups != null) {
            // Page 0 replaces the held groups; later pages append, which relies on pageIndex
            // having been set before the request.
            if (this.pageIndex == 0) {
              this.orderGroups.clear();
            }
            this.orderGroups.addAll(localList);
          } else {
            this.orderGroups = new ArrayList();
            this.orderGroups.addAll(localList);
          }

          if (this.orderAdapter != null) {
            this.orderAdapter.notifyDataSetChanged();

            // Only a fresh first page is scrolled, to position 1; appended pages keep the current
            // scroll.
            if (this.pageIndex == 0)
              this.listView.setSelection(1);
          }
          refreshSelectionSummary();
        }
      }
    }
    catch (JSONException localJSONException) {
      str = getString(R.string.request_failed);
      localJSONException.printStackTrace();
    }

    // With nothing on screen the overlay shows the message; with rows still shown only a toast
    // appears and the filter reverts so it matches those rows.
    if (!"".equals(str))
      if ((this.orderGroups != null) && (this.orderGroups.isEmpty()))
        showEmptyState(str, R.drawable.loading_no_reviews);
      else {
        this.stateFilter = this.lastStateFilter;
        MerchantUtils.showToastText(this, str);
      }
  }

  private void reloadOrders(int paramInt)
  {
    this.startDate = this.startDateButton.getText().toString();
    this.endDate = this.endDateButton.getText().toString();
    try {
      // A start date later than the end date stops both pull spinners and the loading dialog and
      // sends nothing; a date that fails to parse is only logged and the request still goes out.
      if (this.dateFormat.parse(this.startDate).compareTo(this.dateFormat.parse(this.endDate)) > 0) {
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
        LoadingHelper.dismiss();
        MerchantUtils.showToast(this, R.string.invalid_start_date);
        return;
      }
    } catch (ParseException localParseException) {
      localParseException.printStackTrace();
    }

    loadOrderPage(paramInt);
  }

  /**
   * i marks that the state reply was handled well enough to go on loading orders; it stays 0 on a
   * null message, a permission denial or a JSON error.
   */
  void handleStateWordsResponse(String paramString) {
    int i = 0;
    String str = "";
    try {
      JSONObject localJSONObject = new JSONObject(paramString);
      String msg = MerchantUtils.getJsonString(localJSONObject, "returnMsg");
      if (msg == null) {
        str = getString(R.string.get_order_state_failed);
      } else if ("permission denied".equals(msg)) {
        // A denial is passed to PermissionHelper with no toast, and since i stays 0 the empty
        // overlay is shown below.
        PermissionHelper.handlePermissionDenied(this);
      } else {
        Type localObject = new ParamInfoListToken(this).getType();
        Gson localGson = new Gson();
        this.paramList = ((List)localGson.fromJson(msg, localObject));

        if ((this.paramList != null) && 
          (!this.paramList.isEmpty())) {
          this.stateWords = new String[this.paramList.size()];

          for (int j = 0; j < this.paramList.size(); ++j) {
            this.stateWords[j] = this.paramList.get(j).getStsWords();
          }
          // stateWords is filled in paramList order, so a popup row's position is also its index
          // in paramList.
          i = 1;

          showStateFilterPopup();
          this.filterLayout.setVisibility(0);
        } else {
          // An empty state list hides the filter and shows a toast but still sets i, so orders
          // load without filtering.
          this.filterLayout.setVisibility(8);
          str = getString(R.string.get_order_state_failed);
          i = 1;
        }
      }
    } catch (JSONException localJSONException2) {
      str = getString(R.string.get_order_state_failed);
      localJSONException2.printStackTrace();
    }

    if (!"".equals(str)) {
      MerchantUtils.showToastText(this, str);
    }
    if (i != 0) {
      // Orders load only if none are held, so a state reply arriving after a list reply has
      // already filled the list does not reload it.
      if (this.orderGroups.isEmpty()) {
        this.pageIndex = 0;
        reloadOrders(this.pageIndex);
      }

    }
    else
      showEmptyState(getString(R.string.order_info_detail_fail), R.drawable.loading_no_reviews);
  }

  /**
   * returnMsg is a JSON array of entries holding an orderId and a msg; msg is itself JSON carrying
   * flag, state and stateVal.
   */
  final void handleConfirmResponse(String paramString)
  {
    String str = MerchantUtils.getJsonValue(paramString, "returnMsg");

    if (str != null) {
      try {
        JSONArray localJSONArray = new JSONArray(str);

        if ((localJSONArray != null) && (localJSONArray.length() > 0)) {
          StringBuffer localStringBuffer = new StringBuffer();
          for (int i = 0; i < localJSONArray.length(); ++i) {
            JSONObject localJSONObject = localJSONArray.getJSONObject(i);
            Long localLong = Long.valueOf(localJSONObject.getLong("orderId"));
            String localObject = localJSONObject.getString("msg");
            String localString1 = MerchantUtils.getJsonValue(localObject, "flag");
            String localString2 = MerchantUtils.getJsonValue(localObject, "state");
            String localString3 = MerchantUtils.getJsonValue(localObject, "stateVal");

            // Only a flag of "true" applies the new state; every other entry adds one line naming
            // the order id and the raw msg to the buffer.
            if ("true".equals(localString1))
              updateOrderState(localLong, localString2, localString3);
            else {
              localStringBuffer.append(localLong + "确认失败，原因：" + localObject + "\n");
            }
          }
          // An empty buffer means every entry succeeded, so one success toast is shown; otherwise
          // the collected failure lines are shown together.
          if ("".equals(localStringBuffer.toString()))
            MerchantUtils.showLongToast(this, "所选订单确认成功");
          else
            MerchantUtils.showLongToast(this, localStringBuffer.toString());
        }
      }
      catch (JSONException localJSONException) {
        localJSONException.printStackTrace();
        MerchantUtils.showToastText(this, getString(R.string.confirm_order_failed));
      }

      // Runs after any parsed reply, including an empty array or a JSON error, so the selection
      // totals and confirm button reflect removed or changed rows.
      refreshSelectionSummary();
      this.orderAdapter.notifyDataSetChanged();

      if (this.orderGroups.isEmpty()) {
        showEmptyState(getString(R.string.no_orders_prefix) + this.orderTypeName + getString(R.string.no_orders_suffix), R.drawable.loading_no_reviews);
      }
    } else {
      MerchantUtils.showToastText(this, getString(R.string.confirm_order_failed));
    }

    // The loading dialog opened by the confirm click is dismissed on every path.
    LoadingHelper.dismiss();
  }

  /**
   * Shows the loading dialog before the first request; the order list follows from the state
   * reply.
   */
  private void loadStates() {
    LoadingHelper.setLoading(this, true);

    requestOrderStates();
  }

  private void requestOrderStates() {
    // Asks for the STATE column values of ORDER_INFO, whose entries become the filter words.
    RequestParams localRequestParams = dataHelper.queryTableColumn("ORDER_INFO", "STATE", "");

    sendOrderRequest(localRequestParams, 102);
  }

  /**
   * The popup is rebuilt on each state reply, replacing any earlier one.
   */
  private void showStateFilterPopup()
  {
    this.popupView = LayoutInflater.from(this).inflate(R.layout.order_filter_dropdown, null);
    this.popupListView = ((ListView)this.popupView.findViewById(R.id.listView_order_dropdown));

    ArrayAdapter localArrayAdapter = new ArrayAdapter(this, R.layout.order_filter_dropdown_item, this.stateWords);

    this.popupListView.setAdapter(localArrayAdapter);
    // Popup height is the measured height of all rows, capped at the list container's height.
    int i = 15;
    for (int j = 0; j < localArrayAdapter.getCount(); ++j) {
      View localView = localArrayAdapter.getView(j, null, this.popupListView);

      // A measure spec of 0 is UNSPECIFIED, so each row reports its natural height.
      localView.measure(0, 0);
      i += localView.getMeasuredHeight();
    }
    int k;
    // E.g. four rows of 40 px give 15 + 160 = 175 px, used as is unless the container is shorter,
    // in which case the container height is used and the list scrolls.
    if (i > this.listContainer.getHeight())
      k = this.listContainer.getHeight();
    else {
      k = i;
    }

    // Width is a fixed 150 dp converted to pixels for this screen.
    this.popupWindow = new PopupWindow(this.popupView, MerchantUtils.dpToPx(this, 150.0F), k);

    this.popupWindow.setFocusable(true);
    // The background drawable together with outside-touchable lets a touch outside the popup
    // dismiss it.
    this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
    this.popupWindow.setOutsideTouchable(true);

    this.popupListView.setOnItemClickListener(this.itemClickListener);
  }

  /**
   * Recomputes everything from the groups rather than tracking changes, so it is safe to call
   * after any edit, removal or reload.
   */
  final void refreshSelectionSummary()
  {
    if (this.flatOrders != null)
      this.flatOrders.clear();
    else {
      this.flatOrders = new ArrayList();
    }

    if (this.checkedOrderIds != null)
      this.checkedOrderIds.clear();
    else {
      this.checkedOrderIds = new ArrayList();
    }

    int i;
    int j;
    if ((this.orderGroups != null) && 
      (!this.orderGroups.isEmpty())) {
      // Null groups are skipped; each group's child orders are flattened into one list in display
      // order.
      i = 0; for (j = this.orderGroups.size(); i < j; ++i) {
        if (this.orderGroups.get(i) == null)
          continue;
        this.flatOrders.addAll(this.orderGroups.get(i).getOrderList());
      }
    }

    Integer localInteger1 = Integer.valueOf(0);
    Integer localInteger2 = Integer.valueOf(0);
    Double localDouble1 = Double.valueOf(0.0D);
    Double localDouble2 = Double.valueOf(0.0D);
    try
    {
      if (!this.flatOrders.isEmpty()) {
        i = 0; for (j = this.flatOrders.size(); i < j; ++i) {
          // Only checked orders count toward the totals and the selected count.
          if ((this.flatOrders.get(i) == null) || (!this.flatOrders.get(i).getIsChecked()))
          {
            continue;
          }
          ++localInteger1;
          String str = this.flatOrders.get(i).getState();

          // Only WP and P orders count as awaiting confirmation and are queued for the confirm
          // request; other checked orders add to the totals only.
          if ("WP".equals(str)) {
            ++localInteger2;
            this.checkedOrderIds.add(this.flatOrders.get(i).getOrderId());
          }
          else if ("P".equals(str)) {
            ++localInteger2;
            this.checkedOrderIds.add(this.flatOrders.get(i).getOrderId());
          }

          // Paid orders add their charge to the paid sum and unpaid ones their order money to the
          // unpaid sum; intValue drops any fraction before adding.
          if ("Y".equals(this.flatOrders.get(i).getPayFlag()))
          {
            if (this.flatOrders.get(i).getGetCharge() != null)
              localDouble1 = Double.valueOf(localDouble1.doubleValue() + this.flatOrders.get(i).getGetCharge().intValue());
          }
          if ("N".equals(this.flatOrders.get(i).getPayFlag()))
          {
            if (this.flatOrders.get(i).getOrderMoney() == null)
              continue;
            localDouble2 = Double.valueOf(localDouble2.doubleValue() + this.flatOrders.get(i).getOrderMoney().intValue());
          }
        }
      }

      // Amounts are kept in cents.
      if (localInteger1.intValue() > 0) {
        this.totalText.setText("总额：" + (localDouble1.doubleValue() + localDouble2.doubleValue()) / 100.0D + "元");
        this.paidText.setText("已支付：" + localDouble1.doubleValue() / 100.0D + "元");
        this.unpaidText.setText("待支付：" + localDouble2.doubleValue() / 100.0D + "元");
        // E.g. checked paid 12000 and unpaid 5050 in state WP show total 170.5, paid 120.0, unpaid
        // 50.5, selected 2 with 1 pending.
        this.selectedText.setText("已选：" + localInteger1 + "待确认：" + localInteger2);

        // Confirm is enabled only while at least one checked order is WP or P, matching what
        // checkedOrderIds holds.
        if (localInteger2.intValue() < 1) {
          this.confirmButton.setEnabled(false);
          this.confirmButton.setBackgroundResource(R.drawable.disabled_button_bg);
        } else {
          this.confirmButton.setEnabled(true);
          this.confirmButton.setBackgroundResource(R.drawable.blue_button_bg);
        }
        this.bottomBar.setVisibility(0);
      } else {
        this.bottomBar.setVisibility(8);
      }
    } catch (Exception localException) {
      MerchantUtils.showToastText(this, "订单价格有误，请联系客服人员");
      localException.printStackTrace();
    }
  }

  protected void initViews()
  {
    this.emptyView = new LoadingOverlay(this);
    this.listView = ((XListView)findViewById(R.id.order_list_view));
    this.titleText = ((TextView)findViewById(R.id.title_text));
    this.listContainer = ((LinearLayout)findViewById(R.id.layout_order_list_container));
    this.startDateButton = ((Button)findViewById(R.id.button_start_date));
    this.endDateButton = ((Button)findViewById(R.id.button_end_date));
    this.searchButton = ((Button)findViewById(R.id.button_order_date_search));
    this.filterLayout = ((LinearLayout)findViewById(R.id.layout_order_filter));
    this.anchorText = ((TextView)findViewById(R.id.anchor_text));

    // The adapter is built over the same list instance that later loads clear and fill.
    this.orderAdapter = new OrderAdapter2(this, this.orderGroups, this.checkedClickListener);

    this.bottomBar = ((RelativeLayout)findViewById(R.id.layout_room_info_bottom));
    this.totalText = ((TextView)findViewById(R.id.view_order_total));
    this.paidText = ((TextView)findViewById(R.id.view_order_paid));
    this.unpaidText = ((TextView)findViewById(R.id.view_order_unpaid));
    this.selectedText = ((TextView)findViewById(R.id.text_with_checks));

    this.confirmButton = ((Button)findViewById(R.id.btn_confirm));
    this.confirmButton.setOnClickListener(this);
    this.calendar = Calendar.getInstance();

    this.calendar.setTime(new Date());
    // Field 2 is Calendar.MONTH, so the default range runs from one month ago to today.
    this.calendar.add(2, -1);
    // This pattern must match both the split in pickDate and the parse in reloadOrders.
    this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    this.startDateButton.setText(this.dateFormat.format(this.calendar.getTime()));

    this.endDateButton.setText(this.dateFormat.format(new Date()));
  }

  /**
   * Wires the list and buttons; load-more starts disabled until a full first page arrives.
   */
  @Override
  protected void bindData() {
    this.listView.setPullLoadEnable(false);
    this.listView.setPullRefreshEnable(true);
    this.listView.setXListViewListener(this);
    this.listView.setAdapter(this.orderAdapter);
    this.startDateButton.setOnClickListener(this);
    this.endDateButton.setOnClickListener(this);
    this.searchButton.setOnClickListener(this);
    this.filterLayout.setOnClickListener(this);
    this.titleText.setText(R.string.order_title);
    this.anchorText.setText(getString(R.string.order_state));
  }

  @Override
  public void onRefresh()
  {
    // If the state words never arrived they are requested again alongside the order reload.
    if ((this.paramList == null) || (this.paramList.isEmpty())) {
      requestOrderStates();
    }
    this.pageIndex = 0;
    reloadOrders(this.pageIndex);
  }

  @Override
  public void onLoadMore()
  {
    if ((this.paramList == null) || (this.paramList.isEmpty())) {
      requestOrderStates();
    }
    // pageIndex is incremented before the request, so the next page is asked for and the reply
    // appends rather than replaces.
    reloadOrders(++this.pageIndex);
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId()) {
    case R.id.layout_order_filter:
      // The popup exists only after states loaded, so tapping the filter earlier does nothing;
      // otherwise each tap toggles it, offset 140 px from the anchor.
      if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
        this.popupWindow.dismiss();
      else if (this.popupWindow != null)
        this.popupWindow.showAsDropDown(this.anchorText, 140, 0);
      break;
    case R.id.button_order_date_search:
      LoadingHelper.setLoading(this, true);
      this.pageIndex = 0;
      reloadOrders(this.pageIndex);
      break;
    case R.id.button_start_date:
      pickDate(2);
      break;
    case R.id.button_end_date:
      pickDate(3);
      break;
    case R.id.btn_confirm:
      // Submits only checked orders in state WP or P; with none, buildOrderIdArray returns null
      // and no request or dialog appears.
      JSONArray localJSONArray = buildOrderIdArray(this.checkedOrderIds);

      if (localJSONArray != null) {
        LoadingHelper.setLoading(this, true);

        RequestParams localRequestParams = dataHelper.submitJsonRequest(localJSONArray);

        sendOrderRequest(localRequestParams, 103);
      }
      break;
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.room_orders);
    initViews();
    bindData();
    // A global node id is set for this screen and reset to empty in onDestroy.
    MerchantUtils.funcNodeId = "8";

    // The state request starts the load chain; orders follow once it succeeds.
    loadStates();
  }

  @Override
  protected void onDestroy()
  {
    // Cancels every request still tracked, then drops the list.
    if ((this.pendingRequests != null) && (this.pendingRequests.size() > 0)) {
      for (int i = 0; i < this.pendingRequests.size(); ++i) {
        ((HttpHandler)this.pendingRequests.get(i)).cancel();
      }
      this.pendingRequests.clear();
      this.pendingRequests = null;
    }

    if (this.popupWindow != null)
    {
      this.popupWindow.dismiss();
      this.popupWindow = null;
    }

    if (this.orderAdapter != null) {
      this.orderAdapter = null;
    }
    if (this.calendar != null) {
      this.calendar = null;
    }
    if (this.dateFormat != null) {
      this.dateFormat = null;
    }
    if (this.paramList != null)
    {
      this.paramList.clear();
      this.paramList = null;
    }

    if (this.emptyView != null) {
      this.emptyView = null;
    }
    MerchantUtils.funcNodeId = "";
    super.onDestroy();
  }

  /**
   * Clears the shared newRoomOrder flag each time the screen pauses.
   */
  @Override
  protected void onPause()
  {
    MerchantUtils.newRoomOrder = false;
    super.onPause();
  }
}
