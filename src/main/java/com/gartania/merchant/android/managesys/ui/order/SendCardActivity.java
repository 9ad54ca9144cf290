/*
 * Shows a grid of cards for the current merchant and handles the reply to a card-send request.
 * onCreate calls initViews, which wires the grid to cardList and loads the first page when a
 * merchant id exists. Every request goes through sendRequest, which shows a loading indicator,
 * posts with a SendCardCallback tagged with the request type and records the handle. parseCardList
 * refills cardList in place and refreshes the adapter, while handleSendResult maps the server's
 * returnMsg to a toast. onDestroy cancels every recorded request before releasing the list,
 * adapter and popup.
 */
package com.gartania.merchant.android.managesys.ui.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.adapter.MyCardAdapter;
import com.gartania.merchant.android.managesys.bean.MyCardInfo;
import com.gartania.merchant.android.managesys.custview.LoadingOverlay;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 赠送人列表 */
public class SendCardActivity extends BaseActivity implements View.OnClickListener
{
    /** 列表 */
    private GridView cardGrid;

    /** 列表适配器 */
    private MyCardAdapter cardAdapter;

    /** 列表数据 */
    List<MyCardInfo> cardList = new ArrayList<MyCardInfo>();

    /** 请求类型 */
    private final int loadTypeCode = 1;

    /**
     * Request-type tag passed by queryCards to the callback, as loadTypeCode is passed by
     * loadCardPage.
     */
    private final int sendTypeCode = 2;

    /** 弹窗 */
    LoadingOverlay popup;

    /** 选中的项 */
    MyCardInfo selectedCard;

    /** 空数据提示 */
    private TextView hintView;

    /** 用户ID */
    Long userId;

    /** 分页页码 */
    Integer pageIndex = 1;

    /** HTTP请求句柄 */
    private List<HttpHandler<String>> requestHandlers = new ArrayList<HttpHandler<String>>();

    /**
     * Most recent request handle; it is also added to requestHandlers, so onDestroy cancels it
     * with the rest.
     */
    private HttpHandler<String> currentRequest;

    /** 确认对话框 */
    Dialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_card);
        // initViews looks up views and starts the first load, so it must run after
        // setContentView.
        initViews();
    }

    /**
     * 查询赠送人列表
     * 
     * @param order 分页信息
     * @param merchantId 商户ID
     */
    void loadCardPage(int order, String merchantId)
    {
        // merchantId only gates the call; the request itself uses MerchantUtils.getMerchantId(),
        // with order as the page and 10 as the second argument.
        if (merchantId != null)
        {
            RequestParams params = dataHelper.queryMerchantOrders(order, 10,
                    MerchantUtils.getMerchantId() + "");
            sendRequest(params, loadTypeCode);
        }
    }

    /**
     * 发送请求
     * 
     * @param params
     * @param requestType
     */
    private void sendRequest(RequestParams params, int requestType)
    {
        // 向服务器请求数据
        MerchantUtils.logDebug(getClass(), "connect to web server");
        // The loading indicator is shown before the request is posted.
        LoadingHelper.showLoading(this, true);

        SendCardCallback callback = new SendCardCallback(this, requestType);
        currentRequest = httpUtils.send(HttpMethod.POST,
                "https://www.merchant.example/mobile.htm?method=axis", params, callback);
        // Each handle is kept so onDestroy can cancel requests that are still running.
        requestHandlers.add(currentRequest);
    }

    /**
     * 弹出弹窗
     */
    void showPopup(String message, int drawable)
    {
        popup.show(message, drawable);
        // A new SendCardClickListener is attached each time the popup is shown.
        popup.setClickListener(new SendCardClickListener(this));
    }

    /**
     * 按关键字查询赠送人列表
     * 
     * @param keyValue 关键字
     * @param merchantId 商户ID
     */
    void queryCards(String keyValue, String merchantId)
    {
        // If either argument is null, nothing is sent and no loading indicator appears.
        if (keyValue != null && merchantId != null)
        {
            RequestParams params = dataHelper.queryVipCard(keyValue, merchantId);
            sendRequest(params, sendTypeCode);
        }
    }

    protected void initViews()
    {
        // 弹窗
        popup = new LoadingOverlay(this);

        cardGrid = (GridView) findViewById(R.id.card_list);
        hintView = (TextView) findViewById(R.id.hint_no_card);

        // 列表适配器
        cardAdapter = new MyCardAdapter(this, cardList);
        // The adapter is built over cardList, which parseCardList changes in place before calling
        // notifyDataSetChanged.
        cardGrid.setAdapter(cardAdapter);

        hintView.setText(R.string.no_card);

        cardGrid.setOnItemClickListener(new SendCardItemClickListener(this));

        // 顾客ID
        userId = getIntent().getLongExtra("userId", -1L);
        MerchantUtils.funcNodeId = "";
        // 第一次加载赠送人列表
        if (MerchantUtils.getMerchantId() != null)
        {
            // pageIndex starts at 1, so the screen opens on the first page.
            loadCardPage(pageIndex, MerchantUtils.getMerchantId());
        }
    }

    /**
     * 赠送人信息查询解析
     * 
     * @param response
     */
    final void parseCardList(String response)
    {
        MerchantUtils.logDebug(getClass(), "----------->" + response);
        String errMsg = "";
        // 解析赠送人列表
        try
        {
            JSONObject object = new JSONObject(response);
            String array = MerchantUtils.getJsonString(object, "returnMsg");
            // Null, empty, the literal "null" and "[]" all count as no data and lead to
            // load_order_fail.
            if (array != null && !"".equals(array) && !"null".equals(array)
                    && !"[]".equals(array))
            {
                // The "permission denied" sentinel is checked before Gson parsing, so it is never
                // treated as a card array.
                if ("permission denied".equals(array))
                {
                    PermissionHelper.handlePermissionDenied(this);
                } else
                {
                    // The type token supplies the List<MyCardInfo> element type that Gson needs to
                    // deserialize the array.
                    Type listType = new MyCardListTypeToken(this).getType();
                    Gson gson = new Gson();
                    List<MyCardInfo> cards = gson.fromJson(array, listType);
                    if (cards != null && !cards.isEmpty())
                    {
                        // Old entries are cleared before addAll, so each successful load replaces
                        // the grid's contents instead of appending to them.
                        if (cardList != null && cardList.size() > 0)
                        {
                            cardList.clear();
                        }

                        cardList.addAll(cards);
                        cardAdapter.notifyDataSetChanged();
                    } else
                    {
                        // Valid JSON that parses to an empty card list is reported the same way as
                        // a missing returnMsg.
                        errMsg = getString(R.string.load_order_fail);
                    }
                }
            } else
            {
                // 返回信息为空
                errMsg = getString(R.string.load_order_fail);
            }
        } catch (JSONException e)
        {
            // 解析失败
            errMsg = getString(R.string.load_failed);
            // A malformed response gives load_failed rather than load_order_fail.
            e.printStackTrace();
        }

        // 出错提示
        if (!"".equals(errMsg))
        {
            // With no cards on screen, the error is shown in the popup; if cards are already
            // listed (say 5 from an earlier load), only a toast appears, so they stay visible.
            if (cardList != null && cardList.size() == 0)
            {
                showPopup(errMsg, R.drawable.merchant_g);
            } else
            {
                MerchantUtils.showToastText(this, errMsg);
            }
        }
    }

    /**
     * 赠送结果解析
     * 
     * @param returnMsg
     */
    final void handleSendResult(String returnMsg)
    {
        // "true" shows success and closes the screen; "123" and "max" map to send_error and
        // send_limit. Any other value is appended raw to unknow_error, e.g. "busy" shows that
        // message followed by "busy".
        String detail = MerchantUtils.getJsonValue(returnMsg, "returnMsg");
        if ("true".equals(detail))
        {
            MerchantUtils.showToast(this, R.string.success);
            finish();
        } else if ("123".equals(detail))
        {
            MerchantUtils.showToast(this, R.string.send_error);
        } else if ("max".equals(detail))
        {
            MerchantUtils.showToast(this, R.string.send_limit);
        } else
        {
            MerchantUtils.showToastText(this, getString(R.string.unknow_error)
                    + detail);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void bindData()
    {

    }

    /**
     * 点击响应事件
     */
    @Override
    public void onClick(View v)
    {

    }

    /** 创建确认发送对话框 */
    final void createConfirmDialog()
    {
        // The dialog is built once and reused on later calls; the negative button has no listener,
        // so it only dismisses.
        if (confirmDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.send_confirm);
            builder.setPositiveButton(R.string.confirm,
                    new SendCardConfirmListener(this));
            builder.setNegativeButton(R.string.cancel, null);

            confirmDialog = builder.create();
            // Touches outside the dialog do not cancel it, so it closes only through confirm or
            // cancel.
            confirmDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Every recorded request is cancelled before the list is cleared and set to null.
        if (requestHandlers != null && requestHandlers.size() > 0)
        {
            for (int i = 0; i < requestHandlers.size(); i++)
            {
                requestHandlers.get(i).cancel();
            }
            requestHandlers.clear();
            requestHandlers = null;
        }
        if (cardAdapter != null)
        {
            cardAdapter = null;
        }

        if (cardList != null)
        {
            cardList.clear();
            // cardList is cleared as well as set to null.
            cardList = null;
        }

        if (popup != null)
        {
            popup = null;
        }
        // The base class is destroyed last, after this screen's own cleanup.
        super.onDestroy();
    }
}
