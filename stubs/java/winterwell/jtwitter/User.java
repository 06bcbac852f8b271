// Stand-in for JTwitter's winterwell.jtwitter.User.
package winterwell.jtwitter;

/** A Twitter user. */
public class User {

    public String screenName;
}
