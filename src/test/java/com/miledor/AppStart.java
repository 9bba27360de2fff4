package com.miledor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.panel.stub.PanelStub;
import com.tech.struct.StructEditItem;
import com.viguard.panelex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: under Robolectric, starts the panel stand-in, launches the manifest's
 * launcher activity and prints its title and rows. README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		try (PanelStub panel = new PanelStub(context.getResources().getInteger(R.integer.panel_port))) {
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Activity activity = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			System.out.println(((TextView) activity.findViewById(R.id.tv_title)).getText());
			ListView list = activity.findViewById(R.id.lv_setting_system);
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println("  " + ((StructEditItem) list.getItemAtPosition(i)).getName());
			}
		}
	}
}
