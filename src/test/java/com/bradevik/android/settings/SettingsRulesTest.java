package com.bradevik.android.settings;

import static com.bradevik.android.settings.SettingsJobsTest.ROW_FEEDBACK;
import static com.bradevik.android.settings.SettingsJobsTest.answer;
import static com.bradevik.android.settings.SettingsJobsTest.fromMenu;
import static com.bradevik.android.settings.SettingsJobsTest.send;
import static com.bradevik.android.settings.SettingsJobsTest.startHome;
import static com.bradevik.android.settings.SettingsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bradevik.android.AppConfig;
import com.bradevik.android.AppDriver;
import com.bradevik.android.Backend;
import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.Constants;
import com.bradevik.android.R;
import com.bradevik.android.command.SuggestionCommand;
import com.bradevik.android.model.SearchSuggestion;
import com.bradevik.android.search.SearchRequests;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.activities.DisplayLocationScreen;
import com.bradevik.android.ui.activities.FeedbackHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules under feedback and the server picker: which hosts each server environment
 * selects, the hidden feedback codes, and how the feedback screen reads the backend's answer and checks its own fields.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
		AppDriver.prepareDevice(SettingsJobsTest.LATITUDE, SettingsJobsTest.LONGITUDE);
		BradevikPreferences.setOnBoardFlag(true);
		SearchRequests.mark();
	}

	@After
	public void restoreProduction() {
		SettingsJobsTest.restoreProductionEnvironment();
	}

	/** Each picker button selects its environment: the API host and the feedback host follow it. */
	@Test
	public void eachServerButtonSelectsItsEnvironmentsHosts() throws Exception {
		Object[][] environments = {
				{ R.id.Button_QA1, "m-cfit.listings.example" },
				{ R.id.Button_QA2, "m-ppt.listings.example" },
				{ R.id.Button_QA3, "m-pm.listings.example" },
				{ R.id.Button_Prod, "m.listings.example" } };
		FeedbackHome feedback = AppDriver.launch(fromMenu(startHome(), ROW_FEEDBACK));
		for (Object[] env : environments) {
			EditText story = text(feedback, R.id.user_feedback_text);
			story.setText("*##*");
			story.onEditorAction(EditorInfo.IME_ACTION_DONE);
			DisplayLocationScreen picker = AppDriver.launch(AppDriver.nextStarted());
			picker.findViewById((Integer) env[0]).performClick();
			assertTrue(picker.isFinishing());
			assertEquals(env[1], Constants.getinstance());

			SearchRequests.mark();
			assertApiAnswersFrom((String) env[1]);
			story.setText("Which server hears this?");
			send(feedback);
			assertEquals("Thank you!", answer(feedback));
			assertEquals(1, SearchRequests.with("/1/api/feedback.json").size());

			// The screen sends one story; the next is written on the screen opened again.
			feedback = AppDriver.launch(fromMenu(feedback, ROW_FEEDBACK));
		}
	}

	/** "$$$pm" switches to the pm servers and says so; "$$$pr0d!" switches back to production. */
	@Test
	public void hiddenFeedbackCodesSwitchTheServerEnvironment() throws Exception {
		FeedbackHome feedback = AppDriver.launch(fromMenu(startHome(), ROW_FEEDBACK));
		assertEquals("m-pm.listings.example", typeCode(feedback, "$$$pm"));
		assertTrue(!AppConfig.isProduction() && BradevikApplication.DEBUG);
		assertEquals("pm", BradevikApplication.instanceName);
		assertTrue(feedback.isFinishing());
		SearchRequests.mark();
		assertApiAnswersFrom("m-pm.listings.example");

		feedback = AppDriver.launch(fromMenu(startHome(), ROW_FEEDBACK));
		assertEquals("m.listings.example", typeCode(feedback, "$$$pr0d!"));
		assertTrue(AppConfig.isProduction() && !BradevikApplication.DEBUG);
		SearchRequests.mark();
		assertApiAnswersFrom("m.listings.example");
	}

	/**
	 * The screen refuses a bad email or phone itself; a blank story passes its check, and the
	 * backend's answer other than feedback.ok shows as a failure, and a send after it goes out.
	 */
	@Test
	public void feedbackChecksItsFieldsAndReadsTheBackendsAnswer() throws Exception {
		FeedbackHome feedback = AppDriver.launch(fromMenu(startHome(), ROW_FEEDBACK));
		text(feedback, R.id.user_feedback_text).setText("The hours are wrong.");
		text(feedback, R.id.user_feedback_emailid).setText("reader@example");
		feedback.findViewById(R.id.submit_btn).performClick();
		assertEquals("Invalid Email Address, Please recheck it.", answer(feedback));

		text(feedback, R.id.user_feedback_emailid).setText("reader@example.com");
		text(feedback, R.id.user_feedback_phoneno).setText("617555012");
		feedback.findViewById(R.id.submit_btn).performClick();
		assertEquals("Please enter a valid phone number", answer(feedback));
		assertFalse(SearchRequests.any("/1/api/feedback.json"));

		text(feedback, R.id.user_feedback_phoneno).setText("");
		text(feedback, R.id.user_feedback_text).setText("   ");
		send(feedback);
		assertEquals("Feedback can't be sent, please try again later", answer(feedback));
		assertEquals(1, SearchRequests.with("/1/api/feedback.json").size());

		text(feedback, R.id.user_feedback_text).setText("The hours are wrong.");
		send(feedback);
		assertEquals("Thank you!", answer(feedback));
		assertEquals(2, SearchRequests.with("/1/api/feedback.json").size());
	}

	/** Types a hidden code, presses Done, and returns the host the "Server URL Config" dialog shows after OK. */
	private static String typeCode(FeedbackHome feedback, String code) {
		EditText story = text(feedback, R.id.user_feedback_text);
		story.setText(code);
		story.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Dialog config = ShadowDialog.getLatestDialog();
		assertEquals("Server URL Config", shadowOf(config).getTitle().toString());
		ViewGroup layout = (ViewGroup) ((ViewGroup) config.findViewById(android.R.id.content)).getChildAt(0);
		String host = ((TextView) layout.getChildAt(0)).getText().toString();
		((Button) layout.getChildAt(1)).performClick();
		assertFalse(config.isShowing());
		return host;
	}

	/** The app's API is on the given host, and its suggestions request is answered through the setting. */
	private static void assertApiAnswersFrom(String host) throws Exception {
		assertEquals(host, Constants.getinstance());
		SuggestionCommand command = new SuggestionCommand();
		command.query = "piz";
		command.location = "Boston MA";
		SearchSuggestion answer = BradevikHttpApi.getInstance().getSuggestions(command);
		assertFalse(answer.suggestions.isEmpty());
		assertEquals(1, SearchRequests.with("/1/api/suggestions.json").size());
	}
}
