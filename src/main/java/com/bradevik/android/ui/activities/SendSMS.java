/*
 * Lets the user type a phone number and a message and send them as one SMS through the platform
 * SmsManager. A body passed in the "SMSBody" intent extra is stored by onNewIntent. It is copied
 * into the message field only on the first onResume after onCreate, guarded by isFirstInit, so
 * later resumes don't overwrite the user's edits. After a send, success shows a toast and closes
 * the activity, while an exception shows a failure toast and keeps it open.
 */
package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bradevik.android.R;
import com.bradevik.android.util.StringUtils;

/**
 * This activity will help to send SMS in the background
 *
 *
 */
public class SendSMS extends Activity {
    static final String TAG = "SendSMS";

    Button buttonSend;

    EditText textPhoneNo;

    EditText textSMS;

    private boolean isFirstInit;

    String SMSBody;


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_sms_layout);

        initUI();

        // Called directly so the launching intent's extra is read through the same path as any
        // later intents.
        onNewIntent(getIntent());

        // Set after the body is read, so the first onResume copies it into the field and then
        // clears the flag.
        isFirstInit = true;
    }

    private void initUI() {
        buttonSend = (Button) findViewById(R.id.buttonSend);
        textPhoneNo = (EditText) findViewById(R.id.editTextPhoneNo);
        textSMS = (EditText) findViewById(R.id.editTextSMS);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNo = textPhoneNo.getText().toString();
                String sms = textSMS.getText().toString();
                try {
                    SmsManager smsManager = SmsManager.getDefault();
                    if (smsManager != null) {
                        // a single SMS holds at most 160 characters
                        smsManager.sendTextMessage(phoneNo, null, sms.substring(0,
                                Math.min(sms.length(), 160)), null, null);
                        // No sent or delivery PendingIntents are passed (both null), so this toast
                        // means only that sendTextMessage returned without throwing.
                        Toast.makeText(getApplicationContext(), "SMS Sent!", Toast.LENGTH_LONG)
                                .show();
                        finish();
                    } else {
                        Log.e(TAG, "SMSManager is null");
                    }
                } catch (Exception e) {
                    // Any exception lands here, for example a missing SMS permission or an empty
                    // phone number; the activity stays open so the user can retry.
                    Toast.makeText(getApplicationContext(), "SMS faild, please try again later!",
                            Toast.LENGTH_LONG).show();
                    Log.e(TAG, e.toString());
                }
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // Only a present "SMSBody" extra replaces SMSBody; an intent without it keeps the
            // earlier value.
            if (intent.getExtras() != null && intent.hasExtra("SMSBody")) {
                SMSBody = intent.getStringExtra("SMSBody");
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstInit) {
            // When StringUtils.isEmpty rejects the body, the field keeps whatever the layout put
            // there.
            if (!StringUtils.isEmpty(SMSBody)) {
                textSMS.setText(SMSBody);
            }
            isFirstInit = false;
        }
    }

}
