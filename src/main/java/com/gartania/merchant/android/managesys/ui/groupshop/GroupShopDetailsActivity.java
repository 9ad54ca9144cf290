/*
 * Shows one group-purchase product, chosen by the productId intent extra, with its image, prices,
 * rating, tags and attribute rows. onCreate binds the views and posts a single query through
 * ProductInfoCallback. handleDetailResponse takes the response JSON, stores product, fills the
 * views in bindData and then builds attribute rows; entries of type SPTP go into imageList for a
 * full-screen image pager. Errors show a full-screen overlay while no product is loaded, and a
 * toast once one is. Tapping the thumbnail opens the pager, and tapping the contact row dials the
 * product's number.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.GroupShopProductInfo;
import com.gartania.merchant.android.managesys.bean.ImageInfo;
import com.gartania.merchant.android.managesys.custview.LoadingOverlay;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupShopDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Handle of the latest request, cancelled by onBackPressed while loading.
	 */
	private HttpHandler<String> httpHandler;
	private TextView titleView;
	private ImageView productImage;
	private TextView merchantTitleView;
	private TextView descView;
	private TextView priceView;
	private TextView originalPriceView;
	private TextView merchantNameView;
	private TextView merchantAddrView;
	private TextView addrView;
	private RatingBar ratingBar;
	private LinearLayout tagLayout;
	/** 团购信息 */
	private GroupShopProductInfo product;
	/**
	 * Full-screen error view that showError uses until a product has loaded.
	 */
	LoadingOverlay errorView;
	/**
	 * Set to -1 when the intent carries no productId extra.
	 */
	private Long productId;
	/** 商品的属性 */
	private LinearLayout attrLayout;
	/**
	 * Request type given to ProductInfoCallback for the detail query.
	 */
	private final int titleRequestCode = 1;
	/**
	 * 图片对话框
	 */
	PopupWindow imagePopup;
	/**
	 * 图片展示区域
	 */
	private ViewPager imagePager;
	/** 图片列表 */
	List<ImageInfo> imageList = new ArrayList<ImageInfo>();
	/**
	 * Created in initViews; bindData and IMAGE attributes both load pictures through it.
	 */
	BitmapUtils bitmapUtils;
	/** 空视图提示后缀 */
	private String emptyHintSuffix = "";

	/**
	 * 显示标签
	 * 
	 * @param labelDrawableId
	 *            图片资源编号
	 * @param labelText
	 *            标签文字
	 * @return [返回视图] 标签视图
	 */
	private View createLabelView(int labelDrawableId, String labelText) {
		// Builds a blue tag label with an icon on its left side.
		TextView view = new TextView(this);
		Drawable drawable = getResources().getDrawable(labelDrawableId);
		// setCompoundDrawables draws with explicit bounds, so the bounds are set to the drawable's
		// minimum size or the icon would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		view.setCompoundDrawables(drawable, null, null, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 4 dp left margin separates neighbouring tags in tagLayout.
		layoutParams.setMargins(MerchantUtils.dpToPx(this, 4.0F), 0, 0, 0);
		view.setLayoutParams(layoutParams);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setTextColor(getResources().getColor(R.color.td_blue));
		view.setTextSize(14);
		view.setText(labelText);
		return view;
	}

	private void sendRequest(RequestParams params, int requestType) {
		// Every request shows the modal loading dialog; the handle is kept so that back press can
		// cancel it.
		LoadingHelper.showLoading(this, true);
		ProductInfoCallback requestCallBack = new ProductInfoCallback(
				this, requestType);
		httpHandler = httpUtils.send(HttpMethod.POST,
				"http://api.example/mobile.htm?method=axis", params, requestCallBack);
	}

	void showError(String message, int drawableId) {
		// Before any product is shown, the overlay covers the screen with a RefreshClickListener
		// attached; afterwards a toast keeps the loaded details visible.
		if (product == null) {// 为空时，再弹出错误信息
			errorView.show(message, drawableId);
			errorView.setClickListener(new RefreshClickListener(this));
		} else {
			MerchantUtils.showToastText(this, message);
		}
	}

	private void addAttributeRow(JSONObject attrType) {
		if (attrType != null) {
			try {
				View rootView = LayoutInflater.from(this).inflate(
						R.layout.type_value_row, null);
				TextView attrTypeName = (TextView) rootView
						.findViewById(R.id.tv_type_name);
				LinearLayout attrTypeValueLayout = (LinearLayout) rootView
						.findViewById(R.id.layout_value);
				attrTypeValueLayout.setVisibility(View.VISIBLE);
				attrTypeName.setText(MerchantUtils
						.toStringOrEmpty(attrType.getString("productAttrTypeName")));
				// attrValueType decides how each value is drawn: TEXT as grey text, LINK as
				// underlined blue text whose tag holds productAttrValue1 for LinkClickListener,
				// and IMAGE as a loaded ImageView. Any other type adds no values, but the row with
				// its name is still added.
				String attrValueType = attrType.getString("attrValueType");
				JSONArray attrTypeValueList = attrType
						.getJSONArray("attrTypeValueList");
				int attrValueLen = attrTypeValueList.length();
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// One set of params gives every value a 5 dp top gap.
				layoutParams.setMargins(0, MerchantUtils.dpToPx(this, 5.0F), 0, 0);
				for (int i = 0; i < attrValueLen; i++) {
					JSONObject attrTypeValueObj = attrTypeValueList
							.getJSONObject(i);
					String productAttrValue = attrTypeValueObj
							.getString("productAttrValue");
					String productAttrValue1 = attrTypeValueObj
							.optString("productAttrValue1");
					if ("TEXT".equals(attrValueType)
							|| "LINK".equals(attrValueType)) {
						TextView attrRow = new TextView(this);
						attrRow.setText(productAttrValue);
						attrRow.setTextColor(getResources().getColor(
								R.color.text_grey));
						if ("LINK".equals(attrValueType)) {
							attrRow.setTag(productAttrValue1);
							attrRow.getPaint().setFlags(
									Paint.UNDERLINE_TEXT_FLAG);
							attrRow.setTextColor(getResources().getColor(
									R.color.text_blue));
							attrRow.setOnClickListener(new LinkClickListener(
									this));
						}
						attrTypeValueLayout.addView(attrRow, layoutParams);
					} else if ("IMAGE".equals(attrValueType)) {
						ImageView profileImage = new ImageView(this);
						profileImage.setScaleType(ScaleType.FIT_XY);
						bitmapUtils.display(profileImage, productAttrValue);
						attrTypeValueLayout.addView(profileImage, layoutParams);
					}
				}
				attrLayout.addView(rootView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析商品属性
	 * 
	 * @param attributes
	 *            商品属性的JSON数组
	 */
	private void parseAttributes(String attributes) {
		// Null or empty input adds nothing.
		if (!"".equals(attributes) && attributes != null) {
			try {
				JSONArray attributeArray = new JSONArray(attributes);
				int attrArrayLength = attributeArray.length();
				for (int i = 0; i < attrArrayLength; i++) {
					JSONObject attrType = attributeArray.getJSONObject(i);
					// SPTP entries feed imageList for the pager instead of becoming a visible row.
					if ("SPTP".equals(attrType
							.getString("productAttrTypeId"))) {
						addImages(attrType);
					} else {
						addAttributeRow(attrType);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void addImages(JSONObject attrType) {
		if (attrType != null) {
			try {
				JSONArray attrTypeValueList = attrType
						.getJSONArray("attrTypeValueList");
				int attrValueLen = attrTypeValueList.length();
				for (int i = 0; i < attrValueLen; i++) {
					JSONObject attrTypeValueObj = attrTypeValueList
							.getJSONObject(i);
					String productAttrValue = attrTypeValueObj
							.getString("productAttrValue");
					// Only the value string is kept, as the image name of each ImageInfo.
					ImageInfo image = new ImageInfo();
					image.setImageName(productAttrValue);
					imageList.add(image);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	final void handleDetailResponse(String response) {
		String json = MerchantUtils.getJsonValue(response,
				"returnMsg");
		// An empty returnMsg, or one that does not parse into a product, shows the not-found text,
		// which is "暂无此" followed by emptyHintSuffix.
		if ("".equals(json)) {
			showError("暂无此" + emptyHintSuffix,
					R.drawable.commonicon);
		} else {
			product = MerchantUtils.parseJson(json,
					GroupShopProductInfo.class);
			if (product == null) {
				showError("暂无此" + emptyHintSuffix, R.drawable.commonicon);
			} else {// 绑定数据
				bindData();
				// Attributes are read only when the key is present; until then imageList stays
				// empty and a thumbnail tap just shows a toast.
				if (MerchantUtils.jsonHasKey(json, "productAttrList")) {
					parseAttributes(MerchantUtils.getJsonValue(json,
							"productAttrList"));
				}
			}
		}
	}

	/**
	 * 显示商品图片对话框
	 */
	private void showImageDialog() {
		// With no images a toast explains this and no popup is built.
		if (imageList == null || imageList.isEmpty()) {
			MerchantUtils.showToastText(this, "商家暂时没有上传介绍图片!");
			return;
		}
		// The popup is built on first open and then reused; one ImageView per imageList entry is
		// handed to ImagePagerAdapter.
		if (imagePopup == null) {
			View dialogView = LayoutInflater.from(this).inflate(
					R.layout.image_pager_dialog, null);
			imagePager = (ViewPager) dialogView.findViewById(R.id.pager);
			View btnClose = dialogView.findViewById(R.id.btn_close);
			View bg = dialogView.findViewById(R.id.bg_layout);
			btnClose.setOnClickListener(new DismissDialogClickListener(this));
			bg.setOnClickListener(new DismissDialogClickListener(this));
			imagePopup = new PopupWindow(dialogView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			// A background drawable together with setOutsideTouchable lets touches outside the
			// popup dismiss it.
			imagePopup.setBackgroundDrawable(new BitmapDrawable());
			imagePopup.setOutsideTouchable(true);
			List<View> views = new ArrayList<View>();
			for (int i = 0; i < imageList.size(); i++) {
				ImageView pagerItem = new ImageView(this);
				pagerItem.setScaleType(ScaleType.FIT_CENTER);
				pagerItem.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				views.add(pagerItem);
			}
			ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this,
					views);
			imagePager.setAdapter(imagePagerAdapter);
		}
		imagePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,
				0);
	}

	final void loadProduct() {
		// 获取团购信息
		RequestParams params = dataHelper
				.queryGroupSeckillProducts(productId, "", "", "GROUP_PURCHASE", -1L);
		// productId comes from initViews, so initViews must run first; -1 is sent when the extra
		// was missing.
		sendRequest(params, titleRequestCode);
	}

	protected void initViews() {
		// bitmapUtils must exist before the response arrives, because bindData and IMAGE
		// attributes use it.
		bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.load_error);
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_image);
		errorView = new LoadingOverlay(this);
		titleView = (TextView) findViewById(R.id.title_text);
		productImage = (ImageView) findViewById(R.id.iv_thumbnail);
		merchantTitleView = (TextView) findViewById(R.id.tv_title);
		descView = (TextView) findViewById(R.id.tv_desc);
		priceView = (TextView) findViewById(R.id.tv_cur_price);
		originalPriceView = (TextView) findViewById(R.id.tv_orig_price);
		merchantNameView = (TextView) findViewById(R.id.tv_merchant);
		merchantAddrView = (TextView) findViewById(R.id.tv_shops_hint);
		addrView = (TextView) findViewById(R.id.tv_addr);
		ratingBar = (RatingBar) findViewById(R.id.rbar_level);
		findViewById(R.id.layout_contact).setOnClickListener(this);
		tagLayout = (LinearLayout) findViewById(R.id.tag_layout);
		attrLayout = (LinearLayout) findViewById(R.id.attr_layout);
		productImage.setOnClickListener(this);
		productId = getIntent().getLongExtra("productId", -1L);
		titleView.setText("团购详情");
	}

	@Override
	protected void bindData() {
		if (product != null) {
			bitmapUtils.display(productImage, product.getProductImage());
			merchantTitleView.setText(MerchantUtils
					.toStringOrEmpty(product.getMerchantName()));
			descView.setText(MerchantUtils.toStringOrEmpty(product
					.getProductDesc()));
			// Charges are divided by 100 through divideToTwoDecimals; for example, productCharge
			// 1990 gives 19.9. A null charge leaves 0.
			Double price = 0d;
			Double discountPrice = 0d;
			if (product.getProductCharge() != null) {
				price = MerchantUtils.divideToTwoDecimals(
						product.getProductCharge().intValue(),
						100.0);
			}
			if (product.getDiscountCharge() != null) {
				discountPrice = MerchantUtils.divideToTwoDecimals(product
						.getDiscountCharge().intValue(),
						100.0);
			}
			// A positive discount strikes through the original price and shows the discount as the
			// current price: charge 5000 with discount 3800 shows ￥50.0元 struck out and ￥38.0元.
			// Otherwise only the plain price is shown.
			if (discountPrice > 0) {// 有优惠价格时划掉原价
				originalPriceView.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				originalPriceView.setText("￥" + price + "元");
				priceView.setText("￥" + discountPrice + "元");
			} else {
				priceView.setText("￥" + price + "元");
				originalPriceView.setVisibility(View.GONE);
			}
			merchantNameView.setText(product.getMerchantName());
			merchantAddrView.setText(product.getJudgeCount() + "条");
			addrView.setText(product.getAddr());
			try {
				// Any failure converting avgJudge is caught, and the rating bar keeps its previous
				// value.
				ratingBar.setRating(Float.valueOf(product.getAvgJudge()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 添加标签
			if ("Y".equals(product.getIsAnyReturn())) {
				// Tags are appended to tagLayout: isAnyReturn and isExpiredReturn add one on "Y",
				// while isOrder adds the no-booking tag on "N".
				tagLayout.addView(createLabelView(R.drawable.gray_flag, "随时退"));
			}
			if ("Y".equals(product.getIsExpiredReturn())) {
				tagLayout.addView(createLabelView(R.drawable.gray_flag, "过期退"));
			}
			if ("N".equals(product.getIsOrder())) {
				tagLayout.addView(createLabelView(R.drawable.blue_flag, "免预约"));
			}
			// The button bar is shown only once a product has been bound.
			findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back pressed during loading cancels the pending request and closes the dialog before the
		// usual back handling runs.
		if (LoadingHelper.isShowing()) {
			if (httpHandler != null) {
				httpHandler.cancel();
			}
			LoadingHelper.dismissLoading();
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details_activity);
		// initViews must come before loadProduct, since it reads productId and creates errorView
		// and bitmapUtils, which the response handling needs.
		initViews();
		loadProduct();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_thumbnail:// 放大图片
			showImageDialog();
			break;
		case R.id.layout_contact:
			// Without a loaded product or contact number, a toast is shown instead of a call.
			if (product != null && product.getContactNbr() != null) {
				MerchantUtils.callPhone(this, product.getContactNbr());
			} else {
				MerchantUtils.showToastText(this, "抱歉，暂无号码信息");
			}
			break;
		}
	}
}
