package com.bradevik.android.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradevik.android.AppDriver;
import com.bradevik.android.Backend;
import com.bradevik.android.R;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.activities.BusinessDetailHome;
import com.bradevik.android.ui.activities.BusinessSearch;
import com.bradevik.android.ui.activities.MySpHome;
import com.bradevik.android.ui.activities.SpinnerHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Links to the listings site open the screen that reads them. */
@RunWith(RobolectricTestRunner.class)
public class LinkJobsTest {

	private static final String SITE = "https://m.listings.example";

	@Before
	public void setUp() throws Exception {
		Backend.start();
		AppDriver.prepareDevice(42.3601, -71.0589);
		BradevikPreferences.user = null;
		BradevikPreferences.CURRENT_LOCATION = null;
	}

	/** A business page link opens the detail page, which loads that listing. */
	@Test
	public void businessPageLinkShowsTheListing() {
		Activity detail = AppDriver.launch(resolved("/bp/los-angeles-ca/plumbers-L100306.htm"));
		assertEquals(BusinessDetailHome.class, detail.getClass());
		final TextView name = (TextView) detail.findViewById(R.id.business_wrapper_layout).findViewById(R.id.name);
		assertTrue(AppDriver.waitUntil(() -> "Angel City Plumbing & Rooter".equals(name.getText().toString()), 10000));
	}

	/** Each link form goes to the one screen that reads it; a sub-page link is not a search. */
	@Test
	public void eachLinkResolvesToTheScreenThatReadsIt() {
		String[][] links = {
				{"/bp/chicago-il/pizza-L100401.htm", BusinessDetailHome.class.getName()},
				{"/bp/boston-ma/sushi-L100104.htm/menu", BusinessDetailHome.class.getName()},
				{"/gallery/100110", BusinessDetailHome.class.getName()},
				{"/p/xxPizza/xxMA/xxBoston", BusinessSearch.class.getName()},
				{"/cities/weatherforecast.html", SpinnerHome.class.getName()},
				{"/boston-weather-ma.html", SpinnerHome.class.getName()},
				{"/profiler/register_import.jsp", MySpHome.class.getName()},
				{"/profiler/abook.jsp", MySpHome.class.getName()},
		};
		for (String[] link : links) {
			assertEquals(link[0], link[1], resolved(link[0]).getComponent().getClassName());
		}
		assertNull(AppDriver.resolveLink(SITE + "/about.html"));
		assertNull(AppDriver.resolveLink("https://www.example.com/bp/chicago-il/pizza-L100401.htm"));
	}

	/** The register link opens the register tab with its password field sized as the email field. */
	@Test
	public void registerLinkShowsTheSizedPasswordField() {
		Activity account = AppDriver.launch(resolved("/profiler/register_import.jsp"));
		final View register = account.findViewById(R.id.register_layout);
		final View email = account.findViewById(R.id.login_email);
		final View password = account.findViewById(R.id.login_password);
		assertTrue(AppDriver.waitUntil(() -> register.getVisibility() == View.VISIBLE && password.getWidth() > 0, 5000));
		assertEquals(email.getHeight(), password.getHeight());
	}

	/** The link to the site's path, aimed at the one screen that Android opens for it. */
	private static Intent resolved(String path) {
		Intent link = AppDriver.resolveLink(SITE + path);
		assertTrue(path + " opens no single screen", link != null);
		return link;
	}
}
