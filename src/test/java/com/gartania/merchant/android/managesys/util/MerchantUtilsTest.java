/*
 * Pins down MerchantUtils results the screens depend on: money conversion, amount checks, JSON
 * readers, phone numbers, dates and failure texts. The static methods are called directly under
 * Robolectric, so the resource strings and the connectivity service are Android's own. Each test
 * feeds fixed inputs and compares exact results, including the null returns for missing or invalid
 * input.
 */
package com.gartania.merchant.android.managesys.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.DateInfo;
import com.lidroid.xutils.exception.HttpException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;
import com.gartania.merchant.android.managesys.TestSupport;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.SocketTimeoutException;
import java.util.Calendar;

/**
 * The rules of MerchantUtils the screens rest on: money in fen, amount check, JSON readers, phone
 * numbers, dates and the failure texts.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantUtilsTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	// ---- money ----

	@Test
	public void fenToYuanRoundsHalfUpToTwoDecimals() {
		// 1999 / 100 is exactly 19.99, while 12345 / 1000 = 12.345 rounds half up to 12.35; the
		// delta of 0 demands exact doubles.
		assertEquals(19.99, MerchantUtils.divideToTwoDecimals(1999, 100), 0);
		assertEquals(12.35, MerchantUtils.divideToTwoDecimals(12345, 1000), 0);
		// formatDivide returns text that keeps two decimals, so 1.5 shows as 1.50.
		assertEquals("1.50", MerchantUtils.formatDivide(150.0, 100.0));
	}

	@Test
	public void yuanToFenAndSumsHaveNoBinaryError() {
		// The cast to long truncates, so a product even slightly under 1999 or 1110 would fail
		// these checks.
		assertEquals(1999L, (long) MerchantUtils.multiply2(Double.valueOf("19.99"), 100));
		assertEquals(1110L, (long) MerchantUtils.multiply2(Double.valueOf("11.10"), 100));
		// In plain double arithmetic 0.1 + 0.2 is 0.30000000000000004, so an exact 0.3 shows the
		// sum is done without binary error.
		assertEquals(0.3, MerchantUtils.add2(0.1, 0.2), 0);
		assertEquals(0.2, MerchantUtils.subtract2(0.3, 0.1), 0);
	}

	@Test
	public void checkAmountAcceptsAtMostTwoDecimals() {
		// Zero and a value with two decimals are both accepted, and acceptance is a null return.
		assertNull(MerchantUtils.checkAmount("12.50"));
		assertNull(MerchantUtils.checkAmount("0"));
		assertEquals("金额最多保留两位小数", MerchantUtils.checkAmount("1.234"));
		assertEquals("金额不能为负数", MerchantUtils.checkAmount("-1"));
		assertEquals("请输入正确的金额", MerchantUtils.checkAmount("12元"));
	}

	// ---- JSON ----

	@Test
	public void jsonValueGivesTextOrJsonAndNullWhenMissingOrNull() {
		// The body holds a text, an array, an object and a JSON null, one for each case below.
		String body = "{\"returnMsg\":\"ok\",\"list\":[1,2],\"obj\":{\"a\":1},\"empty\":null}";
		assertEquals("ok", MerchantUtils.getJsonValue(body, "returnMsg"));
		// Non-string values come back as their JSON text.
		assertEquals("[1,2]", MerchantUtils.getJsonValue(body, "list"));
		assertEquals("{\"a\":1}", MerchantUtils.getJsonField(body, "obj"));
		assertNull(MerchantUtils.getJsonValue(body, "missing"));
		assertNull(MerchantUtils.getJsonValue(body, "empty"));
		// Input that is not JSON gives null rather than throwing.
		assertNull(MerchantUtils.getJsonValue("not json", "returnMsg"));
	}

	@Test
	public void jsonStringAndHasKeyOnObject() throws Exception {
		JSONObject json = new JSONObject("{\"n\":5,\"empty\":null}");
		// A number is returned as its string form, and a JSON null is returned as null, not as
		// text.
		assertEquals("5", MerchantUtils.getJsonString(json, "n"));
		assertNull(MerchantUtils.getJsonString(json, "empty"));
		assertNull(MerchantUtils.getJsonString(json, "missing"));
		assertTrue(MerchantUtils.jsonHasKey("{\"state\":\"1\"}", "state"));
		assertFalse(MerchantUtils.jsonHasKey("{\"state\":\"1\"}", "other"));
	}

	// ---- phone and dates ----

	@Test
	public void phoneIsElevenDigitsStartingWithOne() {
		assertTrue(MerchantUtils.isValidPhone("13800138000"));
		// Ten digits, a leading 2, a letter and null are each refused.
		assertFalse(MerchantUtils.isValidPhone("1380013800"));
		assertFalse(MerchantUtils.isValidPhone("23800138000"));
		assertFalse(MerchantUtils.isValidPhone("1380013800a"));
		assertFalse(MerchantUtils.isValidPhone(null));
	}

	@Test
	public void datesFormatByPatternAndCountNights() {
		Calendar c = Calendar.getInstance();
		// clear() zeroes every field, milliseconds included, before set() fills in the rest.
		c.clear();
		c.set(2026, Calendar.MARCH, 5, 14, 7, 9);
		DateInfo date = new DateInfo();
		date.setTime(c.getTimeInMillis());
		assertEquals("2026-03-05 14:07:09", MerchantUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss"));
		assertEquals("2026-03-05", MerchantUtils.formatDate(date, "yyyy-MM-dd"));
		// A null date formats to an empty string rather than throwing.
		assertEquals("", MerchantUtils.formatDate(null, "yyyy-MM-dd"));
		// The span crosses the end of a February with no 29th and counts three days.
		assertEquals(3, MerchantUtils.daysBetween("2026-02-27", "2026-03-02"));
	}

	// ---- failure texts ----

	@Test
	public void errorMessageTellsTimeoutNoNetworkAndHttpCode() {
		Context context = RuntimeEnvironment.getApplication();
		// Socket and connect timeouts both map to the same timeout text.
		assertEquals(context.getString(R.string.HTTP_CONNECT_TIMEOUT),
				MerchantUtils.getErrorMessage(new HttpException(0, new SocketTimeoutException()), "timeout"));
		assertEquals(context.getString(R.string.HTTP_CONNECT_TIMEOUT),
				MerchantUtils.getErrorMessage(new HttpException(0, new ConnectTimeoutException()), "timeout"));
		// An exception code of 500 appends the code in parentheses to the response error text.
		assertEquals(context.getString(R.string.HTTP_RESPONSE_ERR) + "(500)",
				MerchantUtils.getErrorMessage(new HttpException(500, null), "HTTP 500"));
		// Any other cause gives the general failure text while a network is active.
		assertEquals(context.getString(R.string.HTTP_FAILURE),
				MerchantUtils.getErrorMessage(new HttpException(0, new java.io.IOException()), "io"));

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the same IOException is reported as no network, so that check
		// takes precedence over the general failure text.
		shadowOf(cm).setActiveNetworkInfo(null);
		String text = MerchantUtils.getErrorMessage(new HttpException(0, new java.io.IOException()), "io");
		assertNotNull(text);
		assertEquals(context.getString(R.string.HTTP_NO_NET), text);
	}
}
