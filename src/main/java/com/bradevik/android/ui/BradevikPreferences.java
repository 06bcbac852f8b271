/*
 * Keeps the app's user, location and UI-flag settings in static fields backed by two
 * SharedPreferences stores from BradevikApplication: PRIVATE_PREFERENCE holds the logged-in
 * consumer id and is wiped by deleteUser, while SHARED_PREFERENCE holds everything else. Location
 * data enters through updateRecentAddresses, which appends to an indexed recent-address list and
 * calls updateCurrentAddresses. That method persists one current-address block and, for
 * user-entered addresses, pushes a pipe-joined string into the capped addressHistory list that
 * saveArray and loadArray mirror. Static flags such as SOUND_PREFERENCE match stored booleans only
 * after their load method or setter runs. All state is static and shared, and every write uses
 * synchronous commit.
 */
package com.bradevik.android.ui;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bradevik.android.model.Address;
import com.bradevik.android.model.CSGListing;
import com.bradevik.android.model.SocialResponse;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.spinner.SpinnerModel;
import com.bradevik.android.ui.util.Utilities;
import com.bradevik.android.util.LocationUtils;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;

/**
 * This class stores the user preferences for the Bradevik application.
 */
public class BradevikPreferences {

	/**
	 * Key in PRIVATE_PREFERENCE for the logged-in id; storeUser and loginFBUser write it and
	 * getConsumerId reads it.
	 */
	public static final String PREFERENCE_CUNSUMER_ID = "consumer_id";

	public static final String PREFERENCE_IMPL = "impl_id";

	/**
	 * getPassword reads this key from PRIVATE_PREFERENCE, so the clear in deleteUser removes it
	 * along with the consumer id.
	 */
	public static final String PREFERENCE_PASSWORD = "password";

	public static final String PREFERENCE_USER_NICKNAME = "nick_name";

	public static final String PREFERENCE_USER_EMAIL = "user_email";

	public static final String PREFERENCE_ZIPCODE = "zipcode";

	/**
	 * In-memory copy of the stored skip flag, changed only by setSkipLocationUpdatePreference;
	 * getLocationUpdate reads storage instead and defaults to true.
	 */
	public static boolean SKIP_LOCATION_UPDATE = false;

	/**
	 * Matches the stored listingsettings flag only after loadSettingsPreference, which yields true
	 * for a missing key, unlike this initial false.
	 */
	public static boolean LIGHTER_SETTINGS = false;
	/**
	 * Set by loadPhoneOKTurnOn, which yields true for a missing key, and by setPhoneOKTurnON.
	 */
	public static boolean TURNON_PHONEOK_FEATURE = false;

	public static boolean POPUP_TIPS_FEATURE = false;


	/**
	 * Held only in memory: setFirstRun changes it and nothing here persists it, so each new
	 * process starts with true again.
	 */
	public static boolean FIRST_RUN = true;

	/**
	 * loadSoundPreference turns a missing key into true, so this initial false holds only until
	 * that load runs.
	 */
	public static boolean SOUND_PREFERENCE = false;

	public static boolean POPUP_TIPS_PREFERENCE_HOME = false;

	public static boolean POPUP_TIPS_PREFERENCE_LR = false;

	public static boolean POPUP_TIPS_PREFERENCE_BP_1 = false;

	public static boolean POPUP_TIPS_PREFERENCE_BP_2 = false;

	public static boolean POPUP_TIPS_PREFERENCE_BP_3 = false;

	public static void setFirstRun(boolean mRun) {
		FIRST_RUN = mRun;

	}

	private static final String PREFERENCE_SETTINGS = "listingsettings";

	private static final String PREFERENCE_SOUND = "sound";

	private static final String PREFERENCE_TIPS = "tips";
	private static final String PREFERENCE_POPUPTIPS_ON = "popuptipson";

	public static final String PREFERENCE_DIRECTION_FIRST_TIME = "direction_firsttime";

	private static final String PREFERENCE_EXIT_ALERT = "exit_alert";

	private static final String PREFERENCE_POP_UP_TIPS_FAV = "sp_tips";

	private static final String PREFERENCE_POP_UP_TIPS_BP1 = "bz_tips1";

	private static final String PREFERENCE_POP_UP_TIPS_BP2 = "bz_tips2";

	private static final String PREFERENCE_POP_UP_TIPS_BP3 = "bz_tips3";

	private static final String PREFERENCE_POP_UP_TIPS_RR_LR = "lr_tips";

	private static final String PREFERENCE_POP_UP_TIPS_RR_FUEL = "fuel_tips";

	/**
	 * Spinner position keys, written together by saveSpinnerModel and read by restoreSpinnerModel.
	 */
	private static final String SPINNER_SLOT = "spinner_slot";

	private static final String SPINNER_DEG = "spinner_deg";

	public static final int SEARCH_TYPE_YELLOW = 1;

	public static final int SEARCH_TYPE_POEPLE = 2;

	/**
	 * Holds one of the SEARCH_TYPE_ constants, starting at SEARCH_TYPE_YELLOW; it is not stored in
	 * preferences by this class.
	 */
	public static int searchType = SEARCH_TYPE_YELLOW;

	public static final String HISTORY_LOCATION_LIST = "history_location_list";

	public static final String URGENT_CAT_LAST_SYNC_TIME = "urgent_cat_last_sync_time";

	public static final String WEATHER_LAST_SYNC_TIME = "weather_last_sync_time";

	static final String TAG = "BradevikPreferences";

	public static String deviceId = "deviceid";

	public static String devicetype = "devicetype";

	public static String carrierid = "carrierid";

	public static String versionName = "versionName";
	
	public static String manuFacturer = "manufacturer";

	/**
	 * Account from the app's own login; each profile getter prefers it over fbUser whenever it is
	 * non-null.
	 */
	public static CSGListing user;

	/**
	 * Social login response, consulted by the getters only while user is null; deleteUser clears
	 * both.
	 */
	public static SocialResponse fbUser;

	/**
	 * Restored from the useradd_ keys by loadCurrentAddresses and replaced by
	 * updateCurrentAddresses for user-entered addresses.
	 */
	public static Address CURRENT_LOCATION;

	/**
	 * Set in memory by updateCurrentAddresses for addresses that are not user input; no load
	 * method here restores it.
	 */
	public static Address REAL_LOCATION;

	/**
	 * In-memory twin of the recentadd_ keys: entry i is stored under keys ending in i, and
	 * RECENTADD_SIZE holds the length.
	 */
	public static ArrayList<Address> mRecentAddresses = new ArrayList<Address>();

	/**
	 * Recent-address keys; the per-entry ones get the list index appended, so the third entry's
	 * city is stored as recentadd_city2.
	 */
	private static final String RECENTADD_EXISTS = "recentadd_exists";

	private static final String RECENTADD_SIZE = "recentadd_size";

	private static final String RECENTADD_STREET = "recentadd_street";

	private static final String RECENTADD_CITY = "recentadd_city";

	private static final String RECENTADD_STATE = "recentadd_state";

	private static final String RECENTADD_ZIP = "recentadd_zip";

	private static final String RECENTADD_LOCKED = "recentadd_locked";

	private static final String RECENTADD_LAT = "recentadd_lat";

	private static final String RECENTADD_LON = "recentadd_lon";

	/**
	 * Current-address keys carry no suffix, so exactly one address block is stored at a time.
	 */
	private static final String CURRENTADD_EXISTS = "useradd_exists";

	private static final String CURRENTADD_ISUSERINPUT = "useradd_isuserinput";

	private static final String CURRENTADD_STREET = "useradd_street";

	private static final String CURRENTADD_CITY = "useradd_city";

	private static final String CURRENTADD_STATE = "useradd_state";

	private static final String CURRENTADD_ZIP = "useradd_zip";

	private static final String CURRENTADD_LAT = "useradd_lat";

	private static final String CURRENTADD_LON = "useradd_lon";

	private static final String CURRENTADD_LOCKED = "useradd_lock";
	
	private static final String LOCATION_UPDATE_SKIP = "listingslocation";

    /**
     * History location storage
     */
    
    public static ArrayList<Address> locationHistory = new ArrayList<Address>();

    /**
     * Location history as pipe-joined strings from AddressToStringConv, newest at index 0,
     * mirrored to location_0, location_1 and so on by saveArray.
     */
    public static ArrayList<String> addressHistory = new ArrayList<String>();

    private static final String LOCATION_SIZE = "location_size";

    /**
     * Prefix for history keys: entry i lives under LOCATION + i, with the count under
     * LOCATION_SIZE.
     */
    private static final String LOCATION = "location_";

    /**
     * Used as the insertion index into addressHistory, so new history strings always go to the
     * front; inside an expression this variable takes precedence over the Address type name.
     */
    private static final int Address = 0;

    /**
     * Cap on addressHistory: removeAddItemFromList evicts unlocked entries to get below it before
     * inserting, and realAddressToString skips the insert once the list holds 9.
     */
    private static int addressHistorySize = 9;

    private static final String PREFERENCE_PHONEOK_ON = "phoneokturnoff";

    public static ArrayList<String> userTypes = new ArrayList<String>();

	/**
	 * user ends up as cUser, null included, so passing null makes the getters fall back to fbUser;
	 * storage is not touched.
	 */
	public static void setUser(CSGListing cUser) {
		if (user == null) {
			user = new CSGListing();
		}
		user = cUser;
	}

    /**
     * Returns false at once only when both cUser and fbUser are null; with cUser null but fbUser
     * set it still calls storeUser(null), which logs an error and returns false. So true means
     * cUser had an id and the commit succeeded.
     */
    public static boolean loginUser(CSGListing cUser) {
        if (cUser == null && fbUser==null ) {
            return false;
        }
        
        if ( cUser != null ){
            // The cookie is set before the store, so it stays set even if the commit then fails.
            Utilities.setCookie("userLoginCookie", cUser.mUserId);
        }
        // Save in SharedPreferences.
        return storeUser(cUser);
    }

    /**
     * Cookies are cleared first, then deleteUser drops both in-memory accounts and every key in
     * PRIVATE_PREFERENCE; the result is that commit's status.
     */
    public static boolean logoutUser() {
        Utilities.clearCookies();
        return deleteUser();
    }

	public static boolean storeUser(CSGListing cUser) {
		SharedPreferences prefs = BradevikApplication.PRIVATE_PREFERENCE;
		SharedPreferences.Editor editor;

		boolean status = true;

		// The editor is assigned inside the condition; a null editor, a null cUser or a null user
		// id all take the else branch and return false without writing.
		if (null != (editor = prefs.edit()) && cUser != null
				&& cUser.getUserId() != null) {

			editor.putString(PREFERENCE_CUNSUMER_ID, cUser.getUserId());

			// Note: commit() writes its preferences out to persistent storage
			// synchronously, while apply() commits its changes to the
			// in-memory SharedPreferences immediately but starts an
			// asynchronous commit to disk.
			if (!editor.commit()) {
				Log.e(TAG, "storeUser() failed");

				status = false;
			}
		} else {
			Log.e(TAG, "storeUser() failed");

			status = false;
		}
		return status;
	}

	/**
	 * Delete user from preferences
	 */
	public static boolean deleteUser() {
		// Both in-memory accounts are dropped before the store is cleared, so the getters return
		// null even if the commit fails.
		user = null;
		fbUser = null;
		SharedPreferences prefs = BradevikApplication.PRIVATE_PREFERENCE;
		SharedPreferences.Editor editor = prefs.edit();
		// clear removes every key in PRIVATE_PREFERENCE, not only the consumer id.
		return editor.clear().commit();

	}

	/**
	 * Replaces mRecentAddresses with the stored recent addresses and restores CURRENT_LOCATION. It
	 * does nothing when SHARED_PREFERENCE is null.
	 */
	public static void loadRecentAddresses() {
		if (BradevikApplication.SHARED_PREFERENCE == null) {
			return;
		}
		mRecentAddresses.clear();

		boolean exist = BradevikApplication.SHARED_PREFERENCE.getBoolean(
				RECENTADD_EXISTS, false);
		int len = BradevikApplication.SHARED_PREFERENCE.getInt(
				RECENTADD_SIZE, 0);

		// Runs before the exists and size check, so CURRENT_LOCATION is restored even when no
		// recent list was ever stored.
		loadCurrentAddresses();

		if (!exist || len <= 0) {
			return;
		}

		// Each index is rebuilt key by key; a missing key leaves that field as a new Address holds
		// it, and the entry is still added, so the list length equals the stored size.
		for (int i = 0; i < len; ++i) {
			Address address = new Address();
			if (BradevikApplication.SHARED_PREFERENCE
					.contains(RECENTADD_STREET + i)) {
				address.street = BradevikApplication.SHARED_PREFERENCE
						.getString(RECENTADD_STREET + i, null);
			}
			if (BradevikApplication.SHARED_PREFERENCE
					.contains(RECENTADD_CITY + i)) {
				address.city = BradevikApplication.SHARED_PREFERENCE
						.getString(RECENTADD_CITY + i, null);
			}
			if (BradevikApplication.SHARED_PREFERENCE
					.contains(RECENTADD_STATE + i)) {
				address.state = BradevikApplication.SHARED_PREFERENCE
						.getString(RECENTADD_STATE + i, null);
			}
			if (BradevikApplication.SHARED_PREFERENCE
					.contains(RECENTADD_ZIP + i)) {
				address.zip = BradevikApplication.SHARED_PREFERENCE.getString(
						RECENTADD_ZIP + i, null);
			}
			if (BradevikApplication.SHARED_PREFERENCE
					.contains(RECENTADD_LAT + i)) {
				address.latitude = BradevikApplication.SHARED_PREFERENCE
						.getString(RECENTADD_LAT + i, null);
			}
			if (BradevikApplication.SHARED_PREFERENCE
					.contains(RECENTADD_LON + i)) {
				address.longitude = BradevikApplication.SHARED_PREFERENCE
						.getString(RECENTADD_LON + i, null);
			}
			if (BradevikApplication.SHARED_PREFERENCE
					.contains(RECENTADD_LOCKED + i)) {
				address.locked = BradevikApplication.SHARED_PREFERENCE
						.getBoolean(RECENTADD_LOCKED + i, false);
			}
			mRecentAddresses.add(address);
		}
	}

	/**
	 * Dedupes only against the in-memory mRecentAddresses and takes the new entry's index from its
	 * size, so the list must be loaded first; with an unloaded, empty list a new address is
	 * written at index 0 over the stored one.
	 */
	public static void updateRecentAddresses(Address address, boolean isUserInput) {
		// Don't add invalid addresses.
		Log.d(TAG, "address:" + (address == null ? null : address.city + ","+address.state));

		// Besides the null guards, an address whose toString is empty is dropped here, before the
		// current-address update as well.
		if (BradevikApplication.SHARED_PREFERENCE == null
				|| BradevikApplication.SHARED_PREFERENCE.edit() == null
				|| address == null || TextUtils.isEmpty(address.toString())) {
			return;
		}
		SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
		SharedPreferences.Editor edit = pref.edit();

		// If this address already exists, ignore it.
		boolean needWrite = true;
		// Stops at the first LocationUtils.sameAddress match; a duplicate skips the write below
		// but still updates the current address.
		for (Address address1 : mRecentAddresses) {
			if (LocationUtils.sameAddress(address1, address)) {
				needWrite = false;
				break;
			}
		}

		// Update current locations.
		updateCurrentAddresses(address, isUserInput);

		// With 3 stored entries the new one is written under keys ending in 3 and RECENTADD_SIZE
		// becomes 4; nothing caps this list.
		if (needWrite) {
			int size = mRecentAddresses.size();

			mRecentAddresses.add(address);

			// save full data in preferences
			edit.putBoolean(RECENTADD_EXISTS, true);
			// Empty or null fields are stored as empty strings, so a reload gives empty strings,
			// not null, for them.
			edit.putString(RECENTADD_STREET + size,
					TextUtils.isEmpty(address.street) ? "" : address.street);
			edit.putString(RECENTADD_CITY + size,
					TextUtils.isEmpty(address.city) ? "" : address.city);
			edit.putString(RECENTADD_STATE + size,
					TextUtils.isEmpty(address.state) ? "" : address.state);
			edit.putString(RECENTADD_ZIP + size,
					TextUtils.isEmpty(address.zip) ? "" : address.zip);
			edit.putString(RECENTADD_LAT + size,
					TextUtils.isEmpty(address.latitude) ? "" : address.latitude);
			edit.putString(RECENTADD_LON + size,
					TextUtils.isEmpty(address.longitude) ? ""
							: address.longitude);
			edit.putBoolean(RECENTADD_LOCKED + size, address.getLock());
			edit.putInt(RECENTADD_SIZE, mRecentAddresses.size());
			if (!edit.commit()) {
				Log.e(TAG, "updateRecentAddresses() failed");
			}
		}
	}

	 /**
	  * Joins seven fields as street|city|state|zip|lat|lon|lock, trimming each and leaving empty
	  * ones blank. For example, 1 Main St, Springfield, IL, no zip, 39.78, -89.65 and unlocked
	  * give 1 Main St|Springfield|IL||39.78|-89.65|false. A null address gives an empty string.
	  */
	 public static String AddressToStringConv(Address address) {
	        StringBuilder builder = new StringBuilder();

	        if (address != null) {
	            if (!TextUtils.isEmpty(address.street)) {
	                builder.append(address.street.trim() + "|");
	            } else {
	                builder.append("|");
	            }
	            if(!TextUtils.isEmpty(address.city)) {
	                builder.append(address.city.trim() + "|");
	            } else {
	                builder.append("|");
	            }
	            if (!TextUtils.isEmpty(address.state)) {
	                builder.append(address.state.trim() + "|");
	            } else {
	                builder.append("|");
	            }
	            if(!TextUtils.isEmpty(address.zip)) {
	                builder.append(address.zip.trim() + "|");
	            } else {
	                builder.append("|");
	            }
	            if (!TextUtils.isEmpty(address.latitude)) {
	                builder.append(address.latitude.trim() + "|");
	            } else {
	                builder.append("|");
	            }
	            if (!TextUtils.isEmpty(address.longitude)) {
	                builder.append(address.longitude.trim() + "|");
	            } else {
	                builder.append("|");
	            }
	         builder.append(String.valueOf(address.getLock()));
	        }
	        return builder.toString();
	    }
	 
	 /**
	  * Builds only the first four fields, each followed by a pipe, such as 1 Main
	  * St|Springfield|IL|62701|; changeAddressLock looks for this text inside history strings.
	  */
	 public static String convAddressTextToString(Address address) {
	        StringBuilder builder = new StringBuilder();

	        if (address != null) {
	            if (!TextUtils.isEmpty(address.street)) {
	                builder.append(address.street.trim() + "|");
	            } else {
	                builder.append("|");
	            }
	            if(!TextUtils.isEmpty(address.city)) {
	                builder.append(address.city.trim() + "|");
	            } else {
	                builder.append("|");
	            }
	            if (!TextUtils.isEmpty(address.state)) {
	                builder.append(address.state.trim() + "|");
	            } else {
	                builder.append("|");
	            }
	            if(!TextUtils.isEmpty(address.zip)) {
	                builder.append(address.zip.trim() + "|");
	            } else {
	                builder.append("|");
	            }
	        }
	        return builder.toString();
	    }
	
	/**
	 * alreadyExists removes earlier copies with the same street, city, state and zip from the
	 * history; if one of them was locked, the string is rebuilt with lock true so the lock carries
	 * over before removeAddItemFromList inserts and saves it.
	 */
	public static void AddressToString(Address address) {
		String addressString = AddressToStringConv(address);

		Log.d(TAG, "size:" + addressHistory.size());
		if (alreadyExists(addressString, addressHistory)) {
			Log.d(TAG, "setting lock");
			// This changes the caller's Address, which updateCurrentAddresses has just stored as
			// CURRENT_LOCATION.
			address.setLock(true);
			addressString=AddressToStringConv(address);
		}

			removeAddItemFromList(addressString);
	}

	/**
	 * At 9 or more entries, scans from the end down to index 1, removing strings that contain
	 * false until fewer than 9 remain; index 0 is never evicted. With 9 entries where 8 and 5 are
	 * unlocked, only 8 goes and the new string takes index 0. If every entry is locked nothing is
	 * inserted, yet saveArray still runs.
	 */
	public static void removeAddItemFromList(String addressString) {
		if ((addressHistory.size() >= addressHistorySize)) {
			for (int i = addressHistory.size() - 1; i > 0; i--) {
				if (addressHistory.get(i) != null) {
					if (addressHistory.get(i).contains("false")) {
						addressHistory.remove(i);
						if (addressHistory.size() < addressHistorySize) {
							break;
						}
					}
				}
			}

		}

		if ((addressHistory.size() < addressHistorySize)) {
			addressHistory.add(Address, addressString.toString());
		}

		saveArray();

	}
	
	/**
	 * Inserts at the front with no duplicate check and no eviction: once 9 entries exist the
	 * string is dropped, but the history is saved either way.
	 */
	public static void realAddressToString(Address address) {

        String addressString = AddressToStringConv(address);

          if (addressHistory.size() < addressHistorySize) {
            addressHistory.add(Address, addressString);
        }

        saveArray();

    }

	/**
	 * Writes the count and every entry under location_i; keys at or past the new count stay in
	 * storage, but loadArray never reads past the count. SHARED_PREFERENCE must be set.
	 */
	public static boolean saveArray() {
		SharedPreferences prefs = BradevikApplication.SHARED_PREFERENCE;
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt(LOCATION_SIZE, addressHistory.size());

		for (int i = 0; i < addressHistory.size(); i++) {

			Log.d(TAG, "current address:" + addressHistory.get(i));
			editor.remove(LOCATION + i);
			editor.putString(LOCATION + i, addressHistory.get(i));
		}

		return editor.commit();
	}

	/**
	 * Replaces addressHistory with location_0 through location_(size-1); a key that
	 * removeAddresses deleted comes back as a null entry, which removeAddItemFromList and
	 * changeAddressLock skip with null checks.
	 */
	public static void loadArray() {
		addressHistory.clear();
		int size = BradevikApplication.SHARED_PREFERENCE.getInt(
				LOCATION_SIZE, 0);

		Log.d(TAG, "load array size:" + size);

		for (int i = 0; i < size; i++) {

			
			Log.d(TAG, "preference value:"+BradevikApplication.SHARED_PREFERENCE
					.getString(LOCATION + i, null));
					
			addressHistory
					.add(BradevikApplication.SHARED_PREFERENCE
							.getString(LOCATION + i, null));
		}

	}

	/**
	 * Compares only the text before the third-last pipe, which for AddressToStringConv output is
	 * street|city|state|zip, ignoring case, so coordinates and lock do not count. Matching
	 * unlocked entries are removed and the scan goes on; the first matching locked entry is
	 * removed, ends the scan and makes the result true. The passed list changes in place.
	 */
	public static boolean alreadyExists(String itemToFind,
			ArrayList<String> addressHistory) {
		boolean containsBool = false;

		// itemToFind needs at least three pipes, as does each non-empty entry; with fewer,
		// nthLastIndexOf returns -1 and substring throws StringIndexOutOfBoundsException.
		String str = itemToFind.substring(0,
				nthLastIndexOf(itemToFind, '|', 3));

		for (int i = 0; i < addressHistory.size(); i++) {

			if (!StringUtils.isEmpty(addressHistory.get(i))) {

				if (str.equalsIgnoreCase(addressHistory.get(i).substring(0,
						nthLastIndexOf(addressHistory.get(i), '|', 3)))) {

					if (addressHistory.get(i).contains("true")) {
						containsBool = true;
						addressHistory.remove(i);
						break;

					} else {
						addressHistory.remove(i);
						// Steps back because remove shifted the next entry into index i.
						i--;
					}
				}
			}
		}

		return containsBool;
	}

	/**
	 * Walks left with lastIndexOf, starting just before the previous hit: for a|b|c|d and n = 2
	 * the positions go 5 then 3, so it returns 3. Returns -1 for null, for n below 1, or for fewer
	 * than n occurrences.
	 */
	public static int nthLastIndexOf(String str, char ch, int n) {
		if (str == null || n < 1) {
			return -1;
		}
		int pos = str.length();
		while (n-- > 0 && pos != -1) {
			pos = str.lastIndexOf(ch, pos - 1);
		}
		return pos;
	}

	/**
	 * Reloads from storage on every call and returns the shared static list itself, so callers
	 * hold the same object the update methods append to.
	 */
	public static ArrayList<Address> getRecentAddress() {
		loadRecentAddresses();
		return mRecentAddresses;
	}

	/**
	 * Leaves CURRENT_LOCATION untouched when no block was stored, otherwise replaces it with a new
	 * object. The block is written for user and non-user addresses alike, so the restored value
	 * may be one that was set only as the real location.
	 */
	public static void loadCurrentAddresses() {
		if (BradevikApplication.SHARED_PREFERENCE == null) {
			return;
		}

		boolean exist = BradevikApplication.SHARED_PREFERENCE.getBoolean(
				CURRENTADD_EXISTS, false);
		if (!exist) {
			return;
		}

		CURRENT_LOCATION = new Address();
		if (BradevikApplication.SHARED_PREFERENCE
				.contains(CURRENTADD_STREET)) {
			CURRENT_LOCATION.street = BradevikApplication.SHARED_PREFERENCE
					.getString(CURRENTADD_STREET, null);
		}
		if (BradevikApplication.SHARED_PREFERENCE.contains(CURRENTADD_CITY)) {
			CURRENT_LOCATION.city = BradevikApplication.SHARED_PREFERENCE
					.getString(CURRENTADD_CITY, null);
		}
		if (BradevikApplication.SHARED_PREFERENCE.contains(CURRENTADD_STATE)) {
			CURRENT_LOCATION.state = BradevikApplication.SHARED_PREFERENCE
					.getString(CURRENTADD_STATE, null);
		}
		if (BradevikApplication.SHARED_PREFERENCE.contains(CURRENTADD_ZIP)) {
			CURRENT_LOCATION.zip = BradevikApplication.SHARED_PREFERENCE
					.getString(CURRENTADD_ZIP, null);
		}
		if (BradevikApplication.SHARED_PREFERENCE.contains(CURRENTADD_LAT)) {
			CURRENT_LOCATION.latitude = BradevikApplication.SHARED_PREFERENCE
					.getString(CURRENTADD_LAT, null);
		}
		if (BradevikApplication.SHARED_PREFERENCE.contains(CURRENTADD_LON)) {
			CURRENT_LOCATION.longitude = BradevikApplication.SHARED_PREFERENCE
					.getString(CURRENTADD_LON, null);
		}
		if (BradevikApplication.SHARED_PREFERENCE.contains(CURRENTADD_LOCKED)) {
			CURRENT_LOCATION.setLock((BradevikApplication.SHARED_PREFERENCE
					.getBoolean(CURRENTADD_LOCKED, false)));
		}
	}

	/**
	 * Writes the useradd_ block only when the address differs from CURRENT_LOCATION, but commits
	 * every time; each successful commit, even one with nothing queued, reports the address to
	 * TrackingHelper. A non-user address then becomes REAL_LOCATION in memory, while a user
	 * address becomes CURRENT_LOCATION and enters the history through AddressToString.
	 */
	public static void updateCurrentAddresses(Address address, boolean isUserLocation) {
		// Don't add invalid addresses.

		if (BradevikApplication.SHARED_PREFERENCE == null
				|| BradevikApplication.SHARED_PREFERENCE.edit() == null
				|| address == null) {
			return;
		}

		Log.d(TAG, "current locaion null:"+String.valueOf(CURRENT_LOCATION==null));
		Log.d(TAG, "real locaion null:"+String.valueOf(REAL_LOCATION==null));

		SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
		SharedPreferences.Editor edit = pref.edit();

		// Comparison is always against CURRENT_LOCATION, even for a non-user address, so a device
		// location equal to the current one is not rewritten.
		if (!LocationUtils.sameAddress(CURRENT_LOCATION, address)) {
			// save full data in preferences
			edit.putBoolean(CURRENTADD_ISUSERINPUT, isUserLocation);
			edit.putBoolean(CURRENTADD_EXISTS, address != null);
			edit.putString(CURRENTADD_STREET,
					TextUtils.isEmpty(address.street) ? "" : address.street);
			edit.putString(CURRENTADD_CITY,
					TextUtils.isEmpty(address.city) ? "" : address.city);
			edit.putString(CURRENTADD_STATE,
					TextUtils.isEmpty(address.state) ? "" : address.state);
			edit.putString(CURRENTADD_ZIP,
					TextUtils.isEmpty(address.zip) ? "" : address.zip);
			edit.putString(CURRENTADD_LAT,
					TextUtils.isEmpty(address.latitude) ? "" : address.latitude);
			edit.putString(CURRENTADD_LON,
					TextUtils.isEmpty(address.longitude) ? ""
							: address.longitude);
			edit.putBoolean(CURRENTADD_LOCKED, address.getLock());

		}

		if (!edit.commit()) {
			Log.e(TAG, "updateCurrentAddresses() failed");
		} else {
			TrackingHelper.trackNewLocationAdd(address);
		}

		 if (!isUserLocation) {
		 Log.d(TAG, "updating real location:"+address.city);
		 REAL_LOCATION = address;
		  } else {
		// user input locations

		 Log.d(TAG, "updating current location:"+address.city);
		  CURRENT_LOCATION = address;
		  AddressToString(address);
		 }

	}

	/**
	 * A missing key yields true, unlike the field's initial false; without SHARED_PREFERENCE the
	 * field keeps its value.
	 */
	public static void loadSoundPreference() {
		if (BradevikApplication.SHARED_PREFERENCE == null) {
			return;
		}

		SOUND_PREFERENCE = BradevikApplication.SHARED_PREFERENCE.getBoolean(
				PREFERENCE_SOUND, true);
	}

	/**
	 * A missing key yields true; without SHARED_PREFERENCE LIGHTER_SETTINGS keeps its value.
	 */
	public static void loadSettingsPreference() {
		if (BradevikApplication.SHARED_PREFERENCE == null) {
			return;
		}

		LIGHTER_SETTINGS = BradevikApplication.SHARED_PREFERENCE.getBoolean(
				PREFERENCE_SETTINGS, true);
	}
	
	/**
	 * A missing key yields true, so the feature counts as on until setPhoneOKTurnON stores false.
	 */
	public static void loadPhoneOKTurnOn(){
	    if(BradevikApplication.SHARED_PREFERENCE == null){
	        return ;
	    }
	    TURNON_PHONEOK_FEATURE = BradevikApplication.SHARED_PREFERENCE.getBoolean(PREFERENCE_PHONEOK_ON, true);
	}

	/**
	 * A missing key yields false, the same as the field's initial value.
	 */
	public static void loadPopUpTipsOn() {
		if (BradevikApplication.SHARED_PREFERENCE == null) {
			return;
		}

		POPUP_TIPS_FEATURE =

		BradevikApplication.SHARED_PREFERENCE.getBoolean(
				PREFERENCE_POPUPTIPS_ON, false);

	}

	/**
	 * The in-memory flag is set even when the commit fails, so it can differ from storage until
	 * the next load.
	 */
	public static void setSoundPreference(boolean sound) {
		SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
		SharedPreferences.Editor edit = pref.edit();

		edit.putBoolean(PREFERENCE_SOUND, sound);
		if (!edit.commit()) {
			Log.e(TAG, "setSoundPreference() commit failed");
		}

		SOUND_PREFERENCE = sound;
	}

	/**
	 * As with sound, LIGHTER_SETTINGS is set whether or not the commit succeeds.
	 */
	public static void setSettingsPreference(boolean on) {
		SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
		SharedPreferences.Editor edit = pref.edit();

		edit.putBoolean(PREFERENCE_SETTINGS, on);
		if (!edit.commit()) {
			Log.e(TAG, "setSettingsPreference() commit failed");
		}

		BradevikPreferences.LIGHTER_SETTINGS = on;
	}
	
	 /**
	  * TURNON_PHONEOK_FEATURE is set whether or not the commit succeeds.
	  */
	 public static void setPhoneOKTurnON(boolean on){
	        SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
	        SharedPreferences.Editor edit = pref.edit();
	        
	        edit.putBoolean(PREFERENCE_PHONEOK_ON, on);
	        if(!edit.commit()){
	            Log.e(TAG, "setSettingsPreference() commit failed");
	        }
	        
	        TURNON_PHONEOK_FEATURE = on;
	    }

	/**
	 * Unlike the other setters above, no in-memory flag changes here.
	 */
	public static void setTipsPreference(boolean on) {
		SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
		SharedPreferences.Editor edit = pref.edit();

		edit.putBoolean(PREFERENCE_TIPS, on);
		if (!edit.commit()) {
			Log.e(TAG, "setSoundPreference() commit failed");
		}
	}

	/**
	 * Only storage changes; POPUP_TIPS_FEATURE keeps its value until loadPopUpTipsOn runs, while
	 * getpopupTipsPreference reads storage directly.
	 */
	public static void setpopupTipsPreference(boolean on) {
		SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
		SharedPreferences.Editor edit = pref.edit();

		edit.putBoolean(PREFERENCE_POPUPTIPS_ON, on);
		if (!edit.commit()) {
			Log.e(TAG, "popuptipsPreference() commit failed");
		}
	}

	public static boolean getpopupTipsPreference() {
		if (BradevikApplication.SHARED_PREFERENCE == null) {
			return false;
		}
		return BradevikApplication.SHARED_PREFERENCE.getBoolean(
				PREFERENCE_POPUPTIPS_ON, false);

	}

	/**
	 * Yields true both without SHARED_PREFERENCE and without the key.
	 */
	public static boolean getAppExitPreference() {
		if (BradevikApplication.SHARED_PREFERENCE == null) {
			return true;
		}

		return BradevikApplication.SHARED_PREFERENCE.getBoolean(
				PREFERENCE_EXIT_ALERT, true);
	}

	public static void setAppExitPreference(boolean value) {
		SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
		SharedPreferences.Editor edit = pref.edit();

		edit.putBoolean(PREFERENCE_EXIT_ALERT, value);
		if (!edit.commit()) {
			Log.e(TAG, "setSoundPreference() commit failed");
		}
    }

    /**
     * Returns false whenever CURRENT_LOCATION is null, without reading storage; otherwise the
     * stored flag, defaulting to true.
     */
    public static boolean isUserInput() {

        if (CURRENT_LOCATION != null) {
            return BradevikApplication.SHARED_PREFERENCE.getBoolean(
                    CURRENTADD_ISUSERINPUT, true);
        }
        return false;
    }

    /**
     * Reads PRIVATE_PREFERENCE, so the result is null after deleteUser or before any successful
     * login store.
     */
    public static String getConsumerId() {
        return BradevikApplication.PRIVATE_PREFERENCE.getString(
                PREFERENCE_CUNSUMER_ID, null);
    }

	/**
	 * user wins even if its nickname is null; fbUser is tried only when user is null, and its
	 * nickname must be non-empty. With user null and an empty fbUser nickname, the result is null.
	 */
	public static String getNickName() {
		if(user != null){
			return user.getNickname();
		}else if(fbUser != null && fbUser.spUserProfile != null && !StringUtils.isEmpty(fbUser.spUserProfile.nickName)){
			return fbUser.spUserProfile.nickName;
		}
		return null;
	}

	/**
	 * Same priority and fallback rule as getNickName.
	 */
	public static String getUserName() {
		if (user != null) {
			return user.mUserName;
		} else if (fbUser != null && fbUser.spUserProfile != null
				&& !StringUtils.isEmpty(fbUser.spUserProfile.userName)) {
			return fbUser.spUserProfile.userName;
		}
		return null;
	}

	public static String getUserEmail() {
		if (user != null) {
			return user.getEmail();
		} else if (fbUser != null && fbUser.spUserProfile != null
				&& !StringUtils.isEmpty(fbUser.spUserProfile.email)) {
			return fbUser.spUserProfile.email;
		}
		return null;
	}

	/**
	 * The social fallback also needs the profile's address object before its zip is checked.
	 */
	public static String getUserZipCode() {
		if (user != null) {
			return user.getZip();
		} else if (fbUser != null
				&& fbUser.spUserProfile != null
				&& fbUser.spUserProfile.address != null
				&& !StringUtils
						.isEmpty(fbUser.spUserProfile.address.zip)) {
			return fbUser.spUserProfile.address.zip;
		}
		return null;
	}

	/**
	 * The social fallback reads the cover source from spFbUserProfile, not from spUserProfile as
	 * the other getters do.
	 */
	public static String getImageUrl() {
		if (user != null) {
			return user.getImageUrl();
		} else if (fbUser != null && fbUser.spFbUserProfile != null
				&&  fbUser.spFbUserProfile.cover != null && !StringUtils.isEmpty(fbUser.spFbUserProfile.cover.source)) {
			return fbUser.spFbUserProfile.cover.source;
		}
		return null;
	}

	public static String getPassword() {
		return BradevikApplication.PRIVATE_PREFERENCE.getString(
				PREFERENCE_PASSWORD, null);
	}

	/**
	 * True until setFirstDDRequest stores otherwise; SHARED_PREFERENCE must be set.
	 */
	public static boolean isFirstDDRequest() {
		return BradevikApplication.SHARED_PREFERENCE.getBoolean(
				PREFERENCE_DIRECTION_FIRST_TIME, true);
	}

	public static void setFirstDDRequest(boolean isFirstDDRequest) {
		SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
		SharedPreferences.Editor edit = pref.edit();

		edit.putBoolean(PREFERENCE_DIRECTION_FIRST_TIME, isFirstDDRequest);
		if (!edit.commit()) {
			Log.e(TAG, "setFirstDDRequest() failed");
		}
	}

	/**
	 * SKIP_LOCATION_UPDATE is set whether or not the commit succeeds.
	 */
	public static void setSkipLocationUpdatePreference(boolean on) {
		SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
		SharedPreferences.Editor edit = pref.edit();

		edit.putBoolean(LOCATION_UPDATE_SKIP, on);
		if (!edit.commit()) {
			Log.e(TAG, "setSettingsPreference() commit failed");
		}

		SKIP_LOCATION_UPDATE = on;
	}

	/**
	 * Returns the stored value written by setSkipLocationUpdatePreference, defaulting to true when
	 * never set, and ignores SKIP_LOCATION_UPDATE.
	 */
	public static boolean getLocationUpdate() {

		return BradevikApplication.SHARED_PREFERENCE.getBoolean(
				LOCATION_UPDATE_SKIP, true);

	}

	/**
	 * Returns a new model on every call; without SHARED_PREFERENCE it keeps SpinnerModel's own
	 * defaults, and with the store but no keys both values become 0.
	 */
	public static SpinnerModel restoreSpinnerModel() {
		SharedPreferences prefs = BradevikApplication.SHARED_PREFERENCE;
		SpinnerModel spinnerModel = new SpinnerModel();
		if (prefs != null) {
			spinnerModel.setCurrentSlot(prefs.getInt(SPINNER_SLOT, 0));
			spinnerModel.setCurrentDeg(prefs.getInt(SPINNER_DEG, 0));

			Log.e("Tag========",
					"slot:" + prefs.getInt(SPINNER_SLOT, 0) + "deg:"
							+ prefs.getInt(SPINNER_DEG, 0));
		}

		return spinnerModel;

	}

	/**
	 * A null model writes nothing; otherwise slot and degree are committed together.
	 */
	public static void saveSpinnerModel(SpinnerModel model) {

		if (model != null) {

			/*
			 * Keep a record of the last spinner item selected
			 */

			SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
			SharedPreferences.Editor edit = pref.edit();

			edit.putInt(SPINNER_SLOT, model.getCurrentSlot());
			edit.putInt(SPINNER_DEG, model.getCurrentDeg());
			if (!edit.commit()) {
				Log.e(TAG, "setSoundPreference() commit failed");
			}
		}

	}

	/**
	 * Builds a key rather than reading a time: Weather gives weather_cat_last_sync_time.
	 * toLowerCase uses the default locale, and a null name throws NullPointerException.
	 */
	public static String getCategoryLastSyncTime(String catName) {
		return catName.toLowerCase() + "_cat_last_sync_time";
	}

	/**
	 * Finds the first history string containing the four-field prefix and flips its lock by text
	 * replacement: if it contains false, every false becomes true, otherwise every true becomes
	 * false. Only memory changes, so saveArray must run afterwards to persist it; an address that
	 * is not found is ignored.
	 */
	public static void changeAddressLock(Address address) {

		String item = convAddressTextToString(address);

		int index = -1;

		for (int i = 0; i < addressHistory.size(); i++) {
			if (addressHistory.get(i) != null && addressHistory.get(i).contains(item)) {
				index = i;
				break;
			}
		}

		if(index < 0) {
			return;
		}
		
		StringBuilder str = new StringBuilder(addressHistory.get(index));

		if (addressHistory.get(index).contains("false")) {
			Log.d(TAG, "lock :false,"+str.toString().replace("false", "true"));
			addressHistory
					.set(index, str.toString().replace("false", "true"));
		} else {
			Log.d(TAG, "lock :true");
			addressHistory
					.set(index, str.toString().replace("true", "false"));
		}
	
	}
	
	/**
	 * Removes only the location_ key at position id and stores the history's size as the count,
	 * so the next loadArray reads a null at id. Remaining keys are not renumbered. Nothing happens
	 * while mRecentAddresses is empty.
	 */
	public static void removeAddresses(Address address,int id) {
		if (BradevikApplication.SHARED_PREFERENCE == null) {
			return;
		}
		
		SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
		SharedPreferences.Editor edit = pref.edit();
		
		Log.d(TAG, "mRecentAddresses.size():"+mRecentAddresses.size());
		
		if(mRecentAddresses.size()>0) {
			Log.d(TAG, "deleting position:"+id);
			edit.remove(LOCATION + id);
			edit.putInt(LOCATION_SIZE, addressHistory.size());
			
			if (!edit.commit()) {
				Log.e(TAG, "removeAddresses() failed");
			}
		}
	}
	
	/**
	 * Yields true without SHARED_PREFERENCE or without the key; setPopUpTipsPreferenceFuel stores
	 * the value.
	 */
	public static boolean getFuelPopUpTipsPreference() {

		if (BradevikApplication.SHARED_PREFERENCE == null) {
			return true;
		}

		return BradevikApplication.SHARED_PREFERENCE.getBoolean(
				PREFERENCE_POP_UP_TIPS_RR_FUEL, true);
	}
	
	/**
	 * Yields true without SHARED_PREFERENCE or without the key; setPopUpTipsPreferenceLR stores
	 * the value.
	 */
	public static boolean getLRPopUpTipsPreference() {

		if (BradevikApplication.SHARED_PREFERENCE == null) {
			return true;
		}

		return BradevikApplication.SHARED_PREFERENCE.getBoolean(
				PREFERENCE_POP_UP_TIPS_RR_LR, true);
	}
	
	public static void setPopUpTipsPreferenceLR(boolean value) {
		SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
		SharedPreferences.Editor edit = pref.edit();

		edit.putBoolean(PREFERENCE_POP_UP_TIPS_RR_LR, value);
		if (!edit.commit()) {
			Log.e(TAG, "setPopUpTipsPreferenceLR() commit failed");
		}
	}
	
	public static void setPopUpTipsPreferenceFuel(boolean value) {
		SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
		SharedPreferences.Editor edit = pref.edit();

		edit.putBoolean(PREFERENCE_POP_UP_TIPS_RR_FUEL, value);
		if (!edit.commit()) {
			Log.e(TAG, "setPopUpTipsPreferenceFuel() commit failed");
		}
	}
	
	/**
	 * Yields true without SHARED_PREFERENCE or without the key.
	 */
	public static boolean getBPPopUpTipsPreference1() {

		if (BradevikApplication.SHARED_PREFERENCE == null) {
			return true;
		}

		return BradevikApplication.SHARED_PREFERENCE.getBoolean(
				PREFERENCE_POP_UP_TIPS_BP1, true);
	}
	
	public static void setPopUpTipsPreferenceBP1(boolean value) {
		SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
		SharedPreferences.Editor edit = pref.edit();

		edit.putBoolean(PREFERENCE_POP_UP_TIPS_BP1, value);
		if (!edit.commit()) {
			Log.e(TAG, "setPopUpTipsPreferenceBP1() commit failed");
		}
	}
	
	/**
	 * Has no guard for a null SHARED_PREFERENCE, so the store must be set before this is called.
	 */
	public static boolean getBPPopUpTipsPreference2() {

			return BradevikApplication.SHARED_PREFERENCE.getBoolean(
					PREFERENCE_POP_UP_TIPS_BP2, true);
		}
		
		public static void setPopUpTipsPreferenceBP2(boolean value) {
			SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
			SharedPreferences.Editor edit = pref.edit();

			edit.putBoolean(PREFERENCE_POP_UP_TIPS_BP2, value);
			if (!edit.commit()) {
				Log.e(TAG, "setPopUpTipsPreferenceBP2() commit failed");
			}
		}
		
		/**
		 * Like getBPPopUpTipsPreference2, it needs SHARED_PREFERENCE to be set; a missing key
		 * yields true.
		 */
		public static boolean getBPPopUpTipsPreference3() {

			return BradevikApplication.SHARED_PREFERENCE.getBoolean(
					PREFERENCE_POP_UP_TIPS_BP3, true);
		}
		
		public static void setPopUpTipsPreferenceBP3(boolean value) {
			SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
			SharedPreferences.Editor edit = pref.edit();

			edit.putBoolean(PREFERENCE_POP_UP_TIPS_BP3, value);
			if (!edit.commit()) {
				Log.e(TAG, "setPopUpTipsPreferenceBP3() commit failed");
			}
		}

    public static boolean getFavPopUpTipsPreference() {

        if (BradevikApplication.SHARED_PREFERENCE == null) {
            return true;
        }

        return BradevikApplication.SHARED_PREFERENCE.getBoolean(
                PREFERENCE_POP_UP_TIPS_FAV, true);
    }

    public static void setFavPopUpTipsPreference(boolean value) {
        SharedPreferences pref = BradevikApplication.SHARED_PREFERENCE;
        SharedPreferences.Editor edit = pref.edit();

        edit.putBoolean(PREFERENCE_POP_UP_TIPS_FAV, value);
        if (!edit.commit()) {
            Log.e(TAG, "setPopUpTipsPreferenceFAV() commit failed");
        }
    }

	/**
	 * fbUser ends up as mUser, null included; loginFBUser then works from this field.
	 */
	public static void setFBUser(SocialResponse mUser) {
		if (fbUser == null) {
			fbUser = new SocialResponse();
		}
		fbUser = mUser;
	}

	/**
	 * Works on the static fbUser set by setFBUser, so that call must come first. Returns false
	 * when fbUser, its profile or its user id is missing, or when the commit fails. On success the
	 * profile id becomes both the login cookie and the consumer id, replacing any stored app-login
	 * id.
	 */
	public static boolean loginFBUser(SocialResponse fbUSer) {

		if (fbUser == null || fbUser.spUserProfile == null || StringUtils.isEmpty(fbUser.spUserProfile.userId) ) {
			return false;
		}

		Utilities.setCookie("userLoginCookie", fbUser.spUserProfile.userId);

        // Save in SharedPreferences.
        SharedPreferences prefs = BradevikApplication.PRIVATE_PREFERENCE;
        SharedPreferences.Editor editor;

        boolean status = true;

        if (null != (editor = prefs.edit())) {
            editor.putString(PREFERENCE_CUNSUMER_ID, fbUser.spUserProfile.userId);

            // Note: commit() writes its preferences out to persistent storage
            // synchronously, while apply() commits its changes to the
            // in-memory SharedPreferences immediately but starts an
            // asynchronous commit to disk.
            if (!editor.commit()) {
                Log.e(TAG, "storeUser() failed");

                status = false;
            }
        }
        return status;
	}
	
	/**
	 * Writes under whatever showOnBoarding holds at call time; SHARED_PREFERENCE must be set for
	 * edit to be reached.
	 */
	public static void setOnBoardFlag(boolean  value){
	    SharedPreferences prefs = BradevikApplication.SHARED_PREFERENCE;
	    SharedPreferences.Editor editor = prefs.edit();
	    
	    if(null != editor) {
	        editor.putBoolean(showOnBoarding,value);
	        
	        if (!editor.commit()) {
                Log.e(TAG, "store onBoardingFlag failed");
            }
	    } else {
	        Log.d(TAG, "preference file is null");
	    }
	    
	}
	
	/**
	 * Yields false without SHARED_PREFERENCE or without the key.
	 */
	public  static boolean getOnBoardFlag(){
	    if(BradevikApplication.SHARED_PREFERENCE == null){
	        return false;
	    }
	    return BradevikApplication.SHARED_PREFERENCE.getBoolean(showOnBoarding, false);
	}

    /**
     * Key for the onboarding flag; it is not final, so reassigning it moves both setOnBoardFlag
     * and getOnBoardFlag to another key.
     */
    public static String showOnBoarding = "showOnBoarding";
    
}
