/*
 * Binds YextItem rows into a product cell. The cell shows the name, the id or description, the
 * first photo, a main price and one inflated sub-row per cost option. getView reuses a cell's
 * ViewHolder when the recycled view carries one, then resets every field's text and visibility
 * from the item so content from a previous row does not leak through. Photos load asynchronously
 * through the shared ImageLoader: the image view's tag holds the requested URL, and
 * ImageLoaderListener only shows a bitmap whose URL still matches that tag. The expand arrow
 * appears when a photo load was started or when both id and description are set.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bradevik.android.R;
import com.bradevik.android.model.YextItem;
import com.bradevik.android.util.StringUtils;

public class YextProductItemAdapter extends BaseGroupAdapter<YextItem> {
    private static String TAG = "YextProductItemAdapter";
    private StoreImageInterface listener;

    public YextProductItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A recycled view is reused only if its tag is this adapter's ViewHolder. Any other view,
        // or none, gets a freshly inflated cell whose child lookups are cached once in a new
        // holder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = getInflater().inflate(R.layout.yext_product_sub_item_cell, null);
            holder = new ViewHolder();
            holder.sectionHeader = (TextView) convertView.findViewById(R.id.section_header);
            holder.productImage = (ImageView) convertView.findViewById(R.id.product_image);
            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
            holder.productId = (TextView) convertView.findViewById(R.id.product_id);
            holder.productPrice = (TextView) convertView.findViewById(R.id.product_price);

            holder.productSubItem = (LinearLayout) convertView.findViewById(R.id.product_wise_details);

            holder.productExpand = (ImageView) convertView.findViewById(R.id.product_expand);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Becomes true when a photo load is started, or later when both id and description are
        // present; this flag alone decides whether the expand arrow is visible.
        boolean productImageVisibleFlag = false;

        YextItem item = getItem(position);
        if (item != null) {
            Log.d(TAG, "product item is not null");
            // Both branches leave the section header hidden; only whether its text is set differs.
            if (!StringUtils.isEmpty(item.sectionName)) {
                holder.sectionHeader.setText(item.sectionName);
                holder.sectionHeader.setVisibility(View.GONE);
            } else {
                holder.sectionHeader.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(item.name)) {
                Log.d(TAG, "name:" + item.name);
                holder.productName.setText(item.name);
                holder.productName.setVisibility(View.VISIBLE);
            } else {
                holder.productName.setVisibility(View.GONE);
            }
            // The id line falls back to the description: id "A1" shows "A1", no id with desc
            // "Spicy" shows "Spicy", and neither hides the line.
            if (!StringUtils.isEmpty(item.id)) {
                holder.productId.setText(item.id);
                holder.productId.setVisibility(View.VISIBLE);
            } else {
                if(!StringUtils.isEmpty(item.desc)) {
                    holder.productId.setText(item.desc);
                    holder.productId.setVisibility(View.VISIBLE);
                } else {
                    holder.productId.setVisibility(View.GONE);
                }
            }

            // The image is hidden and untagged first, so a recycled cell shows nothing until the
            // listener confirms a bitmap for this row's URL. Clearing the tag also makes a
            // still-running load for the previous row fail its URL check.
            holder.productImage.setVisibility(View.GONE);
            holder.productImage.setTag(null);
            // Only the first URL in photoUrlList is used; an empty first entry starts no load and
            // leaves the flag false.
            if ((item.photoUrlList != null) && (item.photoUrlList.size() > 0)) {
                if(!StringUtils.isEmpty(item.photoUrlList.get(0))) {
                    holder.productImage.setTag(item.photoUrlList.get(0));
                    ImageLoader.getInstance().loadImage(item.photoUrlList.get(0), new ImageLoaderListener(holder.productImage, item.photoUrlList.get(0)));
                    Log.d(TAG, "photo url:" + item.photoUrlList.get(0));
                    productImageVisibleFlag = true;
                }
            } else {
                holder.productImage.setVisibility(View.GONE);
            }

            // Set price and product price
            if (item.cost != null) {
                if ((item.cost.optionList != null) && (item.cost.optionList.size() > 0)) {
                    // Sub-rows from the cell's previous use are removed before adding one per
                    // option; without this a recycled cell would accumulate rows.
                    holder.productSubItem.removeAllViews();
                    for (int optionIndex = 0; optionIndex < item.cost.optionList.size(); optionIndex++) {
                        View view = getInflater().inflate(R.layout.yext_menu_sub_item_cell, null);
                        TextView productCategory = (TextView) view.findViewById(R.id.product_sub_category);
                        TextView productPrice = (TextView) view.findViewById(R.id.product_sub_price);
                        // An empty option name or price leaves that field with the layout's
                        // default text; prices get a "$" prefix, so "4.50" shows as "$4.50".
                        if (!StringUtils.isEmpty(item.cost.optionList.get(optionIndex).name)) {
                            productCategory.setText(item.cost.optionList.get(optionIndex).name);
                        }
                        if (!StringUtils.isEmpty(item.cost.optionList.get(optionIndex).price)) {
                            productPrice.setText("$" + item.cost.optionList.get(optionIndex).price);
                        }
                        holder.productSubItem.addView(view);
                    }
                    holder.productSubItem.setVisibility(View.VISIBLE);
                } else {
                    holder.productSubItem.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(item.cost.price)) {
                    holder.productPrice.setText("$" + item.cost.price);
                    holder.productPrice.setVisibility(View.VISIBLE);
                } else {
                    holder.productPrice.setVisibility(View.GONE);
                }
            } else {
                // Without a cost, both the main price and the option rows are hidden.
                holder.productPrice.setVisibility(View.GONE);
                holder.productSubItem.setVisibility(View.GONE);
            }

            // Expandable when an image is loading or both id and description are present
            if (!productImageVisibleFlag && !StringUtils.isEmpty(item.id) && !StringUtils.isEmpty(item.desc)) {
                productImageVisibleFlag = true;
            }
            // Set up the visibility of expand image
            if (productImageVisibleFlag) {
                holder.productExpand.setVisibility(View.VISIBLE);
            } else {
                holder.productExpand.setVisibility(View.GONE);
            }
        } else {
            Log.d(TAG, "product item is null");
        }

        return convertView;
    }

    /**
     * Caches a cell's child views and is stored as the cell's tag, so getView skips the
     * findViewById calls on reuse.
     */
    private static class ViewHolder {
        TextView sectionHeader;
        ImageView productImage;
        TextView productName;
        TextView productId;
        TextView productPrice;
        ImageView productExpand;
        LinearLayout productSubItem;
    }

    /**
     * Bitmap memory-cache callback keyed by string; setCallback stores it in listener.
     */
    public interface StoreImageInterface {
        Bitmap getBitmapFromMemCache(String key);
        void addBitmapToMemoryCache(String key, Bitmap bmp);
    }


    public void setCallback(StoreImageInterface listener) {
        this.listener = listener;
    }
    /**
     * Load callback bound to one image view and the URL requested for it. It shows a non-null
     * bitmap with FIT_XY only while the view's tag still equals that URL, so a cell since rebound
     * to another row, or whose tag was cleared, ignores the late result.
     */
    class ImageLoaderListener extends SimpleImageLoadingListener {
        ImageView imgView;
        String url;
        ImageLoaderListener(ImageView imgView, String url) {
            this.imgView = imgView;
            this.url = url;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null && url.equals(imgView.getTag())) {
                imgView.setImageBitmap(loadedImage);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                imgView.setVisibility(View.VISIBLE);
            }
        }

    }


}
