/*
 * Tests how CkxTrans turns JSON text into maps and lists. Scalar values come back as strings, and
 * nested objects and arrays come back as JSON text to parse again. Unusable input gives an empty
 * result, and isNull treats blank text and "null" as null.
 */
package com.valnofen.alliance.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CkxTransTest {

	@Test
	public void nestedObjectsAndListsStayJsonTextForTheNextParse() {
		Map map = CkxTrans.getMap("{\"status\":1,\"data\":{\"baseinfo\":{\"name\":\"张三\"},"
				+ "\"list\":[{\"id\":\"7\"},{\"id\":8}]},\"price\":2.5,\"none\":null}");
		// The JSON number 1 reads back as the string "1", not as an Integer.
		assertEquals("1", map.get("status"));
		assertEquals("2.5", map.get("price"));
		assertTrue(CkxTrans.isNull("" + map.get("none")));
		Map data = CkxTrans.getMap("" + map.get("data"));
		assertEquals("张三", CkxTrans.getMap("" + data.get("baseinfo")).get("name"));
		List<Map> list = CkxTrans.getList(data.get("list").toString());
		assertEquals(2, list.size());
		assertEquals("8", list.get(1).get("id"));
	}

	@Test
	public void emptyAndMalformedTextGiveEmptyResults() {
		assertTrue(CkxTrans.getMap(null).isEmpty());
		assertTrue(CkxTrans.getMap("").isEmpty());
		assertTrue(CkxTrans.getMap("{\"a\":").isEmpty());
		// JSON of the wrong kind for the call also gives an empty result: an array here, and an
		// object at the getList call below.
		assertTrue(CkxTrans.getMap("[1,2]").isEmpty());
		assertTrue(CkxTrans.getList(null).isEmpty());
		assertTrue(CkxTrans.getList("not json").isEmpty());
		assertTrue(CkxTrans.getList("{\"a\":1}").isEmpty());
	}

	@Test
	public void isNullCases() {
		assertTrue(CkxTrans.isNull(null));
		assertTrue(CkxTrans.isNull(""));
		// Blank text counts as null, but text with content and spaces around it does not.
		assertTrue(CkxTrans.isNull("  "));
		assertTrue(CkxTrans.isNull("null"));
		assertFalse(CkxTrans.isNull("0"));
		assertFalse(CkxTrans.isNull(" a "));
	}
}
