/*
 * Checks FeedHandler's parsers against pages served by a TestServer or passed in as text: two
 * draw-table page shapes, a 539-style page, the invoice page, and the app's own tagged invoice
 * text. Each shape should give a list of records, or null when the page holds no data. assertDraw
 * and assertFuPu compare every field of one record.
 */
package com.PelteDex.Lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedHandlerTest {
	private final FeedHandler handler = new FeedHandler(RuntimeEnvironment.getApplication());

	/**
	 * Builds the table row for draw i: the date is 2024/01/(10+i), the six numbers are joined by
	 * &nbsp;,&nbsp; with 30+i as the last, and area two is "0" plus i % 10. For example, i = 10
	 * gives 2024/01/20, a last number of 40 and area two "00".
	 */
	private static String row(int i) {
		return "<tr><td width=\"17%\" align=\"center\"><b>1130000" + i + "</b></td>"
				+ "<td width=\"17%\" align=\"center\"><b>2024/01/" + (10 + i) + "</b></td>"
				+ "<td width=\"16%\" align=\"center\"><font color=\"#0066cc\"><b>03&nbsp;,&nbsp;11&nbsp;,&nbsp;19&nbsp;,&nbsp;27&nbsp;,&nbsp;35&nbsp;,&nbsp;" + (30 + i) + "</b></font></td>"
				+ "<td width=\"11%\" align=\"center\"><font color=\"#FF0000\"><b>0" + (i % 10) + "</b></font></td></tr>\n";
	}

	@Test
	public void handleFeedReadsTheTableOrTheUdnPagesAndNothingFromAPageWithoutATable() throws Exception {
		StringBuilder table = new StringBuilder("<table><tr><td>歷年來大樂透開獎號碼列表</td></tr>\n");
		// Eleven rows are served but ten are expected back. The first record is row 1, dated
		// 01/11, and the tenth is row 10, dated 01/20, so the eleventh row is dropped.
		for (int i = 1; i <= 11; i++) table.append(row(i));
		try (TestServer s = new TestServer()) {
			s.put("/table.htm", table + "</table>");
			// A second shape separates numbers with spaces. Area two follows either two
			// ideographic spaces or a label, and both forms are expected to yield the bare
			// area-two number.
			s.put("/udn.htm", "<table><tr><th>期別</th><th>開 獎 日</th><th>號碼</th></tr>"
					+ "<tr align=\"center\"><td>113000001</td><td>2024/01/02</td><td>01 08 15 22 29 36\u3000\u300007</td></tr>"
					+ "<tr align=\"center\"><td>113000002</td><td>2024/01/05</td><td>02 09 16 23 30 37 特別號 08</td></tr></table>");
			// This shape has spaced date parts and comma-space numbers. The date is expected
			// without spaces, the numbers with commas only, and area two as null.
			s.put("/udn539.htm", "<table><tr><th>開 獎 日</th></tr><tr><td colspan=\"3\"><div align=\"center\">113000001</div></td>"
					+ "<td><div align=\"center\">2024 / 01 / 02</div></td><td><div align=\"center\">03, 14, 25, 31, 39</div></td></tr></table>");
			s.put("/none.htm", "<html><body>本日無開獎資料</body></html>");

			// The full URL is built from MAIN_SERVER and the page path; "big5" is the charset name
			// passed to the parser.
			ArrayList<Lotto_Number> draws = handler.handleFeed(NewsReader.MAIN_SERVER + "/table.htm", "big5");
			assertEquals(10, draws.size());
			assertDraw(draws.get(0), "2024/01/11", "03,11,19,27,35,31", "01");
			assertDraw(draws.get(9), "2024/01/20", "03,11,19,27,35,40", "00");

			draws = handler.handleFeed(NewsReader.MAIN_SERVER + "/udn.htm", "big5");
			assertEquals(2, draws.size());
			assertDraw(draws.get(0), "2024/01/02", "01 08 15 22 29 36", "07");
			assertDraw(draws.get(1), "2024/01/05", "02 09 16 23 30 37", "08");

			draws = handler.handleFeed(NewsReader.MAIN_SERVER + "/udn539.htm", "big5");
			assertEquals(1, draws.size());
			assertDraw(draws.get(0), "2024/01/02", "03,14,25,31,39", null);

			// A page with none of the table shapes gives null, not an empty list.
			assertNull(handler.handleFeed(NewsReader.MAIN_SERVER + "/none.htm", "big5"));
		}
	}

	private static void assertDraw(Lotto_Number n, String date, String area1, String area2) {
		assertEquals(date, n.m_Date);
		assertEquals(area1, n.m_NumbersArea1);
		assertEquals(area2, n.m_NumbersArea2);
	}

	@Test
	public void handleFuPuFeedReadsEachTopicOfTheInvoicePage() {
		// Two topic blocks. In the first-prize entry each 8-digit number is split into a bold part
		// and a span, and it is expected joined back: 111 and 22333 give 11122333. The date comes
		// from the dt that follows the label.
		String page = "<dl><dt class=\"invoce_topic\">113年01-02月</dt>"
				+ "<dd>特別獎 <b class=\"sp\">12345678</b></dd><dd>特獎 <b class=\"sp\">87654321</b></dd>"
				+ "<dd>頭獎 <b>111<span class=\"sp\">22333</span></b>、<b>444<span class=\"sp\">55666</span></b> 同期統一發票收執聯8位數號碼與上列號碼相同者</dd>"
				+ "<dd>增開六獎 <span class=\"sp\">777</span></dd><dt><label>開獎日期：</label>113年03月25日</dt></dl>"
				+ "<dl><dt class=\"invoce_topic\">112年11-12月</dt>"
				+ "<dd>特別獎 <b class=\"sp\">23456789</b></dd><dd>特獎 <b class=\"sp\">98765432</b></dd>"
				+ "<dd>頭獎 <b>222<span class=\"sp\">33444</span></b> 同期統一發票收執聯8位數號碼與上列號碼相同者</dd>"
				+ "<dd>增開六獎 <span class=\"sp\">888</span></dd><dt><label>開獎日期：</label>113年01月25日</dt></dl>";
		ArrayList<FuPu_Data> list = handler.handleFuPuFeed(page);
		assertEquals(2, list.size());
		assertFuPu(list.get(0), "113年01-02月", "12345678", "87654321", "777", "113年03月25日", "11122333", "44455666");
		assertFuPu(list.get(1), "112年11-12月", "23456789", "98765432", "888", "113年01月25日", "22233444");
		// A page without any topic gives null.
		assertNull(handler.handleFuPuFeed("<html><body>本期尚未開獎</body></html>"));
	}

	private static void assertFuPu(FuPu_Data f, String title, String special1000, String special, String six, String date, String... first) {
		assertEquals(title, f.m_Title);
		assertEquals(special1000, f.m_Special1000);
		assertEquals(special, f.m_Special);
		assertEquals(six, f.m_Six);
		assertEquals(date, f.m_Date);
		assertEquals(Arrays.asList(first), f.m_First);
	}

	@Test
	public void downloadedOwnInvoiceTextGivesBothSectionsOrNullWithoutATitle() throws Exception {
		// In the tagged text each field sits between two identical tags that start with the
		// section index; first-prize tags add the entry index after it.
		String first = "<0_title>113年01-02月<0_title><0_special1000>12345678<0_special1000><0_special>87654321<0_special>"
				+ "<0_0_first>11122333<0_0_first><0_1_first>44455666<0_1_first><0_six>777<0_six><0_date>113/03/25<0_date>\n";
		try (TestServer s = new TestServer()) {
			// Section 1 has no special1000, special or six tags, and those fields come back null.
			s.put("/lotto/fupu.txt", first + "<1_title>112年11-12月<1_title><1_0_first>22233444<1_0_first><1_date>113/01/25<1_date>\n");
			s.put("/lotto/half.txt", first);
			ArrayList<FuPu_Data> list = handler.handleFuPuFeed(NewsReader.MAIN_SERVER + "/lotto/fupu.txt", "big5");
			assertEquals(2, list.size());
			assertFuPu(list.get(0), "113年01-02月", "12345678", "87654321", "777", "113/03/25", "11122333", "44455666");
			assertFuPu(list.get(1), "112年11-12月", null, null, null, "113/01/25", "22233444");
			// With only section 0 present, the whole call is expected to return null.
			assertNull(handler.handleFuPuFeed(NewsReader.MAIN_SERVER + "/lotto/half.txt", "big5"));
		}
	}
}
