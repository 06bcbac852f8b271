// Stand-in for JTwitter's winterwell.jtwitter.OAuthSignpostClient. Twitter sign-in and sharing are services, not
// rebuilt here, so the client gets a plain stand-in.
package winterwell.jtwitter;

import java.net.URI;

/**
 * OAuth transport for the Twitter client. No Twitter service is reachable: there is no
 * authorisation page to open and no access token to get.
 */
public class OAuthSignpostClient implements Twitter.IHttpClient {

    private final String mConsumerKey;
    private final String mConsumerSecret;
    private final String mCallbackUrl;
    private String mAccessToken;
    private String mAccessTokenSecret;

    public OAuthSignpostClient(String consumerKey, String consumerSecret, String callbackUrl) {
        mConsumerKey = consumerKey;
        mConsumerSecret = consumerSecret;
        mCallbackUrl = callbackUrl;
    }

    public OAuthSignpostClient(String consumerKey, String consumerSecret, String accessToken,
            String accessTokenSecret) {
        mConsumerKey = consumerKey;
        mConsumerSecret = consumerSecret;
        mCallbackUrl = null;
        mAccessToken = accessToken;
        mAccessTokenSecret = accessTokenSecret;
    }

    /** @throws IllegalStateException always: the Twitter service can't be reached */
    public URI authorizeUrl() {
        throw new IllegalStateException("Twitter: service not reachable");
    }

    public void setAuthorizationCode(String verifier) {
    }

    /** @return null: no access token was granted */
    public String[] getAccessToken() {
        return null;
    }
}
