/*
 * Runs itself as a Robolectric JUnit test from main, prints the launcher's top-level preferences
 * and Notice's text, then exits with 0 or 1 according to the result.
 */
package com.obtatec.salerecord.stubs;

import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.TextView;

import com.obtatec.salerecord.Notice;
import com.obtatec.salerecord.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the phone's launcher, not the app's code: under Robolectric it opens the launcher
 * activity of the manifest and prints each preference's title and summary, then opens Notice with
 * the text of the system property "notice" and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		// Robolectric's looper threads never end: exit as the phone's shell would.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends PreferenceActivity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(PreferenceActivity.class);
		PreferenceScreen screen = Robolectric.buildActivity(launcher, launch).setup().get().getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference p = screen.getPreference(i);
			System.out.println(p.getTitle() + ": " + p.getSummary());
		}
		Intent notice = new Intent(app, Notice.class).putExtra("showContent", System.getProperty("notice"));
		TextView shown = Robolectric.buildActivity(Notice.class, notice).setup().get().findViewById(R.id.txt_show);
		System.out.println("Notice: " + shown.getText());
	}
}
