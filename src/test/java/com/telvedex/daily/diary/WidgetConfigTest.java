/*
 * The test checks that the manifest sends the app-widget configure action, limited to this
 * package, to WidgetConfig, and that the screen stays open when it is started with that intent.
 */
package com.telvedex.daily.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetConfigTest {

	@Test
	public void configureIntentStartsWidgetConfig() {
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(configure, 0);
		assertEquals(WidgetConfig.class.getName(), target.activityInfo.name);
		// The intent carries no widget id extra, and the screen still does not finish.
		assertFalse(Robolectric.buildActivity(WidgetConfig.class, configure).setup().get().isFinishing());
	}
}
