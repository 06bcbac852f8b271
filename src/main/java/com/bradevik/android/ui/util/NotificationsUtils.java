/*
 * Turns messages and exceptions into short toasts or "Warning" alert dialogs. The overloads
 * without a Context toast through BradevikApplication.APPLICATION_CONTEXT, so they work where no
 * Activity is at hand. Alerts need an Activity because a dialog attaches to a window.
 * toastReasonForFailure and alertReasonForFailure both take their text from exceptionToMsg.
 */
package com.bradevik.android.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.bradevik.android.R;
import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.ui.BradevikApplication;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Utilities to show quick notification messages
 */
public class NotificationsUtils
{
    public static void toastReasonForFailure(Context context, Exception e)
    {
        String displayMsg = exceptionToMsg(e);

        Toast.makeText(context, displayMsg, Toast.LENGTH_SHORT).show();
    }

	    public static void toastShortMessage(String message)
	    {        
	        Toast.makeText(BradevikApplication.APPLICATION_CONTEXT, message, Toast.LENGTH_SHORT).show();
	    }
    public static void toastShortMessage(Context context , String message)
    {        
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toastUnknownFailure(Context context)
    {
        Toast.makeText(context, "Bradevik Operation failed", Toast.LENGTH_SHORT).show();
    }

    public static void toastVoiceFailure(Context context)
    {
        // Only this toast uses LENGTH_LONG; all others are short.
        Toast.makeText(context, "Voice search is not responding.\nUpdating the Google Search app may solve this issue.", Toast.LENGTH_LONG).show();
    }
    
    public static void toastUnknownFailure()
    {
        Toast.makeText(BradevikApplication.APPLICATION_CONTEXT, "Bradevik Operation failed", Toast.LENGTH_SHORT).show();
    }  

    public static void alertReasonForFailure(Activity context, Exception e)
    {
        String displayMsg = exceptionToMsg(e);

        showAlertMsg(context, displayMsg);
    }

    public static void alertShortMessage(Activity context, String message)
    {        
        showAlertMsg(context, message);
    }

    public static void alertUnknownFailure(Activity context)
    {
        showAlertMsg(context, "Bradevik Operation failed");            
    }

    public static String exceptionToMsg(Exception e)
    {
        String displayMsg = ""; 
        
        // Checks run from most to least specific. SocketTimeoutException and SocketException are
        // both IOExceptions, so they must precede the IOException test or they would get the
        // network message; e.g. a SocketTimeoutException gives the "taking longer" text. Any other
        // exception, including null, gets the final generic message.
        if(e instanceof SocketTimeoutException) {
            displayMsg = "It's taking longer than expected to process your request. Please try later.";
        } 
        else if (e instanceof SocketException) {
            displayMsg = "Bradevik server not responding";
        } 
        else if (e instanceof IOException) {
            displayMsg = "Data network unavailable, please check your network connections via your phone settings";
        }
        else if (e instanceof BradevikException)
        {
            // A BradevikException with no message shows "Invalid Request".
            if(e.getMessage() != null) {
                displayMsg = e.getMessage();
            }
            else {
                displayMsg = "Invalid Request";
            }
            
        }
        else if (e instanceof BradevikError)
        {
            // A BradevikError carries a model Error, whose default message is shown, or "Operation
            // failed" when there is none.
            com.bradevik.android.model.Error error = ((BradevikError)e).getError();
            if (error != null) {
                displayMsg = error.getDefaultMessage();
            }
            else {
                displayMsg = "Operation failed";
            }
        }
        else {
            displayMsg = "We are experiencing a problem while processing your request. Please try again later.";
        }
        
        return displayMsg;
    }    
    
    private static void showAlertMsg(Activity context, String displayMsg)
    {
        // The OK button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(context)
        .setTitle("Warning")
        .setIcon(R.drawable.csg_listing)
        .setMessage(displayMsg)
        .setNegativeButton("OK", null)
        .show();            
    }
}
