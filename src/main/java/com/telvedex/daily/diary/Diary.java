package com.telvedex.daily.diary;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Lists each entry's title. Tapping one shows it; the menu item starts a new entry.
 */
public class Diary extends ListActivity {

	private SQL info;
	private Cursor entries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Opened and not closed: SQL's database is shared by every screen.
		info = new SQL(this);
		info.open();
		
		setContentView(R.layout.diary);
		
		entries = info.getData();
		startManagingCursor(entries);
		setListAdapter(new SimpleCursorAdapter(this, R.layout.diaryrow, entries,
				new String[]{SQL.KEY_TITLE}, new int[]{R.id.text1}));
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		// Shows an entry created or deleted on another screen. The cursor keeps its own
		// connection, which stays open when NewEntry closes SQL's.
		entries.requery();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(this, DiaryShow.class);
		i.putExtra(SQL.KEY_ROWID, id);
		startActivity(i);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case R.id.createEntry:
				startActivity(new Intent(this, NewEntry.class));
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
