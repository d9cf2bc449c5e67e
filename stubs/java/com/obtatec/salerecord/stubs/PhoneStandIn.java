/*
 * Sets ro.oempath to an absolute folder and creates /productinfo before the application is set up.
 */
package com.obtatec.salerecord.stubs;

import android.os.SystemProperties;

import java.io.File;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Stand-in for the maker's phone, not its code: what the ROM gives the app and Robolectric lacks.
 * Before the app class loads it sets ro.oempath (the folder of the sale* file; the system property
 * of that name, else the shipped src/main/oem) and makes /productinfo exist.
 */
public class PhoneStandIn implements TestEnvironmentLifecyclePlugin {
	@Override
	public void onSetupApplicationState() {
		String oem = System.getProperty("ro.oempath", "src/main/oem");
		SystemProperties.set("ro.oempath", new File(oem).getAbsolutePath());
		new File("/productinfo").mkdirs();
	}
}
