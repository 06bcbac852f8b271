/*
 * Lists the items of one "products" listing from mBusinessListing and opens a detail screen for a
 * tapped item. onNewIntent stores the header name, the header description, which products listing
 * to show ("index") and whether a search already ran. updateUI calls getSearchResults, which picks
 * that listing and flattens its sections through consolidateItems into the rows given to the
 * adapter. initUI wires the list's click handler, which starts YextProductDetailActivity with the
 * chosen item.
 */
package com.bradevik.android.ui.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bradevik.android.R;
import com.bradevik.android.model.YextInfo;
import com.bradevik.android.model.YextItem;
import com.bradevik.android.model.YextSection;
import com.bradevik.android.ui.adapters.YextProductItemAdapter;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;

public class YextProductItemListAtivity extends YextItemBaseActivity {

    private static String TAG = YextProductItemListAtivity.class.getSimpleName();
    private ArrayList<YextSection> mProductSectionInfo;
    private ArrayList<YextItem> mProductSubItemInfo;
    private YextProductItemAdapter productItemAdapter;
    private String headerName;
    private String headerDesc;
    /**
     * Position among the "products" listings only, not among all entries of yextList. It is 0 when
     * no "index" extra was given.
     */
    private int index;
    private ListView productSubItemListView;

    @Override
    public void updateNavHeader() {
        // set the header item
        if (!StringUtils.isEmpty(headerName)) {
            mNavBar.signOut.setText(headerName);
        }
        // set the prefix
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNavBar.signOut
                .getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF, mNavBar.getBrandingId());
        mNavBar.signOut.setLayoutParams(params);

    }

    @Override
    protected void onNewIntent(Intent intent) {

        // With no listing yet, the base handling runs; otherwise the data is already present and
        // requestDone marks the search as done. An "executed" extra, read at the end, overrides
        // either outcome.
        if (mBusinessListing == null) {
            Log.d(TAG, "businesslisting is null");
            super.onNewIntent(intent);
        } else {
            requestDone = true;
        }

        // product menu item
        if ((intent != null) && (intent.getExtras() != null)
                && intent.getExtras().containsKey("headerItem")) {
            headerName = intent.getExtras().getString("headerItem");
        }

        if ((intent != null) && (intent.getExtras() != null)
                && intent.getExtras().containsKey("headerDesc")) {
            headerDesc = intent.getExtras().getString(
                    "headerDesc");
        }

        if ((intent != null) && (intent.getExtras() != null)
                && intent.getExtras().containsKey("index")) {
            index = intent.getExtras().getInt("index");

        }
        // check if the search request has been sent
        if ((intent != null) && (intent.getExtras() != null)
                && intent.getExtras().containsKey("executed")) {
            requestDone = intent.getExtras().getBoolean("executed");
        }
    }

    /**
     * Init UI.
     */
    @Override
    protected void initUI() {
        super.initUI();
        productItemAdapter = new YextProductItemAdapter(getApplicationContext());
        singleItemListView.setAdapter(productItemAdapter);

        singleItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // start new intent
                YextItem item = (YextItem) parent.getAdapter().getItem(position);
                ImageView arrowView = (ImageView) itemView.findViewById(R.id.product_expand);
                // Only rows whose expand arrow the adapter made visible open a detail screen; taps
                // on other rows do nothing.
                if ((arrowView != null) && (arrowView.getVisibility() == View.VISIBLE)
                        && (item != null)) {
                    startProductSubItemActivity(item);

                }
            }

        });

    }

    private void startProductSubItemActivity(YextItem item) {
        Intent intent = new Intent(this, YextProductDetailActivity.class);
        // The item goes both into the "product" extra and into setCurrItem, and "executed" is set
        // to true for the receiving screen.
        intent.putExtra("executed", true);
        intent.putExtra("product", item);
        setCurrItem(item);
        startActivity(intent);
    }

    protected void getSearchResults() {
        ArrayList<YextInfo> productList = null;
        // Collects entries whose type equals "products", ignoring case and skipping null entries.
        // For example, types [menus, products, Products] with index 1 select the third entry. An
        // index past the end leaves the screen unchanged.
        if ((mBusinessListing != null)
                && (mBusinessListing.yextList != null && mBusinessListing.yextList.size() > 0)) {
            for (int i = 0; i < mBusinessListing.yextList.size(); i++) {
                if ((mBusinessListing.yextList.get(i) != null)
                        && !StringUtils.isEmpty(mBusinessListing.yextList.get(i).type)
                        && mBusinessListing.yextList.get(i).type
                                .equalsIgnoreCase("products")) {
                    if (productList == null) {
                        productList = new ArrayList<YextInfo>();
                    }

                    productList.add(mBusinessListing.yextList.get(i));
                }
            }
            if ((productList != null) && (productList.size() > 0)) {
                if (productList.size() > index) {
                    mProductSubItemInfo = consolidateItems(productList.get(index));
                    findViewById(R.id.multiple_menu_separator).setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the name's space in the layout, whereas GONE would remove
                    // it.
                    businessName.setVisibility(View.INVISIBLE);
                    if (!StringUtils.isEmpty(headerDesc)) {
                        businessAddress.setText(headerDesc);
                    } else {
                        businessAddress.setVisibility(View.INVISIBLE);
                    }
                    // setGroup is called only when consolidation produced at least one row.
                    if ((mProductSubItemInfo != null) && (mProductSubItemInfo.size() > 0)) {
                        Log.d(TAG, "size:" + mProductSubItemInfo.size());
                        if (productItemAdapter == null) {
                            Log.d(TAG, "productItemAdapter is null");
                            productItemAdapter = new YextProductItemAdapter(getApplicationContext());
                        }
                        productItemAdapter.setGroup(mProductSubItemInfo);
                    }
                }

            }

        }
    }

    /**
     * Flattens all sections into one list. In a named section the first item is tagged itemType 0
     * and given the section's name and description so it can carry the header, and the rest
     * follow; unnamed sections add their items untagged. For example, section X [a, b, c] and an
     * unnamed [d] give [a(X), b, c, d]. The items are changed in place, not copied.
     */
    private ArrayList<YextItem> consolidateItems(YextInfo yextListing) {

        ArrayList<YextItem> productSubItems = new ArrayList<YextItem>();
        ArrayList<YextSection> sectionList = null;
        // A null listing yields an empty list, not null.
        if (yextListing != null) {
            sectionList = yextListing.sectionList;

            if (sectionList.size() > 0) {
                for (int i = 0; i < sectionList.size(); i++) {
                    Log.d(TAG, "section is null:" + (sectionList.get(i) == null));

                    if ((sectionList.get(i) != null) && (sectionList.get(i).itemList != null)
                            && (sectionList.get(i).itemList.size() > 0)) {

                        Log.d(TAG, "section item:" + sectionList.get(i).itemList.size());
                        if (sectionList.get(i).itemList.size() >= 1) {
                            if (!StringUtils.isEmpty(sectionList.get(i).name)) {
                                YextItem sectionItem = sectionList.get(i).itemList.get(0);
                                sectionItem.itemType = 0;
                                sectionItem.sectionName = sectionList.get(i).name;
                                sectionItem.sectionDesc = sectionList.get(i).desc;
                                Log.d(TAG, "section desc:" + sectionList.get(i).desc);
                                productSubItems.add(sectionItem);

                                // add the remaining items (the first one is already added)
                                if (sectionList.get(i).itemList.size() > 1) {
                                    productSubItems.addAll(sectionList.get(i).itemList.subList(1,
                                            sectionList.get(i).itemList.size()));
                                }

                            } else {
                                productSubItems.addAll(sectionList.get(i).itemList);
                            }
                        }
                    }

                }
            }
        }

        return productSubItems;

    }
    
    @Override
    public void updateUI() {
        // Refreshing this screen means rebuilding its rows from mBusinessListing.
        getSearchResults();
    }
}
