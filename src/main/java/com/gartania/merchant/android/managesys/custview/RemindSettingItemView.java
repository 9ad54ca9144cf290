/*
 * Shows one reminder condition row: its number, its condition type, a value that is either typed
 * in or picked from a list, and a delete action. The constructors inflate the row, and
 * bindCondition must then be called to fill the views and attach this view as click listener.
 * onClick opens a popup of condition types, a delete confirmation dialog, or the value list. The
 * value list comes from the static RemindSettingActivity.remindEnumList; when that is empty, a
 * server request is sent through requestData, whose callback gets this view. Several fields are
 * package-visible so the listener and callback classes built with this view can use them.
 */
package com.gartania.merchant.android.managesys.custview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.RemindSettingActivity;
import com.gartania.merchant.android.managesys.api.MerchantApi;
import com.gartania.merchant.android.managesys.api.MerchantApiImpl;
import com.gartania.merchant.android.managesys.bean.RemindConditionType;
import com.gartania.merchant.android.managesys.bean.RemindEnmu;
import com.gartania.merchant.android.managesys.bean.RemindSettingInfo;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindSettingItemView extends RelativeLayout implements View.OnClickListener {

    private View rootView;

    private TextView indexView;

    TextView typeView;

    TextView selectValueView;

    ImageView arrowView;

    EditText inputView;

    /** The one watcher inputView gets, so picking a type again adds no second one. */
    final InputTextWatcher inputWatcher = new InputTextWatcher(this);

    private LinearLayout delLayout;

    private RelativeLayout conditionLayout;

    Context context;

    private final int inputType = 1;

    private final int selectType = 2;

    private Dialog dialog;

    private HttpUtils httpUtils;

    private DialogInterface.OnClickListener deleteClickListener;

    PopMenuView relationMenu;

    PopMenuView enumMenu;

    private List<String> relationNames = new ArrayList<String>();

    List<String> enumNames = new ArrayList<String>();

    List<RemindConditionType> conditionTypes;

    RemindSettingInfo.RemindConditionList conditionInfo;

    OnPositionSelectedListener deleteCondition;

    /**
     * Position of the condition in the list, -1 until bindCondition sets it.
     */
    int index = -1;

    /**
     * Builds the request parameters for the value-list query.
     */
    MerchantApi repository = new MerchantApiImpl();

    public RemindSettingItemView(Context context) {
        super(context);
        // HttpUtils takes its timeout in milliseconds, here 120 seconds; all three constructors
        // set it the same way.
        this.httpUtils = new HttpUtils(120000);
        // The delete dialog's button listener, built with this view.
        this.deleteClickListener = new RemindDeleteClickListener(this);
        this.context = context;
        initViews();
    }

    public RemindSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.httpUtils = new HttpUtils(120000);
        this.deleteClickListener = new RemindDeleteClickListener(this);
        this.context = context;
        initViews();
    }

    public RemindSettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.httpUtils = new HttpUtils(120000);
        this.deleteClickListener = new RemindDeleteClickListener(this);
        this.context = context;
        initViews();
    }

    /**
     * Reads the returnMsg array of a JSON response and converts it with Gson into a list of
     * RemindEnmu. Returns null after a toast when the list is empty or the response cannot be
     * parsed. A missing returnMsg array makes getJSONArray throw and lands in the catch.
     */
    final List<RemindEnmu> parseEnums(String response) {
        try {
            JSONArray body = (new JSONObject(response)).getJSONArray("returnMsg");
            if (body == null) {
                // The context is cast to Activity here and in other methods, so this view must
                // live in an Activity.
                MerchantUtils.showToast((Activity) context, R.string.request_param_error);

                return null;
            } else {
                Type type = new RemindEnumListType(this).getType();
                List<RemindEnmu> enums = (new Gson()).fromJson(body.toString(), type);
                if (enums == null || enums.isEmpty()) {
                    MerchantUtils.showToast((Activity) context, R.string.request_param_error);
                    return null;
                }
                return enums;
            }
        } catch (JSONException e) {
            MerchantUtils.showShortToast((Activity) context, context.getString(R.string.data_resolve_error));
        }
        return null;
    }

    private void initViews() {
        // Inflated without a parent and then added as this layout's child.
        rootView = LayoutInflater.from(context).inflate(R.layout.remind_condition, null);
        conditionLayout = (RelativeLayout) rootView.findViewById(R.id.condition_view_rl);
        indexView = (TextView) rootView.findViewById(R.id.condition_index_tv);
        typeView = (TextView) rootView.findViewById(R.id.condition_type);
        inputView = (EditText) rootView.findViewById(R.id.condition_input);
        selectValueView = (TextView) rootView.findViewById(R.id.condition_select_value);
        arrowView = (ImageView) rootView.findViewById(R.id.condition_select_arrow);
        delLayout = (LinearLayout) rootView.findViewById(R.id.del_condition_ll);
        this.addView(rootView);
    }

    final void requestData(RequestParams params, int type) {
        // Shows a loading indicator before the POST; RemindRequestCallback receives the response
        // together with this view and the request type.
        LoadingHelper.show(context, true);
        RemindRequestCallback callback = new RemindRequestCallback(this, type);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.merchant-service.example/mobile.htm?method=axis", params,
                callback);
    }

    private void showDialog() {
        // Created on first use and reused afterwards; its delete button goes to
        // deleteClickListener.
        if (dialog == null) {
            dialog = MerchantUtils.createThreeButtonDialog(context, 0, R.string.isdefault_condition, R.string.sure_cancel,
                    deleteClickListener, 0, null, R.string.btn_delete, null).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    final void showEnumMenu() {
        // The menu is built once. The names are cleared first because bindCondition may already
        // have added them, so entries are not doubled. Later changes to remindEnumList do not
        // reach an existing menu.
        if (enumMenu == null) {
            enumNames.clear();
            for (RemindEnmu enmu : RemindSettingActivity.remindEnumList) {
                enumNames.add(enmu.getEnmuName());
            }
            enumMenu = new PopMenuView(context, enumNames);
        }
        // The listener is attached again on every show.
        enumMenu.setOnItemClickListener(new RemindValueSelectListener(this));
        enumMenu.show(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Stores the condition, its position and the type list. Appends the type names for the type
     * popup and, when cached, the value names, then fills the row. Position 0 shows the
     * condition_index string followed by 1.
     */
    public void bindCondition(RemindSettingInfo.RemindConditionList condition, int i,
            List<RemindConditionType> types) {
        this.conditionInfo = condition;
        this.index = i;
        this.conditionTypes = types;
        for (RemindConditionType type : types) {
            relationNames.add(type.getConditionTypeVal());
        }
        if (RemindSettingActivity.remindEnumList != null) {
            for (RemindEnmu enmu : RemindSettingActivity.remindEnumList) {
                enumNames.add(enmu.getEnmuName());
            }
        }
        conditionLayout.setOnClickListener(this);
        indexView.setText(new StringBuilder(context.getString(R.string.condition_index)).append(i + 1).toString());
        typeView.setText(condition.getConditionTypeVal());
        // INPUT shows the editable field with the current value, and SELECT shows the chosen value
        // with an arrow. Any other value type leaves the visibility of both unchanged.
        if ("INPUT".equals(condition.getValueType())) {
            inputView.setText(condition.getConditionValue());
            inputView.setVisibility(View.VISIBLE);
            inputView.addTextChangedListener(inputWatcher);
        } else if ("SELECT".equals(condition.getValueType())) {
            // An empty value shows the select_condition prompt instead.
            if ("".equals(condition.getConditionValue())) {
                selectValueView.setText(context.getString(R.string.select_condition));
            } else {
                selectValueView.setText(condition.getConditionValue());
            }
            selectValueView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
        }
        // The tag carries the condition's position on the value view.
        selectValueView.setTag(i);
        selectValueView.setOnClickListener(this);
        delLayout.setOnClickListener(this);
    }

    public LinearLayout getDelLL() {
        return delLayout;
    }

    public OnPositionSelectedListener getDeleteCondition() {
        return deleteCondition;
    }

    @Override
    public void onClick(View v) {
        // One handler for the three click targets set up in bindCondition.
        switch (v.getId()) {
            case R.id.condition_view_rl:
                // The type popup is built from relationNames on the first click and kept.
                if (relationMenu == null) {
                    relationMenu = new PopMenuView(context, relationNames);
                }
                MerchantUtils.logDebug(getClass(), "relations  " + relationNames.size());
                relationMenu.setOnItemClickListener(new RemindTypeSelectListener(this));
                relationMenu.show(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.del_condition_ll:
                showDialog();
                break;
            case R.id.condition_select_value:
                // Load the selectable values from the server when they are not cached yet
                if (RemindSettingActivity.remindEnumList == null || RemindSettingActivity.remindEnumList.isEmpty()) {
                    selectValueView.setEnabled(false);
                    String conditionId = conditionInfo.getRemindConditionId();
                    RequestParams params = repository.queryRemindCondition(conditionId);
                    // Request type 1 is handed to the callback along with the response.
                    requestData(params, 1);
                    selectValueView.setEnabled(true);
                } else {
                    // With values already cached, the list opens without a request.
                    showEnumMenu();
                }
                break;

        }
    }

    public void setDeleteCondition(OnPositionSelectedListener deleteCondition) {
        this.deleteCondition = deleteCondition;
    }

}
