/*
 * Wraps a Foursquare API client, built once from credential strings in the app's resources. It
 * searches venues near a coordinate, filters the results by phone or by name, and fetches a few
 * tips for one chosen venue. searchVenues returns a result that phoneMatch and nameMatch accept,
 * and their venue lists are the input searchTips takes. searchTips keeps up to five distinct venue
 * ids, prefers the one whose name equals the searched name, and fetches its recent tips. It keeps
 * the first four by TipsLengthSortComparator and reorders those by TipsDateSortComparator.
 */
package com.bradevik.android.ui.foursquare;

import android.text.TextUtils;
import android.util.Log;

import com.bradevik.android.R;
import com.bradevik.android.ui.BradevikApplication;

import fi.foyt.foursquare.api.FoursquareApi;
import fi.foyt.foursquare.api.FoursquareApiException;
import fi.foyt.foursquare.api.Result;
import fi.foyt.foursquare.api.entities.CompactVenue;
import fi.foyt.foursquare.api.entities.CompleteTip;
import fi.foyt.foursquare.api.entities.TipGroup;
import fi.foyt.foursquare.api.entities.VenuesSearchResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// This class helps query venue data for businesses which can be used for matching and tips
public class Foursquare {

    private static String TAG = "Foursquare";

    private final static String LIMIT = "50";
    private final static String RADIUS = "2";

    /**
     * Caps how many distinct venues searchTips considers before picking one.
     */
    private final static int MAX_MULTI_REQUEST = 5;

    private static Foursquare INSTANCE;

    /**
     * Number of tips searchTips keeps after sorting.
     */
    private static final int MAX_TIPS_SHOWN = 4;

    /**
     * Created on first call. The constructor reads credentials from resources, so
     * BradevikApplication.APPLICATION_CONTEXT must already be set.
     */
    public static Foursquare getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Foursquare();
        }

        return INSTANCE;
    }

    private FoursquareApi foursquareApi;

    private Foursquare() {
        String clientId = BradevikApplication.APPLICATION_CONTEXT.getString(R.string.foursquare_client_id);
        String clientSecret = BradevikApplication.APPLICATION_CONTEXT.getString(R.string.foursquare_client_secret);
        this.foursquareApi = new FoursquareApi(clientId, clientSecret, "", new ServerIOHandler());
    }

    public Result<VenuesSearchResult> searchVenues(String latLong, String name) throws FoursquareApiException {
        try {
            String url = "/venues/search?" +
                    "ll=" + URLEncoder.encode(latLong, "UTF-8") + "&" +
                    "limit=" + URLEncoder.encode(LIMIT, "UTF-8") + "&" +
                    "radius=" + URLEncoder.encode(RADIUS, "UTF-8");

            url += "&query=" + URLEncoder.encode(name, "UTF-8");

            return foursquareApi.venuesSearch(latLong, (double) 200, (double) 0, (double) 0, name, 50, "browse", null, null, null, null, 300, null);

        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException can only come from the URLEncoder calls and is rethrown
            // as FoursquareApiException, so callers handle one exception type.
            throw new FoursquareApiException(e);
        }
    }

    public Result<CompleteTip[]> searchTips(List<CompactVenue> venueList, String searchName) throws FoursquareApiException {
        // Returns null, not an empty result, when there are no venues, no venue with an id, or the
        // tip request fails.
        if ( venueList == null || venueList.isEmpty() ) {
            return null;
        }

        ArrayList<CompactVenue> fixedList = new ArrayList<CompactVenue>();
        // Keeps venues in input order, skipping empty ids and id duplicates, and stops once five
        // are kept; for example, ids [a, a, b] give [a, b].
        for ( CompactVenue compactVenue : venueList ) {
            if (!TextUtils.isEmpty(compactVenue.getId())) {
                if ( fixedList.size() >= MAX_MULTI_REQUEST ) {
                    break;
                }
                if ( !venueExists(fixedList, compactVenue) ) {
                    fixedList.add(compactVenue);
                }
            }
        }

        if ( fixedList.isEmpty() ) {
            return null;
        }

        Result<CompleteTip[]> result = null;

        String searchNameLowerCase;

        int bestPickIndex = 0;

        // Prefer the venue whose name equals the searched name
        if ( fixedList.size() > 1 ) {
            searchNameLowerCase = searchName.toLowerCase();

            for ( int index = 0; index < fixedList.size(); ++index ) {
                // The match is case-insensitive and exact. If nothing matches, or only one venue
                // is kept, the first kept venue is used; searchName is read only when two or more
                // venues are kept.
                if ( fixedList.get(index).getName().toLowerCase().equals(searchNameLowerCase) ) {
                    bestPickIndex = index;
                    break;
                }
            }
        }

        try {
            CompactVenue compactVenue = fixedList.get(bestPickIndex);

            // Requests up to 50 tips for the chosen venue, sorted as "recent", starting at offset
            // 0.
            Result<TipGroup> tipGroupResult = this.foursquareApi.venuesTips(compactVenue.getId(), "recent", 50, 0);
            TipGroup tipGroup = tipGroupResult.getResult();
            CompleteTip[] completeTips = tipGroup.getItems();

            Log.d(TAG, "searchTips is done: total tips" + tipGroup.getItems().length);
            ArrayList<CompleteTip> sortedTips = new ArrayList<CompleteTip>();
            // Each tip is tagged with the venue it came from before sorting.
            for ( int i = 0; i < tipGroup.getItems().length; ++i ) {
                completeTips[i].setVenue(compactVenue);
                sortedTips.add(completeTips[i]);
            }

            CompleteTip[] shortListedTips = null;

            if ( sortedTips.size() > 0 ) {
                Collections.sort(sortedTips, new TipsLengthSortComparator());

                ArrayList<CompleteTip> top4Tips = new ArrayList<CompleteTip>();

                // Takes the first min(4, tip count) tips after the length sort: 7 tips give 4, and
                // 2 tips give 2.
                for ( int tipIndex = 0, totalTips = sortedTips.size(), maxTipsAllowed = MAX_TIPS_SHOWN >= totalTips ? sortedTips.size() : MAX_TIPS_SHOWN; tipIndex < maxTipsAllowed; ++tipIndex ) {
                    top4Tips.add(sortedTips.get(tipIndex));
                }

                // Length decides which tips survive; this second sort by date decides their order
                // in the returned array.
                Collections.sort(top4Tips, new TipsDateSortComparator());

                shortListedTips = new CompleteTip[top4Tips.size()];
                top4Tips.toArray(shortListedTips);
            }

            // With no tips, the result carries the response meta and a null array.
            result = new Result<CompleteTip[]>(tipGroupResult.getMeta(), shortListedTips);

        } catch (Exception e) {
            // Any failure in the block, such as a missing tip group, leaves result null.
            Log.e(TAG, "searchTips is done: exception");
        }

        return result;
    }

    public List<CompactVenue> phoneMatch(Result<VenuesSearchResult> result,
                                                String lookupPhone, String city, String state) {
        List<CompactVenue> list = new ArrayList<CompactVenue>();

        // no lookup phone
        if (TextUtils.isEmpty(lookupPhone)) {
            return list;
        }

        // no results
        if (result == null || result.getResult() == null) {
            return list;
        }

        VenuesSearchResult venues = result.getResult();
        for (CompactVenue venue : venues.getVenues()) {
            // The venue's coordinates as "lat,lng", passed to the name check.
            String ll = venue.getLocation().getLat() + "," + venue.getLocation().getLng();

            // no or empty venue phone
            if (venue.getContact() == null || TextUtils.isEmpty(venue.getContact().getPhone())) {
                continue;
            }

            String venuePhone = venue.getContact().getPhone();

            // phone doesn't match
            if (!lookupPhone.equals(venuePhone)) {
                continue;
            }

            // name doesn't match
            if (!FoursquareNameMatch.phoneNameMatch(venue.getName(), ll, city, state)) {
                continue;
            }

            // match
            list.add(venue);
        }

        return list;
    }

    public List<CompactVenue> nameMatch(Result<VenuesSearchResult> result,
                                               String lookupName, String lookupAddress) {
        List<CompactVenue> list = new ArrayList<CompactVenue>();

        // no lookup name
        if (TextUtils.isEmpty(lookupName)) {
            return list;
        }

        // no results
        if (result == null || result.getResult() == null) {
            return list;
        }

        VenuesSearchResult venues = result.getResult();
        for (CompactVenue venue : venues.getVenues()) {
            // match
            FoursquareMatchResult match = new FoursquareMatchResult();
            // The score is copied onto the venue only for included venues, so
            // MatchFactorComparator can sort on it.
            match = new FoursquareNameMatch().nameMatch(venue, lookupName, lookupAddress);

            if (match.include) {
                venue.match = match.match;
                list.add(venue);
            }
        }

        // sort by name
        Collections.sort(list, new NameComparator());

        // sort by match
        Collections.sort(list, new MatchFactorComparator());

        // only return top
        if (list.size() > 5) {
            // Collections.sort is stable, so the two sorts order venues by match factor with name
            // as the tiebreak. Only the first five are returned, as a subList view of list.
            return list.subList(0, 5);
        }

        return list;
    }

    /**
     * Linear scan returning true when a venue in venueList has the same id as compactVenue.
     */
    private boolean venueExists(ArrayList<CompactVenue> venueList, CompactVenue compactVenue) {
        for (CompactVenue venue : venueList) {
            if ( venue.getId() == null && compactVenue.getId() == null ) {
                return false;
            }
            if ( venue.getId().equals(compactVenue.getId()) ) {
                return true;
            }
        }
        return false;
    }
}
