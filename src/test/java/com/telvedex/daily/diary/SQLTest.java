/*
 * The test calls SQL directly on the application context, creating, reading, updating and deleting
 * rows, and checks each step through getDataString, getDate, getText and fetchEntry.
 */
package com.telvedex.daily.diary;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLTest {

	@Test
	public void storesReadsUpdatesAndDeletesRows() {
		SQL sql = new SQL(RuntimeEnvironment.getApplication()).open();
		// createEntry takes its arguments as date, text, title and picture name, which is not the
		// order getDataString prints them in.
		long first = sql.createEntry("1/5/2026", "Snow all day", "Winter", "image1.png");
		long second = sql.createEntry("1/6/2026", "Sun again", "Thaw", "image2.png");

		// getDataString gives one line per row, in the form "id title date text".
		assertEquals(first + " Winter 1/5/2026 Snow all day\n" + second + " Thaw 1/6/2026 Sun again\n",
				sql.getDataString());
		assertEquals("1/6/2026", sql.getDate(second));
		assertEquals("Sun again", sql.getText(second));
		assertEquals(2, sql.getData().getCount());

		sql.updateEntry(first, "2/1/2026", "Rain", "Spring", "image3.png");
		Cursor row = SQL.fetchEntry(first);
		assertEquals("Spring", row.getString(row.getColumnIndexOrThrow(SQL.KEY_TITLE)));
		assertEquals("image3.png", row.getString(row.getColumnIndexOrThrow(SQL.KEY_PIC)));
		// The update changes only the row with the given id.
		assertEquals("Sun again", sql.getText(second));

		sql.deleteEntry(second);
		assertEquals(0, SQL.fetchEntry(second).getCount());
		assertEquals(first + " Spring 2/1/2026 Rain\n", sql.getDataString());
		// A deleted id is not given out again.
		assertEquals(second + 1, sql.createEntry("d", "t", "x", "noPic"));
	}
}
