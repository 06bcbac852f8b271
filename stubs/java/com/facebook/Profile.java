// Stand-in for the Facebook Android SDK's com.facebook.Profile.
package com.facebook;

/** The signed-in user's public profile. Nobody is signed in, so there is no current profile. */
public final class Profile {

    private final String id;
    private final String firstName;

    Profile(String id, String firstName) {
        this.id = id;
        this.firstName = firstName;
    }

    /** Always null: no user is signed in to Facebook. */
    public static Profile getCurrentProfile() {
        return null;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }
}
