/*
 * These tests drive Diary as a user would: it is launched through the package's launch intent, its
 * list is read back by title, and taps and menu picks are checked through the intents they start.
 * Two tests run the started screen themselves and then take Diary through restart, so that
 * onRestart's requery must bring in the changed rows. The last test checks that the DIARY action,
 * which NewEntry starts after an update, resolves to Diary.
 */
package com.telvedex.daily.diary;

import static com.telvedex.daily.diary.Entries.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

	/** Starts the diary as the launcher does. */
	private static ActivityController<Diary> start() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// This confirms that the manifest's launcher entry points at Diary, so start() tests the
		// real entry point.
		assertEquals(Diary.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(Diary.class, launch).setup();
	}

	private static String title(Diary diary, int position) {
		ListView list = diary.getListView();
		// The list lays out its rows only when populateItems runs; before that, getChildAt has no
		// row views to return.
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(position).findViewById(R.id.text1)).getText().toString();
	}

	@Test
	public void emptyDiaryShowsNoEntriesThenListsTitles() {
		Diary empty = start().get();
		assertEquals(0, empty.getListView().getCount());
		TextView none = (TextView) empty.findViewById(android.R.id.empty);
		// With no rows, ListActivity shows the android.R.id.empty view, here holding the noEntries
		// text.
		assertEquals(View.VISIBLE, none.getVisibility());
		assertEquals(empty.getString(R.string.noEntries), none.getText().toString());

		Entries.create("Winter", "1/5/2026", "Snow all day");
		Entries.create("Thaw", "1/6/2026", "Sun again");
		// A new Diary is started because the first one's cursor is requeried only in onRestart.
		Diary diary = start().get();
		assertEquals(2, diary.getListView().getCount());
		// Titles come back in the order getData returns them, which here is creation order.
		assertEquals("Winter", title(diary, 0));
		assertEquals("Thaw", title(diary, 1));
	}

	@Test
	public void tappedTitleOpensItsEntryAndDeleteLeavesTheList() {
		Entries.create("Winter", "1/5/2026", "Snow all day");
		long thaw = Entries.create("Thaw", "1/6/2026", "Sun again");
		ActivityController<Diary> controller = start();
		Diary diary = controller.get();
		// Position 1 is "Thaw", so the started intent must carry Thaw's row id.
		shadowOf(diary.getListView()).performItemClick(1);
		Intent open = shadowOf(diary).getNextStartedActivity();
		assertEquals(thaw, open.getLongExtra(SQL.KEY_ROWID, -1));
		// Pausing and stopping Diary lets the later restart() call onRestart, just as returning
		// from another screen does.
		controller.pause().stop();

		DiaryShow show = Robolectric.buildActivity(DiaryShow.class, open).setup().get();
		assertEquals("Thaw", show.getTitle().toString());
		assertEquals("Sun again", text(show, R.id.text_show));
		show.findViewById(R.id.bDelete).performClick();

		// onRestart's requery is what drops the deleted row, taking the count from 2 to 1.
		controller.restart().start().resume();
		assertEquals(1, diary.getListView().getCount());
		assertEquals("Winter", title(diary, 0));
	}

	@Test
	public void menuCreatesEntryThatTheListShowsOnReturn() {
		ActivityController<Diary> controller = start();
		Diary diary = controller.get();
		shadowOf(diary).clickMenuItem(R.id.createEntry);
		Intent create = shadowOf(diary).getNextStartedActivity();
		// The menu's intent has no extras, so NewEntry gets no row id and opens for a new entry.
		assertNull(create.getExtras());
		controller.pause().stop();

		NewEntry screen = Robolectric.buildActivity(NewEntry.class, create).setup().get();
		// Only the title is typed, which is enough for Create.
		Entries.type(screen, R.id.etTitle, "Winter");
		screen.findViewById(R.id.bSQLCreate).performClick();

		controller.restart().start().resume();
		assertEquals(1, diary.getListView().getCount());
		assertEquals("Winter", title(diary, 0));
	}

	@Test
	public void updatesDiaryActionResolvesToThisScreen() {
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(new Intent("com.telvedex.daily.diary.DIARY"), 0);
		assertEquals(Diary.class.getName(), target.activityInfo.name);
	}
}
