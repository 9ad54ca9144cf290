/*
 * Shows the merchant's coupons in a pull-to-refresh list, ten per page, and opens the add screen
 * from the title bar's right button. Every page request goes through requestPage, which posts a
 * query to the server and hands the reply to CouponListCallback. handleResponse parses the
 * returnMsg list into discounts, the same list the adapter was built on, and then notifies the
 * adapter. pageIndex is the zero-based page shared by refresh, load-more, reload and the return
 * from the add screen: a reply for page 0 replaces the list and any later page appends.
 * isRefreshing tells sendRequest whether the list's own pull indicator is already showing.
 */
package com.gartania.merchant.android.managesys.ui.couponmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.adapter.DiscountAdapter;
import com.gartania.merchant.android.managesys.bean.DiscountInfo;
import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.custview.XListViewListener;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.gartania.merchant.android.managesys.util.RefreshListener;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends BaseActivity implements View.OnClickListener, XListViewListener, RefreshListener
{
    XListView listView;

    private DiscountAdapter adapter;

    private LinearLayout addLayout;

    private ImageView addIcon;

    private TextView titleText;

    /**
     * Sent with every request, load-more included; requestPage never uses loadMoreRequestType.
     */
    private final int refreshRequestType = 1;

    private final int loadMoreRequestType = 2;

    /**
     * Zero-based; requestPage asks the server for pageIndex + 1, so the first screen requests page
     * 1.
     */
    private int pageIndex = 0;

    List<DiscountInfo> discounts = new ArrayList<DiscountInfo>();

    /**
     * Set by the pull gestures so that sendRequest skips the blocking loading indicator;
     * sendRequest clears it again after each request.
     */
    private boolean isRefreshing = false;

    /**
     * With no merchant id nothing is sent and the list stays as it is. Example: after one
     * load-more, pageIndex is 1 and the query asks for page 2 with size 10.
     */
    private void requestPage(final int page)
    {
        String merchantId = MerchantUtils.getMerchantId();
        if (merchantId != null)
        {
            RequestParams params = dataHelper.queryCouponPage(page + 1, 10, merchantId);
            sendRequest(params, refreshRequestType);
        }
    }

    private void sendRequest(final RequestParams params, int requestType)
    {
        // Stops any pull-refresh or load-more animation before the new request starts.
        MerchantUtils.finishRefresh(this.listView);
        if (!isRefreshing)
        {
            LoadingHelper.showLoading(this, true);
        }

        isRefreshing = false;
        CouponListCallback callback = new CouponListCallback(this, requestType);
        currentHandler = httpUtils.send(HttpMethod.POST, "http://www.merchant.example/mobile.htm?method=axis", params,
                                        callback);
        httpHandlers.add(currentHandler);
    }

    /**
     * Any error text is collected in errString and shown in place of the list at the end; the
     * adapter is notified whenever it exists, on errors too.
     */
    final void handleResponse(final String resultStr)
    {
        String errString = null;
        JSONObject jsonObject = null;
        String returnMsg = null;
        try
        {
            jsonObject = new JSONObject(resultStr);
            returnMsg = MerchantUtils.getJsonString(jsonObject, "returnMsg");

            if ("permission denied".equals(returnMsg))
            {
                PermissionHelper.handlePermissionDenied(this);
            } else
            {
                // A missing returnMsg and the literal text "null" are both treated as no data.
                if (returnMsg != null && !"null".equals(returnMsg))
                {
                    Type typeToken = new DiscountListTypeToken(this).getType();
                    List<DiscountInfo> results = (List<DiscountInfo>) new Gson().fromJson(
                            returnMsg, typeToken);
                    // An empty page shows the no-data message but leaves the rows already loaded
                    // in place.
                    if (results == null || results.isEmpty())
                    {
                        errString = getString(R.string.nodata_text);
                    } else
                    {
                        // A page shorter than the page size of 10 is taken as the last one and
                        // turns load-more off; a full page keeps it on.
                        if (results.size() < 10)
                        {
                            this.listView.setPullLoadEnable(false);
                        } else
                        {
                            this.listView.setPullLoadEnable(true);
                        }

                        if (discounts != null)
                        {
                            // Only a first-page reply clears the list, so refresh and reload of
                            // page 0 replace the content while later pages append.
                            if (pageIndex == 0)
                            {
                                discounts.clear();
                            }
                            discounts.addAll(results);
                        } else
                        {
                            // discounts is set to null in onDestroy; this branch rebuilds a list
                            // for a reply that arrives after that.
                            discounts = new ArrayList<DiscountInfo>();
                            discounts.addAll(results);
                        }
                    }
                } else
                {
                    errString = getString(R.string.nodata_text);
                }
            }
        } catch (JSONException | JsonParseException e)
        {
            errString = getString(R.string.json_parse_error) + "：" + resultStr;
            e.printStackTrace();
        }

        if (errString != null)
        {
            // This activity is passed as the RefreshListener, whose onReload re-requests the
            // current page.
            MerchantUtils.showLoadingList(this, discounts, errString,
                                          R.drawable.icon_error, this.listView, this);
        }

        if (this.adapter != null)
        {
            this.adapter.notifyDataSetChanged();
        }
    }

    protected void initViews()
    {
        this.listView = (XListView) findViewById(R.id.couponList);
        this.addLayout = (LinearLayout) findViewById(R.id.rightLayout);
        this.addIcon = (ImageView) findViewById(R.id.rightImage);
        this.titleText = ((TextView) findViewById(R.id.titleText));
        this.adapter = new DiscountAdapter(this, discounts);
    }

    @Override
    protected void bindData()
    {
        // Load-more starts off; handleResponse enables it only after a full page arrives.
        this.listView.setPullLoadEnable(false);
        this.listView.setPullRefreshEnable(true);
        this.listView.setXListViewListener(this);
        this.listView.setAdapter(this.adapter);

        this.addIcon.setImageResource(R.drawable.add_icon_selector);
        this.addLayout.setVisibility(View.VISIBLE);
        this.addLayout.setOnClickListener(this);
        titleText.setText(R.string.title_discount_list);
    }

    @Override
    public void onRefresh()
    {
        isRefreshing = true;
        pageIndex = 0;
        requestPage(pageIndex);
    }

    @Override
    public void onLoadMore()
    {
        // Increments before requesting, so the next page is fetched; the flag keeps the loading
        // indicator from showing over the pull animation.
        isRefreshing = true;
        requestPage(++pageIndex);
    }

    @Override
    public void onReload()
    {
        // Repeats the request for the current page without changing pageIndex.
        requestPage(pageIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 2 is the one onClick uses to start CouponAddActivity, which sets RESULT_OK
        // after a successful upload; the list is then reloaded from the first page.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 2:
                    pageIndex = 0;
                    requestPage(pageIndex);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rightLayout:
            {
                Intent intent = new Intent();
                intent.setClass(this, CouponAddActivity.class);
                startActivityForResult(intent, 2);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_list_activity);

        initViews();
        bindData();

        // Set on the shared MerchantUtils field before the first page request goes out.
        MerchantUtils.sourceType = "7";
        requestPage(pageIndex);
    }

    @Override
    protected void onDestroy()
    {
        // Clears and drops the list the adapter was built on; handleResponse makes a new one if a
        // reply still arrives.
        if (discounts != null)
        {
            discounts.clear();
            discounts = null;
        }
        if (adapter != null)
        {
            adapter = null;
        }
        super.onDestroy();
    }

}
