// Stand-in for JTwitter's winterwell.jtwitter.Status.
package winterwell.jtwitter;

/** A posted tweet. */
public class Status {
}
