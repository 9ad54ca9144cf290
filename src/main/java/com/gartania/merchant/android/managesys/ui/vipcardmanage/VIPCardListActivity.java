/*
 * Lists the merchant's membership cards in a grid and leads to the details and add pages. loadPage
 * posts a paged query, and CardListRequestCallback hands the response text to parseCardList. The
 * parser refills cardList and refreshes the adapter, or shows an empty or error view. cardList is
 * the list object the adapter was built with, so it is changed through clear and addAll rather
 * than replaced while in use. Pressing reload, or returning from the add page with RESULT_OK,
 * fetches page 1 again.
 */
package com.gartania.merchant.android.managesys.ui.vipcardmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.adapter.MyCardAdapter;
import com.gartania.merchant.android.managesys.bean.MyCardInfo;
import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.gartania.merchant.android.managesys.util.RefreshListener;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡管理主类
 */
public class VIPCardListActivity extends BaseActivity implements View.OnClickListener, RefreshListener {
    
    /** 标题 */
    private TextView titleText;
    
    /** 数据展示控件 */
    private GridView gridView;
    
    /** 信息展示适配器 */
    private MyCardAdapter adapter;
    
    /** 页面跳转内容辅助类 */
    private Intent intent;
    
    /** 请求标识码 */
    private final int requestCodeAdd = 1;
    
    /** 添加会员卡请求码 */
    private final int requestCodeResult = 6;
    
    /** 当前页码 */
    private Integer pageNo = 1;
    
    /**
     * 会员卡信息
     */
    List<MyCardInfo> cardList = new ArrayList<MyCardInfo>();
    
    /**
     * 加载会员卡列表
     * @param pageNo 页码
     */
    private void loadPage(int pageNo) {
        // Without a merchant id no request is sent, and only a toast is shown.
        if (MerchantUtils.getMerchantId() == null) {
            MerchantUtils.showToast(this, R.string.error_merchant_info_load);
            return;
        }
        RequestParams requestParams = dataHelper.queryMerchantOrders(Integer.valueOf(pageNo), Integer.valueOf(10), MerchantUtils.getMerchantId());
        // Request code 1 is the only code the callback parses.
        sendRequest(requestParams, 1);
    }
    
    /**
     * 发送网络请求
     * @param params 请求参数
     * @param msgCode 请求信息代码
     */
    private void sendRequest(RequestParams params, int msgCode) {
        MerchantUtils.logDebug(getClass(), "connect to web server");
        MerchantUtils.finishRefresh((XListView) null);
        // The loading indicator shown here is closed by the callback on both success and failure.
        LoadingHelper.showLoading(VIPCardListActivity.this, true);
        currentHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.merchant-api.example/mobile.htm?method=axis", params, new CardListRequestCallback(this, msgCode));
        // Each request handler is kept in httpHandlers as well as in currentHandler.
        httpHandlers.add(currentHandler);
    }
    
    /**
     * 打开会员卡详情
     * @param selection 当前点击的line
     */
    void openCardDetails(int selection) {
        // selection indexes cardList. The card goes as an extra under the key MyCardInfo, which
        // the details page reads back as Serializable.
        if (cardList != null) {
            if (intent == null) {
                intent = new Intent();
            }
            // One Intent object serves both the details and add pages, with its target class reset
            // each time.
            intent.setClass(VIPCardListActivity.this, VIPCardDetailsActivity.class);
            intent.putExtra("MyCardInfo", cardList.get(selection));
            startActivity(intent);
        }
    }
    
    /**
     * 解析会员卡列表
     * @param cardJson 会员卡
     */
    void parseCardList(String cardJson) {
        String listText = null;
        try {
            JSONObject jsonObject = new JSONObject(cardJson);
            // cardJson is reused to hold the returnMsg field, which carries either the card array
            // text or the text permission denied.
            cardJson = MerchantUtils.getJsonString(jsonObject, "returnMsg");
            if ("permission denied".equals(cardJson)) {
                PermissionHelper.onPermissionDenied(this);
                return;
            }
            if (cardJson != null) {
                // The TypeToken subclass supplies the generic List<MyCardInfo> type that Gson
                // needs for the array.
                Type type= new CardListTypeToken(this).getType();
                Gson gson = new Gson();
                List<MyCardInfo> temList = gson.fromJson(cardJson, type);
                // A null or empty array clears the shown cards and selects the no-content text.
                if (temList == null || temList.isEmpty()) {
                    if (cardList != null)
                        cardList.clear();
                    adapter.notifyDataSetChanged();
                    listText = getString(R.string.error_no_content);
                } else {
                    // cardList is null only after onDestroy has run.
                    if (cardList == null)
                        cardList = new ArrayList<MyCardInfo>();
                    cardList.clear();
                    cardList.addAll(temList);
                    adapter.notifyDataSetChanged();
                }
            } else
                listText = getString(R.string.error_no_content);
        } catch (JSONException | JsonSyntaxException e) {
            listText = getString(R.string.error_connect);
            e.printStackTrace();
        }
        // The empty-state view appears only for no content or errors; a filled list skips it.
        if (listText != null) {
            MerchantUtils.showLoadingList(this, cardList, listText, R.drawable.selector_add_card, null, this);
        }
    }
    
    /**
     * 打开添加会员卡页面
     */
    private void openAddCard() {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(this, VIPCardAddActivity.class);
        startActivityForResult(intent, requestCodeResult);
    }
    
    /**
     * 绑定控件和事件
     */
    protected void initViews() {
        intent = new Intent();
        titleText = (TextView) findViewById(R.id.head_center_text_view);
        gridView = (GridView) findViewById(R.id.gridview_vip_card);
        adapter = new MyCardAdapter(this, cardList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new CardItemClickListener(this));
    }
    
    /**
     * 设置页面控件数据
     */
    @Override
    protected void bindData() {
        titleText.setText(R.string.module_card_list);
    }
    
    /**
     * 刷新按钮被点击
     */
    @Override
    public void onReload() {
        // Always restarts at page 1; pageNo is never advanced in this class.
        pageNo = 1;
        loadPage(pageNo);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the add page triggers a reload, matching the RESULT_OK
        // that VIPCardAddActivity sets after an upload succeeds.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
        case requestCodeResult:
            pageNo = 1;
            loadPage(pageNo);
            break;
        }
    }
    
    /**
     * 统一处理单击事件
     * @param view 当前控件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.set_head_right:
            // The add page starts with requestCodeResult, so its result comes back to
            // onActivityResult.
            openAddCard();
            break;
        }
    }
    
    /**
     * 程序入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_card_list);
        initViews();
        bindData();
        // Set before the first request is sent.
        MerchantUtils.funcNodeId = "13";
        loadPage(pageNo);
    }
    
    /**
     * 销毁当前类,同时释放内存
     */
    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // Clearing cardList also empties the list the adapter was built with.
            adapter = null;
        }
        if (cardList != null) {
            cardList.clear();
            cardList = null;
        }
        super.onDestroy();
    }

}
