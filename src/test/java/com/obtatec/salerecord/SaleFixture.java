/*
 * Robolectric base for the app tests. Before each test it takes the app object, grants
 * READ_PHONE_STATE and copies the shipped sale.xml into OEM. After each test it deletes that copy
 * and the three state files, so one test's writes never reach the next.
 */
package com.obtatec.salerecord;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test starts with the shipped sale file in the stand-in's oem folder and no state in
 * /productinfo.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SaleFixture {
	/**
	 * ro.oempath must already be a Java system property when this class loads; otherwise
	 * getProperty gives null and new File(null) throws NullPointerException.
	 */
	static final File OEM = new File(System.getProperty("ro.oempath"));
	static final File SHIPPED = new File("src/main/oem/sale.xml");
	static final String[] STATE = {TestSettings.SaleSettingsFileName, SendSetting.fileName, SendSetting.successFileName};
	GlobalInfo app;

	@Before
	public void shipSale() throws Exception {
		app = (GlobalInfo) RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// mkdirs so that writeSale can create sale.xml even when the folder is new.
		OEM.mkdirs();
		writeSale(read(SHIPPED.getPath()));
	}

	@After
	public void clearState() {
		new File(OEM, "sale.xml").delete();
		for (String f : STATE) {
			new File(f).delete();
		}
	}

	static void writeSale(String xml) throws Exception {
		write(new File(OEM, "sale.xml").getPath(), xml);
	}

	static void write(String path, String text) throws Exception {
		// Files.write creates or truncates the file but not its folder.
		Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}
}
