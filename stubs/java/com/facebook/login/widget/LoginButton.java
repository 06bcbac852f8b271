// Stand-in for the Facebook Android SDK's login button com.facebook.login.widget.LoginButton.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A button that starts a Facebook login with its read permissions (answered "cancelled"). */
public class LoginButton extends Button {

    private List<String> mPermissions = Collections.emptyList();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every click starts a login in this stub, while the SDK's button offers a log-out when a
        // user is already signed in.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    LoginManager.getInstance().logInWithReadPermissions((Activity) getContext(), mPermissions);
                }
            }
        });
    }

    public void setReadPermissions(String... permissions) {
        mPermissions = Arrays.asList(permissions);
    }
}
