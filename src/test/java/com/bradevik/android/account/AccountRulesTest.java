/*
 * Checks the account screen's rules against the replacement backend, reusing the user steps from
 * AccountJobsTest: form checks on the screen, the dialog each backend error brings up, deleting
 * saved people and reviews, and sign-out. Each dialog is read from
 * ShadowAlertDialog.getLatestDialog as "title / message" and closed with a chosen button, so one
 * assertion both checks a dialog and clears it before the next action. Tests that need saved data
 * create the account and its items by posting straight to the backend, then sign in through the
 * drawer as a user would.
 */
package com.bradevik.android.account;

import static com.bradevik.android.account.AccountJobsTest.item;
import static com.bradevik.android.account.AccountJobsTest.post;
import static com.bradevik.android.account.AccountJobsTest.register;
import static com.bradevik.android.account.AccountJobsTest.row;
import static com.bradevik.android.account.AccountJobsTest.signIn;
import static com.bradevik.android.account.AccountJobsTest.signInToHub;
import static com.bradevik.android.account.AccountJobsTest.startHome;
import static com.bradevik.android.account.AccountJobsTest.tapProfileHeader;
import static com.bradevik.android.account.AccountJobsTest.tapRow;
import static com.bradevik.android.account.AccountJobsTest.type;
import static com.bradevik.android.account.AccountJobsTest.uniqueEmail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.widget.ListView;

import com.bradevik.android.AppDriver;
import com.bradevik.android.Backend;
import com.bradevik.android.R;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.activities.MySpHome;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the account jobs rest on: form checks, the dialogs each error key gives, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
		AppDriver.prepareDevice(AccountJobsTest.LAT, AccountJobsTest.LON);
		BradevikPreferences.user = null;
		BradevikPreferences.fbUser = null;
	}

	/** Empty or malformed input is refused on the screen, before anything is sent. */
	@Test
	public void formChecksRefuseEmptyAndMalformedInput() {
		// No user is stored, so the drawer header opens the account screen.
		MySpHome account = (MySpHome) tapProfileHeader(startHome());

		assertEquals("Missing Information / Both email and password fields are required.", submit(account, "", ""));
		assertEquals("Invalid Email Address / Please recheck it (xxx@yyy.zzz).", submit(account, "someone@", "pw"));
		// A password of one space counts as missing, while "someone@" with a real password is
		// refused as an invalid email.
		assertEquals("Missing Information / Both email and password fields are required.",
				submit(account, "someone@example.org", " "));
		// Forgot-password takes the address from the email field; one without "@" is refused
		// before anything is asked.
		type(account, R.id.login_email, "someone.example.org");
		account.findViewById(R.id.forget_password).performClick();
		assertEquals("Forgot Your Password? / Enter a valid My Listings account email address", closeDialog());

		// Tag 2 of the sort bar switches to the register form, which adds the nickname and zip
		// fields.
		account.findViewById(R.id.sp_home_sort_bar).findViewWithTag(2).performClick();
		type(account, R.id.nickname_text, "Someone");
		// Four digits fail the zip check, which requires 5 digits.
		type(account, R.id.zipcode_text, "0213");
		assertEquals("Invalid Zip Code / Please Recheck it (5 digits)", submit(account, "someone@example.org", "pw"));
		type(account, R.id.nickname_text, "");
		type(account, R.id.zipcode_text, "02139");
		assertEquals("Missing Information / All fields are required", submit(account, "someone@example.org", "pw"));
		type(account, R.id.nickname_text, "Someone");
		// The register form applies the same email check as sign-in.
		assertEquals("Invalid Email Address / Please recheck it (xxx@yyy.zzz).", submit(account, "someone", "pw"));

		// Taken with the dialogs above, an empty allNameValuePair, no started screen and no
		// consumer id show that every refusal happened on the screen.
		assertTrue(account.allNameValuePair.isEmpty());
		assertNull(AppDriver.nextStarted());
		assertNull(BradevikPreferences.getConsumerId());
	}

	/** Each error key of the backend's answer gives its own dialog; "Email it" asks for the password. */
	@Test
	public void backendErrorKeysShowTheirDialogs() {
		MySpHome account = (MySpHome) tapProfileHeader(startHome());

		// A new address unknown to the backend gives the wrong-combination dialog.
		signIn(account, "nobody-" + System.nanoTime() + "@example.org", "pw");
		assertEquals("Yikes! / Your email / password combination was entered incorrectly.",
				awaitDialog(AlertDialog.BUTTON_POSITIVE));

		signIn(account, "demo@listings.example", "not-the-password");
		// Closing with the negative button is what asks for the password; the next dialog confirms
		// that it is on its way.
		assertEquals("Forgot your Password? / We can send it to you", awaitDialog(AlertDialog.BUTTON_NEGATIVE));
		assertEquals("Your Forgotten Password Will Arrive Soon / Please check your email.",
				awaitDialog(AlertDialog.BUTTON_POSITIVE));

		type(account, R.id.login_email, "nobody-" + System.nanoTime() + "@example.org");
		account.findViewById(R.id.forget_password).performClick();
		// This is the screen's own forgot-password dialog, titled "Forgot Your", unlike the
		// backend's answer above; its negative button sends the request, and the backend rejects
		// the unknown address.
		assertEquals("Forgot Your Password? / We can send it to you", closeDialogWith(AlertDialog.BUTTON_NEGATIVE));
		assertEquals("Invalid Email Address / Enter a valid My Listings account email address.",
				awaitDialog(AlertDialog.BUTTON_POSITIVE));

		account.findViewById(R.id.sp_home_sort_bar).findViewWithTag(2).performClick();
		type(account, R.id.nickname_text, "Again");
		type(account, R.id.zipcode_text, "02108");
		// Registering with the demo account's email gives the already-registered dialog.
		signIn(account, "demo@listings.example", "pw");
		assertEquals("That Email is already Registered. / Do you want us to send you the password?",
				awaitDialog(AlertDialog.BUTTON_POSITIVE));

		// None of these errors started a screen or stored a user.
		assertNull(AppDriver.nextStarted());
		assertNull(BradevikPreferences.getConsumerId());
	}

	/** Deleting on the people and reviews tabs removes that item, keyed by phone and review id. */
	@Test
	public void deletingOnThePeopleAndReviewTabsRemovesTheItem() throws Exception {
		String email = uniqueEmail();
		String userId = register(email, "pw-3", "Keeper");
		post("/1/api/mydirectory/people/add/6175551203.json", "userId=" + userId);
		post("/1/api/reviews/lid/100103.json", "userId=" + userId + "&rating=5&caption=Fine&review=Good+coffee");
		Activity hub = signInToHub(email, "pw-3");
		ListView list = ((ListActivity) hub).getListView();

		// The same tap, delete and confirm steps run on both tabs.
		for (int tab : new int[] { R.id.saved_people_ivw, R.id.saved_reviews_ivw }) {
			hub.findViewById(tab).performClick();
			assertTrue(AppDriver.waitUntil(() -> item(list, 0) != null, 10000));
			tapRow(list, 0);
			row(list, 0).findViewWithTag("Delete").performClick();
			AppDriver.runFrames(1000);
			closeDialogWith(AlertDialog.BUTTON_NEGATIVE);
			// After the delete, the adapter holds only headers; with one header the count is 1 and
			// item 0 maps to position 1, so it is null.
			assertTrue(AppDriver.waitUntil(() -> item(list, 0) == null && list.getAdapter().getCount() > 0, 10000));
		}
		// The backend's own lists are read back to confirm that the deletes were sent, not only
		// removed from the screen.
		JSONObject people = post("/1/api/mydirectory/people/all.json", "userId=" + userId)
				.getJSONObject("response").getJSONObject("myBradevikResponse");
		JSONObject reviews = post("/1/api/mydirectory/review/all.json", "userId=" + userId)
				.getJSONObject("response").getJSONObject("myBradevikResponse");
		assertEquals(0, people.getJSONObject("people").getJSONArray("person").length());
		assertEquals(0, reviews.getJSONObject("userReviews").getJSONArray("userReview").length());
	}

	/** Sign out clears the stored user; the next drawer header offers sign-in again. */
	@Test
	public void signOutClearsTheStoredUser() throws Exception {
		String email = uniqueEmail();
		register(email, "pw-4", "Leaver");
		Activity hub = signInToHub(email, "pw-4");

		hub.findViewById(R.id.signout).performClick();
		Intent next = AppDriver.nextStarted();
		assertEquals(MySpHome.class.getName(), next.getComponent().getClassName());
		assertTrue(hub.isFinishing());
		assertNull(BradevikPreferences.getConsumerId());
		assertNull(BradevikPreferences.getNickName());

		Activity account = AppDriver.launch(next);
		AppDriver.settle(200);
		// Tapping the header again opens the account screen, which shows that no user is signed
		// in.
		assertEquals(MySpHome.class, tapProfileHeader(account).getClass());
	}

	// ---- dialogs

	private static String submit(MySpHome account, String email, String password) {
		signIn(account, email, password);
		return closeDialog();
	}

	/** The shown dialog's "title / message", closed with its positive button; null when none shows. */
	private static String closeDialog() {
		return closeDialogWith(AlertDialog.BUTTON_POSITIVE);
	}

	private static String closeDialogWith(int button) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (d == null || !d.isShowing()) {
			return null;
		}
		// Read before the click, because the click closes the dialog.
		String shown = shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage();
		d.getButton(button).performClick();
		// Gives the button's handler time to run, which may open the next dialog.
		AppDriver.settle(50);
		return shown;
	}

	/** Waits for the dialog the backend's answer brings up, then closes it with the button. */
	private static String awaitDialog(int button) {
		// getLatestDialog can still return the dismissed one, so the wait also requires it to be
		// showing. On timeout the result is ignored, closeDialogWith returns null, and the
		// caller's assertEquals fails.
		AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null
				&& ShadowAlertDialog.getLatestDialog().isShowing(), 10000);
		return closeDialogWith(button);
	}
}
