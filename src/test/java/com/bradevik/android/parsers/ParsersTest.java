package com.bradevik.android.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bradevik.android.model.Address;
import com.bradevik.android.model.Bitly;
import com.bradevik.android.model.SPResponse;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first commit's parsers on answers shaped as the app reads them. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Test
	public void businessSearchAnswerGivesListingsAndNavigation() throws Exception {
		SPResponse r = SPJSONParser.getInstance().parse("{\"response\":{"
				+ "\"businesses\":{\"business\":[{\"name\":\"Pizza One\",\"lid\":\"11\",\"distance\":0.4},"
				+ "{\"name\":\"Pizza Two\",\"lid\":\"12\",\"distance\":1.2}],\"searchType\":\"relevancy\"},"
				+ "\"navigation\":{\"totalSize\":7,\"currentSize\":2,\"page\":1,\"pageSize\":2,\"pageStart\":0},"
				+ "\"location\":{\"city\":\"Boston\",\"state\":\"MA\"}}}");
		assertEquals(2, r.businesses.businessListing.size());
		assertEquals("Pizza Two", r.businesses.businessListing.get(1).name);
		assertEquals("12", r.businesses.businessListing.get(1).lid);
		assertEquals(7, r.navigation.totalSize);
		assertEquals("Boston", r.location.city);
		assertNull(r.error);
	}

	@Test
	public void searchErrorAndEmptyAnswers() throws Exception {
		SPResponse r = SPJSONParser.getInstance().parse(
				"{\"response\":{\"error\":[{\"key\":\"search.noresults\",\"message\":\"No results\"}]}}");
		assertEquals("search.noresults", r.error.get(0).key);
		assertEquals("No results", r.error.get(0).message);

		SPResponse empty = SPJSONParser.getInstance().parse("{\"q\":\"x\"}");
		assertEquals("empty response", empty.error.get(0).message);
		assertNull(empty.error.get(0).key);
	}

	@Test
	public void accountAnswerGivesTheProfile() throws Exception {
		SPResponse r = SPResponseParser.getInstance().parse("{\"response\":{\"userProfile\":{"
				+ "\"email\":\"ann@example.com\",\"userId\":\"u7\",\"nickname\":\"Ann\","
				+ "\"address\":{\"zip\":\"02108\"}}}}");
		assertEquals("u7", r.csgListing.getUserId());
		assertEquals("Ann", r.csgListing.getNickname());
		assertEquals("02108", r.csgListing.address.zip);
	}

	@Test
	public void accountErrorWinsOverStatus() throws Exception {
		SPResponse r = SPResponseParser.getInstance().parse("{\"response\":{\"status\":\"1\",\"error\":"
				+ "[{\"key\":\"registration.login.usernotexist\",\"message\":\"No such user\"}]}}");
		assertEquals("registration.login.usernotexist", r.error.get(0).key);
		assertNull(r.responseCode);
		assertNull(r.csgListing);
	}

	@Test
	public void bitlyAnswerGivesTheShortUrl() throws Exception {
		String xml = "<bitly><errorCode>0</errorCode><errorMessage></errorMessage><results><nodeKeyVal>"
				+ "<userHash>h</userHash><shortKeywordUrl></shortKeywordUrl><hash>h</hash>"
				+ "<nodeKey>http://long/x</nodeKey><shortUrl>http://s.example/h</shortUrl>"
				+ "<shortCNAMEUrl>http://s.example/h</shortCNAMEUrl></nodeKeyVal></results>"
				+ "<statusCode>OK</statusCode></bitly>";
		Bitly b = BitlyParser.getInstance().parse(
				AbstractXMLParser.createXmlPullParser(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
		assertEquals("OK", b.statusCode);
		assertEquals("http://s.example/h", b.results.nodeKeyVal.shortUrl);
	}

	@Test
	public void addressXmlSkipsUnknownChildren() throws Exception {
		String xml = "<location><name>Boston</name><extra><deep>1</deep></extra><latitude>42.36</latitude>"
				+ "<longitude>-71.06</longitude><city>Boston</city><state>MA</state><zip>02108</zip></location>";
		Address a = AddressParser.getInstance().parse(
				AbstractXMLParser.createXmlPullParser(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
		assertEquals("42.36", a.latitude);
		assertEquals("Boston", a.city);
		assertEquals("02108", a.zip);
	}
}
