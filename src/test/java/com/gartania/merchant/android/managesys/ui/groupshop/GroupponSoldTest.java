/*
 * Checks the group-buy sales list and a product's detail screen. openSales waits for the four
 * products. openProduct clicks a row, follows to the detail activity and waits for its button bar
 * to become visible, which marks the product as loaded. The first test checks the shown text, the
 * thumbnail's image pager popup and that the description matches the server's record. The second
 * checks the toast for a product with no images.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.Data;
import standin.StandInServer;

/**
 * F3: group-buy sales per product (BUS12820) and a product's detail with its image pager (BUS12815).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupponSoldTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
	}

	/** Order menu → group-buy sales, its four products loaded. */
	private static GroupponSoldInfoActivity openSales() {
		// Sub-menu "2" is the order menu, and wx_scan is the entry that opens the sales list.
		GroupponSoldInfoActivity sold = TestSupport.fromSubMenu("2", R.id.wx_scan, GroupponSoldInfoActivity.class);
		TestSupport.waitUntil(() -> sold.soldInfos.size() == 4);
		return sold;
	}

	/** The product of the sales row (0 = first) opened. */
	private static GroupShopDetailsActivity openProduct(GroupponSoldInfoActivity sold, int row) {
		// the list's first position is its pull-to-refresh header
		sold.listView.performItemClick(sold.listView.getChildAt(row + 1), row + 1, 0);
		GroupShopDetailsActivity product = TestSupport.follow(sold, GroupShopDetailsActivity.class);
		TestSupport.waitUntil(() -> product.findViewById(R.id.btn_layout).getVisibility() == android.view.View.VISIBLE);
		return product;
	}

	@Test
	public void salesAndProductWithImages() {
		GroupponSoldInfoActivity sold = openSales();
		String shown = TestSupport.text(sold);
		// 2003 sold 13: delivery orders 1+2+1+3+1+2+1+1 (one older than the list's month included)
		assertTrue(shown, shown.contains("招牌牛肉酱礼盒") && shown.contains("已售：13") && shown.contains("已下架"));
		TestSupport.png(sold, "group_sold");

		GroupShopDetailsActivity product = openProduct(sold, 0);
		// The first row opens product 2001 through the productId extra; the 0 is only the default
		// if the extra were absent.
		assertEquals(2001L, product.getIntent().getLongExtra("productId", 0));
		shown = TestSupport.text(product);
		assertTrue(shown, shown.contains("两荤一素一汤，含两份米饭") && shown.contains("￥88.0元") && shown.contains("￥128.0元"));
		assertTrue(shown, shown.contains("好吃佬小馆") && shown.contains("36条") && shown.contains("随时退") && shown.contains("免预约"));
		assertTrue(shown, shown.contains("套餐内容") && shown.contains("宫保鸡丁 1份"));
		TestSupport.png(product, "group_product");

		TestSupport.click(product.findViewById(R.id.iv_thumbnail));
		assertTrue(product.imagePopup.isShowing());
		// The product has two images, so both the screen's image list and the pager adapter count
		// two pages.
		assertEquals(2, product.imageList.size());
		assertEquals(2, ((android.support.v4.view.ViewPager) product.imagePopup.getContentView().findViewById(R.id.pager))
				.getAdapter().getCount());
		TestSupport.click(product.imagePopup.getContentView().findViewById(R.id.btn_close));
		assertTrue(!product.imagePopup.isShowing());
		// what the screen shows is the server's product
		assertEquals("两荤一素一汤，含两份米饭", Data.find(StandInServer.data().list("group", "products"), "productId", 2001)
				.get("productDesc").getAsString());
	}

	@Test
	public void productWithoutImagesSaysSo() {
		// Row 3, the last of the four, is a product without any images.
		GroupShopDetailsActivity product = openProduct(openSales(), 3);
		assertTrue(TestSupport.text(product).contains("六种坚果，节日礼盒"));
		TestSupport.click(product.findViewById(R.id.iv_thumbnail));
		assertEquals("商家暂时没有上传介绍图片!", TestSupport.toast());
	}
}
