/*
 * Binds YextItem people records to rows that show a section header, a "name , title" line, a photo
 * loaded in the background, and a details area that a ShowDetailsInterface callback fills. With
 * exactly one item the row switches to a single-item form. There the details are always shown, the
 * header, name and expand button are hidden, and the callback is asked on every bind to fill the
 * details and change the layout. With more items the expand button toggles the details area and
 * asks the callback to reveal it. setCallBack must come before a one-item list is bound, since
 * that path calls the listener without a null check.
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

public class YextBiosAdapter extends BaseGroupAdapter<YextItem> {

	private static class ViewHolder {
		TextView sectionHeader;
		ImageView biosExpandBtn;
		TextView biosName;
		ImageView biosImage;
		LinearLayout biosDetails;
		TextView divider;
	};

	
	/**
	 * Set through setCallBack; it is read on every single-item bind and on each expand click.
	 */
	private ShowDetailsInterface listener;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			
			convertView = getInflater().inflate(R.layout.yext_bios_cell_layout, null);
			holder = new ViewHolder();

			holder.sectionHeader = (TextView) convertView.findViewById(R.id.section_header);
			holder.biosExpandBtn = (ImageView) convertView.findViewById(R.id.expand_bios);
			holder.biosName = (TextView) convertView.findViewById(R.id.bios_name);
			holder.biosImage = (ImageView) convertView.findViewById(R.id.bios_image);
			holder.biosDetails = (LinearLayout) convertView.findViewById(R.id.bios_details);
			holder.divider = (TextView) convertView.findViewById(R.id.section_divider);
			convertView.setTag(holder);
		}

		YextItem yextItem = getItem(position);

		if (yextItem != null) {

			// Only the first photo URL is loaded. A missing photo hides the image only in
			// single-item mode. A recycled row first drops the photo of the person it showed.
			holder.biosImage.setImageResource(R.drawable.avatar_blank_circular);
			holder.biosImage.setTag(null);
			if (yextItem.photoUrlList != null && yextItem.photoUrlList.size() > 0) {
				if (!StringUtils.isEmpty(yextItem.photoUrlList.get(0))) {
					// The load runs asynchronously; the listener puts the bitmap into this row's
					// image view when it finishes, unless the row has since been given another
					// photo.
					holder.biosImage.setTag(yextItem.photoUrlList.get(0));
					ImageLoader.getInstance().loadImage(yextItem.photoUrlList.get(0), new ImageLoaderListener(holder.biosImage, yextItem.photoUrlList.get(0)));
				}
			} else if (getCount() == 1) {
				holder.biosImage.setVisibility(View.GONE);
			}
			// Applies only when the adapter holds exactly one item. It returns early, skipping the
			// open state and the click handler.
			if (getCount() == 1) {

				holder.biosExpandBtn.setVisibility(View.GONE);
				holder.biosDetails.setVisibility(View.VISIBLE);
				holder.sectionHeader.setVisibility(View.GONE);
				listener.showDetails(position, holder.biosDetails);
				
				listener.changeSingleItemLayout();
				
				holder.biosName.setVisibility(View.GONE);
				holder.divider.setVisibility(View.VISIBLE);
				return convertView;
			} else {

				if (!StringUtils.isEmpty(yextItem.sectionName)) {
					holder.sectionHeader.setText(yextItem.sectionName);
					holder.sectionHeader.setVisibility(View.VISIBLE);
				} else {
					holder.sectionHeader.setVisibility(View.GONE);
				}

				StringBuilder text = new StringBuilder();
				if (!StringUtils.isEmpty(yextItem.name)) {
					text.append(yextItem.name);
				}
				// The title is added only after a non-empty name: "A" and "B" give "A , B", while
				// an empty name gives an empty line even when a title is set.
				if (!StringUtils.isEmpty(yextItem.title) && text.length() > 0) {
					text.append(" , " + yextItem.title);
				}
				holder.biosName.setText(text.toString());
			}

			// isOpen sets the starting state of the details area and arrow. The click handler
			// below does not write it back, so a rebind restores whatever isOpen holds.
			if (yextItem.isOpen) {

				holder.biosDetails.setVisibility(View.VISIBLE);
				holder.biosExpandBtn.setImageResource(R.drawable.arrow_blue_expand);

			} else {
				holder.biosDetails.setVisibility(View.GONE);
				holder.biosExpandBtn.setImageResource(R.drawable.arrow_blue_close);

			}

			// position and holder are captured on each bind, so a recycled row's handler acts on
			// the item it currently shows.
			holder.biosExpandBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// Revealing is left to the listener's showDetails, which receives the
						// details layout; hiding is done here directly.
						if(holder.biosDetails.getVisibility() == View.GONE){
							holder.biosExpandBtn.setImageResource(R.drawable.arrow_blue_close);
							listener.showDetails(position, holder.biosDetails);
						}
						else{
							holder.biosExpandBtn.setImageResource(R.drawable.arrow_blue_expand);
							holder.biosDetails.setVisibility(View.GONE);
						}
					}
				}
			});
		}

		return convertView;
	}

	public YextBiosAdapter(Context context) {
		super(context);
	}

	/**
	 * showDetails fills the given layout for the item at a position; changeSingleItemLayout is
	 * called when the adapter holds one item.
	 */
	public interface ShowDetailsInterface {

		public void showDetails(int position, ViewGroup layout);
		public void changeSingleItemLayout();
	}
	
	public void setCallBack(ShowDetailsInterface callBack){
		this.listener = callBack;
	}

	class ImageLoaderListener extends SimpleImageLoadingListener {
		ImageView imgView;
		String url;

		ImageLoaderListener(ImageView imgView, String url) {

			this.imgView = imgView;
			this.url = url;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap, or a row now showing another person, leaves the view unchanged.
			if (loadedImage != null && url.equals(imgView.getTag())) {

				imgView.setImageBitmap(loadedImage);
				imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imgView.setVisibility(View.VISIBLE);
			}

		}
	};

}
