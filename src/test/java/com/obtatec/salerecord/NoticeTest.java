/*
 * Opens Notice under Robolectric and checks txt_show. A literal backslash-n in the showContent
 * extra is shown as a real line break, and without the extra the sale file's success notice is
 * shown.
 */
package com.obtatec.salerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NoticeTest extends SaleFixture {

	@Test
	public void showsContentOnTwoLinesAndOkCloses() {
		Intent intent = new Intent(app, Notice.class).putExtra("showContent", "Sent\\nThanks");
		Notice notice = Robolectric.buildActivity(Notice.class, intent).setup().get();
		assertEquals("Sent\nThanks", ((TextView) notice.findViewById(R.id.txt_show)).getText().toString());
		notice.findViewById(R.id.btn_ok).performClick();
		// isFinishing is true only once OK has called finish().
		assertTrue(notice.isFinishing());
	}

	@Test
	public void showsSuccessNoticeOfSaleFileWithoutExtra() {
		Notice notice = Robolectric.buildActivity(Notice.class).setup().get();
		assertEquals("Sale report sent.\nThank you.",
				((TextView) notice.findViewById(R.id.txt_show)).getText().toString());
	}
}
