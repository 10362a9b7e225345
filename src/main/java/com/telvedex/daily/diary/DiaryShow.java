/*
 * Shows one stored diary entry, chosen by row ID, with its date, text, title and picture, and
 * offers edit, delete and read-aloud buttons. onCreate opens the database before fillData runs,
 * because SQL.fetchEntry reads the static handle that open() sets. fillData also records filePath,
 * which the delete button later removes. Text-to-speech is created at start and shut down in
 * onDestroy.
 */
package com.telvedex.daily.diary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

public class DiaryShow extends Activity implements View.OnClickListener{

	private TextView mTextText;
	private TextView mDateText;
	private Button mDelete;
	private Button mEdit;
	private Button mRead;
	private Button mCancel;
	private Button mConfirm;
	private Long mRowId;
	private SQL info;
	File filePath;
	TextToSpeech tts;
	
	private ImageView mPic;
	
	private static final int ACTIVITY_EDIT=1; //Request code for editing this entry

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		info = new SQL(this);
		info.open();
		
		setContentView(R.layout.diaryshow);
		
		mDateText=findViewById(R.id.date_show);
		mTextText=findViewById(R.id.text_show);
		
		mDelete=findViewById(R.id.bDelete);
		mEdit=findViewById(R.id.bEdit);
		mRead=findViewById(R.id.bRead);
		
		mPic=findViewById(R.id.ivPicShow);
		
		mDelete.setOnClickListener(this);
		mEdit.setOnClickListener(this);
		mRead.setOnClickListener(this);
		// The row ID comes first from saved state, else from the launching intent; Bundle.getLong
		// yields 0 when the key is absent but extras exist.
		mRowId=(savedInstanceState==null) ? null : (Long) savedInstanceState.getSerializable(info.KEY_ROWID);
		
		if(mRowId==null){ //Long -> A number can be null (Unlike int)
			Bundle extras = getIntent().getExtras();
			mRowId = (extras != null) ? extras.getLong(info.KEY_ROWID) : null;
		}
		fillData();
		
		tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			
			@Override
				public void onInit(int status) {
					if(status!=TextToSpeech.ERROR){
						tts.setLanguage(Locale.getDefault());
					}
				}
			});
		}

	private void fillData(){
		if(mRowId!=null){
			Cursor entry = info.fetchEntry(mRowId);
			startManagingCursor(entry);		
			mDateText.setText(entry.getString(entry.getColumnIndexOrThrow(info.KEY_DATE)));
			mTextText.setText(entry.getString(entry.getColumnIndexOrThrow(info.KEY_TEXT)));
			this.setTitle(entry.getString(entry.getColumnIndexOrThrow(info.KEY_TITLE)));
			// The picture column holds a bare file name, resolved inside the app's private files
			// folder.
			filePath = getFileStreamPath(entry.getString(entry.getColumnIndexOrThrow(info.KEY_PIC)));
			mPic.setImageDrawable(Drawable.createFromPath(filePath.toString()));
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putSerializable(info.KEY_ROWID, mRowId);//Important so we know we're always on the same row
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	@Override
	protected void onDestroy(){
		tts.shutdown();
		super.onDestroy();
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Re-reading the row here shows the changes once NewEntry returns from an edit.
		fillData();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.bEdit:
				Intent i = new Intent(this, NewEntry.class);
				i.putExtra(info.KEY_ROWID, true);
				// This second value under the same key replaces the boolean, so NewEntry receives
				// the row ID and opens in update mode.
				i.putExtra(info.KEY_ROWID, mRowId);
				startActivityForResult(i, ACTIVITY_EDIT);
				break;
			case R.id.bDelete:
				// The row is removed before its picture file; filePath still holds the name read
				// in fillData.
				info.deleteEntry(mRowId);
				deletePic();
				Toast t = Toast.makeText(getApplicationContext(), R.string.entryDeleted, 3000);
				t.show();
				this.finish();
				break;
			case R.id.bRead:
				String input = mTextText.getText().toString();
				// QUEUE_FLUSH drops any speech still playing before reading the current text.
				tts.speak(input,TextToSpeech.QUEUE_FLUSH,  null);
				break;
		}
	}
	private void deletePic() {
		filePath.delete();
	}
}
