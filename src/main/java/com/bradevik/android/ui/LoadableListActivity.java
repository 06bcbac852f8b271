/*
 * Provides a base ListActivity: onCreate installs a layout through the overridable setContentView
 * hook. initUI then takes the ListView and registers this activity as its item click listener,
 * leaving onItemClick to subclasses.
 */
package com.bradevik.android.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradevik.android.R;

/**
 * <p>Base class for any activity hoping to load a list page at a time as part of an endless scroll.</p>
 * 
 */
public abstract class LoadableListActivity extends ListActivity implements AdapterView.OnItemClickListener {

    protected ListView mListView;
    private LayoutInflater mInflater;
    protected TextView mEmptyText;    
    protected ProgressBar mEmptyProgress;
    protected int mTotalItemCount = 0;
    protected LinearLayout mListFooter;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // initUI must follow, since it reads the list from the layout installed here.
        setContentView();
        initUI();

    }

    protected void setContentView() {

        super.setContentView(R.layout.loadable_list_view);

    }

    protected void initUI() {

        mListView = getListView();
        mListView.setOnItemClickListener(this);

    }

    protected LayoutInflater getInflater() {

        // Created once from the application context, not from this activity, and reused on later
        // calls.
        if (mInflater == null) {

            mInflater = LayoutInflater.from(getApplication());

        }
        
        return mInflater;

    }

}
