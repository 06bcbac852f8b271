/*
 * Profile edit screen. initUI fills the nickname, email and zip fields from stored preferences.
 * The save button validates all four fields, collects them together with the consumer id into
 * allNameValuePair, and posts them through MySPTask to an endpoint chosen by the AppConfig
 * environment flags. In the response, an error list produces an alert based on the first error
 * key. A returned listing becomes the stored user and updates the login display, then a success
 * dialog closes the screen. Exceptions and empty responses raise failure alerts.
 */
package com.bradevik.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.bradevik.android.AppConfig;
import com.bradevik.android.R;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.task.MySPSearchTaskListener;
import com.bradevik.android.ui.task.MySPTask;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MySpEditProfile extends MenuActivityHelper {

  private static final String TAG = "MySpEditProfile";

  private static final int MIN_PASSWORD_LENGTH = 4;

  /**
   * Used as the exact required zip length, not as a minimum.
   */
  private static final int MIN_ZIP_LENGTH = 5;

  private MySPTask mSearchTask;

  private ImageButton mSaveChanges;

  private EditText mNickName;

  private EditText mEmail;

  private EditText mPassword;

  private EditText mZipCode;

  private NavBarHeader mNavBar;

  /**
   * The same list instance is cleared and refilled by each validateInput call and then handed to
   * MySPTask.
   */
  public List<NameValuePair> allNameValuePair;

  @Override
  protected void setContentView() {
    setContentView(R.layout.my_sp_update_profile);
  }

  @Override
  protected void initUI() {
    super.initUI();
    mNavBar = (NavBarHeader) findViewById(R.id.header_layout);
    mNickName = (EditText) findViewById(R.id.nickname_text);
    mEmail = (EditText) findViewById(R.id.email_text);
    mPassword = (EditText) findViewById(R.id.password_text);
    mZipCode = (EditText) findViewById(R.id.zipcode_text);
    mSaveChanges = (ImageButton) findViewById(R.id.save_changes_btn);
    mNavBar.hideButtons();
    prePopulateFields();
    allNameValuePair = new ArrayList<NameValuePair>();
    /*
     * Save Changes button click
     */
    mSaveChanges.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        if (validateInput()) {
          // The endpoint is chosen in this order: production, then cfit, then ppt, and otherwise
          // the pm host.
          String url = (AppConfig.isProduction() ? "https://m.directory.example/1/api/mydirectory/user/update.json?"
              : (AppConfig.isCfit() ? "https://m-cfit.directory.example/1/api/mydirectory/user/update.json?"
                  : AppConfig.isPpt() ? "https://m-ppt.directory.example/1/api/mydirectory/user/update.json?"
                      : "https://m-pm.directory.example/1/api/mydirectory/user/update.json?"));

          // The task receives allNameValuePair as validateInput has just filled it.
          mSearchTask = new MySPTask(url, allNameValuePair);
          mSearchTask.execute();
          mSearchTask.setSearchTaskListener(new MySPSearchTaskListener() {

            @Override
            public void onRequestComplete(SPResponse taskResult, Exception exception) {
              if (taskResult != null) {
                // Server errors are checked before any listing, and only the key of the first
                // error chooses the message; "registration.login.usernotexist" is matched
                // case-insensitively.
                if (taskResult.error != null && taskResult.error.size() > 0) {
                  Log.d(TAG, "Post Response error:" + taskResult.error.get(0).key);
                  if (taskResult.error.get(0).key.equalsIgnoreCase("registration.login.usernotexist")) {
                    showAlertDialog("Invalid User Name", "Please recheck user email", "OK");

                  } else {
                    showAlertDialog("Yikes!", "Invalid update parameters", "Try Again");
                  }
                } else if (taskResult.csgListing != null) {
                  BradevikPreferences.user = taskResult.csgListing;
                  // The nickname is shown when present; otherwise the username is shown.
                  updateMySpLogin(taskResult.csgListing.mNickname!=null?taskResult.csgListing.mNickname:taskResult.csgListing.mUserName,false);
                  showUpdateSuccessfulAlert();
                }
              } else if (exception != null) {
                Log.d(TAG, "exception:" + exception.toString());
                NotificationsUtils.alertReasonForFailure(MySpEditProfile.this, exception);
              } else {
                Log.d(TAG, "empty post response");
                NotificationsUtils.alertUnknownFailure(MySpEditProfile.this);
              }
            }
          });
        }
      }
    });
  }

  @Override
  protected void onLocationChanged() {

  }

  /**
   * Fields whose stored value is empty are left blank, and the password is never prefilled.
   */
  public void prePopulateFields() {
    if (!StringUtils.isEmpty(BradevikPreferences.getNickName()))
      mNickName.setText(BradevikPreferences.getNickName());

    if (!StringUtils.isEmpty(BradevikPreferences.getUserEmail()))
      mEmail.setText(BradevikPreferences.getUserEmail());

    if (!StringUtils.isEmpty(BradevikPreferences.getUserZipCode()))
      mZipCode.setText(BradevikPreferences.getUserZipCode());
  }

  private boolean validateInput() {
    String email = mEmail.getText().toString().trim();
    String password = mPassword.getText().toString().trim();
    String nickName = mNickName.getText().toString().trim();
    String zipCode = mZipCode.getText().toString().trim();
    // Clearing first means a failed validation always leaves the list empty.
    allNameValuePair.clear();
    // The zip must have exactly MIN_ZIP_LENGTH characters and be numeric. For example, "1234"
    // fails the length check and "12a45" passes it but fails the digit check.
    if (validEmail(email) && validPassword(password) && !TextUtils.isEmpty(nickName)
        && !TextUtils.isEmpty(zipCode)) {
      if (zipCode.length() == MIN_ZIP_LENGTH) {
        if (StringUtils.isNumber(zipCode)) {
          allNameValuePair.add(new BasicNameValuePair("email", email));
          allNameValuePair.add(new BasicNameValuePair("password", password));
          allNameValuePair.add(new BasicNameValuePair("nickname", nickName));
          allNameValuePair.add(new BasicNameValuePair("zipcode", zipCode));
          allNameValuePair.add(new BasicNameValuePair("userId", BradevikPreferences.getConsumerId()));
          return true;
        } else
          showAlertDialog("Only digits allowed for Zip Code", "Please Recheck it", "OK");
      } else
        showAlertDialog("Invalid Zip Code", "Please Recheck it(5 digits)", "OK");
    } else {
      // The message follows the order of the checks: email first, then password, and otherwise an
      // empty nickname or zip.
      if (!validEmail(email)) {
        showAlertDialog("Invalid Email Address", "Please recheck it (xxx@yyy.zzz)", "OK");
      } else if (!validPassword(password)) {
        showAlertDialog("Password Invalid", "Password should consist at least 1 character", "Try Again");
      } else
        showAlertDialog("Missing Information", "All fields are required", "OK");
    }
    return false;
  }

  public void showUpdateSuccessfulAlert() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCancelable(true);
    // Pressing OK dismisses the dialog and finishes the activity, returning the user from the edit
    // screen.
    builder.setTitle("Your Profile update is successful").setPositiveButton("OK",
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
          }
        });
    builder.setMessage("Thank You");
    builder.create().show();
  }

  /**
   * A cancelable dialog with one button that only dismisses it.
   */
  public void showAlertDialog(String titleMessage, String dialogMessage, String buttonText) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCancelable(true);

    builder.setTitle(titleMessage).setPositiveButton(buttonText, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.setMessage(dialogMessage);
    builder.create().show();
  }

  public boolean validEmail(String email) {
    // An email must be non-empty and accepted by StringUtils.isEmailAddress.
    return !TextUtils.isEmpty(email) && StringUtils.isEmailAddress(email);
  }

  public boolean validPassword(String password) {
    // Any non-empty trimmed string is accepted.
    return !TextUtils.isEmpty(password);
  };
}
