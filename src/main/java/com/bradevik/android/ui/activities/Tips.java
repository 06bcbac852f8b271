/*
 * Shows help topics as a scrolling list of coloured rows, and swaps to a single expanded topic
 * when a row is tapped. initUI fills a static list of titles once, copies it into the per-instance
 * tipsSection, builds tipMap from each title to a colour plus an ordered list of image and
 * styled-text entries, and records one drawable's width before drawing the list. TipsClickListener
 * flips displayAll between list mode, built by setTipsLayout, and single-topic mode, built by
 * showOne, which calls updateSection to turn the entries into ImageViews and TextViews with bold
 * and italic spans. A row's position in tipsSection is carried as its view tag and used again as
 * the index into tipsSection when that row is expanded.
 */
package com.bradevik.android.ui.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.util.ViewUtils;

import java.util.ArrayList;
import java.util.Hashtable;

public class Tips extends MenuActivityHelper {

	/**
	 * Log tag shared by every Log.d call in this class.
	 */
	private static String TAG = "Tips";
	/**
	 * Holds the list of section rows; visible in list mode, hidden while one section is shown.
	 */
	private ScrollView tipsScroll;
	/**
	 * Container for the single expanded section; showOne fills it, and setTipsLayout hides it.
	 */
	private LinearLayout tipsDetailLayout;
	/**
	 * Parent of the section rows inside tipsScroll; cleared and refilled by each setTipsLayout
	 * call.
	 */
	private LinearLayout completeTipsLayout;
	/**
	 * Per-instance copy of sectionName; its indices are the section numbers stored in view tags
	 * and passed to showOne.
	 */
	private ArrayList<String> tipsSection = new ArrayList<String>();
	/**
	 * Static, so it outlives a single activity instance; initUI adds names only while it is empty,
	 * which keeps them from being appended twice.
	 */
	private static ArrayList<String> sectionName = new ArrayList<String>();
	/**
	 * Index handed to mNavBaradapter.setHighlight in both initUI and onResume.
	 */
	private static int TipsHightlight = 6 ;
	/**
	 * Keyed by section title, so each title in sectionName must match its key exactly for the row
	 * to get a colour, a click listener and content.
	 */
	public Hashtable<String, TipsAssets> tipMap;
	/**
	 * True while the full list is shown. The click listener reads it to choose the next view and
	 * only flips it after switching.
	 */
	boolean displayAll = true;
	/**
	 * Zero until intitImageWidth runs; when it stays zero, updateSection falls back to fixed side
	 * padding for text.
	 */
	int maxImageWidth;
	/**
	 * Adds nothing to the superclass's creation step.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}

	/**
	 * Supplies tips_layout, which must contain the tips_scroll, tips_detail_layout and tips_layout
	 * ids looked up in initUI.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.tips_layout);
	}

	/**
	 * The order matters. Names must exist before loadTips copies them and before initTipsAssets
	 * reads indices 0 to 16, tipMap must exist before it is filled and read, and maxImageWidth is
	 * set before any updateSection call.
	 */
	@Override
	protected void initUI()
	{
		super.initUI();
		mNavBaradapter.setHighlight(TipsHightlight);
		
		tipsScroll = (ScrollView) findViewById(R.id.tips_scroll);
		tipsDetailLayout = (LinearLayout) findViewById(R.id.tips_detail_layout);
		completeTipsLayout = (LinearLayout) findViewById(R.id.tips_layout);
		
		// Because sectionName is static, a second Tips instance in the same process finds it
		// already filled and skips adding.
		if(sectionName.size() == 0){
			addScetionName();
		}
		
		loadTips();
		// A fresh map per initUI call, filled again from the shared titles.
		tipMap = new Hashtable<String, TipsAssets>();
		initTipsAssets();
		intitImageWidth();
		setTipsLayout();
		
	}
	
	/**
	 * Rebuilds list mode: one inflated tips_section_layout row per entry in tipsSection, coloured
	 * and made clickable when tipMap has that title. This method never fills the rows' detail
	 * panels.
	 */
	public void setTipsLayout(){
		tipsDetailLayout.setVisibility(View.GONE);
		tipsScroll.setVisibility(View.VISIBLE);
		// Returns the list to its top each time it is rebuilt, for example after leaving the
		// single-section view.
		tipsScroll.fullScroll(ScrollView.FOCUS_UP);
		// Without this, returning from showOne would add a second full set of rows.
		completeTipsLayout.removeAllViews();
		for(int sectionNum = 0; sectionNum < tipsSection.size(); sectionNum ++){
			// Inflating with a null parent means the row root's layout_ attributes from XML are
			// not applied.
			View view = getLayoutInflater().inflate(R.layout.tips_section_layout, null);
			LinearLayout tipsDetailPanel = (LinearLayout)view.findViewById(R.id.tips_detail_panel);
			TextView title = (TextView) view.findViewById(R.id.title);
			
			// The boxed index is read back by TipsClickListener; row 2, for example, opens
			// tipsSection.get(2), "Voice Search".
			view.setTag(Integer.valueOf(sectionNum));
			
			// A title without a map entry gets the layout's default background and no click
			// listener, so tapping it does nothing.
			if(tipMap.containsKey(tipsSection.get(sectionNum))){
				TipsAssets tipsAssets = tipMap.get(tipsSection.get(sectionNum));
				if(tipsAssets != null){
					// Color.parseColor accepts strings such as "#3990CA" and throws
					// IllegalArgumentException on a malformed value.
					view.setBackgroundColor(Color.parseColor(tipsAssets.color));
				}
				view.setOnClickListener(new TipsClickListener());
				
			}
			
			
			title.setText(tipsSection.get(sectionNum));
			completeTipsLayout.addView(view);
			// Reads displayAll as it stands when called. From the click listener that is before
			// the flip, so a rebuild from single-section mode takes the else branch.
			if(displayAll){
				tipsDetailPanel.setVisibility(View.GONE);
			}
			else{
				tipsDetailPanel.setVisibility(View.VISIBLE);
			}
		}
		
		
	}
	
	/**
	 * Switches to single-section mode: hides the list, inflates a fresh copy of the section layout
	 * for index sectionNum, and fills its panel through updateSection. sectionNum must be a valid
	 * index into tipsSection, or get throws IndexOutOfBoundsException.
	 */
	public void showOne(int sectionNum){
		tipsScroll.setVisibility(View.GONE);
		tipsDetailLayout.setVisibility(View.VISIBLE);
		// Removes the previously expanded section, so only one is ever inside tipsDetailLayout.
		tipsDetailLayout.removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.tips_section_layout, null);
		RelativeLayout sectionLayout = (RelativeLayout)view.findViewById(R.id.section_name);
		
		TextView title = (TextView) view.findViewById(R.id.title);
		View dividerView = view.findViewById(R.id.divider);
		// The divider is hidden in the expanded view.
		dividerView.setVisibility(View.GONE);
		title.setText(tipsSection.get(sectionNum));
		ScrollView detailScroll = (ScrollView)view.findViewById(R.id.tips_detail_scroll);
		LinearLayout tipsDetailPanel = (LinearLayout)view.findViewById(R.id.tips_detail_panel);
		
		// Without a map entry, the header keeps its default colour and the panel stays empty.
		if(tipMap.containsKey(tipsSection.get(sectionNum))){
			TipsAssets tipsAssets = tipMap.get(tipsSection.get(sectionNum));
			sectionLayout.setBackgroundColor(Color.parseColor(tipsAssets.color));
			updateSection(tipsDetailPanel, sectionNum, tipsAssets);
		}
		
		ImageView arrow = (ImageView)view.findViewById(R.id.arrow_btn);
		// The down arrow marks this section as expanded.
		arrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_white_down));
		tipsDetailPanel.setVisibility(View.VISIBLE);
		tipsDetailLayout.addView(view);
		detailScroll.setVisibility(View.VISIBLE);
		// This title carries no tag. That works because displayAll is false by the time it can be
		// tapped, and that branch of the listener never reads the tag.
		title.setOnClickListener(new TipsClickListener());
	}

	
	/**
	 * Sets detailDisplayed on the section assets. With -1 every mapped section is cleared;
	 * otherwise only index sectionNum is marked true and all others false. In the shown code it is
	 * called only with -1.
	 */
	public void updateTips(int sectionNum){
		for(int sec = 0; sec < tipsSection.size(); sec ++){
			// The specific-index path looks up each title without checking containsKey, so every
			// title must have a map entry there.
			if(sectionNum != -1){
				if(sec == sectionNum){
					TipsAssets tipsAssets = tipMap.get(tipsSection.get(sec));
					tipsAssets.detailDisplayed = true;
				}
				else{
					TipsAssets tipsAssets = tipMap.get(tipsSection.get(sec));
					tipsAssets.detailDisplayed = false;
				}
			}else{
				// Only the -1 path checks that the title is in the map before writing.
				if(tipMap.containsKey(tipsSection.get(sec))){
					TipsAssets tipsAssets = tipMap.get(tipsSection.get(sec));
					tipsAssets.detailDisplayed = false;
				}
			}
		}
		
	}

	
	/**
	 * Shared by section rows and the expanded title. Each tap alternates between the two modes:
	 * from the list it expands the tapped row, and from the expanded view it rebuilds the list.
	 */
	class TipsClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			if(!displayAll){
				// Clears every section's detailDisplayed flag before the list is rebuilt.
				updateTips(-1);
				setTipsLayout();
			
			}else{
				
				// Unboxes the Integer tag set in setTipsLayout; only list rows carry this tag, and
				// this branch runs only in list mode.
				int sectionNum = (Integer) v.getTag();
				showOne(sectionNum);	
			}
			
			// Flipped after the view change, so setTipsLayout and showOne see the mode that was
			// showing when the tap came in.
			displayAll = !displayAll;
			
		}
		
	}
	/**
	 * Reads the intrinsic pixel width of the spintosearch drawable and keeps it if it is larger
	 * than the current maxImageWidth. updateSection then uses it as the width for every tip text
	 * block.
	 */
	private void intitImageWidth(){
	    // getIdentifier looks the drawable up by name at runtime and returns 0 when no such
	    // resource exists.
	    int id = getResources().getIdentifier("spintosearch", "drawable", getPackageName());
	    Drawable image = getResources().getDrawable(id);
	    if(image != null){
	    	Log.d(TAG, "width:" + image.getIntrinsicWidth());
	    	// getIntrinsicWidth returns -1 for drawables with no intrinsic size; that never
	    	// exceeds the initial 0, so maxImageWidth stays 0.
	    	if(maxImageWidth < image.getIntrinsicWidth()){
	    		maxImageWidth = image.getIntrinsicWidth();
	    	}
	    }
	}
	/**
	 * Appends one child view per TipType to tipsDetailPanel, in list order. An entry with an image
	 * name becomes an ImageView; otherwise a non-empty text list becomes one TextView built from
	 * styled runs. Entries with neither add nothing.
	 */
	private void updateSection(LinearLayout tipsDetailPanel, int sectionNum, TipsAssets tipsAssets){
		ImageView img;
		
		// Padding is given in dp and converted to pixels for this screen: 20 on each side, 5 above
		// and 10 below.
		int left = ViewUtils.dpToPx(20, this);
		int top = ViewUtils.dpToPx(5, this);
		int right = ViewUtils.dpToPx(20, this);
		int bottom = ViewUtils.dpToPx(10, this);

		ArrayList<TipType> tipTypes = tipsAssets.getTipType();
		if(tipTypes != null && tipTypes.size() > 0){
			for(int tipTypeIndex = 0; tipTypeIndex < tipTypes.size(); tipTypeIndex ++){
				// If an entry has both an image and text, the image takes precedence and the text
				// is not shown.
				if(tipTypes.get(tipTypeIndex).image != null){
					img = new ImageView(getApplicationContext());
					// The drawable is resolved by its resource name, so every image string in
					// initTipsAssets must name a drawable in this package.
					int id = getResources().getIdentifier(tipTypes.get(tipTypeIndex).image, "drawable", getPackageName());
					img.setImageDrawable(getResources().getDrawable(id));
					
					img.setPadding(left, top, right, bottom);
					
					tipsDetailPanel.addView(img);
					
				}
				else if(tipTypes.get(tipTypeIndex).text != null && tipTypes.get(tipTypeIndex).text.size() > 0){
					TextView text = new TextView(getApplicationContext());
					int textPadding = ViewUtils.dpToPx(34, this);
					text.setPadding(textPadding, top, textPadding, bottom);
					text.setTextColor(Color.WHITE);
					// With a known image width, the text is given exactly that width and centred,
					// and its side padding is dropped so its edges line up with the images. For
					// example, a 600-pixel spintosearch image gives a 600-pixel-wide text block.
					if(maxImageWidth > 0){
						Log.d(TAG, "maxImageWidth:" + maxImageWidth);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxImageWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.gravity = Gravity.CENTER_HORIZONTAL;
						text.setLayoutParams(params);
						text.setPadding(0, top, 0, bottom);
					}else{
						// Without a measured width, the text keeps the 34 dp side padding set just
						// above.
						text.setPadding(textPadding, top, textPadding, bottom);
					}
					
					// All runs of one entry are joined into this builder, so mixed styles appear
					// as a single paragraph.
					SpannableStringBuilder finalText = new SpannableStringBuilder("");
					
					Log.d(TAG, "text array size:" + tipTypes.get(tipTypeIndex).text.size());
					for(int textIndex = 0; textIndex < tipTypes.get(tipTypeIndex).text.size(); textIndex ++){
						TipText tipText = tipTypes.get(tipTypeIndex).text.get(textIndex);
						Log.d(TAG, "attribute:" + tipText.attribute);
						// The attribute codes are not Typeface constants except that 0 equals
						// Typeface.NORMAL. Here 1 maps to BOLD_ITALIC, 2 to BOLD and 3 to ITALIC,
						// and any other nonzero code appends nothing.
						if(tipText.attribute != Typeface.NORMAL){
							Log.d(TAG, "not regular text");
							if(tipText.attribute == 1){
								Log.d(TAG, "in italic bold text");
								SpannableString temp = new SpannableString(tipText.text);
								// The span covers the whole run. EXCLUSIVE_EXCLUSIVE keeps text
								// appended after it from taking on its style, so " Google Voice "
								// is bold italic while the plain run that follows stays regular.
								temp.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								finalText.append(temp);
								Log.d(TAG, finalText.toString());
							}else if(tipText.attribute == 2){
								SpannableString temp = new SpannableString(tipText.text);
								temp.setSpan(new StyleSpan(Typeface.BOLD),0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								finalText.append(temp);
							}else if(tipText.attribute == 3){
								SpannableString temp = new SpannableString(tipText.text);
								temp.setSpan(new StyleSpan(Typeface.ITALIC),0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								finalText.append(temp);
							}
							
							
						}else{
							finalText.append(tipText.text);
						}
						
						// setText is called after every run, so the final call shows the complete
						// text.
						text.setText(finalText);
					}
					
					tipsDetailPanel.addView(text);
				}
			}
		}
		
	}
	
	/**
	 * Builds one TipsAssets entry per title, sectionName.get(0) to get(16), each with a hex colour
	 * and an ordered list. The order of each list is the display order: a text entry is usually
	 * followed by the image or images it describes.
	 */
	private void initTipsAssets(){
		
		
		//section1
		tipMap.put(sectionName.get(0), new TipsAssets("#3990CA"));
		// Each section collects its entries in a local list, then replaces the TipsAssets' default
		// empty list through setTipType.
		ArrayList<TipType> tipTypesSpintosearch = new ArrayList<TipType>();
		ArrayList<TipText> contentSpinToSearch = new ArrayList<TipText>();
		contentSpinToSearch.add(new TipText(0, "With a flick of your finger, our Bradevik\u00AE spinner will make quick work of browsing over 200 popular yellow pages categories. Give it a spin! Select a main category on the wheel, then scroll and tap a subcategory from the list on the right.This is way too much fun!"));
		tipTypesSpintosearch.add(new TipType(null, contentSpinToSearch));
		tipTypesSpintosearch.add(new TipType("spintosearch", null));
		tipMap.get(sectionName.get(0)).setTipType(tipTypesSpintosearch);
		
		//section2
		ArrayList<TipType> tipTypesLoactionTricks = new ArrayList<TipType>();
		// Here the list is created before the map entry. The order does not matter, since nothing
		// reads the entry until setTipType.
		tipMap.put(sectionName.get(1), new TipsAssets("#378DC6"));
		ArrayList<TipText> contentLocationTricks1 = new ArrayList<TipText>();
		contentLocationTricks1.add(new TipText(0, "Save an address for future search (home, work address, or frequently visited cities). Just tap the location icon found on most screens. "));
		tipTypesLoactionTricks.add(new TipType(null, contentLocationTricks1));
		tipTypesLoactionTricks.add(new TipType("locationtricks1", null));
		ArrayList<TipText> contentLocationTricks2 = new ArrayList<TipText>();
		contentLocationTricks2.add(new TipText(0, "Within your location list, do a long press (press and hold), to lock a location. Long press again to unlock it. To delete a location, swipe it and then tap the [-] red delete icon."));
		tipTypesLoactionTricks.add(new TipType(null, contentLocationTricks2));
		tipTypesLoactionTricks.add(new TipType("locationtricks2", null));
		tipMap.get(sectionName.get(1)).setTipType(tipTypesLoactionTricks);
		
		//section3
		ArrayList<TipType> tipTypesVoiceSearch = new ArrayList<TipType>();
		tipMap.put(sectionName.get(2), new TipsAssets("#358AC2"));
		ArrayList<TipText> contentVoiceSearch1 = new ArrayList<TipText>();
		contentVoiceSearch1.add(new TipText(0, "Say what you're looking for and your local search results will appear. Just tap the microphone at the top right of most screens."));
		tipTypesVoiceSearch.add(new TipType(null, contentVoiceSearch1));
		tipTypesVoiceSearch.add(new TipType("voicesearch1", null));
		ArrayList<TipText> contentVoiceSearch2 = new ArrayList<TipText>();
		contentVoiceSearch2.add(new TipText(0, "Talk when the "));
		// An example of mixed runs: plain "Talk when the ", bold italic " Google Voice ", then a
		// plain remainder, joined into one TextView.
		contentVoiceSearch2.add(new TipText(1, " Google Voice "));
		contentVoiceSearch2.add(new TipText(0, " window displays. You can search for a category at your current location (\"locksmith\"). Speak clearly, and avoid any pauses."));
		tipTypesVoiceSearch.add(new TipType(null, contentVoiceSearch2));
		tipTypesVoiceSearch.add(new TipType("voicesearch2", null));
		tipMap.get(sectionName.get(2)).setTipType(tipTypesVoiceSearch);
		
		//section4
		ArrayList<TipType> tipTypesSpinnerShortcut = new ArrayList<TipType>();
		tipMap.put(sectionName.get(3), new TipsAssets("#3387BE"));
		ArrayList<TipText> contentSpinnerShortcut = new ArrayList<TipText>();
		contentSpinnerShortcut.add(new TipText(0, "Get back to the search spinner wheel instantly! Just tap the"));
		contentSpinnerShortcut.add(new TipText(1, " Bradevik "));
		contentSpinnerShortcut.add(new TipText(0, "icon at the top of the screen. "));
		tipTypesSpinnerShortcut.add(new TipType(null, contentSpinnerShortcut));
		tipTypesSpinnerShortcut.add(new TipType("spinnershortcut", null));
		tipMap.get(sectionName.get(3)).setTipType(tipTypesSpinnerShortcut);
		
		//section5
		ArrayList<TipType> tipTypesFavorite = new ArrayList<TipType>();
		tipMap.put(sectionName.get(4), new TipsAssets("#3184BA"));
		ArrayList<TipText> contentFavorite = new ArrayList<TipText>();
		contentFavorite.add(new TipText(0, "Add frequently searched categories. Just spin the wheel to favorites and tap the [+]. Type your favorite category, and select it from the auto-complete list. To delete a favorite, just swipe it and tap the [-] to confirm. "));
		tipTypesFavorite.add(new TipType(null, contentFavorite));
		tipTypesFavorite.add(new TipType("favorites", null));
		tipMap.get(sectionName.get(4)).setTipType(tipTypesFavorite);
		
		//section6
		ArrayList<TipType> tipTypesFeelingBlue = new ArrayList<TipType>();
		tipMap.put(sectionName.get(5), new TipsAssets("#2F81B8"));
		ArrayList<TipText> contentFeelingBlue = new ArrayList<TipText>();
		// Spaces are written inside the run strings, because the runs are appended with no
		// separator.
		contentFeelingBlue.add(new TipText(0, "It's a fact. About 10% of our users did not like the dark blue background color of listing results. They preferred our legacy white color. Wish granted! Go to "));
		contentFeelingBlue.add(new TipText(1, " Settings "));
		contentFeelingBlue.add(new TipText(0, " and turn on "));
		contentFeelingBlue.add(new TipText(1, "Lighter Listings. "));
		tipTypesFeelingBlue.add(new TipType(null, contentFeelingBlue));
		tipTypesFeelingBlue.add(new TipType("feelingblue1", null));
		tipTypesFeelingBlue.add(new TipType("feelingblue2", null));
		tipMap.get(sectionName.get(5)).setTipType(tipTypesFeelingBlue);
		
		//section7
		ArrayList<TipType> tipTypesBadData = new ArrayList<TipType>();
		tipMap.put(sectionName.get(6), new TipsAssets("#2D7EB4"));
		ArrayList<TipText> contentBadData = new ArrayList<TipText>();
		contentBadData.add(new TipText(0, "Phone number... wrong! Category... wrong! Yeah, we get it-incorrect data is a real pain. Found a mistake that you want to shout about? Just tap "));
		contentBadData.add(new TipText(1, " Improve this Listing "));
		contentBadData.add(new TipText(0, " at the bottom of any business details screen, then, select"));
		contentBadData.add(new TipText(1, " Flag Data "));
		contentBadData.add(new TipText(0, "and make your selections. If the place is out of business, then select the bottom left choice "));
		contentBadData.add(new TipText(1, "Out of Biz."));
		tipTypesBadData.add(new TipType(null, contentBadData));
		tipTypesBadData.add(new TipType("baddataflag1", null));
		tipTypesBadData.add(new TipType("baddataflag2", null));
		tipMap.get(sectionName.get(6)).setTipType(tipTypesBadData);
		
		//section8
		ArrayList<TipType> tipTypesOurLogic = new ArrayList<TipType>();
		tipMap.put(sectionName.get(7), new TipsAssets("#2B7BB0"));
		ArrayList<TipText> contentOurLogic = new ArrayList<TipText>();
		contentOurLogic.add(new TipText(0, "Sure, we consider"));
		// Code 3 renders these runs in italic.
		contentOurLogic.add(new TipText(3, " Bacon, Coffee "));
		contentOurLogic.add(new TipText(0, "and"));
		contentOurLogic.add(new TipText(3, " Smokes "));
		contentOurLogic.add(new TipText(0, " to be \"Urgent,\" but we also use intelligent auto complete logic. For example, let's say you start to type \"ac\" We know you might be looking for"));
		contentOurLogic.add(new TipText(3, " Accountants, Acupuncture, Accident Attorneys, Acting Schools "));
		contentOurLogic.add(new TipText(0, " or "));
		contentOurLogic.add(new TipText(3, "Acoustical Ceiling Tiles."));
		tipTypesOurLogic.add(new TipType(null, contentOurLogic));
		ArrayList<TipText> contentOurLogic1 = new ArrayList<TipText>();
		// Embedded newlines produce paragraph breaks inside one TextView.
		contentOurLogic1.add(new TipText(0, "If you search for a category that requires you to go to the business (like a department store), the results are sorted by distance (miles) from your selected location.\n\nBut, if you search for a category that requires the business to come to you (like a tow truck), then the results are sorted by best match.\n\nBoth of these give you the best search results on your mobile device.\n"));
		// Two text entries in a row create two separate TextViews before the image.
		tipTypesOurLogic.add(new TipType(null, contentOurLogic1));	
		tipTypesOurLogic.add(new TipType("ourlogic", null));
		tipMap.get(sectionName.get(7)).setTipType(tipTypesOurLogic);
		
		
		//section9
		ArrayList<TipType> tipTypesTextEntrySearch = new ArrayList<TipType>();
		tipMap.put(sectionName.get(8), new TipsAssets("#2978AD"));
		ArrayList<TipText> contentTextEntrySearch = new ArrayList<TipText>();
		contentTextEntrySearch.add(new TipText(0, "Tap the"));
		contentTextEntrySearch.add(new TipText(1, " magnifying glass "));
		contentTextEntrySearch.add(new TipText(0, " icon at the top of most screens. Start to type your desired category. Our intelligent auto complete logic offers you the closest category choices. For example, if you enter \"sn\", we know you might be looking for "));
		contentTextEntrySearch.add(new TipText(3, "Snow Removal, Snoring Treatment, Snorkeling,"));
		contentTextEntrySearch.add(new TipText(0, " or "));
		contentTextEntrySearch.add(new TipText(3, " Sneakers. "));
		contentTextEntrySearch.add(new TipText(0, "(If you need all four at once, you've got bigger problems than this app can handle.)"));
		tipTypesTextEntrySearch.add(new TipType(null, contentTextEntrySearch));
		tipTypesTextEntrySearch.add(new TipType("textentrysearch1", null));
		tipTypesTextEntrySearch.add(new TipType("textentrysearch2", null));
		tipMap.get(sectionName.get(8)).setTipType(tipTypesTextEntrySearch);
		
		//section10
		ArrayList<TipType> tipTypesHolidayReminders = new ArrayList<TipType>();
		tipMap.put(sectionName.get(9), new TipsAssets("#2775A9"));
		ArrayList<TipText> contentHolidayReminders = new ArrayList<TipText>();
		contentHolidayReminders.add(new TipText(0, "It's 2 days to Valentine's Day, and you still haven't bought anything for your sweetheart? Yikes! Spin to "));
		contentHolidayReminders.add(new TipText(1, " Urgent "));
		contentHolidayReminders.add(new TipText(0, " and tap an upcoming holiday name at the top of the list. We provide some popular choices. Get going! Just a few taps and you're done."));
		tipTypesHolidayReminders.add(new TipType(null, contentHolidayReminders));
		tipTypesHolidayReminders.add(new TipType("holidayreminders1", null));
		tipTypesHolidayReminders.add(new TipType("holidayreminders2", null));
		tipMap.get(sectionName.get(9)).setTipType(tipTypesHolidayReminders);
		
		//section11
		ArrayList<TipType> tipTypesMoviews = new ArrayList<TipType>();
		tipMap.put(sectionName.get(10), new TipsAssets("#2572A5"));
		ArrayList<TipText> contentMoviews = new ArrayList<TipText>();
		contentMoviews.add(new TipText(0, "We have more Movie and Theater Information than a film critic convention at a popcorn factory. Spin the wheel to "));
		contentMoviews.add(new TipText(1, " Movies "));
		contentMoviews.add(new TipText(0, "and see for yourself. "));
		tipTypesMoviews.add(new TipType(null, contentMoviews));
		tipTypesMoviews.add(new TipType("movies1", null));
		tipTypesMoviews.add(new TipType("movies2", null));
		tipMap.get(sectionName.get(10)).setTipType(tipTypesMoviews);
		
		//section12
		ArrayList<TipType> tipTypesPeopleSearch = new ArrayList<TipType>();
		tipMap.put(sectionName.get(11), new TipsAssets("#216C9D"));
		ArrayList<TipText> contentPeopleSearch1 = new ArrayList<TipText>();
		contentPeopleSearch1.add(new TipText(0, "Looking for someone? Search the white pages by name, city and state, or by telephone number (reverse lookup). "));
		tipTypesPeopleSearch.add(new TipType(null, contentPeopleSearch1));
		tipTypesPeopleSearch.add(new TipType("peoplesearch1", null));
		ArrayList<TipText> contentPeopleSearch2 = new ArrayList<TipText>();
		contentPeopleSearch2.add(new TipText(0, "Tap the phone number to call, or tap the listing itself to reveal additional actions for mapping the address, saving to your phone's internal address book, or saving to your "));
		contentPeopleSearch2.add(new TipText(3, " My Bradevik "));
		contentPeopleSearch2.add(new TipText(0, " account."));
		tipTypesPeopleSearch.add(new TipType(null, contentPeopleSearch2));
		tipTypesPeopleSearch.add(new TipType("peoplesearch2", null));
		tipMap.get(sectionName.get(11)).setTipType(tipTypesPeopleSearch);
		
		
		//section13
		ArrayList<TipType> tipTypesAddReview = new ArrayList<TipType>();
		tipMap.put(sectionName.get(12), new TipsAssets("#1F6999"));
		ArrayList<TipText> contentAddReview1 = new ArrayList<TipText>();
		contentAddReview1.add(new TipText(0, "Add a Review to any business. Go to the business details screen and tap the"));
		contentAddReview1.add(new TipText(1, " Add a Review "));
		contentAddReview1.add(new TipText(0, " icon, or select the "));
		contentAddReview1.add(new TipText(1, " Improve this Listing "));
		contentAddReview1.add(new TipText(0, " panel at the bottom of the page. "));
		tipTypesAddReview.add(new TipType(null, contentAddReview1));
		tipTypesAddReview.add(new TipType("addreview1", null));
		ArrayList<TipText> contentAddReview2 = new ArrayList<TipText>();
		// The bullets and line breaks are literal characters in the string; no list formatting is
		// applied.
		contentAddReview2.add(new TipText(0, "The Rating stars represent your overall level of satisfaction based on your experience with the business (5 = Excellent!, 1 = Bummer).\n\nWrite your review based on your personal experience. Ask yourself these questions:\n• Why is this business a favorite of yours?\n• What is unique about this business?\n• Did you get great service?\n"));
		tipTypesAddReview.add(new TipType(null, contentAddReview2));
		tipTypesAddReview.add(new TipType("addreview2", null));
		tipMap.get(sectionName.get(12)).setTipType(tipTypesAddReview);
		
		//section14
		ArrayList<TipType> tipTypesTheRightRotation = new ArrayList<TipType>();
		tipMap.put(sectionName.get(13), new TipsAssets("#1D6695"));
		ArrayList<TipText> contentTheRightRotation1 = new ArrayList<TipText>();
		// The trailing newline puts the next bold run, "Listing Results: ", on its own line.
		contentTheRightRotation1.add(new TipText(0, "Many screens offer additional views, just by rotating your device:\n"));
		contentTheRightRotation1.add(new TipText(1, "Listing Results: "));
		contentTheRightRotation1.add(new TipText(0, " Rotate to display all listings on a map."));
		tipTypesTheRightRotation.add(new TipType(null, contentTheRightRotation1));
		tipTypesTheRightRotation.add(new TipType("therightrotation1", null));
		ArrayList<TipText> contentTheRightRotation2 = new ArrayList<TipText>();
		contentTheRightRotation2.add(new TipText(1, "Business Details: "));
		contentTheRightRotation2.add(new TipText(0, " Rotate for a magnified view of any existing business photos or a map view of the business address and your current location. The map is fully functionalfor panning and zooming."));
		tipTypesTheRightRotation.add(new TipType(null, contentTheRightRotation2));
		tipTypesTheRightRotation.add(new TipType("therightrotation2", null));
		// Two images can follow each other directly; each becomes its own ImageView.
		tipTypesTheRightRotation.add(new TipType("therightrotation3", null));
		ArrayList<TipText> contentTheRightRotation3 = new ArrayList<TipText>();
		contentTheRightRotation3.add(new TipText(1, "Movie Details: "));
		contentTheRightRotation3.add(new TipText(0, " Rotate to view the movie trailer full-screen."));
		tipTypesTheRightRotation.add(new TipType(null, contentTheRightRotation3));
		tipTypesTheRightRotation.add(new TipType("therightrotation4", null));
		tipMap.get(sectionName.get(13)).setTipType(tipTypesTheRightRotation);
		
		//section15
		ArrayList<TipType> tipTypesShareIt = new ArrayList<TipType>();
		tipMap.put(sectionName.get(14), new TipsAssets("#1B6391"));
		ArrayList<TipText> contentShareIt1 = new ArrayList<TipText>();
		contentShareIt1.add(new TipText(0, "Easily share any business listing. Just tap the"));
		contentShareIt1.add(new TipText(1, " Share "));
		contentShareIt1.add(new TipText(0, " icon on a business details screen."));
		tipTypesShareIt.add(new TipType(null, contentShareIt1));
		tipTypesShareIt.add(new TipType("shareit1", null));
		ArrayList<TipText> contentShareIt2 = new ArrayList<TipText>();
		contentShareIt2.add(new TipText(0, "Then email it, message it, save to your "));
		contentShareIt2.add(new TipText(3, " My Bradevik "));
		contentShareIt2.add(new TipText(0, " Account or save it to your phone's internal address book. You can even share it socially through Facebook or Twitter."));
		tipTypesShareIt.add(new TipType(null, contentShareIt2));
		tipTypesShareIt.add(new TipType("shareit2", null));
		tipMap.get(sectionName.get(14)).setTipType(tipTypesShareIt);
		
		//section16
		ArrayList<TipType> tipTypesOffers = new ArrayList<TipType>();
		tipMap.put(sectionName.get(15), new TipsAssets("#19608D"));
		ArrayList<TipText> contentOffers1 = new ArrayList<TipText>();
		contentOffers1.add(new TipText(0, "Tap the "));
		contentOffers1.add(new TipText(1, " Offers "));
		contentOffers1.add(new TipText(0, " tab to see your specific category listings containing offers. "));
		tipTypesOffers.add(new TipType(null, contentOffers1));
		tipTypesOffers.add(new TipType("offers1", null));
		ArrayList<TipText> contentOffers2 = new ArrayList<TipText>();
		contentOffers2.add(new TipText(0, "Tap the Offers button within a business details page to read the details and rules."));
		tipTypesOffers.add(new TipType(null, contentOffers2));
		tipTypesOffers.add(new TipType("offers2", null));
		ArrayList<TipText> contentOffers3 = new ArrayList<TipText>();
		contentOffers3.add(new TipText(0, "Also, see all offers ordered by miles to your location by selecting"));
		contentOffers3.add(new TipText(1, " Offers "));
		contentOffers3.add(new TipText(0, " in the global side navigation bar. You can even sort these offers by"));
		contentOffers3.add(new TipText(3, " Food, Auto, Home, "));
		contentOffers3.add(new TipText(0, " or "));
		contentOffers3.add(new TipText(3, " Health. "));
		tipTypesOffers.add(new TipType(null, contentOffers3));
		tipTypesOffers.add(new TipType("offers3", null));
		tipTypesOffers.add(new TipType("offers4", null));
		tipMap.get(sectionName.get(15)).setTipType(tipTypesOffers);
		
		//section17
		ArrayList<TipType> tipTypesSaveData = new ArrayList<TipType>();
		tipMap.put(sectionName.get(16), new TipsAssets("#175D89"));
		ArrayList<TipText> contentSaveData = new ArrayList<TipText>();
		// Several plain runs in one entry are concatenated, and the double newlines separate them
		// into paragraphs.
		contentSaveData.add(new TipText(0, "Save business and people listings to our cloud for convenient access to the phone number, map and details.\n\n"));
		contentSaveData.add(new TipText(0, "No need to be anonymous. Use your nickname to pen that perfect profile for a local business review.\n\n"));
		contentSaveData.add(new TipText(0, "It's easy. Sign in (or register) with your "));
		contentSaveData.add(new TipText(1, " My Bradevik "));
		contentSaveData.add(new TipText(0, " account. Just tap the Sign In zone on the top of our navigation bar."));
		tipTypesSaveData.add(new TipType(null, contentSaveData));
		tipTypesSaveData.add(new TipType("mysp", null));
		
		tipMap.get(sectionName.get(16)).setTipType(tipTypesSaveData);
		
	}
	/**
	 * Per-section data stored in tipMap: the background colour string, the ordered content list,
	 * and the expanded flag written by updateTips.
	 */
	class TipsAssets{
		String color;
		boolean detailDisplayed;
		ArrayList<TipType> tipType;
		/**
		 * Starts collapsed, with an empty, non-null content list, so updateSection's null check is
		 * needed only after setTipType.
		 */
		TipsAssets(String color){
			this.color = color;
			this.detailDisplayed = false;
			this.tipType = new ArrayList<Tips.TipType>();
		}
		public ArrayList<TipType> getTipType() {
			return tipType;
		}
		/**
		 * Stores the caller's list itself, so later changes to that list show through.
		 */
		public void setTipType(ArrayList<TipType> tipType) {
			this.tipType = tipType;
		}
	}
	
	/**
	 * One content entry. A non-null image is a drawable name and wins over text; otherwise text is
	 * a sequence of styled runs.
	 */
	class TipType{
		String image;
		ArrayList<TipText> text;
		TipType(String image, ArrayList<TipText> text){
			this.image = image;
			this.text = text;
		}
	}
	/**
	 * One run of text with a style code, appended as-is by updateSection.
	 */
	class TipText{
		// 0 = plain, 1 = bold italic, 2 = bold, 3 = italic
		int attribute;
		String text;
		TipText(int attribute, String text){
			this.attribute = attribute;
			this.text = text;
		}
	}
	
	/**
	 * The section titles. Their order fixes each section's index, and those indices are used by
	 * initTipsAssets, the row tags and showOne. Adding a title here without a matching entry in
	 * initTipsAssets leaves that row uncoloured and unclickable.
	 */
	private static void addScetionName(){
		sectionName.add("Spin to Search");
		sectionName.add("Location Tricks");
		sectionName.add("Voice Search");
		sectionName.add("Spinner Shortcut");
		sectionName.add("Favorites");
		sectionName.add("Feeling Blue?");
		sectionName.add("Bad Data Flagging");
		sectionName.add("Our Logic");
		sectionName.add("Text Entry Search");
		sectionName.add("Holiday Reminders");
		sectionName.add("Movies");
		sectionName.add("People Search");
		sectionName.add("Add a Review");
		sectionName.add("The Right Rotation");
		sectionName.add("Share It!");
		sectionName.add("Offers");
		sectionName.add("My Bradevik");
	}
	
	/**
	 * Copies the titles into this instance's list. This runs once per initUI on a new instance, so
	 * the list starts empty.
	 */
	private void loadTips(){
		tipsSection.addAll(sectionName);
		
	}
	
	/**
	 * When attached, a touch on the view stops the outer tipsScroll from taking over the gesture.
	 * It returns false, so the event still reaches the view's own handling.
	 */
	class SectionTouchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(tipsScroll != null){
				// The null check covers touches that arrive before initUI has assigned tipsScroll.
				tipsScroll.requestDisallowInterceptTouchEvent(true);
			}	
			return false;
		}	
	}



	/**
	 * Location changes do not affect this screen.
	 */
	@Override
	protected void onLocationChanged() {
		
	}

	

	/**
	 * Restores the navigation highlight on each return to this screen; notifyDataSetChanged makes
	 * the adapter redraw with it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		mNavBaradapter.setHighlight(TipsHightlight);
		mNavBaradapter.notifyDataSetChanged();
		closeMenu();
		
	}




}
