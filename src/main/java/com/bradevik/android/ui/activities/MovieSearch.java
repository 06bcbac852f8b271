/*
 * Shows movie or theater search results in a list with two header views, a floating copy of the
 * sort bar, and a WebView map of theaters in landscape. onCreate builds the views, then either
 * reuses the StateHolder from getLastNonConfigurationInstance or reads the launching intent in
 * onNewIntent. executeSearchTask picks GenreSearchTask or MovieSearchTask from the sort bar value
 * and the command's genre. Each result goes to updateListAdapter or updateTheaterAdapter, which
 * store or append it in the StateHolder. The map, the map center and map link clicks all read that
 * same StateHolder list.
 */
package com.bradevik.android.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bradevik.android.AppConfig;
import com.bradevik.android.R;
import com.bradevik.android.command.MovieCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.MovieTheaterListing;
import com.bradevik.android.model.SPNavigation;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.model.Theater;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.BaseSearchAutoScrollListActivity;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.adapters.MovieListAdapter;
import com.bradevik.android.ui.adapters.TheaterListAdapter;
import com.bradevik.android.ui.task.GenreSearchTask;
import com.bradevik.android.ui.task.MovieSearchTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.util.GeometryUtils;
import com.bradevik.android.ui.util.LaunchActivityUtils;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.SimpleJSGoogleMapUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.LocationBoxView;
import com.bradevik.android.ui.widgets.MoviesSortBar;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Implements TheaterListAdapter.CallPhone so theater rows can dial through callPhone; the adapter
 * is given this activity in initUI.
 */
public class MovieSearch extends BaseSearchAutoScrollListActivity implements TheaterListAdapter.CallPhone {
	static final String TAG = "MoviesSearch";
	private MovieSearchTask mSearchTask;
	private MovieListAdapter mListAdapter;
	private TheaterListAdapter mTheaterListAdapter;
	private ListView mMovieList;
	private MoviesSortBar mSortBar;
	private MoviesSortBar flterBussinessBar;
	private ImageView mMoviesEyeCandy;
	/**
	 * Holds the search command and the accumulated results; onCreate reads it back from
	 * getLastNonConfigurationInstance, and every search, map and click path reads it, so it must
	 * be set before any of them run.
	 */
	private StateHolder mStateHolder;
	private GenreSearchTask mGenreSearchTask;
	/**
	 * True only while the list scroll state is 0 (idle); onScroll keeps remeasuring the headers
	 * while this is false.
	 */
	private boolean isScrollIdle = true;
	/**
	 * Tops of the two list headers in dip, remeasured in onScroll and used to decide the floating
	 * filter bar's visibility.
	 */
	private int bannerViewTopMargin, filterViewTopMargin;
	/**
	 * Threshold in dip compared with filterViewTopMargin when scrolling up: the floating bar shows
	 * only once the second header's top is at or above it.
	 */
	private int titleViewHeight = -55;
	private int bannerViewHeight = 180;
	private WebView mMapView;
	/**
	 * Last bitmap loaded for the header image, kept so the image height can be recomputed when the
	 * device returns to portrait.
	 */
	private Bitmap eyeCandyImage;
	private View itemHeaderBannerView, itemHeaderFilterView;
	private LocationBoxView mMovieLocation;
	private TextView mMovieCategory;
	Spannable spannableText;
	private String mSubCategory;
	private String mImageUrl;
	private View mHeaderLayoutTwo;
	OrientationEventListener myOrientationEventListener;
	/**
	 * First visible list position from the previous onScroll call, compared with the new one to
	 * tell scroll direction.
	 */
	int oldVisibleItem = 0;
	
	/**
	 * Keeps the command and response together so both survive a configuration change; searchResult
	 * starts as an empty SPResponse, not null.
	 */
	private static class StateHolder {
		public SPResponse searchResult = new SPResponse();

		public MovieCommand command;

		/**
		 * True only when every link from searchResult down to the listings list is non-null and
		 * the list has at least one entry.
		 */
		public boolean hasMovieListings() {
			Log.d(TAG, "1: navigation:" + String.valueOf(searchResult != null));
			return (this.searchResult != null
					&& this.searchResult.movieTheaterResults != null
					&& this.searchResult.movieTheaterResults.movieTheaterListings != null && this.searchResult.movieTheaterResults.movieTheaterListings
						.size() > 0);
		}

		/**
		 * Returns the stored list itself, so addAll on the result grows the held search result; an
		 * empty list is reported as null, so callers must check for null rather than only for
		 * emptiness.
		 */
		public ArrayList<MovieTheaterListing> getMovieListings() {
			if (this.searchResult != null
					&& this.searchResult.movieTheaterResults != null
					&& this.searchResult.movieTheaterResults.movieTheaterListings != null
					&& this.searchResult.movieTheaterResults.movieTheaterListings.size() > 0)
				return searchResult.movieTheaterResults.movieTheaterListings;
			else {
				return null;
			}
		}

	}
	
	/**
	 * initUI must run before the restore or intent handling, because onNewIntent and updateHeader
	 * use the sort bars and header views it creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		initUI();
		mStateHolder = (MovieSearch.StateHolder) getLastNonConfigurationInstance();
		boolean isSearchTaskExecuted = (mStateHolder != null);
		// A restored holder with a result only redraws the header; one whose result was cleared by
		// restartSearchTask runs the search again.
		if (isSearchTaskExecuted) {
			if (mStateHolder.searchResult != null){
				updateHeader();
			}else
				executeSearchTask();
		} else {
			onNewIntent(getIntent());
		}
	}
	
	
	/**
	 * Positions count the two header views, since the ListView wraps its adapter; header rows
	 * return a null item, which the null check skips.
	 */
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		final MovieTheaterListing listing = (MovieTheaterListing) l
				.getAdapter().getItem(position);
		if (listing != null) {
			// A movie listing opens MovieDetail with its first movie and the current command; a
			// theater listing opens TheaterDetail with its first theater. A listing whose first
			// entry has no id closes this screen after a failure toast.
			if (listing.movie != null) {
				if (StringUtils.isEmpty(listing.movie.get(0).id)) {
					Log.e(TAG, "No movie id found");
					NotificationsUtils.toastUnknownFailure(getBaseContext());
					finish();
					return;
				}
				TrackingHelper.trackMovieListingClick(listing.movie.get(0).title);
				Intent intent = new Intent(this, MovieDetail.class);
				intent.putExtra("com.bradevik.android.activity.movie",
						listing.movie.get(0));
				intent.putExtra("movieCommand",
						mStateHolder.command);
				startActivity(intent);
			} else if (listing.theater != null) {

				if (StringUtils.isEmpty(listing.theater.get(0).id)) {
					Log.e(TAG, "No Theater id found");
					NotificationsUtils.toastUnknownFailure(getBaseContext());
					finish();
					return;
				}
				Intent intent = new Intent(this, TheaterDetail.class);
				intent.putExtra("com.bradevik.android.activity.theater",
						listing.theater.get(0));
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Clears the skip preference, points the command at the current location and reruns the search
	 * from an empty result.
	 */
	@Override
	protected void onLocationChanged() {
		BradevikPreferences.setSkipLocationUpdatePreference(false);
		if (mStateHolder != null) {
			mStateHolder.command.address = BradevikPreferences.CURRENT_LOCATION;
		}
		restartSearchTask();
	}
	
	/**
	 * Binds the location box to this screen's header box when the helper has none, then shows the
	 * subcategory only when it is non-empty.
	 */
	@Override
	protected void updateBusinessCategory() {
		if(!StringUtils.isEmpty(mSubCategory)){
			if (null == mBaseActivityHelper.getLocationBoxView()) {
				mBaseActivityHelper.setLocationBox(mMovieLocation);
			}
		   mBaseActivityHelper.getLocationBoxView().showBusinessCategory(mSubCategory);
		}
		mBaseActivityHelper.updateLocationBoxBackground();
	}
	
	/**
	 * Both the subcategory and command extras are required; without them the screen toasts a
	 * failure and finishes. The command must be set before updateHeader, because
	 * updateSearchCategory reads its genre.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null && intent.getExtras() != null
				&& intent.hasExtra("subcategory")
				&& intent.hasExtra("com.bradevik.android.activites.movieCommand")) {
			mStateHolder = new MovieSearch.StateHolder();
			mStateHolder.command = intent
					.getParcelableExtra("com.bradevik.android.activites.movieCommand");
			mSubCategory = intent.getStringExtra("subcategory");
			if(intent.hasExtra("eyecandy")){
				mImageUrl = intent.getStringExtra("eyecandy");
			}
			// The header sort bar and its floating copy both get the command's sort value so the
			// two bars show the same selection.
			mSortBar.updateSortBar(mStateHolder.command.getSortbar());
			mSortBar.setSortBar(mStateHolder.command.getSortbar());
			flterBussinessBar.updateSortBar(mStateHolder.command
					.getSortbar());
			flterBussinessBar.setSortBar(mStateHolder.command
					.getSortbar());
			updateHeader();
			executeSearchTask();
		} else {
			Log.e(TAG, "Error reading intent data");
			NotificationsUtils.toastUnknownFailure(getBaseContext());
			finish();
		}
	}
	
	@Override
	protected void setContentView() {
		super.setContentView(R.layout.movie_listing_layout);
	}

	/**
	 * The two header views are added in order, so they sit at list positions 0 and 1; that is why
	 * the floating bar appears only once the first visible position is 2 or more.
	 */
	@Override
	protected void initUI() {
		super.initUI();

		mMapView = (WebView) findViewById(R.id.mapView);
		mMovieList = getListView();
		mHeaderLayout = getLayoutInflater().inflate(
				R.layout.movies_header_item, null);
		mHeaderLayoutTwo = getLayoutInflater().inflate(
				R.layout.movies_header_item_two, null);

		mSortBar = (MoviesSortBar) mHeaderLayoutTwo
				.findViewById(R.id.action_sortbar);
		mMovieLocation = (LocationBoxView) mHeaderLayout.findViewById(R.id.location_box_view);
		mMoviesEyeCandy = (ImageView) mHeaderLayout
				.findViewById(R.id.business_eye_candy);
		mMovieCategory = (TextView) mMovieLocation.findViewById(R.id.business_category);
		mMovieList.addHeaderView(mHeaderLayout);
		mMovieList.addHeaderView(mHeaderLayoutTwo);
		
		menuPanel =  (RelativeLayout)findViewById(R.id.menuPanel);
		slidingPanel = (RelativeLayout)findViewById(R.id.slidingPanel);

		mListAdapter = new MovieListAdapter(getApplicationContext());
		mTheaterListAdapter = new TheaterListAdapter(getApplicationContext());
		mTheaterListAdapter.setCallback(this);
		mMovieList.setAdapter(mListAdapter);

		// Floating copy of the sort bar outside the list, hidden until the in-list sort bar has
		// scrolled away.
		flterBussinessBar = (MoviesSortBar) findViewById(R.id.movie_sortbar_filter);
		flterBussinessBar.setVisibility(View.GONE);
		flterBussinessBar.setOnClickListener(new ClickListener());

		mMovieList.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll state 0 is SCROLL_STATE_IDLE and 2 is SCROLL_STATE_FLING.
				MovieSearch.this.isScrollIdle = scrollState == 0;

				if (MovieSearch.this.mIsLoading)
					return;

				// Loads more only when idle or flinging, the last visible row reaches the end, the
				// list is non-empty, exactly one footer is present and more pages exist. With page
				// 2, pageSize 20 and totalSize 50, 40 < 50, so another page is requested.
				if ((scrollState == 0 || scrollState == 2)
						&& view.getLastVisiblePosition() >= MovieSearch.this.mTotalItemCount - 1
						&& MovieSearch.this.mTotalItemCount > 0) {
					if (MovieSearch.this.getListView().getFooterViewsCount() == 1
							&& !MovieSearch.this.mIsLoading) {
						if (MovieSearch.this.getCurrentNavigation() != null
								&& MovieSearch.this.getCurrentNavigation().page
										* MovieSearch.this.getCurrentNavigation().pageSize < MovieSearch.this
										.getCurrentNavigation().totalSize) {
							MovieSearch.this.mIsLoading = true;
							// 0 is View.VISIBLE; mIsLoading is set first so further scroll events
							// do not start a second load.
							MovieSearch.this.mListFooter.setVisibility(0);
							MovieSearch.this.autoLoadResult();
						}
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				MovieSearch.this.mTotalItemCount = totalItemCount;

				// Remeasures while the list is moving, or while the banner top is still at or
				// below the list top; bannerViewTopMargin starts at 0, so the first call always
				// measures.
				if (!MovieSearch.this.isScrollIdle || MovieSearch.this.bannerViewTopMargin >= 0) {
					if (MovieSearch.this.itemHeaderBannerView == null) {
						MovieSearch.this.itemHeaderBannerView = MovieSearch.this.getNavBarHeader();
					}
					if (MovieSearch.this.itemHeaderBannerView != null) {
						MovieSearch.this.bannerViewTopMargin = StringUtils
								.px2dip(MovieSearch.this,
										MovieSearch.this.mHeaderLayout
												.getTop());
						MovieSearch.this.bannerViewHeight = StringUtils
								.px2dip(MovieSearch.this,
										MovieSearch.this.mHeaderLayout
												.getHeight());
					}

					if (MovieSearch.this.itemHeaderFilterView == null) {
						MovieSearch.this.itemHeaderFilterView = MovieSearch.this.mHeaderLayoutTwo;
					}
					if (MovieSearch.this.itemHeaderFilterView != null) {
						MovieSearch.this.filterViewTopMargin = StringUtils
								.px2dip(MovieSearch.this,
										MovieSearch.this.mHeaderLayoutTwo
												.getTop());
					}

					// Scrolling down shows the bar once position 2 is first visible. Scrolling up
					// keeps it only while the second header is at or above titleViewHeight and
					// position 2 or later is first visible. With no change in position, only the
					// position decides.
					if (firstVisibleItem > MovieSearch.this.oldVisibleItem) {
						if (firstVisibleItem > 1)
							MovieSearch.this.flterBussinessBar
									.setVisibility(View.VISIBLE);
						else
							MovieSearch.this.flterBussinessBar
									.setVisibility(View.GONE);
					} else if (firstVisibleItem < MovieSearch.this.oldVisibleItem) {
						if (MovieSearch.this.filterViewTopMargin <= MovieSearch.this.titleViewHeight
								&& firstVisibleItem >= 2) {
							MovieSearch.this.flterBussinessBar
									.setVisibility(View.VISIBLE);
						} else
							MovieSearch.this.flterBussinessBar
									.setVisibility(View.GONE);
					} else if (firstVisibleItem >= 2) {
						MovieSearch.this.flterBussinessBar
								.setVisibility(View.VISIBLE);
					} else
						MovieSearch.this.flterBussinessBar
								.setVisibility(View.GONE);
					MovieSearch.this.oldVisibleItem = firstVisibleItem;
				}
			}
		});
		// The listener is enabled here and disabled in onDestroy; the 3 is the sensor rate passed
		// to OrientationEventListener. Devices without an orientation sensor get a toast instead.
		myOrientationEventListener = new OrientationEventListener(this, 3) {
			@Override
			public void onOrientationChanged(int orientation) {
			}
		};
		if (myOrientationEventListener.canDetectOrientation()) {
			myOrientationEventListener.enable();
		} else {
			Toast.makeText(MovieSearch.this, "Can't DetectOrientation",
					Toast.LENGTH_LONG).show();
		}

		mMapView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String passurl) {

				String url = view.getUrl();
				Log.d(TAG, "url override:" + url);
				Log.d("test", "url override:" + url + "passurl:"+ passurl);
				
				boolean flag = false;
				if (passurl.contains("businessid")) {
					Pattern p = Pattern.compile("(:)");
					String[] items = p.split(passurl);
					Integer i = 0;
					Log.d(TAG, "length:" + String.valueOf(items.length));
					if (items.length > 2) {
						// A last part that is not a number makes parseInt throw here.
						i = Integer.parseInt(items[items.length - 1]);
						String lid = items[items.length - 2].replace("/", "");
						Log.d(TAG, "index:" + i + "," + lid);

						if (mStateHolder.getMovieListings().get(i).theater
								.get(0).id.equalsIgnoreCase(lid)) {
							Intent intent = new Intent(MovieSearch.this, TheaterDetail.class);
							intent.putExtra("com.bradevik.android.activity.theater", mStateHolder
									.getMovieListings().get(i).theater.get(0));
							startActivity(intent);
						} else {
							Log.d(TAG, "lid does not match");
						}
					} else {
						Log.d(TAG, "can not go to business profile");
					}

					flag = true;
				}
				return (flag);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);

				String url = failingUrl;
				Log.d(TAG, "error url:" + url);

				// Applies the same parsing to the failing URL, so a business link whose
				// load fails still opens its theater.
				if (url != null && url.contains("businessid")) {
					Pattern p = Pattern.compile("(:)");
					String[] items = p.split(url);
					Integer i = 0;
					Log.d(TAG, "length:" + String.valueOf(items.length));
					if (items.length > 2) {
						i = Integer.parseInt(items[items.length - 1]);
						String lid = items[items.length - 2].replace("/", "");
						Log.d(TAG, "index:" + i + "," + lid);

						if (mStateHolder.getMovieListings().get(i).theater
								.get(0).id.equalsIgnoreCase(lid)) {
							Intent intent = new Intent(MovieSearch.this, TheaterDetail.class);
							intent.putExtra("com.bradevik.android.activity.theater", mStateHolder
									.getMovieListings().get(i).theater.get(0));
							startActivity(intent);
						} else {
							Log.d(TAG, "lid does not match");
						}
					} else {
						Log.d(TAG, "can not go to business profile");
					}

				}
			}

		});
	}
	
	/**
	 * Applies a newly chosen sort to both bars and hides the floating one, so the in-list bar is
	 * shown again.
	 */
	public void update(int sortField) {

		flterBussinessBar.updateSortBar(sortField);
		flterBussinessBar.setSortBar(sortField);
		mSortBar.updateSortBar(sortField);
		mSortBar.setSortBar(sortField);
		flterBussinessBar.setVisibility(View.GONE);

	}
	
	/**
	 * Centers the map on getMapCenter at zoom 12, uses the display height, and passes every
	 * listing's first theater as the JSON array from mapObjectString.
	 */
	private void loadMap() {
		Address center = getMapCenter();

		Log.d(TAG, "center:" + center.latitude + ":" + center.longitude);
		Log.d(TAG, mapObjectString());
		int height = (int) ViewUtils.getDisplayHeight(MovieSearch.this);
		SimpleJSGoogleMapUtils.loadGoogleMap(mMapView, height,
				Double.valueOf(center.latitude),
				Double.valueOf(center.longitude), 12, mapObjectString());
	}
	
	/**
	 * The base address for the image path depends on the AppConfig environment. Image loading
	 * errors are only logged, so the category text below is always updated.
	 */
	protected void updateHeader() {
		if(!StringUtils.isEmpty(mImageUrl)){
			String imageUrl;
			if(AppConfig.isProduction())
				imageUrl = "https://m.listings.example/" + mImageUrl;
			else if(AppConfig.isCfit())
				imageUrl = "https://m-cfit.listings.example/" + mImageUrl;
			else if(AppConfig.isPpt())
				imageUrl = "https://m-ppt.listings.example/" + mImageUrl;
			else
				imageUrl = "https://m-pm.listings.example/" + mImageUrl;
			Log.d(TAG, imageUrl);
			  try{
				  setEyecandyImage(imageUrl);
			  }catch(Exception e){
				  Log.d(TAG,"Eye candy exception:"+e.toString());
			  }
			
		}
		
		updateSearchCategory();
	}
	
	/**
	 * With a genre, the box shows "subcategory genre" in two colors. For "Movies" and "Drama", the
	 * first color covers characters 0 to 6 and the second covers 7 to 12, skipping the space.
	 * Without a genre, the subcategory is forced to "Movies" and shown plainly.
	 */
	private void updateSearchCategory() {
		if (!StringUtils.isEmpty(mStateHolder.command.genre)) {
			
			TrackingHelper.trackMovieGenreSearch(mStateHolder.command.genre);
			spannableText = new SpannableString(mSubCategory + " "
					+ mStateHolder.command.genre);
			
			spannableText.setSpan(
					new ForegroundColorSpan(Color.rgb(0x80, 0xAE, 0xC9)), 0,
					mSubCategory.length(), 0);
			spannableText.setSpan(
					new ForegroundColorSpan(Color.rgb(0xFF, 0xC5, 0x2B)),
					mSubCategory.length() + 1, spannableText.length(), 0);
			if (null == mBaseActivityHelper.getLocationBoxView()) {
				mBaseActivityHelper.setLocationBox(mMovieLocation);
			}
			mBaseActivityHelper.getLocationBoxView().getBusinessCategory().setText(spannableText);
			mBaseActivityHelper.getLocationBoxView().getBusinessCategory().setVisibility(View.VISIBLE);
			mBaseActivityHelper.updateLocationBoxBackground();
		} else {
			mSubCategory = "Movies";
			updateBusinessCategory();
		}
	}
	
	@Override
	public void autoLoadResult() {

	}
	
	/**
	 * Sort value 3 selects the theater path. Otherwise a non-empty genre uses GenreSearchTask,
	 * whose results always go to the movie list adapter; with no genre it falls through to
	 * movieTheaterSearchTask.
	 */
	private void executeSearchTask() {
		if (mSortBar.getSortBar() != 3
				&& !StringUtils.isEmpty(mStateHolder.command.genre)) {
			mGenreSearchTask = new GenreSearchTask();
			mGenreSearchTask.execute(mStateHolder.command);
			mGenreSearchTask
					.setSearchTaskListener(new SearchTaskListener() {
						@Override
						public void onSearchComplete(SPResponse result,
								Exception exception) {
							// A toast appears only when the result carries an error and an
							// exception was passed; the result is handed on either way.
							if (result != null && result.error != null) {
								Log.e(TAG,
										"onSearchComplete() error... : "
												+ exception);
								if (exception != null) {
									NotificationsUtils
											.toastReasonForFailure(
													getBaseContext(),
													exception);
								}
							}
							updateListAdapter(result);
						}
					});
		} else {
			movieTheaterSearchTask();
		}
	}
	
	/**
	 * Reuses the existing task unless restartSearchTask cleared it. The sort value is set before
	 * execute so the request uses it, and sort value 3 routes the results to the theater adapter
	 * and the map.
	 */
	private void movieTheaterSearchTask() {
		if (mSearchTask == null) {
			mSearchTask = new MovieSearchTask();
		}
		mSearchTask.setBusinessSortField(mSortBar.getSortBar());
		mSearchTask.execute(mStateHolder.command);
		mSearchTask.setSearchTaskListener(new SearchTaskListener() {
			@Override
			public void onSearchComplete(SPResponse result, Exception exception) {

				if (result != null && result.error != null) {
					Log.e(TAG, "onSearchComplete() error... : " + exception);

					if (exception != null) {
						NotificationsUtils.toastReasonForFailure(
								getBaseContext(), exception);
					}
				}
				if (mSortBar.getSortBar() != 3) {
					updateListAdapter(result);
				} else {
					updateTheaterAdapter(result);
					loadMap();
				}
			}

		});
	}
	
	/**
	 * Clearing searchResult makes the next update replace the results instead of appending.
	 * Cancelling and nulling the task forces a new instance, and the adapters are emptied before
	 * the loading view appears.
	 */
	public void restartSearchTask() {
		mStateHolder.searchResult = null;
		mListAdapter.clear();
		mTheaterListAdapter.clear();
		mListFooter.setVisibility(View.VISIBLE);
		if (mSearchTask != null) {
			mSearchTask.cancelSearchTask();
		}
		mSearchTask = null;
		setLoadingView();
		executeSearchTask();
	}
	
	/**
	 * The first non-empty page becomes the held result and later pages are appended to it. Any
	 * listings unlock sensor rotation so the landscape map can be reached. With nothing held, the
	 * empty view is shown.
	 */
	private void updateTheaterAdapter(SPResponse result) {
		ArrayList<MovieTheaterListing> businessListings = new ArrayList<MovieTheaterListing>();
		if (result != null && result.movieTheaterResults != null && result.movieTheaterResults.movieTheaterListings != null) {
			if (result.movieTheaterResults.movieTheaterListings.size() > 0) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				if (mStateHolder.getMovieListings() == null || mStateHolder.getMovieListings().isEmpty()) {
					mStateHolder.searchResult = result;
				} else {
					mStateHolder.getMovieListings().addAll(result.movieTheaterResults.movieTheaterListings);
				}
			} 
		}
		if (mStateHolder.hasMovieListings()) {
			mMovieList.setAdapter(mTheaterListAdapter);
			mTheaterListAdapter.setGroup(mStateHolder.getMovieListings());
			mListFooter.setVisibility(View.INVISIBLE);
		} else {
			setEmptyView();
		}
	}
	
	/**
	 * Same store-or-append rule as updateTheaterAdapter, but it fills the movie adapter and leaves
	 * the orientation unchanged.
	 */
	private void updateListAdapter(SPResponse result) {
		ArrayList<MovieTheaterListing> businessListings = new ArrayList<MovieTheaterListing>();
		if (result != null && result.movieTheaterResults != null && result.movieTheaterResults.movieTheaterListings != null) {
			if (result.movieTheaterResults.movieTheaterListings.size() > 0) {
				Log.d(TAG, "movie size:" + result.movieTheaterResults.movieTheaterListings.size());
				if (mStateHolder.getMovieListings() == null || mStateHolder.getMovieListings().isEmpty()) {
					mStateHolder.searchResult = result;
				} else {
					mStateHolder.getMovieListings().addAll(result.movieTheaterResults.movieTheaterListings);
				}
			}
		}
		if (mStateHolder.hasMovieListings()) {
			mMovieList.setAdapter(mListAdapter);
			mListAdapter.setGroup(mStateHolder.getMovieListings());
			mListFooter.setVisibility(View.INVISIBLE);
		} else {
			setEmptyView();
		}
	}
	
	@Override
	public SPNavigation getCurrentNavigation() {
		return null;
	}
   
		
	/**
	 * When the activity started with request code 18 comes back cancelled, this screen closes too.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED && requestCode == 18) {
			finish();
		}
	}
	
	/**
	 * Landscape is kept only on the theater sort with listings present, where the list is hidden
	 * and the map drawn; any other case is forced back to portrait. Portrait resizes the header
	 * image from the stored bitmap's proportions and shows the list again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mSortBar.getSortBar() != 3 || !mStateHolder.hasMovieListings()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				if (mStateHolder.getMovieListings() != null
						&& mStateHolder.getMovieListings().size() > 0) {
					Address center = getMapCenter();
					mMovieList.setVisibility(View.GONE);
					mMapView.setVisibility(View.VISIBLE);
					Log.d(TAG, "center:" + center.latitude + ":"
							+ center.longitude);
					Log.d(TAG, mapObjectString());
					SimpleJSGoogleMapUtils.loadGoogleMap(mMapView,
							(int) ViewUtils.getDisplayHeight(MovieSearch.this),
							Double.valueOf(center.latitude),
							Double.valueOf(center.longitude), 12,
							mapObjectString());
				}
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (eyeCandyImage != null) {
				android.view.ViewGroup.LayoutParams lParams = mMoviesEyeCandy
						.getLayoutParams();
				lParams.height = ViewUtils.getScreenheight(this,
						eyeCandyImage.getWidth(), eyeCandyImage.getHeight());
				lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				mMoviesEyeCandy.setLayoutParams(lParams);
			}

			mMovieList.setVisibility(View.VISIBLE);
			mMapView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Averages the first theater's coordinates over the listings whose first theater has both
	 * coordinates. Two theaters at latitude 40 and 42 give 41. With no such listings the center
	 * stays at 0,0.
	 */
	public Address getMapCenter() {
		Theater t;

		double latSum = 0, lonSum = 0;
		double n = 0;
		if (mStateHolder.getMovieListings() != null) {
			for (int i = 0; i < mStateHolder.getMovieListings().size(); i++) {
				if (mStateHolder.getMovieListings().get(i).theater != null
						&& mStateHolder.getMovieListings().get(i).theater
								.size() > 0) {
					t = mStateHolder.getMovieListings().get(i).theater.get(0);

					if (t.address != null
							&& !StringUtils.isEmpty(t.address.latitude)
							&& !StringUtils.isEmpty(t.address.longitude)) {
						latSum += Double.valueOf(t.address.latitude);
						lonSum += Double.valueOf(t.address.longitude);
						n++;
					}
				}
			}
			if (n > 0) {
				latSum /= n;
				lonSum /= n;
			}
		}

		Address center = new Address();
		center.latitude = String.valueOf(latSum);
		center.longitude = String.valueOf(lonSum);

		// A real location within 100 units of GeometryUtils' distance from the averaged center
		// pulls the center to the midpoint of the two: a center at latitude 41 and a user at 40
		// give 40.5.
		if (BradevikPreferences.REAL_LOCATION != null
				&& GeometryUtils.calculateDistance(center,
						BradevikPreferences.REAL_LOCATION) < 100) {
			latSum += Double.valueOf(BradevikPreferences.REAL_LOCATION.latitude);
			lonSum += Double
					.valueOf(BradevikPreferences.REAL_LOCATION.longitude);
			latSum /= 2;
			lonSum /= 2;

			center.latitude = String.valueOf(latSum);
			center.longitude = String.valueOf(lonSum);
		}

		return (center);
	}
	
	/**
	 * Serializes each listing's first theater with jsonSerializer(true), joined by commas, and
	 * drops the trailing comma. With no theaters the result is "[]".
	 */
	private String mapObjectString() {
		StringBuilder sb = new StringBuilder("");
		if (mStateHolder.getMovieListings() != null) {
			for (int i = 0; i < mStateHolder.getMovieListings().size(); i++) {
				if (mStateHolder.getMovieListings().get(i).theater != null
						&& mStateHolder.getMovieListings().get(i).theater
								.size() > 0) {

					sb.append(mStateHolder.getMovieListings().get(i).theater
							.get(0).jsonSerializer(true));
					sb.append(",");
				}
			}
		}
		if (sb.length() > 1)
			sb.deleteCharAt(sb.length() - 1);
		return ("[" + sb.toString() + "]");
	}
	
	/**
	 * Stops the orientation listener enabled in initUI and releases the header image's drawables.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		myOrientationEventListener.disable();
		unbindDrawables(mMoviesEyeCandy);
		System.gc();
		
	}
	
	/**
	 * Highlights entry 1 of the navigation list and closes the sliding menu each time the screen
	 * returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mNavBaradapter.setHighlight(1);
		closeMenu();
	}

	/**
	 * Releases the header image's drawables on every pause, not only on destroy.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unbindDrawables(mMoviesEyeCandy);
		System.gc();
	}
	
	@Override
	public void onBackPressed() {
		unbindDrawables(mMoviesEyeCandy);
		System.gc();
		super.onBackPressed();
	}
	
	/**
	 * displayImage shows the image at once, while loadImage fetches the bitmap again so it can be
	 * stored and the view height set from its width-to-height proportion. The stored bitmap is
	 * what onConfigurationChanged reuses in portrait.
	 */
	public void setEyecandyImage(String imageUrl) {
		try {
			ImageLoader.getInstance().displayImage(imageUrl, mMoviesEyeCandy);
			ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {

					if (loadedImage != null) {
						eyeCandyImage = loadedImage;
						mMoviesEyeCandy.setImageBitmap(loadedImage);
						android.view.ViewGroup.LayoutParams params = mMoviesEyeCandy
								.getLayoutParams();
						params.height = ViewUtils.getScreenheight(
								MovieSearch.this, loadedImage.getWidth(),
								loadedImage.getHeight());
						params.width = ViewGroup.LayoutParams.MATCH_PARENT;
						mMoviesEyeCandy.setLayoutParams(params);
					}
				}
			});
		} catch (Exception e) {
			Log.d(TAG,e.toString());
		}
	}
	
	/**
	 * Called by TheaterListAdapter through the callback set in initUI, and opens the dialer with
	 * the theater's number and name.
	 */
	@Override
	public void callPhone(String phoneNumber, String businessName) {
		LaunchActivityUtils.dialer(this, phoneNumber, businessName);
	}
}
