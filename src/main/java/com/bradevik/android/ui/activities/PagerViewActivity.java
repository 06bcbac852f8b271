/*
 * Runs a four-page onboarding pager whose page buttons call back into this activity to move
 * between pages, sign in, join, or leave for SpinnerHome. On creation it asks for location, phone
 * and storage permissions on API 23 and above. A result granting either location entry creates the
 * BaseActivityHelper and sets isPermission; after that, onResume starts the helper and onStop
 * stops it. Location callbacks from the play-services finder are passed on to that helper. Sign-in
 * and join both open MySpHome with request code 52, and an OK result from it ends onboarding
 * through goToSpinner.
 */
package com.bradevik.android.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.adobe.mobile.Config;
import com.bradevik.android.R;
import com.bradevik.android.ui.BaseActivityHelper;
import com.bradevik.android.ui.PlayServicesLocationFinder;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.adapters.OnBoardAdapter;
import com.bradevik.android.ui.widgets.OnBoardingFragment;

import java.util.ArrayList;
import java.util.List;

public class PagerViewActivity extends FragmentActivity implements OnBoardingFragment.BtnClickInterface,PlayServicesLocationFinder.SPPlayServicesLocationFetchListener {
    /**
     * Owns the four onboarding fragments built by getFragments; the pager reads its pages from
     * here.
     */
    OnBoardAdapter pageAdapter;
    ViewPager pager;
    /**
     * Tags the single request for all four permissions made in getFallback;
     * onRequestPermissionsResult switches on it.
     */
    private final int REQUEST_CODE_ACCESS_FINE_LOCATION = 100;
    /**
     * Becomes true only after a permission result with at least one location grant; onResume starts the
     * helper only when it is set.
     */
    private boolean isPermission = false;
    /**
     * Stays null until a permission result grants location, so onResume and onStop null-check it
     * before use.
     */
    private BaseActivityHelper mBaseActivityHelper;

    @Override
    public void handleLocationUpdate(Location location) {
        mBaseActivityHelper.handleLocationUpdate(location);
    }

    @Override
    public void getLocationUsingFallback() {
        // Installs a listener that ignores whether a location was found, then starts updates with
        // true as the fallback path.
        mBaseActivityHelper.setLocationChangedListener(new BaseActivityHelper.LocationChangedListener() {
            @Override
            public void onLocationChanged(boolean isLocationFound) {

            }
        });
        mBaseActivityHelper.requestLocationUpdates(true);
    }

    @Override
    public void timedOut() {

    }

    @Override
    public void goToSignIn() {
        // Opens MySpHome limited to sign-in; request code 52 is the value onActivityResult checks
        // to finish onboarding.
        Intent intent = new Intent(getBaseContext(), MySpHome.class);
        intent.putExtra("com.bradevik.android.signInOnly", true);
        startActivityForResult(intent, 52);
    }

    @Override
    public void goToJoinMysp() {
        // Same flow as goToSignIn but limited to joining, sharing request code 52 so either path
        // ends in goToSpinner.
        Intent intent = new Intent(getBaseContext(), MySpHome.class);
        intent.putExtra("com.bradevik.android.joinOnly", true);
        startActivityForResult(intent,52);
    }

    @Override
    public void goToSpinner() {
        // Records onboarding as done before leaving, so the flag is set even though this activity
        // finishes right after.
        BradevikPreferences.setOnBoardFlag(true);
        Intent intent = new Intent(this, SpinnerHome.class);
        intent.putExtra("com.bradevik.android.SKIP_LOCATION_UPDATE", false);
        // CLEAR_TOP removes activities above an existing SpinnerHome, and finish() drops this
        // screen so back does not return to onboarding.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_from_right,R.anim.push_out_to_left);
        finish();
    }

    @Override
    public void prevBtnClick(int fragPos) {
        // Paging is relative to the pager's current item with a smooth scroll; ViewPager clamps
        // the index to the adapter range, so prev on page index 0 stays there.
        pager.setCurrentItem(pager.getCurrentItem()-1, true);
    }

    @Override
    public void nextBtnClick(int fragPos) {
        pager.setCurrentItem(pager.getCurrentItem()+1, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboard_screen);
        this.pager = (ViewPager) findViewById(R.id.viewpager);
        List<Fragment> fragments = getFragments();
        this.pageAdapter = new OnBoardAdapter(getSupportFragmentManager(), fragments);
        this.pager.setAdapter(this.pageAdapter);
        // Runs after the pager is set up, so the permission dialog appears over the first
        // onboarding page.
        getFallback();
    }

        @Override
        protected void onResume() {
            super.onResume();
            Config.collectLifecycleData(this);
            // The helper only starts once a location grant has been seen; before that, resuming
            // only resumes analytics collection.
            if(isPermission) {
                if(mBaseActivityHelper != null)
                    mBaseActivityHelper.onStart();
            }
        }

    /**
     * Page numbers 1 to 4 go to newInstance in list order, which is the order the pager shows
     * them.
     */
    private List<Fragment> getFragments(){
        List<Fragment> fList = new ArrayList<Fragment>();
        fList.add(OnBoardingFragment.newInstance(1));
        fList.add(OnBoardingFragment.newInstance(2));
        fList.add(OnBoardingFragment.newInstance(3));
        fList.add(OnBoardingFragment.newInstance(4));
        return fList;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with collectLifecycleData in onResume so analytics sessions follow the visible
        // lifetime.
        Config.pauseCollectingLifecycleData();
    }


    @Override
    public void onStop() {
        super.onStop();
        if(mBaseActivityHelper != null)
            mBaseActivityHelper.onStop();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the MySpHome launches moves on; a cancelled sign-in or join
        // leaves the user on onboarding.
        if (requestCode == 52 && resultCode == RESULT_OK) {
            goToSpinner();
            finish();
        }
    }

    /**
     * get permission from user for fall back
     */
    public void getFallback() {
        // Runtime permissions are only requested on API 23+; below that nothing is requested, so
        // the helper is never created here.
        if (Build.VERSION.SDK_INT >= 23) {

            // Any one of the four being missing triggers a request for all four together.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    ||ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                    ||ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.CALL_PHONE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ACCESS_FINE_LOCATION);


                return;
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case (REQUEST_CODE_ACCESS_FINE_LOCATION): {
                // reported as denied when the request was cancelled or both location permissions were refused
                if (grantResults.length < 2
                        || (grantResults[0] != PackageManager.PERMISSION_GRANTED
                        && grantResults[1] != PackageManager.PERMISSION_GRANTED)) {

                    Toast.makeText(this, "Access Location Permission Denied", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached when fine or coarse location (entries 0 and 1, in request order) is
                    // granted; phone and storage results are not checked. Example: GRANTED,
                    // DENIED, DENIED, DENIED creates the helper.
                    mBaseActivityHelper = new BaseActivityHelper(this);
                    mBaseActivityHelper.onCreate();
                    isPermission=true;

                }
                break;
            }
            default:
                // Other request codes are handed back to the framework unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
