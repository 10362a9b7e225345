package com.telvedex.daily.diary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wraps the diary table. Call open() before any query and close() when done.
 */
public class SQL {
	
	public static final String KEY_ROWID = "_id";
	public static final String KEY_DATE="date";
	public static final String KEY_TEXT="text";
	public static final String KEY_TITLE="title";
	public static final String KEY_PIC="picFileName";
	
	private static final String DATABASE_NAME = "DailyDiaryDB";
	private static final String DATABASE_TABLE = "diaryTable";
	private static final int DATABASE_VERSION = 2;
	
	private DbHelper ourHelper;
	private final Context ourContext;
	/**
	 * Static, so all instances and fetchEntry share the database from the most recent open().
	 */
	private static SQLiteDatabase ourDatabase;
	
	private static class DbHelper extends SQLiteOpenHelper{
		public DbHelper(Context context){
			super(context, DATABASE_NAME, null, DATABASE_VERSION);//super - calls parents constructor
		}
		public void onCreate(SQLiteDatabase db){//called when we first start up our database, will be used when creating, not opening
				// AUTOINCREMENT keeps deleted _id values from being reused. Every other column is
				// required text.
				db.execSQL("CREATE TABLE " +  DATABASE_TABLE + " ("
						+ KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ KEY_DATE + " TEXT NOT NULL, "
						+ KEY_TEXT + " TEXT NOT NULL, "
						+ KEY_TITLE + " TEXT NOT NULL, "
						+ KEY_PIC +" TEXT NOT NULL);");
				//5= # of columns + automatic index
		}
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
			// Any version change discards all stored entries.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);//drops the old table when the database version changes
			onCreate(db);//re-creates db each time you upgrade
		}
	}
	public SQL(Context c){ 
		ourContext = c;			
	}
	public SQL open() throws SQLException{
		//opens a writable database so entries can be read and written afterwards
		ourHelper = new DbHelper(ourContext);
		ourDatabase = ourHelper.getWritableDatabase();
		return this;		
	}
	public void close(){
		ourHelper.close();
	}
	public long createEntry(String date, String text, String title, String picFileName){ //Creates a "row" of data (Date, text)
		ContentValues cv = new ContentValues(); //We have a key associated w/ some content
		cv.put(KEY_DATE, date);//(key, content), enable to see content, auto assigns ROWID = 1,2,3...
		cv.put(KEY_TEXT, text);
		cv.put(KEY_TITLE, title);
		cv.put(KEY_PIC, picFileName);

		// Returns the new row id, or -1 if the insert failed.
		return ourDatabase.insert(DATABASE_TABLE, null, cv); //Database puts it in the table
	}
	public Cursor getData(){
		String[] columns = new String[]{KEY_ROWID, KEY_DATE, KEY_TEXT, KEY_TITLE, KEY_PIC};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, null);
			
		return c;
	}
	public String getDataString(){
		String data = "";
		// Leaves out the picture column. Each row becomes one line: id, title, date, text.
		String[] columns = new String[]{KEY_ROWID, KEY_DATE, KEY_TEXT, KEY_TITLE};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, null);
		
		int iRow = c.getColumnIndex(KEY_ROWID); //return index for columns
		int iTitle = c.getColumnIndex(KEY_TITLE);
		int iDate = c.getColumnIndex(KEY_DATE);
		int iText = c.getColumnIndex(KEY_TEXT);
		for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext()){
			data = data + c.getString(iRow)+ " "+ c.getString(iTitle) + " " + c.getString(iDate)+" "+ c.getString(iText) + "\n";
			//because of getColumnIndex, we know we're getting current spot in row (iDate), rather than all date
		}
		c.close();
		return data;
	}
	
	String getDate(long rowId) throws SQLException{
		String[] columns = new String[]{KEY_ROWID, KEY_DATE, KEY_TEXT, KEY_TITLE, KEY_PIC};
		// The row id is a long, so concatenating it into the selection gives a plain numeric
		// comparison.
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, KEY_ROWID + "=" + rowId, null, null, null, null);
		
		if(c!=null){
			// Index 1 follows the columns array order: _id, date, text, title, picFileName.
			String date = c.moveToFirst() ? c.getString(1) : null; //date column, null with no such row
			c.close();
			return date;
		}
		return null;
	}
	
	String getText(long rowId) throws SQLException{
		String[] columns = new String[]{KEY_ROWID, KEY_DATE, KEY_TEXT, KEY_TITLE, KEY_PIC};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, KEY_ROWID + "=" + rowId, null, null, null, null);
		
		if(c!=null){
			String text = c.moveToFirst() ? c.getString(2) : null; //text column, null with no such row
			c.close();
			return text;
		}
		return null;
	}
	
	public void updateEntry(long rowId, String mDate, String mText, String mTitle, String mPicFileName) throws SQLException{
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_DATE, mDate);
		cvUpdate.put(KEY_TEXT, mText);
		cvUpdate.put(KEY_TITLE, mTitle);
		cvUpdate.put(KEY_PIC, mPicFileName);
		// A row id that matches nothing updates zero rows and raises no error.
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_ROWID + "=" +rowId, null);
	}
	public void deleteEntry(long rowId) throws SQLException{
		ourDatabase.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null);
	}
	public static Cursor fetchEntry(long rowId) throws SQLException{ //Selects the row with the given ID
		// Distinct query on the primary key, so it returns at most one row.
		Cursor mCursor = ourDatabase.query(true, DATABASE_TABLE, new String[] {KEY_ROWID, KEY_DATE, KEY_TEXT, KEY_TITLE, KEY_PIC}, KEY_ROWID
				+ "="+ rowId, null, null, null, null, null);
		if (mCursor != null){ //just dotting the I's crossing the T's
			// The cursor is moved to its first row, so callers can read it directly. With no match
			// it has no row to read.
			mCursor.moveToFirst();		
		}
		return mCursor;
	}
}
