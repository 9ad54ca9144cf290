/*
 * Shows the merchant's withdrawal history. onCreate builds the views and calls loadNotes, which
 * checks that a merchant id and an account id are set before posting the query. TakeNotesCallBack
 * hands the reply to parseNotes, which either refills notesList in place and refreshes the
 * adapter, or shows an empty or error state through showLoadingList. That call passes this
 * activity as the reload listener, so onReload repeats the request. The adapter and
 * TakeNotesItemClickListener work from the same notesList, so it is changed in place rather than
 * replaced.
 */
package com.gartania.merchant.android.managesys.ui.account;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.adapter.TakeNotesAdapter;
import com.gartania.merchant.android.managesys.bean.TakeNotesInfo;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.RefreshListener;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录.
 */
public class TakeNotesActivity extends BaseActivity implements RefreshListener
{
    private final int mode = 1;

    private TextView titleView;
    private ListView notesListView;

    private TakeNotesAdapter adapter;
    /**
     * Package-visible so TakeNotesCallBack and TakeNotesItemClickListener can read it; initViews
     * hands this same list to the adapter.
     */
    List<TakeNotesInfo> notesList = new ArrayList<TakeNotesInfo>();

    /**
     * 请求提现记录.
     * 
     * @param params
     *            请求参数
     * @param requestType
     *            请求类型
     */
    private void requestNotes(RequestParams params, int requestType)
    {
        // 显示loading界面
        LoadingHelper.showLoading(this, true);
        currentHandler = httpUtils.send(HttpMethod.POST, "https://www.shop.example/mobile.htm?method=axis", params,
                new TakeNotesCallBack(this, requestType));
        httpHandlers.add(currentHandler);
    }

    /**
     * 解析提现记录.
     * 
     * @param response
     *            服务器返回的JSON
     */
    final void parseNotes(String response)
    {
        try
        {
            JSONObject jsonObj = new JSONObject(response);
            // 返回消息
            String returnMsg = MerchantUtils.getJsonString(jsonObj, "returnMsg");
            String errorMsg = null;
            // A null returnMsg is treated as a failed query, which is a separate message from an
            // empty result.
            if (returnMsg != null)
            {
                Type listType = new TakeNotesTypeToken(this).getType();
                // returnMsg carries the records as a JSON array string; TakeNotesTypeToken
                // supplies the generic List<TakeNotesInfo> type so that Gson can build typed
                // elements.
                List<TakeNotesInfo> list = new Gson().fromJson(returnMsg, listType);
                // An empty or null list leaves any earlier entries in notesList untouched and
                // shows the no-records message instead.
                if (list == null || list.isEmpty())
                {
                    errorMsg = "暂无提现记录";
                }
                else
                {
                    // 成功，清空列表之前数据
                    notesList.clear();
                    // Clearing and then adding keeps the same list object that the adapter and
                    // click listener hold; notifyDataSetChanged then redraws the rows.
                    notesList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
            else
            {
                // 查询失败
                errorMsg = "提现记录查询失败";
            }
            if (errorMsg != null)
            {
                // 提示错误消息
                MerchantUtils.showLoadingList(this, notesList, errorMsg, R.drawable.sign_nodata, null, this);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // 提示错误消息
            MerchantUtils.showLoadingList(this, notesList, getString(R.string.error_parse), R.drawable.sign_nodata,
                    null, this);
        }
    }

    /**
     * 加载提现记录.
     */
    private void loadNotes()
    {
        // If the login or account check fails, only a toast is shown: no request is sent and the
        // loading overlay never appears.
        if (MerchantUtils.getMerchantId() == null)
        {
            MerchantUtils.showToast(this, R.string.error_login);
        }
        else if (MerchantUtils.getAccountId() == null)
        {
            MerchantUtils.showToast(this, R.string.error_no_account);
        }
        else
        {
            // Request type 1 is the only type that TakeNotesCallBack parses.
            requestNotes(dataHelper.queryAccountInfo(MerchantUtils.getMerchantId(), MerchantUtils.getAccountId()),
                    1);
        }
    }

    /**
     * 初始化标题和列表.
     */
    protected void initViews()
    {
        titleView = (TextView) findViewById(R.id.name);
        notesListView = (ListView) findViewById(R.id.notes_list);

        adapter = new TakeNotesAdapter(this, notesList);
        notesListView.setAdapter(adapter);
        notesListView.setOnItemClickListener(new TakeNotesItemClickListener(this));

        titleView.setText("提现记录");
    }

    // 重新加载数据
    @Override
    public void onReload()
    {
        loadNotes();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        setContentView(R.layout.take_notes);

        initViews();

        loadNotes();
    }

    @Override
    protected void onDestroy()
    {
        if (notesList != null)
        {
            notesList.clear();
            notesList = null;
        }
        if (adapter != null)
        {
            adapter = null;
        }
        super.onDestroy();
    }

}
