// Patched copy of foursquare-api 1.0.6's fi.foyt.foursquare.api.entities.CompleteTip (jar me.atlis:foursquare-api):
// the jar's fields, getters and serialVersionUID, plus setVenue(CompactVenue), which the app's
// Foursquare helper uses to attach the venue to the tips it fetched for it.
// Being on the source path, it is used in place of the jar's class.
package fi.foyt.foursquare.api.entities;

/** A tip in complete form, as the Foursquare API returns it. */
public class CompleteTip extends CompactTip {

  private static final long serialVersionUID = 5606985476553828335L;

  private UserGroups todo;
  private UserGroups done;
  private String canonicalUrl;
  private String likes;
  private Boolean like;
  private Boolean logView;

  public UserGroups getTodo() {
    return todo;
  }

  public UserGroups getDone() {
    return done;
  }

  /** Sets the venue this tip is about. */
  public void setVenue(CompactVenue venue) {
    this.venue = venue;
  }
}
