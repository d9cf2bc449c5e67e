/*
 * Checks what SendSetting reads from the phone: the SMS text built from a template of bracketed
 * tags, the destination chosen by the SIM's MCC, the ready mask of both slots, MCC and MNC from a
 * property or the IMSI, and model and version properties with their fallbacks. Slots come from
 * SlotTelephony.register and their values from shadows and SystemProperties.
 */
package com.obtatec.salerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.obtatec.salerecord.stubs.SlotTelephony;

import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SendSettingTest extends SaleFixture {

	private void setPhoneCount(int n) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneCount(n);
	}

	@Test
	public void composesTheSaleSmsFromTheTemplate() throws Exception {
		SlotTelephony sim1 = SlotTelephony.register(app, 0);
		shadowOf(sim1).setDeviceId("860000000000011");
		shadowOf(sim1).setSubscriberId("460001234567890");
		shadowOf(SlotTelephony.register(app, 1)).setDeviceId("860000000000029");
		GsmCellLocation cell = new GsmCellLocation();
		// 4660 and 43981 are 0x1234 and 0xabcd, so LAC and CELL are expected in lowercase hex.
		cell.setLacAndCid(4660, 43981);
		shadowOf(sim1).setCellLocation(cell);
		// Operator 46000 splits into MCC 460 and MNC 00.
		SystemProperties.set("gsm.sim.operator.numeric", "46000");
		SystemProperties.set("ro.product.model", "SR-1");
		SystemProperties.set("ro.sale.hw.version", "HW2");
		// Only the second field, V100, is expected as SW.
		SystemProperties.set("ro.build.display.id", "Proj.V100.usr.rel");
		SendSetting ss = app.getSendSettings();

		String body = "SALE IMEI:860000000000011 IMEI2:860000000000029 IMSI:460001234567890 MODEL:SR-1"
				+ " MCC:460 MNC:00 CELL:abcd LAC:1234 HW:HW2 SW:V100 ";
		// Checksum: the sum of the body's bytes, mod 255, as two lowercase hex digits followed by
		// a colon.
		int sum = 0;
		for (byte b : body.getBytes()) {
			sum += b;
		}
		assertEquals(body + String.format("%02x", sum % 255) + ":", ss.getsendSmsContent(app, ss.getSendContent(), 0));
		// no SIM serial number: the ICCID tag gives null, and so does the whole text
		assertNull(ss.getsendSmsContent(app, "ID:[ICCID]", 0));
		// brackets that open or close no tag stay as text; a thread of its own so that a hang fails
		FutureTask<String> stray = new FutureTask<>(() -> ss.getsendSmsContent(app, "a]b [MCC] [c", 0));
		// A daemon thread, so a hang in the tag parser cannot keep the JVM alive after the
		// 10-second get times out.
		Thread worker = new Thread(stray);
		worker.setDaemon(true);
		worker.start();
		assertEquals("a]b 460 [c", stray.get(10, TimeUnit.SECONDS));
	}

	@Test
	public void destinationNumberOfTheSimMcc() throws Exception {
		writeSale(read(SHIPPED.getPath()).replace("destnum=\"5550100\"", "destnum=\"auto\""));
		SendSetting ss = app.getSendSettings();
		// With no SIM in slot 0, auto is returned unchanged.
		assertEquals("auto", ss.getSendDestNum(app, 0));
		SlotTelephony sim1 = SlotTelephony.register(app, 0);
		shadowOf(sim1).setSubscriberId("404201234567890");
		assertEquals("5550191", ss.getSendDestNum(app, 0));
		// MCC 234 has no entry in the list, so auto comes back again.
		shadowOf(sim1).setSubscriberId("234151234567890");
		assertEquals("auto", ss.getSendDestNum(app, 0));
	}

	@Test
	public void simStateMaskOfBothSlots() {
		setPhoneCount(2);
		SendSetting ss = new SendSetting();
		// Slot 1 alone gives TEL_SIM2_READY and both slots give 3, so slot 0 has the other low
		// bit.
		assertEquals(0, ss.getSimsState(app));
		SlotTelephony.register(app, 1);
		assertEquals(SendSetting.TEL_SIM2_READY, ss.getSimsState(app));
		// A card whose state is PIN_REQUIRED does not count as ready.
		SlotTelephony.register(app, 0).simState = TelephonyManager.SIM_STATE_PIN_REQUIRED;
		assertEquals(SendSetting.TEL_SIM2_READY, ss.getSimsState(app));
		SlotTelephony.register(app, 0);
		assertEquals(3, ss.getSimsState(app));

		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// isSimReady follows the default service's SIM state even though both slots are ready.
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(ss.isSimReady(app));
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		assertTrue(ss.isSimReady(app));
	}

	@Test
	public void mccAndMncFromOperatorPropertyOrImsi() {
		setPhoneCount(2);
		SendSetting ss = new SendSetting();
		assertNull(ss.getMCC(app, 0));
		assertNull(ss.getMNC(app, 0));
		SlotTelephony sim1 = SlotTelephony.register(app, 0);
		// From the IMSI, the MCC is the first three digits and the MNC the next two here.
		shadowOf(sim1).setSubscriberId("310260123456789");
		assertEquals("310", ss.getMCC(app, 0));
		assertEquals("26", ss.getMNC(app, 0));
		// The per-slot operator property, once set, wins over the IMSI and gives the three-digit
		// MNC 410.
		SystemProperties.set("gsm.sim.operator.numeric0", "310410");
		assertEquals("310", ss.getMCC(app, 0));
		assertEquals("410", ss.getMNC(app, 0));

		shadowOf(sim1).setNetworkOperator("46001");
		assertEquals("460", ss.getNetMCC(app, 0));
		assertEquals("01", ss.getNetMNC(app, 0));
		assertNull(ss.getNetMCC(app, 1));
		assertNull(ss.getLAC(app, 1));
		assertNull(ss.getCELLID(app, 1));
	}

	@Test
	public void phoneValuesAndTheirFallbacks() {
		SendSetting ss = new SendSetting();
		SystemProperties.set("ro.product.model", "SR-1");
		SystemProperties.set("ro.sales.model", "SR-1 Sale");
		assertEquals("SR-1 Sale", ss.getModels());
		SystemProperties.set("ro.product.hardware", "board7");
		assertEquals("board7", ss.getHardWareVersion());
		SystemProperties.set("ro.build.display.id", "proj_V200_eng");
		assertEquals("V200", ss.getSoftWareVersion());
		SystemProperties.set("ro.sale.sw.version", "SW9");
		assertEquals("SW9", ss.getSoftWareVersion());
		assertEquals(Arrays.asList("460", "404"), ss.getSendcountry_mccList("460 404"));
		assertNull(ss.getSendcountry_mccList(null));
	}
}
