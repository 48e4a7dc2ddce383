/*
 * Plain JUnit tests, run without Robolectric, pin TextUtil's half-up rounding and JsonParse's
 * mapping of a JSON array onto SearchBean.
 */
package com.ellaza.tlch.app.util;

import static org.junit.Assert.assertEquals;

import com.ellaza.tlch.app.bean.SearchBean;

import java.util.List;

import org.junit.Test;

/** Rounding and JSON list parsing. */
public class UtilTest {

	@Test
	public void halfUpRoundsTheDecimalThatIsShown() {
		// As a float, 2.675f is a little below 2.675, so a result of 2.68 shows rounding works on
		// the decimal as written.
		assertEquals("2.68", TextUtil.getScaleValue(2.675f, 2));
		assertEquals("0.1", TextUtil.getScaleValue(0.05f, 1));
	}

	@Test
	public void jsonListComesBackAsTheBeanType() {
		List<SearchBean> l = JsonParse.parseJsonToList(SearchBean.class,
				"[{\"Id\":3,\"SearchContent\":\"火锅\"}]");
		SearchBean b = l.get(0);
		assertEquals(3, b.getId());
		assertEquals("火锅", b.getSearchContent());
	}
}
