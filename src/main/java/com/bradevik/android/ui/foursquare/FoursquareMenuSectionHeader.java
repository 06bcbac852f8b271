/*
 * Supplies a list row showing one section title. It reuses a passed TextView or inflates the
 * section-header layout, and reports view type 0.
 */
package com.bradevik.android.ui.foursquare;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bradevik.android.R;

public class FoursquareMenuSectionHeader extends FoursquareMenuTextView {
    protected static final int mResourceItemHeader = R.id.menu_name;
    protected String mText;

    public FoursquareMenuSectionHeader(String text) {
        mText     = text;
        mResource = R.layout.foursquare_menu_section_header;
    }

    @Override
    public View setupView(LayoutInflater inflater, View convertView) {
        // convertView is cast to TextView, so callers should pass only null or a view this method
        // produced for view type 0.
        TextView itemHeader = (TextView) convertView;
        if (itemHeader == null) {
            itemHeader = (TextView) inflater.inflate(mResource, null);
        }

        itemHeader.setText(mText);

        return itemHeader;
    }

    public String getHeader() {
        return mText;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
