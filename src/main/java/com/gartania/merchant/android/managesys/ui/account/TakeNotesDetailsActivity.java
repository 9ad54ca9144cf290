/*
 * Shows one withdrawal's details. loadDetails reads the "withdrawId" long extra that
 * TakeNotesItemClickListener puts on the intent and posts a query for it. TakeNotesDetailsCallBack
 * passes the reply to parseDetails, which converts the returnMsg field into a TakeNotesDetailsInfo
 * held in details and then calls bindData. bindData writes each field to its TextView only when
 * that field is present, so any missing value leaves that view's layout text in place.
 */
package com.gartania.merchant.android.managesys.ui.account;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.TakeNotesDetailsInfo;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现详情.
 */
public class TakeNotesDetailsActivity extends BaseActivity
{
    private final int mode = 1;

    private TextView titleView;
    private TextView bankNameView;
    private TextView accountNumberView;
    private TextView accountTypeView;
    private TextView withdrawAmountView;
    private TextView rateView;
    private TextView actualAmountView;
    private TextView withdrawStatusView;

    /**
     * Null until a reply converts successfully; written by parseDetails and read by bindData.
     */
    private TakeNotesDetailsInfo details;

    /**
     * 请求明细.
     * 
     * @param params
     *            请求参数
     * @param requestType
     *            请求类型
     */
    private void requestDetails(RequestParams params, int requestType)
    {
        // 显示loading界面
        LoadingHelper.showLoading(this, true);
        currentHandler = httpUtils.send(HttpMethod.POST, "https://www.shop.example/mobile.htm?method=axis", params,
                new TakeNotesDetailsCallBack(this, requestType));
        httpHandlers.add(currentHandler);
    }

    /**
     * 解析明细.
     * 
     * @param response
     *            服务器返回的JSON
     */
    final void parseDetails(String response)
    {
        try
        {
            JSONObject jsonObj = new JSONObject(response);
            // 返回消息
            String returnMsg = MerchantUtils.getJsonString(jsonObj, "returnMsg");
            // A null result from parseJson is reported as a failed query, and bindData is not
            // called.
            details = MerchantUtils.parseJson(returnMsg, TakeNotesDetailsInfo.class);
            if (details != null)
            {
                bindData();
            }
            else
            {
                // 查询失败
                MerchantUtils.showToastText(this, "提取详情查询失败!");
            }
        }
        catch (JSONException e)
        {
            // 提示错误消息
            MerchantUtils.showToast(this, R.string.error_parse);
            e.printStackTrace();
        }
    }

    /**
     * 加载明细.
     */
    private void loadDetails()
    {
        // -1 is the default that marks a missing extra, so a stored id of -1 is treated the same
        // as no id at all.
        if (getIntent() != null && getIntent().getLongExtra("withdrawId", -1) != -1)
        {
            Long withdrawId = getIntent().getLongExtra("withdrawId", -1);
            // The id is sent as its decimal text, for example 1234 becomes "1234"; request type 1
            // is the only type TakeNotesDetailsCallBack parses.
            requestDetails(dataHelper.queryWithdrawById(String.valueOf(withdrawId)), 1);
        }
        else
        {
            MerchantUtils.showToastText(this, "提取记录id获取失败");
        }
    }

    /**
     * 初始化标题.
     */
    protected void initViews()
    {
        titleView = (TextView) findViewById(R.id.name);
        bankNameView = (TextView) findViewById(R.id.bank_account_name);
        accountNumberView = (TextView) findViewById(R.id.bank_account_number);
        accountTypeView = (TextView) findViewById(R.id.bank_account_type);
        withdrawAmountView = (TextView) findViewById(R.id.take_amount);
        rateView = (TextView) findViewById(R.id.take_rate);
        actualAmountView = (TextView) findViewById(R.id.state_amount);
        withdrawStatusView = (TextView) findViewById(R.id.state_take);

        titleView.setText("提现详情");
    }

    @Override
    protected void bindData()
    {
        if (details != null)
        {
            // 银行账户名称
            if (details.getBankName() != null)
            {
                bankNameView.setText("银行账户名称 " + details.getBankName());
            }
            // 银行账户卡号，截去中间部分
            try
            {
                if (details.getBankAccountId() != null)
                {
                    // The first and last four characters are kept, and every character in between
                    // becomes "*". For example, "1234567890123456" is shown as "1234********3456".
                    // With 4 to 8 characters no stars are added and the two ends can overlap:
                    // "123456" becomes "12343456". With fewer than 4 characters, substring throws,
                    // the catch below handles it, and the view keeps its layout text.
                    String bankAccountId = details.getBankAccountId();
                    String prefix = bankAccountId.substring(0, 4);
                    String suffix = bankAccountId.substring(bankAccountId.length() - 4);
                    String middle = "";
                    for (int i = 0; i < bankAccountId.length() - 8; i++)
                    {
                        middle += "*";
                    }
                    accountNumberView.setText("银行账户卡号 " + prefix + middle + suffix);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // 银行账户类型
            if (details.getAccountType() != null)
            {
                accountTypeView.setText("银行账户类型 " + details.getAccountType());
            }
            // 提取金额
            if (details.getWithdrawNum() != null && details.getWithdrawNum().intValue() >= 0)
            {
                withdrawAmountView.setText("提取金额 "
                        + MerchantUtils.divideToTwoDecimals(details.getWithdrawNum().intValue(), 100.0));
            }
            // 提现费率
            if (details.getRare() != null)
            {
                // The rate is shown exactly as received, with a percent sign appended, in red
                // through Html.fromHtml.
                rateView.setText(Html.fromHtml("提现费率：<font color=#cc0000>" + details.getRare() + "%</font>"));
            }
            // 实际金额
            if (details.getActualInto() != null && details.getActualInto().intValue() >= 0)
            {
                actualAmountView.setText("实际金额 "
                        + MerchantUtils.divideToTwoDecimals(details.getActualInto().intValue(), 100.0));
            }
            // 提现状态
            if (details.getWithdrawResult() != null)
            {
                // The status text is inserted into the HTML as received and shown in red.
                withdrawStatusView.setText(Html.fromHtml("提现状态：<font color=#cc0000>" + details.getWithdrawResult()
                        + "</font>"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        setContentView(R.layout.take_notes_details);

        initViews();

        loadDetails();
    }

    @Override
    protected void onDestroy()
    {
        if (details != null)
        {
            details = null;
        }
        super.onDestroy();
    }

}
