/*
 * Collects a new coupon (name, summary, description, value, two counts, a validity range and two
 * pictures), validates it and uploads it together with the pictures. Each picture takes two trips
 * through onActivityResult. The pick result (code 6 or 7) copies the chosen file into the app's
 * image directory and starts a crop on that copy. The crop result (code 4 or 5) records the copy
 * in picPaths and previews it. Dates come from ScrollDatePickerActivity with request codes 0 and
 * 2. Submitting runs buildCouponJson and shows a confirmation dialog whose listener is
 * CouponAddConfirmListener; uploadCoupon sends the JSON and picPaths and, on a non-null reply,
 * returns RESULT_OK to the caller.
 */
package com.gartania.merchant.android.managesys.ui.couponmanage;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.ScrollDatePickerActivity;
import com.gartania.merchant.android.managesys.model.DiscountFlag;
import com.gartania.merchant.android.managesys.util.AppConfig;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.yjw.upload.ImageUploadTask;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponAddActivity extends BaseActivity implements View.OnClickListener
{
    private TextView startDateText;

    private TextView endDateText;

    private TextView titleText;

    private EditText nameEdit;

    private EditText descEdit;

    private EditText summaryEdit;

    private EditText valueEdit;

    private EditText enableNumEdit;

    private EditText apieceEnableNumEdit;

    private ImageView discountPicButton;

    private ImageView downloadPicButton;

    private Button submitButton;

    private ImageView discountPicView;

    private ImageView downloadPicView;

    /** 上传活动类 */
    private ImageUploadTask uploadTask;

    /** 日期处理辅助类 */
    private Calendar calendar;

    /** 格式化日期字符串 */
    private SimpleDateFormat dateFormat;

    /**
     * Crop request for the coupon picture; its result means the copy at discountPicPath has been
     * cropped.
     */
    private final int discountPicRequestCode = 4;

    /**
     * Crop request for the download picture, paired with downloadPicPath.
     */
    private final int downloadPicRequestCode = 5;

    /**
     * Picker request for the coupon picture; its result copies the file and starts the crop with
     * code 4.
     */
    private final int discountPickRequestCode = 6;

    /**
     * Picker request for the download picture; its result leads to the crop with code 5.
     */
    private final int downloadPickRequestCode = 7;

    /**
     * Path of the app's own copy of the coupon picture, set only when copying succeeds; it is
     * deleted after a successful upload and in onDestroy.
     */
    private String discountPicPath = "";

    private String downloadPicPath = "";

    /**
     * Index 0 holds the cropped coupon picture and index 1 the download picture. A slot stays null
     * until its crop returns, and the array is passed to the upload as is.
     */
    private String[] picPaths = new String[2];

    private DiscountFlag discountFlag = null;

    private DiscountFlag downloadFlag = null;

    /**
     * Reused by isFormEmpty to concatenate the inputs, with its length reset on each call.
     */
    private StringBuffer inputBuffer = new StringBuffer();

    private LinearLayout backLayout;

    /**
     * Positive-button listener of the confirmation dialog that confirmUpload shows.
     */
    DialogInterface.OnClickListener listener = new CouponAddConfirmListener(this);

    DialogInterface.OnClickListener cancelListener = new DismissAndFinishListener(this);

    /**
     * 生成唯一的活动图片路径
     */
    private String buildImagePath(String discountPath, int pickPicRequestCode)
    {
        // Keeps only the file name after the last slash and prefixes it by pick code; any other
        // code leaves the name bare. Example: "/sdcard/DCIM/a.jpg" picked with code 6 becomes
        // AppConfig.imageDir + "discount_a.jpg", and with code 7 "download_a.jpg". The same source
        // file used for both pictures therefore gets two separate copies.
        final String rawDiscountName = discountPath.substring(discountPath.lastIndexOf("/") + 1);
        MerchantUtils.ensureImageDir();

        String discountName = rawDiscountName;
        if (pickPicRequestCode == discountPickRequestCode)
        {
            discountName = "discount_" + discountName;
        } else if (pickPicRequestCode == downloadPickRequestCode)
        {
            discountName = "download_" + discountName;
        }

        return AppConfig.imageDir + discountName;
    }

    /**
     * 选择起始或结束日期
     */
    private void pickDate(int requestCode)
    {
        try
        {
            String startDate = null;
            // Code 2 opens the picker at the current end date and code 0 at the start date; any
            // other code leaves startDate null and nothing opens.
            if (2 == requestCode)
            {
                startDate = endDateText.getText().toString();
            } else if (requestCode == 0)
            {
                startDate = startDateText.getText().toString();
            }

            String[] startDateArray = null;
            if (startDate != null)
            {
                // Text in yyyy-MM-dd form splits into year, month and day. Text with fewer than
                // three parts makes the index access below throw, and the catch only prints it.
                startDateArray = startDate.split("-");
                for (int i = 0; i < startDateArray.length; i++)
                {
                    MerchantUtils.logDebug(getClass(), startDateArray[i]);
                }
            }
            if (startDateArray != null)
            {
                openDatePicker(requestCode, startDateArray[0], startDateArray[1], startDateArray[2]);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 打开滚动日期选择器
     */
    private void openDatePicker(int requestCode, final String year, final String month,
            final String day)
    {
        Intent intent = new Intent(this, ScrollDatePickerActivity.class);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        intent.putExtra("typeFlag", "2");
        // The request code comes back in onActivityResult, where 0 and 2 decide which text view
        // receives the returned "date" extra.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 打开文件浏览器
     */
    private void openFileExplorer(int requestCode)
    {
        try
        {
            MerchantUtils.logDebug(getClass(), "openFileExplorer ");
            // The request code, 6 or 7, is passed through so that onActivityResult knows which
            // picture was picked; any exception is only printed.
            MerchantUtils.openImagePicker(this, requestCode);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 上传优惠券
     */
    void uploadCoupon(final String json)
    {
        // A null or empty json only shows an error toast and sends nothing.
        if (json != null && !"".equals(json))
        {
            // Cancels an earlier upload that is still running before uploadTask is replaced.
            cancelUpload();
            uploadTask = new ImageUploadTask(CouponAddActivity.this, "http://www.merchant.example/fileUpload");

            // Form fields of the upload request: the coupon travels as the JSON string under
            // reqStr, and merchantId is read at send time.
            Hashtable<String, Object> argsParams = new Hashtable<String, Object>();
            argsParams.put("method", "uploadFile");
            argsParams.put("merchantId", MerchantUtils.getMerchantId());
            argsParams.put("serviceType", "ADD_DISCOUNT");
            argsParams.put("reqStr", json);
            MerchantUtils.logDebug(getClass(), "json：" + json);
            MerchantUtils.logDebug(getClass(), "picArray：" + picPaths[0] + ", " + picPaths[1]);
            uploadTask.setParams(argsParams);
            // The two picture paths are the task's arguments; slot 1 is still null when no
            // download picture was chosen.
            final ImageUploadTask task = uploadTask.execute(picPaths);
            // The upload is waited for off the main thread; its result is shown on it.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // A cancel through cancelUpload ends this wait with CancellationException,
                        // which the catch below only prints.
                        final String retData = task.get();
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // A null result leaves the form open with no message. A non-null
                                // one deletes the local picture copies and returns RESULT_OK,
                                // which makes CouponActivity reload its first page.
                                if (retData != null)
                                {
                                    MerchantUtils.deleteFile(discountPicPath);
                                    MerchantUtils.deleteFile(downloadPicPath);

                                    MerchantUtils.showToastText(CouponAddActivity.this, getString(R.string.discount_add_success));
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        });
                    } catch (InterruptedException | ExecutionException | CancellationException e)
                    {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else
        {
            MerchantUtils.showToastText(this, "信息验证有误，请重试");
        }
    }

    /** 校验输入后弹出上传确认框 */
    private void confirmUpload()
    {
        // buildCouponJson shows its own toast and returns null on any invalid field, so no dialog
        // appears in that case.
        String json = buildCouponJson();
        if (json != null)
        {
            // When wifi is not connected, the dialog shows upload_confirm_text instead of the
            // usual upload info.
            String content = MerchantUtils.isWifiConnected() ? getString(R.string.discount_upload_info)
                    : getResources().getString(R.string.upload_confirm_text);

            MerchantUtils.showConfirmDialogWithMessage(this,
                                                       getResources().getString(R.string.merchant_view_imginfo_text),
                                                       content, listener, null,
                                                       getString(R.string.btn_text_confirm),
                                                       getString(R.string.btn_text_cancel));
        }
    }

    /**
     * True only when name, summary, description and value are all blank and neither picture has
     * been cropped. The dates and the two count fields are not checked, so text typed only there
     * still counts as empty.
     */
    private boolean isFormEmpty()
    {
        inputBuffer.setLength(0);
        inputBuffer.append(nameEdit.getText());
        inputBuffer.append(summaryEdit.getText());
        inputBuffer.append(descEdit.getText());
        inputBuffer.append(valueEdit.getText());
        // A recorded picture adds a marker so that the concatenation is non-empty.
        if (picPaths[0] != null)
        {
            inputBuffer.append("discount");
        }
        if (picPaths[1] != null)
        {
            inputBuffer.append("down");
        }

        return "".equals(inputBuffer.toString());
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its toast and leaves
     * the result null. The order is name, summary, coupon picture, description, dates, value, then
     * counts. Only the coupon picture in picPaths[0] is required; the download picture may be
     * missing.
     */
    final String buildCouponJson()
    {
        String json = null;
        String discountName = nameEdit.getText().toString().trim();
        String discountSummary = summaryEdit.getText().toString().trim();
        String discountDesc = descEdit.getText().toString().trim();
        String tempValue = valueEdit.getText().toString().trim();
        String enableNum = enableNumEdit.getText().toString().trim();
        String apieceEnableNum = apieceEnableNumEdit.getText().toString().trim();

        String effDate = null;
        String expDate = null;
        Date effDateDate = null;
        Date expDateDate = null;
        Date curDate = null;
        try
        {
            effDate = startDateText.getText().toString().trim();
            expDate = endDateText.getText().toString().trim();
            effDateDate = dateFormat.parse(effDate);
            expDateDate = dateFormat.parse(expDate);

            // Formatting today and parsing it back drops the time of day, so a start date equal to
            // today passes the check against curDate.
            curDate = dateFormat.parse(dateFormat.format(new Date()));
        } catch (ParseException e1)
        {
            e1.printStackTrace();
        }

        double discountValue = 0;
        if (discountName == null || "".equals(discountName))
        {
            MerchantUtils.showToast(this, R.string.discount_name_invalid);
        } else if (discountSummary == null || "".equals(discountSummary))
        {
            MerchantUtils.showToast(this, R.string.discount_summary_invalid);
        } else if (picPaths[0] == null || "".equals(picPaths[0]))
        {
            MerchantUtils.showToast(this, R.string.coupon_add_select_image);
        } else if (discountDesc == null || "".equals(discountDesc))
        {
            MerchantUtils.showToast(this, R.string.discount_desc_invalid);
        } else if (effDateDate.compareTo(expDateDate) >= 0)
        {
            // The end date must be strictly after the start date; equal dates are rejected here.
            MerchantUtils.showToast(this, R.string.invalid_date);
        } else if (curDate.compareTo(effDateDate) > 0)
        {
            // Reached when the start date lies before today.
            MerchantUtils.showToast(this, R.string.invalid_date_start);
        } else if (tempValue == null || "".equals(tempValue))
        {
            MerchantUtils.showToast(this, R.string.discount_value_invalid);
        } else if (MerchantUtils.checkAmount(tempValue) != null)
        {
            // checkAmount returns an error text or null; a non-null text rejects the value and is
            // shown as is.
            MerchantUtils.showToastText(this, MerchantUtils.checkAmount(tempValue));
        } else
        {
            try
            {
                // The typed value is passed with 100 to multiply2, and the long cast below
                // truncates the result, so 1250.0 is sent as "1250". A parse failure returns null
                // without a toast.
                discountValue = MerchantUtils.multiply2(Double.valueOf(tempValue), 100);
            } catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
            if (enableNum == null || "".equals(enableNum))
            {
                MerchantUtils.showToast(this, R.string.invalid_enable_usenum);
            } else if (apieceEnableNum == null || "".equals(apieceEnableNum))
            {
                MerchantUtils.showToast(this, R.string.invalid_apiece_enable_num);
            } else
            {
                try
                {
                    // Both counts must be at least 1, so "0" fails here. A decimal such as "1.5"
                    // passes this Double check but makes Integer.valueOf throw, which ends in the
                    // invalid_num toast.
                    if (Double.valueOf(enableNum) < 1 || Double.valueOf(apieceEnableNum) < 1)
                    {
                        MerchantUtils.showToast(this, R.string.invalid_num_compare);
                        return null;
                    } else if (Integer.valueOf(enableNum) - Integer.valueOf(apieceEnableNum) < 0)
                    {
                        // enableNum must not be below apieceEnableNum: 5 and 3 pass, 3 and 5 fail.
                        MerchantUtils.showToast(this, R.string.invalid_enablenum);
                        return null;
                    }
                } catch (Exception e)
                {
                    MerchantUtils.showToast(this, R.string.invalid_num);
                    e.printStackTrace();
                    return null;
                }

                JSONObject jsonObject = new JSONObject();
                try
                {
                    jsonObject.put("effDate", effDate);
                    jsonObject.put("expDate", expDate);
                    // Straight double quotes in the texts are replaced with the typographic
                    // closing quote ” before sending.
                    jsonObject.put("discountName", discountName.replace("\"", "”"));
                    jsonObject.put("discountSummary", discountSummary.replace("\"", "”"));
                    jsonObject.put("discountDesc", discountDesc.replace("\"", "”"));
                    jsonObject.put("discountValue", String.valueOf((long) discountValue));
                    jsonObject.put("enableNum", enableNum);
                    jsonObject.put("apieceEnableNum", apieceEnableNum);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // If a put above throws, the object still holds the keys added before it.
                json = jsonObject.toString();
            }
        }

        return json;
    }

    /**
     * 取消上传
     */
    private void cancelUpload()
    {
        // Only a task that exists and is not already cancelled is cancelled; the reference is then
        // cleared so that the next upload creates a new task.
        if (uploadTask != null && !uploadTask.isCancelled())
        {
            uploadTask.cancel(true);
            uploadTask = null;
        }
    }

    protected void initViews()
    {
        this.backLayout = (LinearLayout) findViewById(R.id.leftLayout);

        this.startDateText = (TextView) findViewById(R.id.startDateText);
        this.endDateText = (TextView) findViewById(R.id.endDateText);

        this.titleText = (TextView) findViewById(R.id.titleText);

        this.nameEdit = (EditText) findViewById(R.id.discountNameEditText);
        this.descEdit = (EditText) findViewById(R.id.discountDescEditText);
        this.summaryEdit = (EditText) findViewById(R.id.discountSummaryEditText);
        this.valueEdit = (EditText) findViewById(R.id.discountValueEdit);
        this.enableNumEdit = (EditText) findViewById(R.id.enableNumEdit);
        this.apieceEnableNumEdit = (EditText) findViewById(R.id.apieceEnableNumEdit);

        this.discountPicButton = (ImageView) findViewById(R.id.discountPicButton);
        this.downloadPicButton = (ImageView) findViewById(R.id.downloadPicButton);
        this.submitButton = (Button) findViewById(R.id.addDiscountConfirm);

        this.discountPicView = (ImageView) findViewById(R.id.discountPicView);
        this.downloadPicView = (ImageView) findViewById(R.id.downloadPicView);

        MerchantUtils.applyInputFilter(valueEdit);

        // The calendar is moved to tomorrow; bindData uses it for the default end date.
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        // The same pattern fills, parses and compares the dates, and pickDate relies on its dash
        // separators.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    protected void bindData()
    {
        this.backLayout.setOnClickListener(this);
        this.startDateText.setOnClickListener(this);
        this.endDateText.setOnClickListener(this);
        this.discountPicButton.setOnClickListener(this);
        this.downloadPicButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);

        // The defaults of today and tomorrow pass both date checks in buildCouponJson without any
        // change.
        startDateText.setText(dateFormat.format(new Date()));
        endDateText.setText(dateFormat.format(calendar.getTime()));

        titleText.setText(getString(R.string.title_add_discount));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            // Only RESULT_OK results are handled; a cancelled date pick, image pick or crop
            // changes nothing.
            String path = "";
            switch (requestCode)
            {
                case 0:
                {
                    if (data != null)
                    {
                        startDateText.setText(data.getStringExtra("date"));
                    }
                    break;
                }
                case 2:
                {
                    if (data != null)
                    {
                        endDateText.setText(data.getStringExtra("date"));
                    }
                    break;
                }
                case discountPicRequestCode:
                {
                    // discountPicPath is set only when a pick result copied the file; while it is
                    // empty, the crop result shows the load-failure toast.
                    if (discountPicPath != null && !"".equals(discountPicPath))
                    {
                        picPaths[0] = discountPicPath;
                        discountPicView.setImageBitmap(BitmapFactory.decodeFile(discountPicPath));
                    } else
                    {
                        MerchantUtils.showToastText(this, "获取图片失败，请重试!");
                    }
                }
                    break;
                case downloadPicRequestCode:
                {
                    if (downloadPicPath != null && !"".equals(downloadPicPath))
                    {
                        picPaths[1] = downloadPicPath;
                        downloadPicView.setImageBitmap(BitmapFactory.decodeFile(downloadPicPath));
                    } else
                    {
                        MerchantUtils.showToastText(this, "获取图片失败，请重试!");
                    }
                }
                    break;
                case discountPickRequestCode:
                {
                    // Resolves the picked content uri to a file path; an empty path shows the
                    // cannot-load toast.
                    path = MerchantUtils.getFilePathFromUri(this, data.getData());
                    if (path != null && !"".equals(path))
                    {
                        String imagePath = buildImagePath(path, discountPickRequestCode);

                        // The crop below starts on imagePath whether or not the copy succeeded,
                        // but discountPicPath is updated only on success.
                        if (MerchantUtils.copyFile(path, imagePath))
                        {
                            discountPicPath = imagePath;
                        }

                        Uri cropUri = Uri.fromFile(new File(imagePath));

                        // The coupon picture is cropped at 2:1 to a 578 by 247 output, and its
                        // result returns with code 4.
                        int aspectX = 2;
                        int aspectY = 1;
                        int outputX = 578;
                        int outputY = 247;
                        MerchantUtils.cropImage(this, cropUri, aspectX, aspectY, outputX, outputY,
                                                discountPicRequestCode);
                    } else
                    {
                        MerchantUtils.showToastText(this, "无法加载此文件!");
                    }
                }
                    break;
                case downloadPickRequestCode:
                {
                    path = MerchantUtils.getFilePathFromUri(this, data.getData());
                    if (path != null && !"".equals(path))
                    {
                        String imagePath = buildImagePath(path, downloadPickRequestCode);
                        if (MerchantUtils.copyFile(path, imagePath))
                        {
                            downloadPicPath = imagePath;
                        }

                        Uri cropUri = Uri.fromFile(new File(imagePath));

                        // The download picture is cropped at 1:2 to the screen's width and height,
                        // and its result returns with code 5.
                        int aspectX = 1;
                        int aspectY = 2;
                        int outputX = MerchantUtils.getScreenWidth(this);
                        int outputY = MerchantUtils.getScreenHeight(this);
                        MerchantUtils.cropImage(this, cropUri, aspectX, aspectY, outputX, outputY,
                                                downloadPicRequestCode);
                    } else
                    {
                        MerchantUtils.showToastText(this, "无法加载此文件!");
                    }
                }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Leaves at once when isFormEmpty is true; otherwise a dialog with the exit message is
        // shown.
        if (isFormEmpty())
        {
            finish();
        } else
        {
            MerchantUtils.showDialog(this, getString(R.string.treaty_add_exit_info));
        }
    }

    @Override
    public void onClick(View v)
    {
        // The keyboard is hidden before any click is handled.
        MerchantUtils.hideKeyboard(this);
        switch (v.getId())
        {
            case R.id.leftLayout:
            {
                // Same emptiness check as the back key, but the dialog shows the abandon-add
                // message.
                if (isFormEmpty())
                {
                    finish();
                } else
                {
                    MerchantUtils.showDialog(this, getString(R.string.abandon_add));
                }
            }
                break;
            case R.id.startDateText:
                pickDate(0);
                break;
            case R.id.endDateText:
                pickDate(2);
                break;
            case R.id.discountPicButton:
                openFileExplorer(discountPickRequestCode);
                break;
            case R.id.downloadPicButton:
                openFileExplorer(downloadPickRequestCode);
                break;
            case R.id.addDiscountConfirm:
            {
                confirmUpload();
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
        setContentView(R.layout.coupon_add_activity);

        initViews();
        bindData();
    }

    @Override
    protected void onDestroy()
    {
        if (calendar != null)
        {
            calendar = null;
        }

        if (dateFormat != null)
        {
            dateFormat = null;
        }

        // Stops a running upload and deletes the local picture copies made by the pick results.
        cancelUpload();
        MerchantUtils.deleteFile(discountPicPath);
        MerchantUtils.deleteFile(downloadPicPath);
        super.onDestroy();
    }

}
