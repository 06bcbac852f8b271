package com.bradevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradevik.android.command.GeoLocationCommand;
import com.bradevik.android.command.MySPCommand;
import com.bradevik.android.command.YellowSearchCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.parsers.SPBusiness;
import com.bradevik.android.ui.foursquare.Foursquare;

import fi.foyt.foursquare.api.Result;
import fi.foyt.foursquare.api.entities.CompactVenue;
import fi.foyt.foursquare.api.entities.VenuesSearchResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own BradevikHttpApi and Foursquare client against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

	private BradevikHttpApi mApi;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		mApi = BradevikHttpApi.getInstance(Constants.getinstance());
	}

	@Test
	public void keywordSearchNearAPointGivesMatchingListingsByDistanceWithTheTotal() throws Exception {
		mApi.setBusinessSortBar(2);
		List<BusinessListing> all = new ArrayList<BusinessListing>();
		int total = -1;
		for (int page = 1; page < 10; page++) {
			YellowSearchCommand cmd = new YellowSearchCommand();
			cmd.keyword = "pizza";
			cmd.address = boston();
			cmd.navigation.page = page;
			cmd.navigation.listingsPerPage = 1;
			SPResponse r = mApi.yellowSearch(cmd);
			total = r.navigation.totalSize;
			if (r.businesses == null || r.businesses.businessListing == null
					|| r.businesses.businessListing.isEmpty()) {
				break;
			}
			all.addAll(r.businesses.businessListing);
		}
		assertTrue(total >= 2);
		assertEquals(total, all.size());
		for (int i = 0; i < all.size(); i++) {
			assertTrue(all.get(i).name, all.get(i).category.toLowerCase().contains("pizza"));
			if (i > 0) {
				assertTrue(all.get(i - 1).distance <= all.get(i).distance);
			}
		}
	}

	@Test
	public void loginWithAWrongPasswordGivesTheErrorKey() throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email", "demo@listings.example"));
		params.add(new BasicNameValuePair("password", "wrong"));
		SPResponse r = mApi.executeHttpPostSearch(
				"https://m.listings.example/1/api/mylistings/user/login.json?", params);
		assertEquals("registration.login.error", r.error.get(0).key);
		assertEquals(null, r.csgListing);
	}

	@Test
	public void anAddedFavouriteIsListed() throws Exception {
		MySPCommand add = new MySPCommand();
		add.operation = 2;
		add.userId = "u1001";
		add.lid = "100102";
		SPResponse added = mApi.myBradevikOperation(add,
				"https://m.directory.example/1/api/mydirectory/business/add/100102.json");
		assertEquals("u1001", added.csgListing.getUserId());

		MySPCommand list = new MySPCommand();
		list.operation = 4;
		list.userId = "u1001";
		SPResponse listed = mApi.myBradevikOperation(list,
				"https://m.directory.example/1/api/mydirectory/business/all.json");
		boolean found = false;
		for (SPBusiness b : listed.mySpListing.businesses) {
			found |= "100102".equals(b.lid);
		}
		assertTrue(found);
	}

	@Test
	public void geocodingATypedPlaceGivesItsPoint() throws Exception {
		GeoLocationCommand cmd = new GeoLocationCommand();
		cmd.setQuery("Boston, MA");
		SPResponse r = mApi.getLocation(cmd, 0);
		assertEquals("Boston", r.location.city);
		assertEquals(42.36, Double.valueOf(r.location.latitude), 0.05);
		assertEquals(-71.06, Double.valueOf(r.location.longitude), 0.05);
	}

	@Test
	public void foursquareVenueSearchFindsTheListingByPhone() throws Exception {
		Foursquare fsq = Foursquare.getInstance();
		Result<VenuesSearchResult> result = fsq.searchVenues("42.3637,-71.0545", "Hanover Street Brick Oven");
		List<CompactVenue> matches = fsq.phoneMatch(result, "(617) 555-0101",
				"Hanover Street Brick Oven", "42363700,-71054500");
		assertFalse(matches.isEmpty());
		assertEquals("Hanover Street Brick Oven", matches.get(0).getName());
	}

	private static Address boston() {
		Address a = new Address();
		a.latitude = "42360100";
		a.longitude = "-71058900";
		a.city = "Boston";
		a.state = "MA";
		return a;
	}
}
