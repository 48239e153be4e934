package com.privero.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySqlitProviderTest {

	/**
	 * Must equal the authority given to setupContentProvider, since user() builds every URI on it.
	 */
	private static final String AUTHORITY = "com.privero.seven.MySqlitProvider";

	private static Uri user(long id) {
		return Uri.parse("content://" + AUTHORITY + "/x/" + id);
	}

	private static ContentValues message(long userid, String text) {
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("message", text);
		return values;
	}

	/**
	 * Projection and selection are null, so the count is every row the provider returns for that
	 * user's URI; the cursor is closed before returning.
	 */
	private static int count(ContentResolver resolver, long userid) {
		Cursor c = resolver.query(user(userid), null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void rowsOfOneUserAreInsertedQueriedUpdatedAndDeleted() {
		// The resolver reaches this provider for AUTHORITY only after this registration, so it
		// comes before any resolver call.
		Robolectric.setupContentProvider(MySqlitProvider.class, AUTHORITY);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

		Uri inserted = resolver.insert(user(7), message(7, "hello"));
		// The returned URI extends the user URI by one more segment, such as .../x/7/<row>, so
		// only the prefix and its slash are checked.
		assertTrue(inserted.toString().startsWith(user(7).toString() + "/"));
		resolver.insert(user(7), message(7, "again"));
		resolver.insert(user(8), message(8, "other"));
		// User 8's row is not counted: two rows for user 7, not three.
		assertEquals(2, count(resolver, 7));

		ContentValues read = new ContentValues();
		read.put("message", "read");
		// No selection is given, yet only user 7's two rows change, because the id in the URI
		// restricts the update.
		assertEquals(2, resolver.update(user(7), read, null, null));
		assertEquals(2, resolver.delete(user(7), "message = ?", new String[] { "read" }));

		// User 8's row survives with its message unchanged, which shows the delete stayed within
		// user 7.
		assertEquals(0, count(resolver, 7));
		Cursor other = resolver.query(user(8), new String[] { "message" }, null, null, null);
		assertTrue(other.moveToFirst());
		assertEquals("other", other.getString(0));
		other.close();
	}

	@Test
	public void theTableUriUpdatesAndDeletesBySelectionAlone() {
		Robolectric.setupContentProvider(MySqlitProvider.class, AUTHORITY);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri table = Uri.parse("content://" + AUTHORITY + "/x");
		resolver.insert(table, message(7, "hello"));
		resolver.insert(table, message(8, "hello"));
		resolver.insert(table, message(8, "other"));

		ContentValues read = new ContentValues();
		read.put("message", "read");
		// On the table URI the selection picks both "hello" rows across users 7 and 8; the delete
		// then removes those two, which leaves only user 8's "other".
		assertEquals(2, resolver.update(table, read, "message = ?", new String[] { "hello" }));
		assertEquals(2, resolver.delete(table, "message = ?", new String[] { "read" }));
		assertEquals(0, count(resolver, 7));
		assertEquals(1, count(resolver, 8));
	}
}
