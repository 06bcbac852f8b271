/*
 * Shows lottery game results for one state in a list topped by a category header. onCreate reads
 * the state and category from the launching intent and builds the list and header, then starts a
 * background LotteryTask for that state. When the task reports back, the loading indicators are
 * cleared and the games from the first LotteryInfo in the response replace the list contents
 * through the adapter. A failure raises a toast, and a response without lottery info shows the
 * empty view. lstGames is the list instance held by both this activity and the adapter.
 */
package com.bradevik.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.command.LotteryCommand;
import com.bradevik.android.model.SPNavigation;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.ui.BaseSearchAutoScrollListActivity;
import com.bradevik.android.ui.adapters.LotteryAdapter;
import com.bradevik.android.ui.task.LotteryTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.widgets.Game;
import com.bradevik.android.ui.widgets.LotteryInfo;

import java.util.ArrayList;
import java.util.List;

public class LotterySearch extends BaseSearchAutoScrollListActivity {

  private LotteryInfo lotteryInfo;

  private String shortState;

  private ListView listView_layout;

  private List<Game> lstGames;

  private LotteryAdapter lotteryAdapter;

  private View mHeaderLayout;

  private TextView business_category;

  private String currCategory;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lottery_search_listing_layout);
    // onNewIntent is called directly so that shortState and currCategory are set before initUI
    // puts currCategory into the header and before the query uses shortState.
    onNewIntent(getIntent());
    initUI();
    getLotteryList(shortState);

  }

  @Override
  protected void initUI() {
    super.initUI();
    mHeaderLayout = getLayoutInflater().inflate(R.layout.lottery_header_item, null);
    business_category = (TextView) mHeaderLayout.findViewById(R.id.business_category);
    listView_layout = getListView();
    lstGames = new ArrayList<Game>();
    lotteryAdapter = new LotteryAdapter(this, lstGames);
    // The header is added before the adapter is set, which older ListView versions require.
    listView_layout.addHeaderView(mHeaderLayout);
    listView_layout.setAdapter(lotteryAdapter);
    // For example, a currCategory of "Lottery" shows "Lottery Results".
    business_category.setText(currCategory + " Results");
  }

  @Override
  protected void updateBusinessCategory() {

  }


  @Override
  public void autoLoadResult() {

  }

  @Override
  protected void onNewIntent(Intent newIntent) {
    // All four checks must pass; if any extra is missing, the error is logged, a toast is shown
    // and the activity finishes.
    if (newIntent == null || newIntent.getExtras() == null
        || !newIntent.hasExtra("shortState")
        || !newIntent.hasExtra("currCategory")) {
      Log.e("LotterySearch", "Error reading intent data");
      NotificationsUtils.toastUnknownFailure(getBaseContext());
      finish();
      return;
    }
    shortState = newIntent.getStringExtra("shortState");
    currCategory = newIntent.getStringExtra("currCategory");
  }

  private void getLotteryList(String shortState2) {
    setLoadingView();
    LotteryCommand command = new LotteryCommand();
    LotteryTask task = new LotteryTask();
    command.setShortstate(shortState2);
    // The flag is sent as the string "false", not as a boolean.
    command.setIncludeStateInfo("false");
    task.execute(command);
    task.setSearchTaskListener(new SearchTaskListener() {

      @Override
      public void onSearchComplete(SPResponse taskResult, Exception exception) {
        // The loading state, the progress view and any footer are cleared before the result is
        // examined, so this happens on success and on failure alike.
        mIsLoading = false;
        mEmptyProgress.setVisibility(View.GONE);
        if (mListFooter != null)
          listView_layout.removeFooterView(mListFooter);
        if (exception != null) {
          NotificationsUtils.toastReasonForFailure(getBaseContext(), exception);
        } else {

          if (taskResult != null && taskResult.lotteryInfoList != null && taskResult.lotteryInfoList.size() > 0) {
            // Only the first LotteryInfo in the response is used.
            lotteryInfo = taskResult.lotteryInfoList.get(0);
            if (lotteryInfo != null && lotteryInfo.getGameList() != null && lotteryInfo.getGameList().size() > 0) {
              // The list is cleared and refilled rather than replaced, so the adapter keeps the
              // instance it was built with.
              lstGames.clear();
              lstGames.addAll(lotteryInfo.getGameList());
              lotteryAdapter.onRefresh(lstGames);
            }

          }

          else {
            // The empty view is shown only when the response is null or has no lottery info
            // entries.
            setEmptyView();
          }

        }
      }
    });

  }

  @Override
  protected void onLocationChanged() {

  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Navigation bar entry 1 is highlighted each time the screen resumes.
    if (mNavBaradapter != null)
      mNavBaradapter.setHighlight(1);
    closeMenu();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }


  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

  }

  @Override
  public SPNavigation getCurrentNavigation() {
    return null;
  }
}
