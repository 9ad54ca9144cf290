/*
 * Lets a merchant create a new membership card: pick an image, crop it, fill in a description, a
 * gift-card number range and a code length, then upload. Image picking takes two steps through
 * onActivityResult. First the chosen file is copied into the app image directory and sent to the
 * cropper. Then the cropped file becomes the single entry of cardImages and is previewed.
 * Submitting validates the form in buildCardJson, asks for confirmation when not on WiFi, and runs
 * an UploadTask on a new thread that reports progress and the final result through uploadHandler.
 * Leaving with any input shows a back dialog, and onDestroy deletes the copied image.
 */
package com.gartania.merchant.android.managesys.ui.vipcardmanage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.ImageInfo;
import com.gartania.merchant.android.managesys.upload.DiscountFlag;
import com.gartania.merchant.android.managesys.upload.UploadTask;
import com.gartania.merchant.android.managesys.util.AppConfig;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加新会员卡主类
 */
public class VIPCardAddActivity extends BaseActivity implements View.OnClickListener {
    
    /** 标题 */
    private TextView titleText;
    
    /** 会员卡图片预览 */
    private ImageView cardImageView;
    
    /** 选择图片按钮 */
    private ImageView pickImageView;
    
    /** 提交按钮 */
    private Button submitButton;
    
    /** 取消按钮 */
    private Button cancelButton;
    
    /** 会员卡描述 */
    private EditText descEditText;

    /** 赠送卡起始号码 */
    private EditText minValueEditText;
    
    /** 赠送卡截止号码 */
    private EditText maxValueEditText;
    
    /** 赠送卡码位数 */
    private EditText codeLengthEditText;
    
    /** 图片裁剪后返回的结果 */
    private final int requestCodeImage = 6;
    
    /** 文件选择后返回的结果 */
    private final int requestCodeFile = 7;
    
    /** 上传文件列表 */
    private List<DiscountFlag> cardImages = new ArrayList<DiscountFlag>();
    
    /** 图片信息列表 */
    private List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
    
    /**文件路径*/
    private String imagePath;
    
    /** 拼装输入内容字符流 */
    private StringBuffer inputBuffer = new StringBuffer();
    
    /** 提交会员卡确认框 */
    private Dialog confirmDialog;
    
    /** 确认提交按钮点击事件 */
    private DialogInterface.OnClickListener confirmListener = new AddCardConfirmListener(this);
    
    /** 退出确认事件 */
    DialogInterface.OnClickListener exitListener = new ExitConfirmListener(this);
    
    /** 上传进度条 */
    Dialog uploadDialog;
    
    /** 加载进程消息提示 */
    TextView progressText;
    
    /** 返回按钮 */
    private LinearLayout backLayout;
    
    /**
     * 将图片复制到本地图片目录并返回其Uri
     * @param filepath 源图片路径
     */
    private Uri copyToUri(String filepath) {
        // Takes the name after the last slash; with no slash, lastIndexOf gives -1 and the whole
        // path is kept. Example: /sdcard/DCIM/a.jpg becomes imageDir + HYK_a.jpg.
        String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
        MerchantUtils.ensureImageDir();
        String destPath = AppConfig.imageDir + "HYK_" + filename;
        MerchantUtils.copyFile(filepath, destPath);
        // imagePath is state shared across steps: the crop-result step builds the upload file and
        // preview from it, and onDestroy deletes it.
        imagePath = destPath;
        Uri uri = Uri.fromFile(new File(imagePath));
        return uri;
    }
    
    /**
     * 上传会员卡
     * @param submitJson 提交参数
     */
    final void uploadCard(String submitJson) {
        // A null or empty JSON means buildCardJson already rejected the form and showed its toast.
        if (submitJson == null || "".equals(submitJson))
            return;
        // UploadTask takes an array, so the list is copied into one. The list holds at most one
        // image, because each crop result replaces the previous one.
        int size  = cardImages.size();
        DiscountFlag[] filelist = new DiscountFlag[size];
        for (int i = 0; i < size; i++) {
            filelist[i] = cardImages.get(i);
            MerchantUtils.logDebug(getClass(), "filename=" + cardImages.get(i).getFileName());
        }
        // The dialog is shown before the thread starts; its body is progressText, which the
        // handler updates.
        showUploadDialog();
        // The task runs off the UI thread and reports back only through uploadHandler. That
        // handler was created with the no-argument constructor during construction, so its
        // messages arrive on the UI thread.
        UploadTask task = new UploadTask(filelist, uploadHandler, MerchantUtils.getMerchantId(), "ADD_VIP_CARD", submitJson);
        Thread merchantAddThread = new Thread(task);
        merchantAddThread.start();
    }
    
    /**
     * 上传结果处理类
     */
    private Handler uploadHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MerchantUtils.logDebug(getClass(), "--->" + msg);
            // arg1 selects the message kind: 1000 dismisses the dialog and shows the outcome, and
            // 1001 updates the progress text. Any other value is ignored.
            switch (msg.arg1) {
            case 1000:
                uploadDialog.dismiss();
                // Only the exact text true counts as success. It sets RESULT_OK, which makes the
                // list page reload page 1.
                if (msg.obj != null) {
                    if ("true".equals(msg.obj.toString())) {
                        MerchantUtils.showToast(VIPCardAddActivity.this, R.string.text_add_card_suc);
                        VIPCardAddActivity.this.setResult(RESULT_OK);
                        finish();
                    } else {
                        MerchantUtils.showToast(VIPCardAddActivity.this, R.string.text_add_card_fail);
                    }
                } else {
                    // With no result object, this check on the activity chooses between the
                    // generic failure toast and the network-connection error text.
                    if (com.lurencun.android.system.d.a(VIPCardAddActivity.this))
                        MerchantUtils.showToast(VIPCardAddActivity.this, R.string.text_add_card_fail);
                    else
                        MerchantUtils.showToastText(VIPCardAddActivity.this, VIPCardAddActivity.this.getString(R.string.error_net_connect));
                }
                break;
            case 1001:
                // Shows obj over uploadFileCount; for example, obj 1 with a count of 2 reads 1/2.
                progressText.setText("图片正在上传:\n" + msg.obj + "/" + MerchantUtils.uploadFileCount);
                break;
            }
        }
    };
    
    /**
     * 打开图片选择
     */
    private void pickCardImage() {
        // Any failure while opening the picker is only printed, and the screen stays as it was.
        try {
            MerchantUtils.logDebug(getClass(), "openFileExplorer ");
            MerchantUtils.openImagePicker(this, requestCodeFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 显示提交确认框
     */
    private void showConfirmDialog() {
        // Built once and reused. Its confirm button runs AddCardConfirmListener, so on non-WiFi
        // networks validation happens only after confirmation.
        if (confirmDialog == null) {
            confirmDialog = MerchantUtils.createThreeButtonDialog(this, R.string.dialog_title, R.string.msg_submit_memo, R.string.left_submit_memo, confirmListener, 0, null, R.string.right_submit_memo, null).create();
        }
        confirmDialog.show();
    }
    
    /**
     * 显示上传进度框
     */
    private void showUploadDialog() {
        if (uploadDialog == null) {
            // Built once with only a close button wired to ExitConfirmListener and progressText as
            // its view; later uploads reuse the same dialog.
            uploadDialog = MerchantUtils.createThreeButtonDialog(this, R.string.dialog_title, 0, 0, null, R.string.dialog_close_upload, exitListener, 0, null).setView(progressText).create();
        }
        uploadDialog.show();
    }
    
    /**
     * 提交会员卡,非WiFi网络下先弹出确认框
     */
    private void submitCard() {
        // On WiFi the upload starts straight away; on other networks the user must confirm first.
        if (MerchantUtils.isWifiConnected()) {
            uploadCard(buildCardJson());
        } else {
            showConfirmDialog();
        }
    }
    
    /**
     * 判断用户是否有输入
     * @return true表示空、false表示有输入
     */
    private boolean isInputEmpty() {
        // The buffer is reused between calls, so it is cleared before each check.
        inputBuffer.setLength(0);
        inputBuffer.append(descEditText.getText());
        inputBuffer.append(minValueEditText.getText());
        inputBuffer.append(maxValueEditText.getText());
        inputBuffer.append(codeLengthEditText.getText());
        // A picked image counts as input even when every text field is empty.
        if (cardImages != null && !cardImages.isEmpty())
            inputBuffer.append("have");
        return "".equals(inputBuffer.toString());
    }
    
    /**
     * 校验输入内容并生成提交参数
     * @return 提交参数,校验失败时为null
     */
    final String buildCardJson() {
        // Checks run in a fixed order and stop at the first failure, which shows its own toast and
        // leaves jsonStr null. Only the description is trimmed.
        String jsonStr = null;
        String cardDesc = descEditText.getText().toString().trim();
        String minValue = minValueEditText.getText().toString();
        String maxValue = maxValueEditText.getText().toString();
        String codeLength = codeLengthEditText.getText().toString();
        if (cardImages == null || cardImages.isEmpty()) {
            MerchantUtils.showToast(VIPCardAddActivity.this, R.string.msg_add_card_img);
        } else if ("".equals(minValue)) {
            MerchantUtils.showToast(VIPCardAddActivity.this, R.string.msg_add_card_min);
        } else if ("".equals(maxValue)) {
            MerchantUtils.showToast(VIPCardAddActivity.this, R.string.msg_add_card_max);
        } else if ("".equals(maxValue.replaceAll("^(0+)", ""))) {
            MerchantUtils.showToast(VIPCardAddActivity.this, R.string.msg_add_card_max0);
        } else if ((Long.valueOf(maxValue) - Long.valueOf(minValue)) < 0) {
            MerchantUtils.showToast(VIPCardAddActivity.this, R.string.msg_add_card_sign);
        } else if ((maxValue.length() - minValue.length()) < 0) {
            MerchantUtils.showToast(VIPCardAddActivity.this, R.string.msg_add_card_length);
        } else if ("".equals(codeLength)) {
            MerchantUtils.showToast(VIPCardAddActivity.this, R.string.msg_add_card_code);
        } else if ("".equals(codeLength.replaceAll("^(0+)", ""))) {
            MerchantUtils.showToast(VIPCardAddActivity.this, R.string.msg_add_card_code0);
        } else if (codeLength.replaceAll("^(0+)", "").length() < codeLength.length()) {
            MerchantUtils.showToast(VIPCardAddActivity.this, R.string.msg_add_card_codes);
        } else if (Long.valueOf(codeLength) > 11) {
            MerchantUtils.showToast(VIPCardAddActivity.this, R.string.msg_add_card_codes1);
        } else if (Long.valueOf(codeLength) < maxValue.length()) {
            MerchantUtils.showToast(VIPCardAddActivity.this, R.string.msg_add_card_codes2);
        } else if ("".equals(cardDesc)) {
            MerchantUtils.showToast(VIPCardAddActivity.this, R.string.msg_add_card_desc);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // Straight double quotes in the description are replaced with a full-width closing
                // quote before sending.
                jsonObject.put("cardDesc", cardDesc.replace("\"", "”"));
                jsonObject.put("minValue", minValue);
                jsonObject.put("maxValue", maxValue);
                jsonObject.put("codeLength", codeLength);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonStr = jsonObject.toString();
        }
        return jsonStr;
    }
    
    /**
     * 绑定控件和事件
     */
    protected void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.ability_head_left);
        backLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_center_text_view);
        cardImageView = (ImageView) findViewById(R.id.imageview_vip_card);
        pickImageView = (ImageView) findViewById(R.id.image_vip_card);
        submitButton = (Button) findViewById(R.id.button_submit_vip_card);
        cancelButton = (Button) findViewById(R.id.button_cancel_vip_card);
        descEditText = (EditText) findViewById(R.id.edittext_vip_card_desc);
        minValueEditText = (EditText) findViewById(R.id.edittext_vip_card_min);
        maxValueEditText = (EditText) findViewById(R.id.edittext_vip_card_max);
        codeLengthEditText = (EditText) findViewById(R.id.edittext_vip_card_code);
        // Inflated without a parent so it can become the upload dialog's view.
        progressText = (TextView) LayoutInflater.from(VIPCardAddActivity.this).inflate(R.layout.custview_progress, null);
        pickImageView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
    
    /**
     * 设置页面控件数据
     */
    @Override
    protected void bindData() {
        titleText.setText(R.string.module_vip_card_add);
    }
    
    /**
     * 图片处理结果
     * @param requestCode 请求标识码
     * @param resultCode 结果标识码
     * @param data 结果返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picker or cropper results are ignored, which leaves the previous image and
        // imagePath in place.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
        // Switch case labels need compile-time constants, which is why both request codes are
        // final fields with constant initializers.
        case requestCodeFile:
            // Step one: resolve the chosen file, copy it locally, then start the cropper with
            // requestCodeImage so its result comes back to this method.
            String filepath = MerchantUtils.getFilePathFromUri(VIPCardAddActivity.this, data.getData());
            if (filepath == null || "".equals(filepath)) {
                MerchantUtils.showToastText(this, "无法加载此文件!");
                break;
            }
            Uri fileUri = copyToUri(filepath);
            MerchantUtils.cropImage(this, fileUri, 317, 200, 317, 200, requestCodeImage);
            break;
        case requestCodeImage:
            // Step two: the upload entry is built from imagePath, which copyToUri set in step one.
            DiscountFlag file = MerchantUtils.buildUploadFile(this, imagePath);
            if (file == null) {
                MerchantUtils.showToastText(this, "获取图片失败，请重试!");
                break;
            }
            // Keeps exactly one entry by replacing any earlier image. The list is recreated if it
            // was null.
            if (cardImages != null) {
                cardImages.clear();
                cardImages.add(file);
            } else {
                cardImages = new ArrayList<DiscountFlag>();
                cardImages.add(file);
            }
            // The preview is decoded from the same file that will be uploaded.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            cardImageView.setImageBitmap(bitmap);
            break;
        }
    }
    
    /**
     * 处理物理键
     */
    @Override
    public void onBackPressed() {
     // 判断是否有输入,否:直接退出;是:初始提示框
        if (isInputEmpty()) {
            // Same exit rule as the cancel and back buttons: leave at once when nothing was
            // entered, otherwise show the back-navigation dialog.
            finish();
        } else {
            MerchantUtils.showDialog(VIPCardAddActivity.this, getString(R.string.nav_back_text));
        }
    }
    
    /**
     * 统一处理单击事件
     * @param view 当前控件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.image_vip_card:
            pickCardImage();
            break;
        case R.id.button_submit_vip_card:
            submitCard();
            break;
        // Cancel and the header back area share the exit rule used by onBackPressed.
        case R.id.button_cancel_vip_card:
            // 判断是否有输入
            if (isInputEmpty()) {
                finish();
            } else {
                MerchantUtils.showDialog(VIPCardAddActivity.this, getString(R.string.nav_back_text));
            }
            break;
        //闭合窗体
        case R.id.ability_head_left:
            if (isInputEmpty()) {
                finish();
            } else {
                MerchantUtils.showDialog(VIPCardAddActivity.this, getString(R.string.nav_back_text));
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * 程序入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_card_add);
        // initViews must run before bindData, which writes to titleText found there.
        initViews();
        bindData();
    }
    
    /**
     * 销毁当前类,同时释放内存
     */
    @Override
    protected void onDestroy() {
        // Releases the image lists and deletes the local copy made by copyToUri.
        if (cardImages != null) {
            cardImages.clear();
            cardImages = null;
        }
        if (imageInfos != null) {
            imageInfos.clear();
            imageInfos = null;
        }
        MerchantUtils.deleteFile(imagePath);
        super.onDestroy();
    }

}
