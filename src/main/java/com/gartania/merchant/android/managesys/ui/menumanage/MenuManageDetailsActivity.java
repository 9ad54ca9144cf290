/*
 * Shows one dish's details on a read-only screen. onCreate inflates the layout, then initViews
 * looks up the field views and disables the input ones. bindData then reads a serialized DishInfo
 * from the launching intent under the key "dishinfo" and copies each present property into its
 * view, formatting prices, joining specialty values and mapping two flags to fixed texts. The dish
 * picture is loaded through xUtils BitmapUtils with a loading placeholder and a failure image, and
 * onDestroy releases the references the activity held.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.adapter.DishTypeAdapter;
import com.gartania.merchant.android.managesys.bean.DishInfo;
import com.gartania.merchant.android.managesys.bean.ImageInfo;
import com.gartania.merchant.android.managesys.bean.ParaConfig;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuManageDetailsActivity extends BaseActivity
{
    private Intent intent;
    
    private DishInfo dishInfo;
    
    private EditText nameEdit;
    
    private EditText chargeEdit;
    
    private TextView typeView;
    
    private TextView specialView;
    
    private TextView takeAwayView;
    
    private TextView discountView;
    
    private EditText descEdit;
    
    private EditText limitDescEdit;
    
    private EditText unitEdit;
    
    private ImageView dishImage;
    
    private List<ImageInfo> imageList = new ArrayList<ImageInfo>();
    
    private DishTypeAdapter dishHolder;
    
    private StringBuffer specialBuffer;
    
    private TextView titleView;
    
    private EditText discountChargeEdit;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Views must be looked up first, because bindData writes into the fields that initViews
        // assigns.
        setContentView(R.layout.activity_dishes_details);
        initViews();
        bindData();
    }
    
    /**
     * Every field looked up here is dereferenced without a null check in bindData, so each id must
     * exist in activity_dishes_details or binding fails with a NullPointerException.
     */
    protected void initViews()
    {
        titleView = (TextView) findViewById(R.id.txt_title);
        nameEdit = (EditText) findViewById(R.id.edit_dish_name);
        chargeEdit = (EditText) findViewById(R.id.edit_dish_charge);
        discountChargeEdit = (EditText) findViewById(R.id.edit_dish_discount_charge);
        typeView = (TextView) findViewById(R.id.txt_dish_type);
        specialView = (TextView) findViewById(R.id.txt_specialty);
        takeAwayView = (TextView) findViewById(R.id.txt_takeaway);
        descEdit = (EditText) findViewById(R.id.edit_dish_description);
        limitDescEdit = (EditText) findViewById(R.id.edit_dish_freelimit);
        unitEdit = (EditText) findViewById(R.id.edit_dish_unit);
        dishImage = (ImageView) findViewById(R.id.img_dish_add);
        discountView = (TextView) findViewById(R.id.txt_discount);
        // Disabling is done once here rather than in bindData, so the inputs stay read-only even
        // when bindData returns early because no dish was passed. titleView and dishImage are not
        // disabled.
        nameEdit.setEnabled(false);
        chargeEdit.setEnabled(false);
        discountChargeEdit.setEnabled(false);
        typeView.setEnabled(false);
        specialView.setEnabled(false);
        takeAwayView.setEnabled(false);
        descEdit.setEnabled(false);
        limitDescEdit.setEnabled(false);
        unitEdit.setEnabled(false);
        discountView.setEnabled(false);
    }
    
    @Override
    protected void bindData()
    {
        titleView.setText(R.string.menu_manage_title_dish_details);
        intent = getIntent();
        if (intent != null)
        {
            // 获取菜品基本信息
            dishInfo = (DishInfo) intent.getSerializableExtra("dishinfo");
            if (dishInfo != null)
            {
                if (dishInfo.getDishesName() != null)
                {
                    nameEdit.setText(dishInfo.getDishesName());
                }
                
                if (dishInfo.getCharge() != null)
                {
                    // -9999 marks a price that was never set and shows a fixed string instead of a
                    // number. Comparing the boxed getter result with an int literal unboxes it, so
                    // the match is numeric, not by reference.
                    if (dishInfo.getCharge() == -9999)
                    {
                        chargeEdit.setText(R.string.menu_manage_price_not_set);
                    }
                    else
                    {
                        try
                        {
                            // The charge and the divisor 100.0 go to
                            // MerchantUtils.divideToTwoDecimals, and appending "" turns its result
                            // into text. If the helper throws, the field is left empty instead of
                            // ending the screen.
                            chargeEdit.setText(MerchantUtils.divideToTwoDecimals(dishInfo.getCharge(),
                                            100.0)
                                            + "");
                        }
                        catch (Exception e)
                        {
                            chargeEdit.setText("");
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    // A null charge shows "0", unlike a null discount charge, which leaves its
                    // field untouched.
                    chargeEdit.setText("0");
                }
                
                if (dishInfo.getDiscountCharge() != null)
                {
                    try
                    {
                        // Formatted like the main charge but without the -9999 check, so that
                        // value would be shown as a number here.
                        discountChargeEdit.setText(MerchantUtils.divideToTwoDecimals(dishInfo.getDiscountCharge(),
                                        100.0)
                                        + "");
                    }
                    catch (Exception e)
                    {
                        discountChargeEdit.setText("");
                        e.printStackTrace();
                    }
                }
                
                
                if (dishInfo.getDishesTypeVal() != null)
                {
                    typeView.setText(dishInfo.getDishesTypeVal());
                }
                
                if (dishInfo.getDishesSpecialList() != null)
                {
                    // Each non-null value is appended with a trailing space, and null entries or
                    // null values are skipped. For values "A", null, "B" the text is "A B ", and
                    // an empty list yields an empty string.
                    specialBuffer = new StringBuffer();
                    for (int j = 0; j < dishInfo.getDishesSpecialList().size(); j++)
                    {
                        if (dishInfo.getDishesSpecialList().get(j) != null
                                        && dishInfo.getDishesSpecialList().get(j).getValue() != null)
                        {
                            specialBuffer.append(dishInfo.getDishesSpecialList().get(j).getValue() + " ");
                        }
                    }
                    specialView.setText(specialBuffer.toString());
                }
                
                // Only the exact string "Y" picks the first text; null, "y" or "N" all take the
                // else branch. Calling equals on the literal keeps a null flag from throwing.
                if ("Y".equals(dishInfo.getTakeAwayFlag()))
                {
                    takeAwayView.setText("\u662f\u5426\u652f\u6301\u5916\u5356\uff1a\u662f");
                }
                else
                {
                    takeAwayView.setText("\u662f\u5426\u652f\u6301\u5916\u5356\uff1a\u5426");
                }
                
                if ("Y".equals(dishInfo.getDiscountFlag()))
                {
                    discountView.setText("\u662f\u5426\u53c2\u52a0\u4f18\u60e0\uff1a\u662f");
                }
                else
                {
                    discountView.setText("\u662f\u5426\u53c2\u52a0\u4f18\u60e0\uff1a\u5426");
                }
                
                if (dishInfo.getDishesDesc() != null)
                {
                    descEdit.setText(dishInfo.getDishesDesc());
                }
                
                if (dishInfo.getLimitDesc() != null)
                {
                    limitDescEdit.setText(dishInfo.getLimitDesc());
                }
                
                if (dishInfo.getUnit() != null)
                {
                    unitEdit.setText(dishInfo.getUnit());
                }
                
                // A new BitmapUtils is built on each bind and configured before display is called,
                // so the placeholder and failure drawables apply to this load.
                BitmapUtils bitmapUtils = new BitmapUtils(this);
                bitmapUtils.configDefaultLoadingImage(R.drawable.dishes_default);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.dishes_load_failure);
                
                bitmapUtils.display(dishImage, dishInfo.getDishesImage());
                
            }
        }
    }
    
    @Override
    protected void onDestroy()
    {
        // Drops the dish, the list and the intent so the destroyed activity no longer holds them.
        // The list is cleared before its reference is released, and super.onDestroy runs last.
        if (dishInfo != null)
        {
            dishInfo = null;
        }
        if (imageList != null)
        {
            imageList.clear();
            imageList = null;
        }
        if (dishHolder != null)
        {
            dishHolder = null;
        }
        if (intent != null)
        {
            intent = null;
        }
        super.onDestroy();
    }
}
