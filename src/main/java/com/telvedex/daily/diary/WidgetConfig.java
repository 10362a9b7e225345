/*
 * Activity whose onCreate only calls the superclass, setting no content view.
 */
package com.telvedex.daily.diary;

import android.app.Activity;
import android.os.Bundle;

public class WidgetConfig extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
