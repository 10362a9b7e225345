/*
 * The tests cover NewEntry both when it creates an entry and when it edits one opened from
 * DiaryShow. Creating checks that a title is required, that a picture which cannot be written
 * stops the row from being stored, and that a new picture file never takes an existing file's
 * name. Camera and gallery results are fed back through the activity's shadow, and the gallery
 * path reads the picked file's location from the Gallery provider below. A date chosen in the
 * picker still reaches the date field after the activity is recreated.
 */
package com.telvedex.daily.diary;

import static com.telvedex.daily.diary.Entries.text;
import static com.telvedex.daily.diary.Entries.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewEntryTest {

	@Test
	public void createNeedsTitleThenStoresRowAndPicture() throws Exception {
		NewEntry screen = Robolectric.buildActivity(NewEntry.class).setup().get();
		// Started with no extras, the screen is in create mode: Create is shown and Update is
		// gone.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bSQLCreate).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.bSQLUpdate).getVisibility());

		screen.findViewById(R.id.bSQLCreate).performClick();
		// An empty title only shows a toast, and the screen stays open.
		assertEquals(screen.getString(R.string.enterTitle), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		type(screen, R.id.etTitle, "Winter");
		type(screen, R.id.etDate, "1/5/2026");
		type(screen, R.id.etText, "Snow all day");
		// A picture that can't be written is reported, and no row is stored.
		File files = screen.getFilesDir();
		// Replacing the files directory with a plain file of the same name makes any write of the
		// picture into it fail.
		assertTrue(files.delete() && files.createNewFile());
		screen.findViewById(R.id.bSQLCreate).performClick();
		// The failure is shown as a dialog titled with the error string rather than as a toast.
		assertEquals(screen.getString(R.string.error), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		assertFalse(screen.isFinishing());
		assertEquals(0, new SQL(screen).open().getData().getCount());

		// Other entries' pictures are never overwritten by a new one.
		assertTrue(files.delete() && files.mkdir());
		for (int n = 0; n < 1000; n++) {
			new FileOutputStream(new File(files, "image" + n + ".png")).close();
		}
		screen.findViewById(R.id.bSQLCreate).performClick();

		// On success a dialog titled successTitle is shown and the screen finishes.
		assertEquals(screen.getString(R.string.successTitle), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		assertTrue(screen.isFinishing());
		for (int n = 0; n < 1000; n++) {
			// Every file that existed before is still zero bytes long, so none of them was
			// overwritten.
			assertEquals(0, new File(files, "image" + n + ".png").length());
		}
		SQL sql = new SQL(screen).open();
		Cursor row = sql.getData();
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("Winter", row.getString(row.getColumnIndexOrThrow(SQL.KEY_TITLE)));
		assertEquals("Snow all day", row.getString(row.getColumnIndexOrThrow(SQL.KEY_TEXT)));
		String picture = row.getString(row.getColumnIndexOrThrow(SQL.KEY_PIC));
		// The stored name has the image<digits>.png form, yet its file is not empty, so it is none
		// of image0 to image999.
		assertTrue(picture.matches("image\\d+\\.png"));
		assertTrue(screen.getFileStreamPath(picture).length() > 0);
	}

	@Test
	public void selectDateWritesMonthDayYearAlsoAfterRotation() {
		ActivityController<NewEntry> controller = Robolectric.buildActivity(NewEntry.class).setup();
		controller.get().findViewById(R.id.imb).performClick();
		// Running the looper lets the date dialog show before recreate() imitates a rotation.
		shadowOf(controller.get().getMainLooper()).idle();
		NewEntry screen = controller.recreate().get();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based here, so (2026, 0, 5) is January 5 and must appear as "1/5/2026":
		// month plus one, then day, then year.
		picker.updateDate(2026, 0, 5);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(screen.getMainLooper()).idle();
		assertEquals("1/5/2026", text(screen, R.id.etDate));
	}

	@Test
	public void cameraPictureShowsScaledTo500() {
		NewEntry screen = Robolectric.buildActivity(NewEntry.class).setup().get();
		// Tapping the picture itself also asks the camera for a photo, just as the Take button
		// does.
		screen.findViewById(R.id.ivReturnedPic).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
		screen.findViewById(R.id.bTakePic).performClick();
		IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

		// The camera result is a small bitmap, 40 by 30, in the "data" extra.
		Intent result = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, result);
		Bitmap shown = shownBitmap(screen);
		// The 40 by 30 camera picture is shown as a 500 by 500 square, so the image's own aspect
		// is not kept.
		assertEquals(500, shown.getWidth());
		assertEquals(500, shown.getHeight());
	}

	@Test
	public void galleryPictureIsFoundThroughMediaStore() throws Exception {
		NewEntry screen = Robolectric.buildActivity(NewEntry.class).setup().get();
		screen.findViewById(R.id.bSearchPic).performClick();
		IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());

		File png = new File(screen.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The picked file is a real 2000 by 1000 PNG in the cache directory.
			Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Registering Gallery under MediaStore.AUTHORITY sends the screen's resolver query for the
		// picked URI to Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		Gallery.path = png.getPath();
		// Gallery ignores the URI, so the id appended here does not change the answer.
		Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "12");
		shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// A full-size photo is decoded downsampled.
		assertEquals(500, shownBitmap(screen).getWidth());
		// Width 2000 becomes 500 and height 1000 becomes 250, a quarter of each, so this path
		// keeps the 2:1 aspect, unlike the camera path.
		assertEquals(250, shownBitmap(screen).getHeight());
	}

	@Test
	public void editFromDiaryShowUpdatesRowAndOpensDiary() {
		long id = Entries.create("Winter", "1/5/2026", "Snow all day");
		DiaryShow show = Robolectric.buildActivity(DiaryShow.class,
				new Intent().putExtra(SQL.KEY_ROWID, id)).setup().get();
		show.findViewById(R.id.bEdit).performClick();
		// Edit starts NewEntry for a result, with an intent that the test then hands to NewEntry.
		Intent edit = shadowOf(show).getNextStartedActivityForResult().intent;
		assertEquals(NewEntry.class.getName(), edit.getComponent().getClassName());

		NewEntry screen = Robolectric.buildActivity(NewEntry.class, edit).setup().get();
		// The edit intent puts NewEntry in update mode, with the row's fields already filled in.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bSQLUpdate).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.bSQLCreate).getVisibility());
		assertEquals("Winter", text(screen, R.id.etTitle));
		assertEquals("1/5/2026", text(screen, R.id.etDate));
		assertEquals("Snow all day", text(screen, R.id.etText));
		Cursor before = SQL.fetchEntry(id);
		// The old picture's file is kept so the test can later check that the update deleted it.
		File oldPicture = screen.getFileStreamPath(before.getString(before.getColumnIndexOrThrow(SQL.KEY_PIC)));

		type(screen, R.id.etTitle, "");
		screen.findViewById(R.id.bSQLUpdate).performClick();
		assertEquals(screen.getString(R.string.enterTitle), ShadowToast.getTextOfLatestToast());
		// An emptied title blocks the update, and the row is still there.
		assertEquals(before.getCount(), SQL.fetchEntry(id).getCount());

		type(screen, R.id.etTitle, "Thaw");
		type(screen, R.id.etText, "Sun again");
		screen.findViewById(R.id.bSQLUpdate).performClick();
		assertEquals(screen.getString(R.string.successTitle), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		// After an update, NewEntry starts the DIARY action, which DiaryTest shows resolves to
		// Diary.
		assertEquals("com.telvedex.daily.diary.DIARY", shadowOf(screen).getNextStartedActivity().getAction());

		SQL sql = new SQL(screen).open();
		// getDataString writes "id title date text" for each row, and the date the test left alone
		// stays 1/5/2026.
		assertEquals(id + " Thaw 1/5/2026 Sun again\n", sql.getDataString());
		Cursor after = SQL.fetchEntry(id);
		String picture = after.getString(after.getColumnIndexOrThrow(SQL.KEY_PIC));
		assertTrue(screen.getFileStreamPath(picture).length() > 0);
		// The update writes a new, non-empty picture file and removes the old one.
		assertFalse(oldPicture.exists());
	}

	private static Bitmap shownBitmap(Activity screen) {
		return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivReturnedPic)).getDrawable()).getBitmap();
	}

	/** Answers MediaStore's DATA column with the path of the test's picture. */
	public static class Gallery extends ContentProvider {
		/**
		 * The field is static because the framework creates the provider instance, so the test can
		 * reach the path only through the class.
		 */
		static String path;

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			// The row has one value, so the caller must ask for exactly one column; MatrixCursor
			// rejects a row whose length differs from the column count.
			cursor.addRow(new Object[] {path});
			return cursor;
		}
		/**
		 * The other provider operations are not used by these tests and return null or 0.
		 */
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
