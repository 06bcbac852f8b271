/*
 * Binds UserReview items to review rows, reusing inflated rows through a ViewHolder stored in the
 * view tag. Each text field is shown when its value is non-null and hidden otherwise.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.model.UserReview;
import com.bradevik.android.ui.util.ViewUtils;

public class BusinessReviewAdapter extends BaseGroupAdapter<UserReview> {
    /**
     * Caches the star container and the four text views of one row so recycled rows skip
     * findViewById.
     */
    private static class ViewHolder {
        TextView reviewer_name, review_date, review_title, review_text;
        LinearLayout stars;
    }

    public BusinessReviewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;


        // recycle the view if possible
        if (view != null && view.getTag() instanceof ViewHolder) {
            // using an existing view
            holder = (ViewHolder) view.getTag();
        } else {
            // need to create new view
            view = getInflater().inflate(R.layout.business_review_cell_layout, null);
            holder = new ViewHolder();
            holder.stars = (LinearLayout) view.findViewById(R.id.stars);
            holder.reviewer_name = (TextView) view.findViewById(R.id.reviewer_name);
            holder.review_date = (TextView) view.findViewById(R.id.review_date);
            holder.review_title = (TextView) view.findViewById(R.id.review_title);
            holder.review_text = (TextView) view.findViewById(R.id.review_text);

            view.setTag(holder);
        }


        // A null item leaves the view unchanged, so a recycled row keeps its previous review.
        final UserReview item = getItem(position);

        if (item != null) {
            // set the ratings
            if (item.mRating > 0) {
                ViewUtils.ratingsHelper(getContext().getApplicationContext(),
                        holder.stars,
                        item.mRating,
                        false
                );
            } else {
                ViewUtils.ratingsHelper(getContext().getApplicationContext(),
                        holder.stars,
                        -1,
                        false
                );
            }

            // Each field sets its visibility on both paths. Because rows are recycled, a row left
            // hidden by a review with no value here must be made visible again when it shows a
            // review that has one.
            if (item.mUser != null) {
                holder.reviewer_name.setText(item.mUser);
                holder.reviewer_name.setVisibility(View.VISIBLE);
            } else {
                holder.reviewer_name.setVisibility(View.GONE);
            }

            if (item.mDate != null) {
                holder.review_date.setText(item.mDate);
                holder.review_date.setVisibility(View.VISIBLE);
            } else {
                holder.review_date.setVisibility(View.GONE);
            }

            if (item.mSummary != null) {
                holder.review_title.setText(item.mSummary);
                holder.review_title.setVisibility(View.VISIBLE);
            } else {
                holder.review_title.setVisibility(View.GONE);
            }

            if (item.mReview != null) {
                holder.review_text.setText(item.mReview);
                holder.review_text.setVisibility(View.VISIBLE);
            } else {
                holder.review_text.setVisibility(View.GONE);
            }


        }

        return view;
    }
}
