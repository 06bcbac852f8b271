/*
 * Binds YextItem rows into a menu cell. Rows of view type 0 also show a section header with name
 * and description above the product's name, description, photo and calorie-or-price line. Each
 * getView call first makes views visible, then hides those whose data is empty, so recycled cells
 * don't keep stale visibility. Photos are looked up and loaded only after setCallback has supplied
 * a cache callback. On a cache miss the image loads asynchronously, and ImageLoaderListener both
 * shows it and stores it back in the cache, so the next bind of that row is synchronous.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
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

public class YextSingleMenuAdapter extends BaseGroupAdapter<YextItem> {
    private StoreImageInterface listener;

    public YextSingleMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires getItemViewType to return values from 0 to 1 here, so item.itemType
        // must stay in that range: 0 for rows that start a section, 1 otherwise.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        YextItem item = getItem(position);
        if (item != null) {
            return item.itemType;
        } else {
            // A null item is treated as a plain row of type 1.
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Only a view tagged with this adapter's ViewHolder is reused; otherwise a new cell is
        // inflated and its children cached in a fresh holder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = getInflater().inflate(R.layout.yext_menu_list_cell, null);
            holder = new ViewHolder();
            holder.sectionHeaderLayout = (LinearLayout) convertView.findViewById(R.id.section_header_wrapper);
            holder.sectionHeader = (TextView) convertView.findViewById(R.id.section_header);
            holder.sectionDesc = (TextView) convertView.findViewById(R.id.section_desc);
            holder.productImage = (ImageView) convertView.findViewById(R.id.product_image);
            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
            holder.productDesc = (TextView) convertView.findViewById(R.id.product_desc);
            holder.productCal = (TextView) convertView.findViewById(R.id.product_cal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        YextItem item = getItem(position);
        if (item != null) {
            // Type 0 rows reveal the header wrapper and then hide its name or description line
            // individually when that string is empty; other rows hide the whole wrapper.
            if (getItemViewType(position) == 0) {
                holder.sectionHeaderLayout.setVisibility(View.VISIBLE);
                holder.sectionHeader.setVisibility(View.VISIBLE);
                holder.sectionDesc.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(item.sectionName)) {
                    holder.sectionHeader.setText(item.sectionName);
                } else {
                    holder.sectionHeader.setVisibility(View.GONE);
                }
                if(!StringUtils.isEmpty(item.sectionDesc)) {
                    holder.sectionDesc.setText(item.sectionDesc);
                } else {
                    holder.sectionDesc.setVisibility(View.GONE);
                }
            } else {
                holder.sectionHeaderLayout.setVisibility(View.GONE);

            }
            holder.productName.setVisibility(View.VISIBLE);
            holder.productDesc.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(item.name)) {
                holder.productName.setText(item.name);
            } else {
                holder.productName.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(item.desc)) {
                holder.productDesc.setText(item.desc);
            } else {
                holder.productDesc.setVisibility(View.GONE);
            }

            // Clearing the tag before any new load means a pending load for this cell's previous
            // row fails the URL check in ImageLoaderListener.
            holder.productImage.setTag(null);
            if ((item.photoUrlList != null) && (item.photoUrlList.size() > 0)) {
                // Both the cache lookup and the asynchronous load need the callback; with none
                // set, no load is started.
                if(listener != null) {
                    // The first photo URL is the cache key, the same key ImageLoaderListener
                    // stores under.
                    Bitmap cachedBitmap = listener.getBitmapFromMemCache(item.photoUrlList.get(0));
                    if(cachedBitmap != null) {
                        holder.productImage.setImageBitmap(cachedBitmap);
                        holder.productImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        holder.productImage.setVisibility(View.VISIBLE);
                    } else {
                        // Here we set it to INVISIBLE because image loader is asynchronous and
                        // when we are looking using Listview, the view is getting reused.
                        // The view which was initially INVISIBLE might loaded with Image.
                        holder.productImage.setVisibility(View.INVISIBLE);
                        if (!StringUtils.isEmpty(item.photoUrlList.get(0))) {
                            holder.productImage.setTag(item.photoUrlList.get(0));
                            ImageLoader.getInstance().loadImage(item.photoUrlList.get(0), new ImageLoaderListener(holder.productImage, item.photoUrlList.get(0)));
                        }
                    }
                }
            } else {
                holder.productImage.setVisibility(View.GONE);
            }

            // Set cal
            holder.productCal.setVisibility(View.VISIBLE);
            // The bottom line prefers calories, then price. Calorie "250" shows "250 cals"; no
            // calorie but cost.price "3.99" shows "$3.99"; with neither the line is hidden.
            if ((item.calories != null) && (!StringUtils.isEmpty(item.calories.calorie))) {
                holder.productCal.setText(item.calories.calorie + " cals");
            } else if ((item != null) && (item.cost != null) && (!StringUtils.isEmpty(item.cost.price))) {
                holder.productCal.setText("$" + item.cost.price);
            } else {
                holder.productCal.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * View lookups cached once per inflated cell and kept as that cell's tag.
     */
    private static class ViewHolder {
        TextView sectionHeader;
        TextView sectionDesc;
        LinearLayout sectionHeaderLayout;
        ImageView productImage;
        TextView productName;
        TextView productDesc;
        TextView productCal;
    }

    /**
     * Bitmap memory cache supplied by the host through setCallback; its keys are photo URLs.
     */
    public interface StoreImageInterface {
        Bitmap getBitmapFromMemCache(String key);
        void addBitmapToMemoryCache(String key, Bitmap bmp);
    }

    public void setCallback(StoreImageInterface listener) {
        this.listener = listener;
    }

    /**
     * On a non-null bitmap, shows it with FIT_CENTER if the view still belongs to that URL, and
     * stores it under the URL the load started with, so later getView calls hit the cache.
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
            if (loadedImage != null) {
                if (url.equals(imgView.getTag())) {
                    imgView.setImageBitmap(loadedImage);
                    imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imgView.setVisibility(View.VISIBLE);
                }
                if(listener != null) {
                    listener.addBitmapToMemoryCache(url, loadedImage);
                }
            }
        }

    }
}
