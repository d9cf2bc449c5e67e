/*
 * Drives SalesSettingActivity's preference screen. Opening it shows the destination number and the
 * send time in minutes as summaries. Clicking either preference opens a single-input dialog whose
 * OK saves to the test settings file. The clear preference deletes both sale state files once its
 * dialog is confirmed.
 */
package com.obtatec.salerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.widget.EditText;

import com.obtatec.salerecord.stubs.SlotTelephony;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SalesSettingActivityTest extends SaleFixture {

	private SalesSettingActivity open() {
		return Robolectric.buildActivity(SalesSettingActivity.class).setup().get();
	}

	private CharSequence summary(SalesSettingActivity a, String key) {
		return a.getPreferenceScreen().findPreference(key).getSummary();
	}

	private Preference click(SalesSettingActivity a, String key) {
		Preference p = a.getPreferenceScreen().findPreference(key);
		// Calls the click handler directly rather than clicking a list row.
		a.onPreferenceTreeClick(a.getPreferenceScreen(), p);
		return p;
	}

	/** Types the text into the open input dialog and clicks its OK. */
	private void enter(String text) {
		// Takes the most recently shown dialog, so call it right after click() opens one.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_single_input)).setText(text);
		d.findViewById(R.id.dialog_ok).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void opensWithNumberOfSimMccAndTimeInMinutes() throws Exception {
		// With destnum auto, the number comes from the per-MCC list, here by the IMSI's MCC 404.
		writeSale(read(SHIPPED.getPath()).replace("destnum=\"5550100\"", "destnum=\"auto\""));
		shadowOf(SlotTelephony.register(app, 0)).setSubscriberId("404201234567890");
		SalesSettingActivity a = open();
		assertEquals("5550191", summary(a, "sales_destnum_preference"));
		// 135 is the shipped first send time 2:15 in minutes: 2*60+15.
		assertEquals("135", summary(a, "sales_time_preference"));
	}

	@Test
	public void newNumberIsSavedAndShownWhileTimeStays() throws Exception {
		SalesSettingActivity a = open();
		Preference p = click(a, "sales_destnum_preference");
		assertEquals("5550100", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_single_input))
				.getText().toString());
		enter("5550123");
		assertEquals("5550123", p.getSummary());
		// Saving writes the whole overlay and keeps the current time as sendhour 0 plus all 135
		// minutes in sendmin.
		assertEquals("desnum=5550123\nsendhour=0\nsendmin=135\n", read(TestSettings.SaleSettingsFileName));
		a = open();
		assertEquals("5550123", summary(a, "sales_destnum_preference"));
		assertEquals("135", summary(a, "sales_time_preference"));
	}

	@Test
	public void newTimeIsSavedAndTextThatIsNoNumberIgnored() throws Exception {
		SalesSettingActivity a = open();
		Preference p = click(a, "sales_time_preference");
		enter("90");
		assertEquals("90", p.getSummary());
		assertEquals("desnum=5550100\nsendhour=0\nsendmin=90\n", read(TestSettings.SaleSettingsFileName));
		click(a, "sales_time_preference");
		// Even the rejected input closes the dialog, as enter() asserts.
		enter("soon");
		assertEquals("90", p.getSummary());
		assertEquals("desnum=5550100\nsendhour=0\nsendmin=90\n", read(TestSettings.SaleSettingsFileName));
	}

	@Test
	public void clearDeletesBothSaleFlags() throws Exception {
		write(SendSetting.fileName, "smssend=true\r\n");
		write(SendSetting.successFileName, "ok");
		click(open(), "sales_clear_preference");
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// The OK text is on the negative button, so that is the one clicked.
		assertEquals(app.getString(R.string.dialog_ok), d.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the work posted by the click before the files are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(SendSetting.fileName).exists());
		assertFalse(new File(SendSetting.successFileName).exists());
	}
}
