package com.bradevik.android.ui;

import android.app.ListActivity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.model.SPNavigation;

/**
 * <p>Base class for any list activity that loads a page at a time as part of an endless scroll,
 * the next page being asked for when the list is scrolled to its end.</p>
 *
 * <p>Unlike {@link LoadableListActivity}, onCreate leaves setContentView() and initUI() to the
 * subclass. initUI() adds the list footer: a progress bar shown while a page loads, and the text
 * shown when there is nothing to list.</p>
 */
public abstract class LoadableListActivityAutoScroll extends ListActivity implements AdapterView.OnItemClickListener {

    protected ListView mListView;
    protected TextView mEmptyText;
    protected ProgressBar mEmptyProgress;
    protected int mTotalItemCount = 0;
    protected LinearLayout mListFooter;
    /** Set while a page is being fetched, so scrolling does not ask for it twice. */
    protected boolean mIsLoading = false;
    private boolean mIsBusinessSearch = false;

    protected void setContentView() {

        // The super call keeps this on ListActivity's version even if a subclass overrides
        // setContentView(int).
        super.setContentView(R.layout.loadable_list_view);

    }

    /**
     * The layout set first must contain a ListView with id android.R.id.list. The footer is added
     * before any adapter is set, and it is the list's only footer.
     */
    protected void initUI() {

        mListView = getListView();
        mListView.setOnItemClickListener(this);
        mListFooter = createListFooter();
        mListView.addFooterView(mListFooter, null, false);
        setBusinessSearch(mIsBusinessSearch);

    }

    private LinearLayout createListFooter() {

        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout footer = new LinearLayout(this);
        footer.setOrientation(LinearLayout.VERTICAL);
        footer.setGravity(Gravity.CENTER_HORIZONTAL);
        footer.setPadding(padding, padding, padding, padding);

        mEmptyProgress = new ProgressBar(this);
        footer.addView(mEmptyProgress, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mEmptyText = new TextView(this);
        mEmptyText.setGravity(Gravity.CENTER);
        footer.addView(mEmptyText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return footer;

    }

    /**
     * Shows the footer with its progress bar and no text, while a search runs.
     */
    protected void setLoadingView() {

        mListFooter.setVisibility(View.VISIBLE);
        mEmptyProgress.setVisibility(View.VISIBLE);
        mEmptyText.setText("");

    }

    /**
     * Shows the footer with the "no results" text in place of the progress bar.
     */
    protected void setEmptyView() {

        mListFooter.setVisibility(View.VISIBLE);
        mEmptyProgress.setVisibility(View.GONE);
        mEmptyText.setText(getNoSearchResultsString());

    }

    protected String getNoSearchResultsString() {

        return getString(R.string.no_search_results);

    }

    /**
     * Business-style lists on the lighter theme have a white background, so the footer is drawn
     * white with dark text; otherwise it is clear with light text.
     */
    protected void setBusinessSearch(boolean isBusinessSearch) {

        mIsBusinessSearch = isBusinessSearch;
        if (mListFooter != null) {
            mListFooter.setBackgroundColor(isBusinessSearch ? Color.WHITE : Color.TRANSPARENT);
            mEmptyText.setTextColor(isBusinessSearch ? 0xFF617580 : 0xFFE4ECF1);
        }

    }

    /**
     * Asks for the page after the current one.
     */
    public abstract void autoLoadResult();

    /**
     * @return the paging of the last result, or null when there is none
     */
    public abstract SPNavigation getCurrentNavigation();

}
