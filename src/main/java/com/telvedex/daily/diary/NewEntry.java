/*
 * One screen creates a new diary entry or edits an existing one, chosen by whether a row ID
 * arrived through saved state or the intent. With an ID, fillData loads the row and shows the
 * update button; without one, the create button is shown. A picture reaches the ImageView from the
 * camera or the gallery in onActivityResult, and savePic later writes whatever the view shows to a
 * new PNG file whose name goes into the row. The date field is filled through SelectDateFragment,
 * which calls back populateSetDate.
 */
package com.telvedex.daily.diary;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class NewEntry extends FragmentActivity implements View.OnClickListener{
	EditText sqlDate;
	EditText sqlText;
	EditText sqlTitle;
	ImageView pic;
	Button sqlCreate;
	Button sqlUpdate;
	Button takePic;
	Button searchPic;
	private Long mRowId;
	File filePath;
	static final int cameraData = 0;
	private static int RESULT_LOAD_IMAGE = 1;
	Bitmap bmp;
	String picFileName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newentry);
		
		// Placeholder name, replaced by savePic before any row is written.
		picFileName="noPic";
		
		sqlUpdate=findViewById(R.id.bSQLUpdate);
		sqlCreate=findViewById(R.id.bSQLCreate);
		takePic=findViewById(R.id.bTakePic);
		searchPic=findViewById(R.id.bSearchPic);

		sqlTitle=findViewById(R.id.etTitle);
		sqlDate=findViewById(R.id.etDate);
		sqlText=findViewById(R.id.etText);
		
		pic=findViewById(R.id.ivReturnedPic);
		
		sqlUpdate.setOnClickListener(this);
		sqlCreate.setOnClickListener(this);
		takePic.setOnClickListener(this);
		searchPic.setOnClickListener(this);
		pic.setOnClickListener(this);
		
		InputStream is = getResources().openRawResource(R.drawable.ic_launcher);
	    bmp = BitmapFactory.decodeStream(is);
	    try { is.close(); } catch(IOException e) {e.printStackTrace();}

		// Saved state is checked first, then the intent extras, where a missing key with extras
		// present gives 0.
		mRowId=(savedInstanceState==null) ? null : (Long) savedInstanceState.getSerializable(SQL.KEY_ROWID);
		
		if(mRowId==null){ //Long -> A number can be null (Unlike int)
			Bundle extras = getIntent().getExtras();
			mRowId = (extras != null) ? extras.getLong(SQL.KEY_ROWID) : null;
		}
		fillData();
	}

	private void fillData() {
		if(mRowId!=null){
			sqlUpdate.setVisibility(View.VISIBLE);
			// SQL.fetchEntry is static and needs a database handle already opened by an earlier
			// SQL.open() call, such as the one in DiaryShow.
			Cursor entry=SQL.fetchEntry(mRowId);
			startManagingCursor(entry);		
			sqlDate.setText(entry.getString(entry.getColumnIndexOrThrow(SQL.KEY_DATE)));
			sqlText.setText(entry.getString(entry.getColumnIndexOrThrow(SQL.KEY_TEXT)));
			sqlTitle.setText(entry.getString(entry.getColumnIndexOrThrow(SQL.KEY_TITLE)));
			// filePath keeps the old picture's file, which the update branch deletes after saving
			// the new one.
			filePath = getFileStreamPath(entry.getString(entry.getColumnIndexOrThrow(SQL.KEY_PIC)));
			pic.setImageDrawable(Drawable.createFromPath(filePath.toString()));
		}
		if(mRowId==null){
			sqlCreate.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Tapping the picture itself launches the camera, same as the take-picture button, both
		// with request code 0.
		case R.id.ivReturnedPic:
			Intent iP = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(iP,cameraData);
			break;
		case R.id.bTakePic:
			Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(i,cameraData);
            break;
		case R.id.bSearchPic:
	        Intent iS = new Intent(Intent.ACTION_PICK,
	        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	        startActivityForResult(iS, RESULT_LOAD_IMAGE);
			break;
		case R.id.bSQLUpdate:
			// An empty title is refused with a toast before anything is written; date and text may
			// be empty.
			if(sqlTitle.getText().toString().equals("")){
				Toast.makeText(getApplicationContext(), R.string.enterTitle, Toast.LENGTH_LONG).show();
			}
			else{
				boolean didItUpdate=true;
				try
				{
					// The new picture is saved before the old file is removed. The row then
					// gets the new name.
					savePic();
					deletePic();
					long rowid=mRowId; //Inputs are: row ID, date, text, title, picture as defined in columns
					String date=sqlDate.getText().toString();
					String text=sqlText.getText().toString();
					String title=sqlTitle.getText().toString();
					SQL entry = new SQL(this);
					entry.open(); 
					entry.updateEntry(rowid, date, text, title, picFileName);
					entry.close();
				}
				catch(Exception sqlUpdateError)
				{
					didItUpdate=false;
					String error = sqlUpdateError.toString();//Show error
					Dialog errorDialog = new Dialog(this);
					errorDialog.setTitle(R.string.error);
					TextView errorText = new TextView(this);
					errorText.setText(error);
					errorDialog.setContentView(errorText);
					errorDialog.show();
				}
				finally
				{
					// didItUpdate is cleared in the catch, so the success dialog and the DIARY
					// action start only when every step above finished without an exception.
					if(didItUpdate) //If caught error is skipped
					{
						Dialog successDialog = new Dialog(this);//Success message instead
						successDialog.setTitle(R.string.successTitle);
						TextView successText = new TextView(this);
						successText.setText(R.string.successBody);//Further info string.xml
						successText.setPadding(5,5,5,5);
						successText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20); //in dip (density independent pixels)
						successDialog.setContentView(successText);
						successDialog.show();
						
						// Starts whichever activity handles this action string; this activity is
						// not finished here.
						Intent intent = new Intent("com.telvedex.daily.diary.DIARY");
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.bSQLCreate:
			if(sqlTitle.getText().toString().equals("")){
				Toast.makeText(getApplicationContext(), R.string.enterTitle, Toast.LENGTH_LONG).show();
			}
			else{
				boolean didItWork=true;
				try
				{
					// The picture file is written first, so createEntry stores the fresh name held
					// in picFileName.
					savePic();
					String date=sqlDate.getText().toString();
					String text=sqlText.getText().toString();
					String title=sqlTitle.getText().toString();
					SQL entry = new SQL(this);
					entry.open(); 
					entry.createEntry(date, text, title, picFileName);
					entry.close();
				}
				catch(Exception error)
				{
					didItWork=false;
					String createError = error.toString();//Show eventual error
					Dialog errorDialog = new Dialog(this);
					errorDialog.setTitle(R.string.error);
					TextView errorText = new TextView(this);
					errorText.setText(createError);
					errorDialog.setContentView(errorText);
					errorDialog.show();
				}
				finally
				{
					if(didItWork) //If caught error is skipped
					{
						Dialog successDialog = new Dialog(this);//Success message
						successDialog.setTitle(R.string.successTitle);
						TextView successText = new TextView(this);
						successText.setText(R.string.successBody);//Further info string.xml
						successText.setPadding(5,5,5,5);
						successText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20); //in dip (density independent pixels)
						successDialog.setContentView(successText);
						successDialog.show();
						// On success the screen closes; on failure it stays open behind the error
						// dialog, so the user can try again.
						finish();
					}
				}
			}
			break;
		}
	}
	/**
	 * Shows the date picker; the chosen date returns through onDateSet into populateSetDate.
	 */
	public void selectDate(View view){
		DialogFragment newFragment = new SelectDateFragment();
	    newFragment.show(getSupportFragmentManager(), "DatePicker");
	}
	/**
	 * Writes month/day/year into the date field; month arrives already 1-based from onDateSet, so
	 * picker month 0 is written as 1.
	 */
	public void populateSetDate(int year, int month, int day) {
		mEdit = findViewById(R.id.etDate);
	    mEdit.setText(month+"/"+day+"/"+year);
	}
	EditText mEdit;
	
	/**
	 * Static nested fragment so the framework can recreate it; it casts its host to NewEntry, so
	 * it works only inside this activity.
	 */
	public static class SelectDateFragment extends DialogFragment 
	  implements DatePickerDialog.OnDateSetListener{

	  @Override
	  public Dialog onCreateDialog(Bundle savedInstanceState) {
	   // Use the current date as the default date in the picker
	   final Calendar c = Calendar.getInstance();
	    int year = c.get(Calendar.YEAR);
	    int month = c.get(Calendar.MONTH);
	    int day = c.get(Calendar.DAY_OF_MONTH);

	    // Create a new instance of DatePickerDialog and return it
	    return new DatePickerDialog(getActivity(), this, year, month, day);

	  }

	  /**
	   * Calendar and DatePicker months run from 0, hence the +1 before the date is written out.
	   */
	  @Override
	  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		  ((NewEntry) getActivity()).populateSetDate(year, monthOfYear+1, dayOfMonth);
	  }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);

	    // Gallery result: the content URI is queried for the DATA column, which holds the image's
	    // file path.
	    if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) 
	    {
	        Uri selectedImage = data.getData();
	        String[] filePathColumn = { MediaStore.Images.Media.DATA };
	        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
	        cursor.moveToFirst();

	        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	        String picturePath = cursor.getString(columnIndex);
	        cursor.close(); 

	        // Decoded downsampled, near the 500 pixels that camera pictures are scaled to.
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(picturePath, options);
	        // The first pass read only the size; a 4000x3000 photo gives 4000/500 = 8, decoding
	        // about 500x375, while a 400-pixel image gives 0, raised to 1 for full size.
	        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 500);
	        options.inJustDecodeBounds = false;
	        pic.setImageBitmap(BitmapFactory.decodeFile(picturePath, options));
	    }
	    if (requestCode == cameraData && resultCode == RESULT_OK && null != data) 
	    {
	    	// The camera returns a small bitmap under the "data" extra; it is stretched to exactly
	    	// 500x500, whatever its shape.
	    	bmp = (Bitmap) data.getExtras().get("data");
	    	int h = 500;
	    	int w = 500;
	    	Bitmap scaled= Bitmap.createScaledBitmap(bmp, w, h, true);
	    	pic.setImageBitmap(scaled);
	    }
	}
	private void savePic() throws IOException {
		// The picture is taken from the ImageView's drawing cache, so what gets saved is the
		// bitmap as displayed, not the original file or camera image.
		pic.setDrawingCacheEnabled(true);
		Bitmap bm = pic.getDrawingCache();
		// Copied before caching is switched off, since turning it off discards the cached bitmap.
		Bitmap bmap = Bitmap.createBitmap(bm);
		pic.setDrawingCacheEnabled(false);
		
		// A new name, "image" and a random number, that no file in the folder holds yet.
		File file = File.createTempFile("image", ".png", getFilesDir());
		picFileName = file.getName();
		// openFileOutput writes into getFilesDir(), the folder createTempFile used, so this fills
		// the empty file it just made.
		FileOutputStream fOut = openFileOutput(picFileName, Context.MODE_PRIVATE);
		try
		{
			// A failed write is thrown, so the entry isn't saved with a picture that has no file.
			if(!bmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) throw new IOException(picFileName);
		}finally
		{fOut.close();}
	}
	private void deletePic() {
		// Removes the previous picture file named by filePath, which fillData set from the row.
		filePath.delete();
	}
}
