/*
 * Shows one card's description and image, taken from the MyCardInfo passed in the starting Intent
 * under the key MyCardInfo. After the layout is set, the image loader is configured. bindData then
 * works out the available width and starts the load. When the bitmap arrives, DetailsImageCallback
 * reads screenWidth and writes imageHeight and the image's layout params.
 */
package com.gartania.merchant.android.managesys.ui.vipcardmanage;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.MyCardInfo;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.BitmapUtils;

/**
 * 会员卡详情主类
 */
public class VIPCardDetailsActivity extends BaseActivity {
    
    /** 标题 */
    private TextView titleText;
    
    /** 会员卡描述 */
    private TextView cardDescText;
    
    /** 会员卡图片 */
    ImageView cardImage;
    
    /** 屏幕宽度减去左右边距后的值 */
    int screenWidth = 0;
    
    /** 当前图片的高度 */
    int imageHeight = 0;
    
    /** 会员卡详情　*/
    private final String detailsTitle = "会员卡详情";
    
    /** 当前会员卡 */
    private MyCardInfo cardInfo;
    
    /** 图片加载辅助类 */
    private BitmapUtils bitmapUtils;
    
    /**
     * 绑定控件和事件
     */
    public void initViews() {
        titleText = (TextView) findViewById(R.id.head_center_text_view);
        cardDescText = (TextView) findViewById(R.id.vip_card_details_desc);
        cardImage = (ImageView) findViewById(R.id.vip_card_details_image);
        bitmapUtils = new BitmapUtils(this);
        // Placeholder images shown while loading and after a failed load.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.error_image);
        bitmapUtils.configDefaultLoadingImage(R.drawable.custom_loading);
    }
    
    /**
     * 设置页面控件数据
     */
    @Override
    protected void bindData() {
        titleText.setText(detailsTitle);
        // Must be set before display starts, because the callback divides by it to scale the
        // bitmap; for example, a 720 pixel screen gives 620.
        screenWidth = MerchantUtils.getScreenWidth(this) - 100;
        if (getIntent() != null)
            cardInfo = (MyCardInfo)getIntent().getSerializableExtra("MyCardInfo");
        if (cardInfo != null) {
            cardDescText.setText("\n\n" + cardInfo.getCardDesc() + "\n\n\n\n");
            // The callback replaces the loader's default display, so the image gets its scaled
            // size.
            bitmapUtils.display(cardImage, cardInfo.getCardImage(), new DetailsImageCallback(this));
        }
    }
    
    /**
     * 程序入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_card_details);
        initViews();
        // bindData needs the views and bitmapUtils that initViews creates, so the order matters.
        bindData();
    }
    
    /**
     * 销毁当前类,同时释放内存
     */
    @Override
    protected void onDestroy() {
        if (cardInfo != null)
            cardInfo = null;
        if (bitmapUtils != null)
            bitmapUtils = null;
        super.onDestroy();
    }

}
