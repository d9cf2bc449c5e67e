/*
 * Checks how GlobalInfo reads the shipped sale file into a SendSetting, lays saved test settings
 * over it, and reads the send state from getFileName(). Each test starts from SaleFixture's fresh
 * sale file and empty state files.
 */
package com.obtatec.salerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class GlobalInfoTest extends SaleFixture {

	@Test
	public void readsEveryTagOfTheSaleFile() {
		SendSetting ss = app.getSendSettings();
		assertEquals(2, ss.getFirstSendHour());
		assertEquals(15, ss.getFirstSendMin());
		assertEquals(14, ss.getSecondSendHour());
		assertEquals(30, ss.getSecondSendMin());
		assertEquals("5550100", ss.getSendDestNum());
		assertEquals("5550146", ss.getSendDestNumList().get("460"));
		assertEquals("5550191", ss.getSendDestNumList().get("404"));
		assertTrue(ss.getSendContent().startsWith("SALE IMEI:[IMEI1]"));
		assertTrue(ss.getSendcountry_enable());
		assertEquals("460 404", ss.getSendcountry_mcc());
		assertTrue(ss.getSendoperators_enable());
		assertEquals("460", ss.getSendoperators_mcc());
		assertEquals("00", ss.getSendoperators_mnc());
		assertEquals("The phone will send a sale report SMS.", ss.getSendbfnotice_content());
		// The expected text holds a literal backslash and n, so the sale file's escape is kept as
		// two characters; NoticeTest shows Notice turning it into a line break.
		assertEquals("Sale report sent.\\nThank you.", ss.getSendsucnotice_content());
		assertTrue(ss.getCheckimei_enable());
		assertFalse(ss.getDownloadResend_enable());
	}

	@Test
	public void overlayReplacesNumberAndBothTimes() throws Exception {
		// The overlay is key=value lines; sendhour and sendmin set both the first and the second
		// send time.
		write(TestSettings.SaleSettingsFileName, "desnum=5550999\nsendhour=3\nsendmin=4\n");
		SendSetting ss = app.getSendSettings();
		assertEquals("5550999", ss.getSendDestNum());
		assertEquals(3, ss.getFirstSendHour());
		assertEquals(4, ss.getFirstSendMin());
		assertEquals(3, ss.getSecondSendHour());
		assertEquals(4, ss.getSecondSendMin());
	}

	@Test
	public void nullWithoutSaleFileAndForMalformedXml() throws Exception {
		// Unclosed XML must not throw out of getSendSettings; it gives null instead.
		writeSale("<sendsale><firstsendtime hour=\"2\"");
		assertNull(app.getSendSettings());
		new File(OEM, "sale.xml").delete();
		assertNull(app.getSendSettings());
	}

	@Test
	public void savedTestSettingsAreReadBack() {
		TestSettings ts = new TestSettings();
		ts.setDesNum("5550777");
		ts.setSendHour(0);
		// Only hour*60+min is checked, so both 0 h 95 min and 1 h 35 min pass.
		ts.setSendMin(95);
		app.SetTestSettingsToFile(app, ts);
		SendSetting ss = app.getSendSettings();
		assertEquals("5550777", ss.getSendDestNum());
		assertEquals(95, ss.getFirstSendHour() * 60 + ss.getFirstSendMin());
	}

	@Test
	public void sendStateFromSaleInfo() throws Exception {
		// CRLF-separated key=value lines. Below, an empty file still succeeds and gives false and
		// zero counts.
		write(app.getFileName(), "smssend=true\r\nisendcount=3\r\nionesendcount=1\r\n");
		assertTrue(app.getInfoFromFile());
		assertTrue(app.getSMSSendFlag());
		assertEquals(3, app.getSendCount());
		assertEquals(1, app.getOneSendCount());

		write(app.getFileName(), "");
		assertTrue(app.getInfoFromFile());
		assertFalse(app.getSMSSendFlag());
		assertEquals(0, app.getSendCount());
		assertEquals(0, app.getOneSendCount());
	}

	@Test
	public void sendStateFalseOnErrorOrBadValue() throws Exception {
		// A line with no '=' and a count that is not a number both make getInfoFromFile return
		// false.
		write(app.getFileName(), "error\r\n");
		assertFalse(app.getInfoFromFile());
		write(app.getFileName(), "isendcount=three\r\n");
		assertFalse(app.getInfoFromFile());
	}
}
