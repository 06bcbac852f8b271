/*
 * Holds one privacy policy row's text and whether its detail is shown.
 */
package com.bradevik.android.model;

public class PrivacyPolicyCell {
    public boolean detailDisplayed;
    public String text;

}
