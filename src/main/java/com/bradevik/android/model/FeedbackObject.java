package com.bradevik.android.model;

/**
 * Model class to hold the feedback data
 */

public class FeedbackObject {
    // user email address
    public String userEmail;
    // feedback story
    public String story;
    // user phone number
    public String userPhone;
    // email address to receive this feedback
    public String toEmail;
    // user id
    public String userId;
    // feedback subject
    public String subject;
    // user nick name
    public String nickname;
    // client app name
    public String clientAppName;
    // client carrier
    public String clientCarrier;



}
