package com.telvedex.daily.diary;

import android.app.Activity;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;

/**
 * Test helper: writes an entry as a user does, through NewEntry's Create.
 */
final class Entries {
	static long create(String title, String date, String text) {
		NewEntry screen = Robolectric.buildActivity(NewEntry.class).setup().get();
		type(screen, R.id.etTitle, title);
		type(screen, R.id.etDate, date);
		type(screen, R.id.etText, text);
		screen.findViewById(R.id.bSQLCreate).performClick();
		// Closed again, as NewEntry leaves SQL's database after a create.
		SQL sql = new SQL(screen).open();
		Cursor c = sql.getData();
		c.moveToLast();
		long id = c.getLong(0);
		sql.close();
		return id;
	}

	static void type(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
