/*
 * Builds rows for a list of MovieTheaterListing, showing the first Movie of each listing with its
 * poster, title, runtime, genre and rating. Rows are recycled through a ViewHolder kept in the
 * view's tag. Optional fields are hidden with GONE when absent, so a reused row does not show
 * another movie's runtime, genre or rating. Posters are loaded through ImageLoader, with a bundled
 * default icon as fallback.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradevik.android.R;
import com.bradevik.android.model.Movie;
import com.bradevik.android.model.MovieTheaterListing;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;

public class MovieListAdapter extends BaseGroupAdapter<MovieTheaterListing> {
    private static final String TAG = "MovieListAdapter";
    private static class ViewHolder {
        public ImageView thumbnail;
        public TextView name;
        public TextView runtime;
        public TextView genre;
        public TextView mpaaRating;
    }
    public MovieListAdapter(Context context) {
        super(context);
    }    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        
        // The instanceof check is also false for a null tag, so any view without a holder leads to
        // a fresh inflate.
        if(convertView != null && convertView.getTag() instanceof ViewHolder) {
            view=convertView;
            holder = (ViewHolder) view.getTag(); 
        } else {
            view = getInflater().inflate(R.layout.movie_list_item, null);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
            holder.name=(TextView)view.findViewById(R.id.name);
            
            holder.runtime = (TextView)view.findViewById(R.id.runtime);
    		holder.genre = (TextView)view.findViewById(R.id.genre);
    		holder.mpaaRating = (TextView)view.findViewById(R.id.mpaa_rating);
		
            view.setTag(holder);
        }
       
        MovieTheaterListing listing=getItem(position); 
        
        // Only the listing's first movie is shown, so the list must be non-empty. If the list or
        // that movie is null, the row is returned as it was, and a recycled row keeps its earlier
        // contents.
        if (listing.movie != null) {
            Movie movie = listing.movie.get(0);
        	
        	if (movie != null) {
			    String poster = null;

                try {
	            	// hiPoster is used whenever it is non-null, even if empty; for example
	            	// hiPoster "" gives an empty poster and the default icon, and poster is never
	            	// tried.
	            	if (movie.hiPoster != null) {
	            		poster = movie.hiPoster;
	            	} else {
	            		poster = movie.poster;
	            	}
	            	if (!StringUtils.isEmpty(poster)) {
		            	ImageLoader.getInstance().displayImage(poster, holder.thumbnail); 		
	            	} else {
	            		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.movie_default_icon, holder.thumbnail);

	            	}
	            } catch (Exception ex) {
	            	// Only logged; the thumbnail keeps whatever it showed before.
	            	Log.d(TAG, "Movie Poster Loading exception");
	            }
	            
			    if (!TextUtils.isEmpty(movie.title)) {
			    	holder.name.setText(movie.title);
			    } else {
			    	// Cleared explicitly, because a recycled row would otherwise keep the previous
			    	// title.
			    	holder.name.setText("");
			    }
			    if (!TextUtils.isEmpty(movie.runtime)) {
                    try {
                    	// If formatRunningTime throws on unexpected input, the runtime is hidden
                    	// rather than shown unformatted.
                    	holder.runtime.setText(ViewUtils.formatRunningTime(movie.runtime));
    					holder.runtime.setVisibility(View.VISIBLE);
    				} catch (Exception e) {
    					Log.d(TAG, "movie run time could not be formatted");
    					holder.runtime.setVisibility(View.GONE);
    				}                   
				} else {
					holder.runtime.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(movie.genre)) {
					holder.genre.setText(movie.genre);
					holder.genre.setVisibility(View.VISIBLE);
				} else {
					holder.genre.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(movie.mpaa_rating)) {
					holder.mpaaRating.setText(movie.mpaa_rating);
					holder.mpaaRating.setVisibility(View.VISIBLE);
				} else {
					holder.mpaaRating.setVisibility(View.GONE);
				}
        	}
                     
        }
        return view;
        
        
    }
    
    @Override
    public void setGroup(ArrayList<MovieTheaterListing> results) {
        super.setGroup(results);
    }

	
}
