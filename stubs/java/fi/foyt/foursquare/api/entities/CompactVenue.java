// Patched copy of foursquare-api 1.0.6's fi.foyt.foursquare.api.entities.CompactVenue (jar me.atlis:foursquare-api):
// the jar's fields, getters and serialVersionUID, plus the public "match" score the app's
// venue matching (Foursquare, MatchFactorComparator, NameComparator) sets and sorts by.
// Being on the source path, it is used in place of the jar's class; the jar's CompleteVenue extends it.
package fi.foyt.foursquare.api.entities;

import fi.foyt.foursquare.api.FoursquareEntity;
import fi.foyt.foursquare.api.entities.venue.Hours;
import fi.foyt.foursquare.api.entities.venue.Menu;
import fi.foyt.foursquare.api.entities.venue.Price;

/** A venue in compact form, as the Foursquare API returns it. */
public class CompactVenue implements FoursquareEntity {

  private static final long serialVersionUID = -7714811839778109046L;

  protected String id;
  protected String name;
  protected Contact contact;
  protected Location location;
  protected Category[] categories;
  protected Boolean verified;
  protected Stats stats;
  protected String url;
  protected Hours hours;
  protected Hours popular;
  protected Menu menu;
  protected Price price;
  protected Integer rating;
  protected CompleteSpecial[] specials;
  protected HereNow hereNow;
  protected Boolean isClosed = false;
  protected TodoGroup todos;
  protected String page;

  /** How well this venue matches the listing it was searched for; set by the app. */
  public Float match;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Contact getContact() {
    return contact;
  }

  public Location getLocation() {
    return location;
  }

  public Category[] getCategories() {
    return categories;
  }

  public Boolean getVerified() {
    return verified;
  }

  public Stats getStats() {
    return stats;
  }

  public String getUrl() {
    return url;
  }

  public Hours getHours() {
    return hours;
  }

  public Hours getPopular() {
    return popular;
  }

  public Menu getMenu() {
    return menu;
  }

  public Price getPrice() {
    return price;
  }

  public Integer getRating() {
    return rating;
  }

  public CompleteSpecial[] getSpecials() {
    return specials;
  }

  public Boolean isClosed() {
    return isClosed;
  }

  public HereNow getHereNow() {
    return hereNow;
  }

  public TodoGroup getTodos() {
    return todos;
  }
}
