// Stand-in for JTwitter's winterwell.jtwitter.Twitter. Twitter sign-in and sharing are services, not
// rebuilt here, so the client gets a plain stand-in.
package winterwell.jtwitter;

/**
 * A Twitter client. No Twitter service is reachable, so it behaves as signed out: every call
 * that needs the user's account throws an IllegalStateException, which the callers catch.
 */
public class Twitter {

    private final String mName;
    private final IHttpClient mHttpClient;

    public Twitter(String name, IHttpClient client) {
        mName = name;
        mHttpClient = client;
    }

    /** @throws IllegalStateException always: not signed in */
    public User getSelf() {
        throw new IllegalStateException("Twitter: not signed in");
    }

    /** @throws IllegalStateException always: not signed in */
    public Status setStatus(String statusText) {
        throw new IllegalStateException("Twitter: not signed in");
    }

    /** The HTTP transport a Twitter client sends its requests through. */
    public interface IHttpClient {
    }
}
