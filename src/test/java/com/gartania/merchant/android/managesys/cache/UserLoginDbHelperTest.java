/*
 * Drives the saved-login cache in MerchantApplication.cache through its own methods. Two accounts
 * are inserted and listed through queryAll, one password is changed by user id, and both rows are
 * removed, one by row id and one by login name, until the list is empty.
 */
package com.gartania.merchant.android.managesys.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.gartania.merchant.android.managesys.TestSupport;
import com.gartania.merchant.android.managesys.application.MerchantApplication;
import com.gartania.merchant.android.managesys.bean.SqliteUserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The saved login accounts (hcl.db USER_LOGIN_INFO) through the helper's own methods. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginDbHelperTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void savesListsChangesAndDeletesAccounts() {
		UserLoginDbHelper cache = MerchantApplication.cache;
		cache.insertUser(row(2001, "shop01", "123456", "Y"));
		cache.insertUser(row(2002, "shop02", "abcdef", "N"));
		assertEquals(1, cache.countByLoginName("shop01"));

		List<SqliteUserInfo> users = list(cache);
		// queryAll gives rows back in insertion order here, so index 0 is shop01 and index 1
		// shop02.
		assertEquals(2, users.size());
		assertEquals("123456", users.get(0).getUserLoginPwd());
		// a password that was not to be remembered is not given back
		assertEquals("", users.get(1).getUserLoginPwd());

		// The new password comes first, then the user id as text; 2001 is shop01.
		cache.updatePassword("654321", "2001");
		assertEquals("654321", list(cache).get(0).getUserLoginPwd());

		// deleteById takes the row id read back from the table, not the user id.
		cache.deleteById(users.get(1).getId());
		cache.deleteByLoginName("shop01");
		assertTrue(list(cache).isEmpty());
	}

	/**
	 * remember goes into KEY_USER_FLAG_PWD: Y keeps the password readable, N makes queryAll give
	 * back an empty one.
	 */
	private static ContentValues row(long userId, String name, String password, String remember) {
		ContentValues values = new ContentValues();
		values.put(UserLoginDbHelper.KEY_USER_ID, userId);
		values.put(UserLoginDbHelper.KEY_USER_LOGIN_NAME, name);
		values.put(UserLoginDbHelper.KEY_USER_PWD, password);
		values.put(UserLoginDbHelper.KEY_USER_FLAG_PWD, remember);
		return values;
	}

	private static List<SqliteUserInfo> list(UserLoginDbHelper cache) {
		List<SqliteUserInfo> users = new ArrayList<SqliteUserInfo>();
		// queryAll fills the list it is given instead of returning one.
		cache.queryAll(users);
		return users;
	}
}
