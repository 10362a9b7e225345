/*
 * Each test first stores an entry through Entries.create, which goes through NewEntry's Create,
 * and then starts DiaryShow with the new row id in the KEY_ROWID extra, so the screen reads that
 * row. The tests check that the date, text, title and picture are shown, that Delete removes both
 * the row and its picture file and closes the screen, and that Read passes the entry's text to
 * text-to-speech.
 */
package com.telvedex.daily.diary;

import static com.telvedex.daily.diary.Entries.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiaryShowTest {
	private long id;
	private DiaryShow screen;

	@Before
	public void showEntry() {
		// This runs before each test, so every test gets its own entry and id.
		id = Entries.create("Winter", "1/5/2026", "Snow all day");
		screen = Robolectric.buildActivity(DiaryShow.class, new Intent().putExtra(SQL.KEY_ROWID, id)).setup().get();
	}

	@Test
	public void showsDateTextTitleAndPicture() {
		assertEquals("1/5/2026", text(screen, R.id.date_show));
		assertEquals("Snow all day", text(screen, R.id.text_show));
		// The entry's title becomes the activity title, not a text view.
		assertEquals("Winter", screen.getTitle().toString());
		assertNotNull(((ImageView) screen.findViewById(R.id.ivPicShow)).getDrawable());
	}

	@Test
	public void deleteRemovesRowAndPicture() {
		Cursor row = SQL.fetchEntry(id);
		// KEY_PIC holds only a file name, which getFileStreamPath resolves inside the app's
		// private files directory.
		File picture = screen.getFileStreamPath(row.getString(row.getColumnIndexOrThrow(SQL.KEY_PIC)));
		assertTrue(picture.exists());

		screen.findViewById(R.id.bDelete).performClick();
		// fetchEntry on a deleted id gives an empty cursor, not null.
		assertEquals(0, SQL.fetchEntry(id).getCount());
		assertFalse(picture.exists());
		assertEquals(screen.getString(R.string.entryDeleted), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void readSpeaksTheText() {
		screen.findViewById(R.id.bRead).performClick();
		// screen.tts is the activity's text-to-speech field, and its shadow records the last text
		// spoken.
		assertEquals("Snow all day", shadowOf(screen.tts).getLastSpokenText());
	}
}
