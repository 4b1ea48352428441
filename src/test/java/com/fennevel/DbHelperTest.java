/*
 * Checks under Robolectric that DbHelper stores string values by key and returns null for a key it
 * never stored. It also checks that putting a key twice keeps a single row.
 */
package com.fennevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DatabaseUtils;

import com.fennevel.data.DbConstants;
import com.fennevel.data.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

	/**
	 * A fresh helper per test method, since JUnit builds a new test instance for each test.
	 */
	private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

	@Test
	public void getReturnsWhatPutStoredAndNullForAnUnknownKey() {
		db.put(DbConstants.KEY_USER_EMAIL, "user@example.com");
		db.put(DbConstants.KEY_COOKIE, "c-42");

		assertEquals("user@example.com", db.get(DbConstants.KEY_USER_EMAIL));
		assertEquals("c-42", db.get(DbConstants.KEY_COOKIE));
		assertNull(db.get(DbConstants.KEY_APP_TOKEN));
	}

	@Test
	public void secondPutOfAKeyOverwritesItsOneRow() {
		db.put(DbConstants.KEY_APP_TOKEN, "first");
		db.put(DbConstants.KEY_APP_TOKEN, "second");

		assertEquals("second", db.get(DbConstants.KEY_APP_TOKEN));
		// Counting every row in the table shows the second put replaced the first rather than
		// adding a row.
		assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), DbConstants.TABLE_NAME));
	}
}
