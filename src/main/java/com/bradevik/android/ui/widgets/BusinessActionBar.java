/*
 * Builds a horizontal bar of icon-and-label actions from a map of drawable id to action name, and
 * runs each chosen action on the hosting activity, which it picks out by checking the context's
 * concrete type. Tapping an item rebuilds the whole bar with that tag selected. The label then
 * bounces through a chain of 100 ms translate animations, and the last one runs the action and
 * restores the item's look. The "call" item works differently: a Timer posts to the UI thread
 * every 100 ms, stepping a frame animation and label text, and places the call at step 21. The
 * "share" action opens a dialog whose items follow the same bounce-then-act pattern, with one
 * selection at a time.
 */
package com.bradevik.android.ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.command.MySPCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.Person;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.IntentReference;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.activities.AddMySpData;
import com.bradevik.android.ui.activities.BusinessDetailHome;
import com.bradevik.android.ui.activities.MovieDetail;
import com.bradevik.android.ui.activities.MySpHub;
import com.bradevik.android.ui.activities.PeopleSearch;
import com.bradevik.android.ui.activities.TheaterDetail;
import com.bradevik.android.ui.twitter.TwitterHelper;
import com.bradevik.android.ui.util.AddressBookUtils5;
import com.bradevik.android.ui.util.LaunchActivityUtils;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BusinessActionBar extends RelativeLayout {
    /**
     * Callback contract a host can register through setCallBack; the reference is kept in the
     * listener field.
     */
    public interface ActionClickListener {
        public void onActionClick(String action);
        public void restrictToPotraitMode();
        public void runCallAnimation(Runnable callTimerThread);
        public void callPhone();
        public void revertToFullSensorMode();
        public void onShareClick(String type);
    }

    private static String TAG = BusinessActionBar.class.getSimpleName();

    // screens at most this wide get the compact layout
    private static final float SMALL_SCREEN_WIDTH = 480.0f;
    /**
     * Opaque ARGB color used for the selected item's label, for the call label while it is active,
     * and for a tapped share item's label.
     */
    private static final int HIGHLIGHT_TEXT_COLOR = 0xFFFFC52B;

    /**
     * Replaced by startCallAnimation each time a call item is built, because a java.util.Timer
     * cannot be scheduled again once cancelled. It is cancelled on deselecting call, at the final
     * call step, when another action is selected and on detach.
     */
    private Timer callTimer;
    /**
     * Insertion order sets the left-to-right order of items. Each key is used as an image resource
     * id, and each value is both the label and the tag that clicks and resetSwipeGallery match on.
     * ClickListener passes it back into setupSwipeGallery to rebuild the bar.
     */
    public LinkedHashMap<Integer, String> actionMap = new LinkedHashMap<Integer, String>();
    /**
     * Holds the item views directly; resetSwipeGallery walks its children.
     */
    private LinearLayout mInternalWrapper;
    private RelativeLayout mExternalWrapper;
    boolean upperLayoutActive = false;
    boolean lowerLayoutActive = false;
    /**
     * Frame counter for the call animation; drawable "c" + step is shown at each advancing tick.
     */
    int step = 0;
    /**
     * Number of remaining ticks that hold the current call frame before step advances again.
     */
    int pauseCount = 0;
    /**
     * Flipped by each tap on call. While it is true, timer ticks advance the animation. On the
     * first tick after it turns false, the label is reset and the timer stops.
     */
    boolean callSelected = false;
    /**
     * The call item's label and icon from the latest build, kept so that timer ticks, which run
     * outside setupSwipeGallery, can update them.
     */
    private TextView callText;
    private ImageView callImage;
    /**
     * Refreshed on each setupSwipeGallery call and compared against SMALL_SCREEN_WIDTH there and
     * in resetSwipeGallery.
     */
    float screenWidth;
    /**
     * The dialog most recently opened by the share action; it is assigned from showDialog's return
     * value.
     */
    public Dialog shareDialog;
    private ActionClickListener listener;
    /**
     * Optional hook that ClickListener invokes for every tap except call, before the bar is
     * rebuilt.
     */
    public View.OnClickListener businessActionClickListener;

    /**
     * Both constructors run initUI, so the wrappers exist before setupSwipeGallery adds items.
     */
    public BusinessActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }
    
    public BusinessActionBar(Context context) {
        super(context);
        initUI();
    }

    /**
     * Nests a horizontal LinearLayout inside a full-width RelativeLayout and attaches it to this
     * view. The wrappers use the application context, while items inflated later use the view's
     * own context, which the action code casts to activity types.
     */
    private void initUI() {
        mExternalWrapper = new RelativeLayout(getContext().getApplicationContext());
        LayoutParams rlWrapper = new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        mExternalWrapper.setLayoutParams(rlWrapper);

        mInternalWrapper = new LinearLayout(getContext().getApplicationContext());
        mInternalWrapper.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        mInternalWrapper.setOrientation(LinearLayout.HORIZONTAL);
        mExternalWrapper.addView(mInternalWrapper);

        addView(mExternalWrapper);
    }

    /**
     * Rebuilds every item from map. Only the item whose name matches selectedTag (ignoring case,
     * and never "call") gets the highlight and bounce, and its action runs when the bounce ends. A
     * null or unmatched tag builds a plain bar. Any call item always restarts its timer, and the
     * first tick decides from callSelected whether to animate or to show the idle state.
     */
    public void setupSwipeGallery(LinkedHashMap<Integer, String> map, final String selectedTag) {
        // Clearing first keeps a rebuild from appending a second set of items.
        mInternalWrapper.removeAllViews();
        actionMap = map;

        // Three down-and-up pairs with shrinking travel of 20, 12 and 8 pixels. Chained together
        // they give six 100 ms steps, so the action fires about 600 ms after the tap.
        TranslateAnimation mAnimDown1 = new TranslateAnimation(0.0f, 0.0f, 0.0f, 20.0f);
        TranslateAnimation mAnimUp1 = new TranslateAnimation(0.0f, 0.0f, 20.0f, 0.0f);

        TranslateAnimation mAnimDown2 = new TranslateAnimation(0.0f, 0.0f, 0.0f, 12.0f);
        TranslateAnimation mAnimUp2 = new TranslateAnimation(0.0f, 0.0f, 12.0f, 0.0f);

        TranslateAnimation mAnimDown3 = new TranslateAnimation(0.0f, 0.0f, 0.0f, 8.0f);
        TranslateAnimation mAnimUp3 = new TranslateAnimation(0.0f, 0.0f, 8.0f, 0.0f);

        createInterpolator(mAnimDown1);
        createInterpolator(mAnimUp1);
        createInterpolator(mAnimDown2);
        createInterpolator(mAnimUp2);
        createInterpolator(mAnimDown3);
        createInterpolator(mAnimUp3);
        screenWidth = ViewUtils.getDisplayWidth(getContext());

        //populate with the ui elements
        for (final Map.Entry<Integer, String> entry : map.entrySet()) {
            // Inflated with no parent, so the item has no LinearLayout params until addView
            // supplies default ones. That is why the weight change further down comes after
            // addView.
            View mBusinessAction = LayoutInflater.from(getContext()).inflate(R.layout.action_bar_item, null);

            TextView mBusinessActionText;
            ImageView mBusinessActionButton;
            ImageView mBusinessActionHighlight;

            // The item carries the bare action name. Its children get the name plus "button",
            // "text" or "highlight", which resetSwipeGallery uses to tell them apart.
            mBusinessAction.setTag(entry.getValue());
            mBusinessActionButton = (ImageView) mBusinessAction.findViewById(R.id.image);
            mBusinessActionButton.setTag(entry.getValue() + "button");
            mBusinessActionButton.setImageResource(entry.getKey());
            mBusinessActionText = (TextView) mBusinessAction.findViewById(R.id.image_text);
            mBusinessActionText.setTag(entry.getValue() + "text");
            mBusinessActionHighlight = (ImageView) mBusinessAction.findViewById(R.id.image_highlight);
            mBusinessActionHighlight.setTag(entry.getValue() + "highlight");
            mBusinessActionText.setText(entry.getValue());
            
            // The directions label gets its own sizing. On compact screens it is 10 sp, single
            // line, marquee and 4 dip top padding; otherwise it is 13 sp on one line.
            if (entry.getValue().equalsIgnoreCase("directions")) {
                if (screenWidth <= SMALL_SCREEN_WIDTH) {
                    mBusinessActionText.setTextSize(10);
                    mBusinessActionText.setSingleLine(true);
                    mBusinessActionText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    mBusinessActionText.setPadding(0, (int) ViewUtils.dipToPx(getContext().getResources(), 4), 0, 0);
                } else {
                    mBusinessActionText.setTextSize(13);
                    mBusinessActionText.setSingleLine(true);
                }
            }
            
            // Call is excluded here because its selection is driven by the timer in the else
            // branch, not by the bounce chain.
            if (entry.getValue().equalsIgnoreCase(selectedTag) && !entry.getValue().equalsIgnoreCase("call")) {
                // Choosing another action while the call animation runs stops the timer and clears
                // the flag. callTimer is non-null here, because callSelected can only be true
                // after a call item has been built.
                if (callSelected) {
                    callTimer.cancel();
                    callSelected = !callSelected;
                }

                // Shows the highlight, moves the label below it with 5 dip padding above and
                // below, and colors it; resetSwipeGallery undoes each of these.
                mBusinessActionHighlight.setVisibility(RelativeLayout.VISIBLE);
                RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) mBusinessActionText.getLayoutParams();

                int padding = (int) ViewUtils.dipToPx(getContext().getResources(), 5);
                textParams.addRule(RelativeLayout.BELOW, R.id.image_highlight);
                mBusinessActionText.setLayoutParams(textParams);
                mBusinessActionText.setPadding(0, padding, 0, padding);
                mBusinessActionText.setTextColor(HIGHLIGHT_TEXT_COLOR);

                // Each call makes the end of the first animation start the second on this label.
                // This links down 20, up, down 12, up, down 8 and up in order.
                setAnimation(mAnimDown1, mAnimUp1, mBusinessActionText);
                setAnimation(mAnimUp1, mAnimDown2, mBusinessActionText);
                setAnimation(mAnimDown2, mAnimUp2, mBusinessActionText);
                setAnimation(mAnimUp2, mAnimDown3, mBusinessActionText);
                setAnimation(mAnimDown3, mAnimUp3, mBusinessActionText);

                // The last bounce step runs the action, then restores the item.
                mAnimUp3.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Because fillAfter is set, the label stays offset until this clear.
                        mBusinessActionText.clearAnimation();
                        // perform action for the selected tag
                        if (selectedTag.equalsIgnoreCase("rate")) {
                            ((BusinessDetailHome) getContext()).callReviewAdd();
                        } else if (selectedTag.equalsIgnoreCase("share")) {
                            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            // Orientation is held at sensor portrait while the share dialog is
                            // open, and the dismiss listener returns it to full sensor.
                            shareDialog = showDialog();
                            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
                                @Override
                                public void onDismiss (DialogInterface dialog) {
                                    ((Activity) getContext()).setRequestedOrientation(
                                            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                                }
                            });
                        } else if (selectedTag.equalsIgnoreCase("website")) {
                            // Branches with an instanceof check do nothing on other hosts. The
                            // rate, reserve, tickets, theater, info and delete branches cast
                            // without a check, so those tags require the matching activity as
                            // host.
                            if (getContext() instanceof BusinessDetailHome) {
                            	TrackingHelper.trackBusinessSwipeActionClick("website");
                                ((BusinessDetailHome) getContext()).launchWebsite();
                            } else if (getContext() instanceof MovieDetail) {
                                ((MovieDetail) getContext()).launchWebsite();
                            }
                        } else if (selectedTag.equalsIgnoreCase("nearby")) {
                            if (getContext() instanceof BusinessDetailHome) {
                            	TrackingHelper.trackBusinessSwipeActionClick(selectedTag);
                                ((BusinessDetailHome) getContext()).callNearbyAlertDialog();
                            } else if (getContext() instanceof TheaterDetail) {
                                ((TheaterDetail) getContext()).callNearbyAlertDialog();
                            }
                        } else if (selectedTag.equalsIgnoreCase("reserve")) {
                        	TrackingHelper.trackBusinessSwipeActionClick(selectedTag);
                            ((BusinessDetailHome) getContext()).launchOpenTableReservation();
                        } else if (selectedTag.equalsIgnoreCase("tickets")) {
                            ((TheaterDetail) getContext()).openPanel();
                        } else if (selectedTag.equalsIgnoreCase("theater")) {
                            ((MovieDetail) getContext()).showTheaterMap();
                        } else if (selectedTag.equalsIgnoreCase("add contact")) {
                            if (getContext() instanceof PeopleSearch) {
                            	TrackingHelper.trackScrollHorizontalMenuPeople(selectedTag);
                                ((PeopleSearch) getContext()).savePermissionContact();
                            } 
                            if (getContext() instanceof MySpHub) {                            	
                                ((MySpHub) getContext()).savePermissionContact();
                            } 
                                                    
                        } else if (selectedTag.equalsIgnoreCase("save contact")) {
                            if (getContext() instanceof MySpHub) {
                                ((MySpHub) getContext()).savePermissionContact();
                            }
                        } else if (selectedTag.equalsIgnoreCase("info")) {
                            ((MySpHub) getContext()).startBusinessDetail();
                        } else if (selectedTag.equalsIgnoreCase("delete")) {
                            ((MySpHub) getContext()).deleteRecord();
                        } else if (selectedTag.equalsIgnoreCase("save")) {
                            // Saving needs a non-empty nick name; otherwise the sign-in prompt is
                            // shown. "save" passes false and "saved" passes true to addToMySP.
                            if (!StringUtils.isEmpty(BradevikPreferences.getNickName())) {
                                addToMySP(false);
                            } else {
                                mySPAlert();
                            }
                        } else if (selectedTag.equalsIgnoreCase("saved")) {
                            if (!StringUtils.isEmpty(BradevikPreferences.getNickName())) {
                                addToMySP(true);
                            } else {
                                mySPAlert();
                            }
                        } else if (selectedTag.equalsIgnoreCase("map")) {
                            if (getContext() instanceof MySpHub) {
                                ((MySpHub) getContext()).displayMap();
                            } else if (getContext() instanceof PeopleSearch) {
                            	TrackingHelper.trackScrollHorizontalMenuPeople(selectedTag);
                                ((PeopleSearch) getContext()).displayMap();
                            } else if (getContext() instanceof BusinessDetailHome) {
                            	TrackingHelper.trackBusinessSwipeActionClick("map");
                                ((BusinessDetailHome) getContext()).displayMap();
                            }
                        } else if (selectedTag.equalsIgnoreCase("directions")) {
                            if (getContext() instanceof BusinessDetailHome) {
                            	TrackingHelper.trackBusinessSwipeActionClick("directions");
                                ((BusinessDetailHome) getContext()).displayExternalMap();
                            } else if (getContext() instanceof TheaterDetail) {
                                ((TheaterDetail) getContext()).displayExternalMap();
                            }
                        }

                        // Runs after the dispatch, so the label returns to white under the icon
                        // once the action has been started.
                        resetSwipeGallery(selectedTag);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });

                // Starting the first step sets the whole chain running.
                mBusinessActionText.startAnimation(mAnimDown1);
            } else {
                if (entry.getValue().equalsIgnoreCase("call")) {        	
                    // Resets step and pauseCount and installs a fresh timer. The captured views
                    // and the first tick at zero delay then drive updateCallAnimation every 100
                    // ms.
                    startCallAnimation();
                    callText = mBusinessActionText;
                    callImage = mBusinessActionButton;
                    callTimer.schedule(new UpdateTimeTask(), 0, 100);
                }
                // Unselected items, call included, start white; a call tick may recolor the call
                // label afterwards.
                mBusinessActionText.setTextColor(Color.WHITE);
            }

            // "dummy" items are INVISIBLE rather than GONE, so they still take up their slot but
            // cannot be tapped.
            if (!entry.getValue().equalsIgnoreCase("dummy")) {
                mBusinessAction.setOnClickListener(new ClickListener());
            } else {
                mBusinessAction.setVisibility(View.INVISIBLE);
            }

            mInternalWrapper.addView(mBusinessAction);
            // On compact screens with more than three items, each item gets weight 1, so the
            // leftover width of the row is split evenly between them.
            if (screenWidth <= SMALL_SCREEN_WIDTH && (map.size() > 3)) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mBusinessAction.getLayoutParams();
                linearParams.weight = 1.0f;
            }
        }
        mExternalWrapper.setGravity(Gravity.LEFT);
    }

    /**
     * Restores the item whose tag equals selectedTag exactly, so case matters here, unlike the
     * ignore-case checks elsewhere. Each item root must be a RelativeLayout, and each of its
     * direct children must carry a tag as set in setupSwipeGallery.
     */
    public void resetSwipeGallery(String selectedTag) {
        RelativeLayout mBusinessAction;
        int childCount = mInternalWrapper.getChildCount();
        Log.d(TAG, "calling reset, count:" + childCount);
        for (int i = 0; i < childCount; i++) {
            mBusinessAction = (RelativeLayout) mInternalWrapper.getChildAt(i);
            if (mBusinessAction.getTag().equals(selectedTag)) {
                for (int j = 0; j < mBusinessAction.getChildCount(); j++) {
                    if (mBusinessAction.getChildAt(j).getTag().toString().contains("button")) {
                        ((ImageView) mBusinessAction.getChildAt(j)).setBackgroundResource(0);
                    } else if (mBusinessAction.getChildAt(j).getTag().toString().contains("highlight")) {
                        ((ImageView) mBusinessAction.getChildAt(j)).setVisibility(RelativeLayout.INVISIBLE);
                    } else if (mBusinessAction.getChildAt(j).getTag().toString().contains("text")) {
                        TextView textView = (TextView) mBusinessAction.getChildAt(j);
                        textView.setTextColor(Color.WHITE);

                        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                        int padding = (int) ViewUtils.dipToPx(getContext().getResources(), 20);
                        // Re-anchors the label under the icon, replacing the rule that placed it
                        // below the highlight.
                        textParams.addRule(RelativeLayout.BELOW, R.id.image);
                        textView.setLayoutParams(textParams);
                        // Compact directions gets back its 4 dip top padding from setup; every
                        // other label gets 20 dip bottom padding.
                        if(selectedTag.equalsIgnoreCase("directions") && screenWidth <= SMALL_SCREEN_WIDTH) {
                            textView.setPadding(0, (int) ViewUtils.dipToPx(getContext().getResources(), 4), 0, 0);
                        } else {
                            textView.setPadding(0, 0, 0, padding);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the UI thread once per timer tick. The padding and color set first are overridden by
     * the reset branch when call is off.
     */
    private void updateCallAnimation(TextView callText, ImageView callImage) {
        callText.setPadding(0, (int) ViewUtils.dipToPx(getContext().getResources(), 5), 0, (int) ViewUtils.dipToPx(getContext().getResources(), 15));
        callText.setTextColor(HIGHLIGHT_TEXT_COLOR);

        Log.d(TAG, "textsize" + callText.getTextSize());

        //reset call to default state
        if (!callSelected) {
            // Idle state: the timer stops and the label goes back to white "Call" with 20 dip
            // bottom padding. This is how the call item looks after any rebuild in which call is
            // not selected.
            callTimer.cancel();
            callImage.setBackgroundResource(0);
            callText.setTextColor(Color.WHITE);
            callText.setText("Call");
            callText.setPadding(0, 0, 0, (int) ViewUtils.dipToPx(getContext().getResources(), 20));
        } else {
            // A pause tick holds the current frame and label unchanged.
            if (pauseCount > 0) {
                pauseCount--;
            } else {
                step++;
                // The frame is looked up by name at run time. If no "c" + step drawable is found,
                // getIdentifier returns 0 and the background is cleared.
                callImage.setBackgroundResource(getContext().getResources().getIdentifier(
                        "c" + step, "drawable", getContext().getPackageName()));
                // Steps 3, 6 and 10 each add six held ticks. From the first tick, 21 advancing
                // ticks plus 18 pause ticks make 39 ticks, so the call is placed about 3.8 s after
                // the timer starts.
                switch (step) {
                case 1:
                    callText.setText("Dialing");
                    break;
                case 3:
                    pauseCount = 6;
                    break;
                case 4:
                    callText.setTextSize(12);
                    callText.setText("Tap to stop");
                    break;
                case 6:
                    pauseCount = 6;
                    break;
                case 10:
                    pauseCount = 6;
                    break;
                case 11:
                    callText.setText("Calling");
                    break;
                case 21:
                    // Stops ticking before handing off to the host. BusinessDetailHome and MySpHub
                    // are also told that the call came from the app.
                    callTimer.cancel();
                    callSelected = false;
                    if (getContext() instanceof BusinessDetailHome) {
                    	((BusinessDetailHome) getContext()).setCallGeneratedFromApp(true);
                        ((BusinessDetailHome) getContext()).callPhone();
                    } else if (getContext() instanceof PeopleSearch) {
                        ((PeopleSearch) getContext()).callPhone(); 
                    } else if (getContext() instanceof TheaterDetail) {
                        ((TheaterDetail) getContext()).callPhone();
                    } else if (getContext() instanceof MySpHub) {
                    	((MySpHub) getContext()).setCallGeneratedFromApp(true);
                        ((MySpHub) getContext()).callPhone();
                    }
                    
                    callText.setTextColor(Color.WHITE);
                    callText.setText("Call");
                    break;
                }

                // From step 11 on, the label shows on odd steps and hides on even ones, so it
                // blinks. Step 21 is odd, so it ends visible.
                if (step > 10) {
                    if (step % 2 == 0)
                        callText.setVisibility(RelativeLayout.INVISIBLE);
                    else
                        callText.setVisibility(RelativeLayout.VISIBLE);
                }
            }
        }
    }

    /**
     * An overload distinct from View.setAnimation(Animation). It replaces mAnim1's single
     * listener, so rewiring an animation drops its earlier link.
     */
    public void setAnimation(final TranslateAnimation mAnim1, final TranslateAnimation mAnim2, final TextView txtView) {
        mAnim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                txtView.clearAnimation();
                txtView.startAnimation(mAnim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

        });
    }

    /**
     * Gives every chain step a 100 ms linear run. fillAfter keeps the label at the step's end
     * offset until the next step starts or clearAnimation runs.
     */
    public void createInterpolator(TranslateAnimation anim) {
        anim.setInterpolator(new LinearInterpolator());
        anim.setFillAfter(true);
        anim.setDuration(100);
    }

    /**
     * Opens the share dialog. requestWindowFeature must come before setContentView. The
     * ShareLayout is not stored, because its click listeners on the inflated views keep it
     * reachable. Both buttons only dismiss the dialog, which fires any dismiss listener the caller
     * attached.
     */
    public Dialog showDialog() {
        final Dialog shareDialog;
        
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        View shareLayoutView = inflater.inflate(R.layout.share_layout,null);
        shareDialog = new Dialog(getContext());
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        new ShareLayout(shareLayoutView);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        shareDialog.getWindow().setBackgroundDrawable(d);
        

        ImageButton negative_btn = (ImageButton) shareLayoutView.findViewById(R.id.negative_btn);
        ImageButton positive_btn = (ImageButton) shareLayoutView.findViewById(R.id.positive_btn);

        positive_btn.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View v) {
                shareDialog.dismiss();
            } 
        });

        negative_btn.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View v) {
                shareDialog.dismiss();
            } 
        });


        shareDialog.setContentView(shareLayoutView);
        shareDialog.show();
        return shareDialog;       
    }
    
     /**
      * Wraps the share dialog's views. currentlySelected is 0 when nothing is active, and 1 to 6
      * for mail, message, save, add contact, facebook and twitter while one item animates; taps
      * are ignored until it returns to 0.
      */
     public class ShareLayout {
        public LinearLayout upperLayout;   
        public LinearLayout lowerLayout;

        public ImageView mailImage;
        public TextView mailText;
        public LinearLayout mailLayout;

        public ImageView messageImage;
        public TextView messageText;
        public LinearLayout messageLayout;

        public ImageView facebookImage;
        public TextView facebookText;
        public LinearLayout facebookLayout; 

        public ImageView twitterImage;
        public TextView twitterText;
        public LinearLayout twitterLayout; 

        public ImageView saveContactImage;
        public TextView saveContactText;
        public LinearLayout saveContactLayout;

        public ImageView googleImage;
        public TextView googleText;
        public LinearLayout googleLayout;

        public ImageView mySPImage;
        public TextView mySPText;
        public LinearLayout mySP;

        /**
         * The six steps move the label 20 pixels down, back up, 12 down, back up, 10 down and then
         * to 5, for 600 ms in total; the final clearAnimation removes the leftover offset.
         */
        final TranslateAnimation mShareAnim1 = new TranslateAnimation(0.0f, 0.0f, 0.0f, 20.0f);
        final TranslateAnimation mShareAnim2 = new TranslateAnimation(0.0f, 0.0f, 20.0f, 0.0f);
        final TranslateAnimation mShareAnim3 = new TranslateAnimation(0.0f, 0.0f, 0.0f, 12.0f);
        final TranslateAnimation mShareAnim4 = new TranslateAnimation(0.0f, 0.0f, 12.0f, 0.0f);
        final TranslateAnimation mShareAnim5 = new TranslateAnimation(0.0f, 0.0f, 0.0f, 10.0f);
        final TranslateAnimation mShareAnim6 = new TranslateAnimation(0.0f, 0.0f, 10.0f, 5.0f);


        private int currentlySelected = 0;

        public View v;

        /**
         * Timings are set before shareInItUI wires the click listeners that start these
         * animations.
         */
        public ShareLayout(View v) {
            this.v = v;

            createInterpolator(mShareAnim1);
            createInterpolator(mShareAnim2);
            createInterpolator(mShareAnim3);
            createInterpolator(mShareAnim4);
            createInterpolator(mShareAnim5);
            createInterpolator(mShareAnim6);

            shareInItUI();
        }

        /**
         * Mail, message, save and add contact are looked up in the upper row, and facebook and
         * twitter in the lower row. MovieDetail hides save and add contact, and TheaterDetail
         * hides save.
         */
        public void shareInItUI() {
            upperLayout = (LinearLayout) v.findViewById(R.id.upper_layout);
            lowerLayout = (LinearLayout) v.findViewById(R.id.lower_layout);

            mailLayout = (LinearLayout) upperLayout.findViewById(R.id.mail_layout); 
            mailImage = (ImageView) upperLayout.findViewById(R.id.mail);
            mailText = (TextView) upperLayout.findViewById(R.id.mail_text);
            mailLayout.setOnClickListener(new shareItemClickListener()); 

            messageLayout = (LinearLayout) upperLayout.findViewById(R.id.message_layout); 
            messageImage = (ImageView) upperLayout.findViewById(R.id.message);
            messageText = (TextView) upperLayout.findViewById(R.id.message_text);
            messageLayout.setOnClickListener(new shareItemClickListener()); 

            mySP = (LinearLayout) upperLayout.findViewById(R.id.mysp_layout); 
            mySPImage = (ImageView) upperLayout.findViewById(R.id.mysp);
            mySPText = (TextView) upperLayout.findViewById(R.id.mysp_text);
            mySP.setOnClickListener(new shareItemClickListener()); 

            saveContactLayout = (LinearLayout) upperLayout.findViewById(R.id.savecontact_layout); 
            saveContactImage = (ImageView) upperLayout.findViewById(R.id.savecontact);
            saveContactText = (TextView) upperLayout.findViewById(R.id.savecontact_text);
            saveContactLayout.setOnClickListener(new shareItemClickListener()); 

            facebookLayout = (LinearLayout) lowerLayout.findViewById(R.id.facebook_layout); 
            facebookImage = (ImageView) lowerLayout.findViewById(R.id.facebook);
            facebookText = (TextView) lowerLayout.findViewById(R.id.facebook_text);
            facebookLayout.setOnClickListener(new shareItemClickListener()); 

            twitterLayout = (LinearLayout) lowerLayout.findViewById(R.id.twitter_layout); 
            twitterImage = (ImageView) lowerLayout.findViewById(R.id.twitter);
            twitterText = (TextView) lowerLayout.findViewById(R.id.twitter_text);
            twitterLayout.setOnClickListener(new shareItemClickListener()); 

            if (getContext() instanceof MovieDetail) {
                v.findViewById(R.id.mysp_layout).setVisibility(View.GONE); 
                v.findViewById(R.id.savecontact_layout).setVisibility(View.GONE); 
            } else if (getContext() instanceof TheaterDetail) {
                v.findViewById(R.id.mysp_layout).setVisibility(View.GONE); 
            }
        }

        /**
         * Drops the active share selection: it restores the item's colors, stops its animation and
         * sets the state back to 0, so new taps are accepted.
         */
        public void updateShareLayout() {
            Log.d(TAG, "currently selected:" + currentlySelected);
            if (currentlySelected != 0) {
                switch(currentlySelected) {
                    case 1:
                        undoTextChange(mailText, mailImage);
                        mailText.clearAnimation();
                        currentlySelected = 0;
                        break;

                    case 2:
                        undoTextChange(messageText, messageImage);
                        messageText.clearAnimation();
                        currentlySelected = 0;
                        break;

                    case 3:
                        undoTextChange(mySPText, mySPImage);
                        mySPText.clearAnimation();
                        currentlySelected = 0;
                        break;

                    case 4:
                        undoTextChange(saveContactText, saveContactImage);
                        saveContactText.clearAnimation();
                        currentlySelected = 0;
                        break;
                    
                    case 5:
                        undoTextChange(facebookText, facebookImage);
                        facebookText.clearAnimation();
                        currentlySelected = 0;
                        break;

                    case 6:
                        undoTextChange(twitterText, twitterImage);
                        twitterText.clearAnimation();
                        currentlySelected = 0;
                        break;
                }
            }
        }


        /**
         * The animations are shared by all items, so each call rebinds the chain to txtView. The
         * first step records which item is active from the label text, and the last step runs that
         * item's action. Labels must read mail, message, save, add contact, facebook or twitter,
         * ignoring case, to be recognized.
         */
        public void fireAnimation(final TextView txtView) { 
            txtView.setTextColor(HIGHLIGHT_TEXT_COLOR);
            setAnimation(mShareAnim2, mShareAnim3, txtView);
            setAnimation(mShareAnim3, mShareAnim4, txtView);
            setAnimation(mShareAnim4, mShareAnim5, txtView);
            setAnimation(mShareAnim5, mShareAnim6, txtView);

            mShareAnim1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    txtView.clearAnimation();
                    txtView.startAnimation(mShareAnim2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    // determine which text is animating
                    if (txtView.getText().toString().equalsIgnoreCase("mail")) {
                        currentlySelected = 1;
                    } else if (txtView.getText().toString().equalsIgnoreCase("message")) {
                        currentlySelected = 2;
                    } else if (txtView.getText().toString().equalsIgnoreCase("save")) {
                        currentlySelected = 3;
                    } else if (txtView.getText().toString().equalsIgnoreCase("add contact")) {
                        currentlySelected = 4;
                    } else if (txtView.getText().toString().equalsIgnoreCase("facebook")) {
                        currentlySelected = 5;
                    } else if (txtView.getText().toString().equalsIgnoreCase("twitter")) {
                        currentlySelected = 6;
                    }
                }

            });

            mShareAnim6.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    txtView.clearAnimation();
                    // Defaults, so a host that matches none of the branches below passes empty
                    // share data rather than null.
                    ViewUtils.ShareResult result = new ViewUtils.ShareResult();
                    AddressBookUtils5.ContactInfo contactInfo = new AddressBookUtils5.ContactInfo(); 
                    // perform action for the selected tag
                    if (txtView.getText().toString().equalsIgnoreCase("mail")) {
                        undoTextChange(mailText, mailImage);
                        if (getContext() instanceof BusinessDetailHome) {
                        	TrackingHelper.trackShare("Top", "Mail");
                            result = ((BusinessDetailHome) getContext()).createShareMailMsg();
                        } else if (getContext() instanceof MovieDetail) {
                            result = ((MovieDetail) getContext()).createShareMailMsg();
                        } else if (getContext() instanceof TheaterDetail) {
                            result = ((TheaterDetail) getContext()).createShareMailMsg();
                        }
                        // Only a subject and a body are passed, with no recipient.
                        LaunchActivityUtils.sendEmailOnly(((Activity) getContext()), null, result.subject, result.body);
                    } else if (txtView.getText().toString().equalsIgnoreCase("message")) {
                        String smsMsg = null;
                        undoTextChange(messageText, messageImage);
                        if (getContext() instanceof BusinessDetailHome) {
                        	TrackingHelper.trackShare("Top", "Message");
                            smsMsg = ((BusinessDetailHome) getContext()).createSMSMsg();
                        } else if (getContext() instanceof MovieDetail) {
                            smsMsg = ((MovieDetail) getContext()).createSMSMsg();
                        } else if (getContext() instanceof TheaterDetail) {
                            smsMsg = ((TheaterDetail) getContext()).createSMSMsg();
                        }
                        LaunchActivityUtils.sendSMS(null, "Check out "+smsMsg, getContext());
                    } else if (txtView.getText().toString().equalsIgnoreCase("add contact")) {
                        undoTextChange(saveContactText, saveContactImage);
                        if (getContext() instanceof BusinessDetailHome) {
                        	TrackingHelper.trackShare("Top", "Save Contact");
                            contactInfo = ((BusinessDetailHome) getContext()).createContact();
                        } else if (getContext() instanceof TheaterDetail) {
                           contactInfo = ((TheaterDetail) getContext()).createContact();
                        }
                        LaunchActivityUtils.createContactEntryHelper((Activity) getContext(), contactInfo.name, contactInfo.phone, contactInfo.address);
                    } else if (txtView.getText().toString().equalsIgnoreCase("save")) {
                        undoTextChange(mySPText, mySPImage);
                        if (!StringUtils.isEmpty(BradevikPreferences.getNickName())) {
                            addToMySP(false);
                        } else {
                            mySPAlert();
                        }
                    } else if (txtView.getText().toString().equalsIgnoreCase("saved")) {
                        undoTextChange(mySPText, mySPImage);
                        if (!StringUtils.isEmpty(BradevikPreferences.getNickName())) {
                            addToMySP(true);
                        } else {
                            mySPAlert();
                        }
                    } else if (txtView.getText().toString().equalsIgnoreCase("twitter")) {
                        String twitterMsg = null;
                        undoTextChange(twitterText, twitterImage);
                        if (getContext() instanceof BusinessDetailHome) {
                        	TrackingHelper.trackShare("Bottom", "Twitter");
                            twitterMsg = ((BusinessDetailHome) getContext()).createSMSMsg();
                        } else if (getContext() instanceof MovieDetail) {
                            twitterMsg = ((MovieDetail) getContext()).createSMSMsg();
                        } else if (getContext() instanceof TheaterDetail) {
                            twitterMsg = ((TheaterDetail) getContext()).createSMSMsg();
                        }
                        Bundle extras = new Bundle();
                        // The message travels to TwitterHelper under this extras key.
                        extras.putString("com.bradevik.android.twitterMsg", twitterMsg);
                        TwitterHelper.authorizeAndPost(((Activity) getContext()), extras);
                    } else if (txtView.getText().toString().equalsIgnoreCase("facebook")) {
                        String deepLinkUrl = "";
                        undoTextChange(facebookText, facebookImage);
                        if (getContext() instanceof BusinessDetailHome) {
                        	TrackingHelper.trackShare("Bottom", "Facebook");
                            result = ((BusinessDetailHome) getContext()).createShareMailMsg();
                            deepLinkUrl = ((BusinessDetailHome) getContext()).getShorterUrl();
                        } else if (getContext() instanceof MovieDetail) {
                            deepLinkUrl = ((MovieDetail) getContext()).getShorterUrl();
                            result = ((MovieDetail) getContext()).createShareMailMsg();
                        } else if (getContext() instanceof TheaterDetail) {
                            deepLinkUrl = ((TheaterDetail) getContext()).getShorterUrl();
                            result = ((TheaterDetail) getContext()).createShareMailMsg();

                        }
                        ((MenuActivityHelper) getContext()).authenticateAndPost(deepLinkUrl, result.fbTitle, result.fbDesc, false, null);
                    } 
                    
                    // Clearing the selection lets the dialog accept the next tap.
                    currentlySelected = 0;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

            });
        }   


        /**
         * Restores the white normal label and a transparent icon background, which removes the
         * nav_highlight set on click.
         */
        public void undoTextChange(TextView txtView, ImageView imgView) {
            txtView.setTextColor(Color.WHITE);
            txtView.setTypeface(null, Typeface.NORMAL);
            imgView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));   
        }


        public void setSelected(int selected) {
            currentlySelected = selected;
        }

        public int getSelected() {
            return currentlySelected;
        }

        /**
         * Dispatches on the tapped view's id. The icon is highlighted, and fireAnimation binds the
         * shared listeners to this label before startAnimation. With the order swapped, the chain
         * would run the previously bound item's action.
         */
        class shareItemClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "currently selected" + currentlySelected);
                switch (v.getId()) {
                    case R.id.mail_layout: 
                        if (currentlySelected==0) { 
                            mailImage.setBackgroundResource(R.drawable.nav_highlight);
                            fireAnimation(mailText);
                            mailText.startAnimation(mShareAnim1);
                        }  
                        break; 

                    case R.id.message_layout: 
                        if (currentlySelected==0) { 
                            messageImage.setBackgroundResource(R.drawable.nav_highlight);
                            fireAnimation(messageText);
                            messageText.startAnimation(mShareAnim1);
                        } 
                        break; 
                    case R.id.facebook_layout: 
                        if (currentlySelected==0) { 
                            facebookImage.setBackgroundResource(R.drawable.nav_highlight);
                            fireAnimation(facebookText);
                            facebookText.startAnimation(mShareAnim1);
                        } 
                        break;
                    case R.id.twitter_layout: 
                        if (currentlySelected==0) { 
                            twitterImage.setBackgroundResource(R.drawable.nav_highlight);
                            fireAnimation(twitterText);
                            twitterText.startAnimation(mShareAnim1);
                        }  
                        break;
                    case R.id.savecontact_layout: 
                        if (currentlySelected==0) { 
                            saveContactImage.setBackgroundResource(R.drawable.nav_highlight);
                            fireAnimation(saveContactText);
                            saveContactText.startAnimation(mShareAnim1);
                        }  
                        break;
                    case R.id.mysp_layout: 
                        if (currentlySelected==0) { 
                            mySPImage.setBackgroundResource(R.drawable.nav_highlight);
                            fireAnimation(mySPText);
                            mySPText.startAnimation(mShareAnim1);
                        }
                        break;
                }
            }
        }


    }

    
    /**
     * The title depends on whether the host is PeopleSearch. The positive button goes to
     * addToMySP(false), and Cancel only closes the dialog.
     */
    private void mySPAlert() {
        AlertDialog.Builder mySPAlert = new AlertDialog.Builder(getContext());
        if (getContext() instanceof PeopleSearch) {
            mySPAlert.setTitle("Save this Person to your My Bradevik Account");
        } else {                                    
            mySPAlert.setTitle("Save this listing to your My Bradevik Account"); 
        }
        mySPAlert.setMessage("Sign in or register to access this feature");
        mySPAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        mySPAlert.setPositiveButton("Sign in/Register", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                addToMySP(false);
            }
        });
        mySPAlert.create().show(); 
    }

    /**
     * Builds a MySPCommand from the host and opens AddMySpData for a result. BusinessDetailHome
     * sends its lid with operation 2. PeopleSearch sends person data with operation 6 to remove,
     * or 5 to add. Any other host sends a default command with request code 0.
     */
    public void addToMySP(boolean saved) {
        Intent intent = new Intent(((Activity) getContext()), AddMySpData.class);
        MySPCommand command = new MySPCommand();
        int requestCode = 0;

        if (getContext() instanceof BusinessDetailHome) { 
        	TrackingHelper.trackShare("Top", "My SP");
            command.lid = ((BusinessDetailHome) getContext()).getLid();    
            command.operation = 2;
            requestCode = IntentReference.ADD_SP_BUSINESS_REQUEST_CODE_FINISH;
        } 

        if (getContext() instanceof PeopleSearch) {
            Person person = ((PeopleSearch) getContext()).getPerson();            
            // Person fields are copied first; phone is then replaced by the host's getPhone value
            // in both branches below.
            command.phone = person.contact.phone;
            command.firstName = person.name.firstName;
            command.lastName = person.name.lastName;
            command.street = person.address.street;
            command.city = person.address.city;
            command.state = person.address.state;
            command.zipCode = person.address.zip;
            command.latitude = person.address.latitude; 
            command.longitude = person.address.longitude; 

            intent.putExtra("person_address_data", person.address);            

            if (saved) {
                command.phone = (((PeopleSearch) getContext()).getPhone());
                ((PeopleSearch) getContext()).getAddress();
                // Removing needs a phone; if getPhone returns null, a toast is shown and nothing
                // is launched.
                if (command.phone == null) {
                    NotificationsUtils.toastReasonForFailure(getContext(), 
                            new Exception("Not a valid address"));
                    return;
                }

                command.operation = 6;
                requestCode = IntentReference.REMOVE_SP_PEOPLE_REQUEST_CODE_FINISH; 
            } else {
                command.phone = ((PeopleSearch) getContext()).getPhone();
                Address personAddress = ((PeopleSearch) getContext()).getAddress();
                // Adding needs both city and state, or a zip. For example, city set and state
                // empty with zip empty fails, while city empty with zip set passes.
                if ((StringUtils.isEmpty(personAddress.city) || StringUtils.isEmpty(personAddress.state)) &&
                    (StringUtils.isEmpty(personAddress.zip))) {
                    NotificationsUtils.toastReasonForFailure(getContext(), 
                            new Exception("Not a valid address"));
                    return;
                }

                command.operation = 5;
                command.firstName = (((PeopleSearch) getContext()).getFirstName());
                command.lastName = (((PeopleSearch) getContext()).getLastName());
                command.address = new Address();
                command.address = personAddress;

                requestCode = IntentReference.ADD_SP_PEOPLE_REQUEST_CODE_FINISH; 
            }
        }
        
        intent.putExtra("com.bradevik.android.activites.myspCommand", command);
        ((Activity) getContext()).startActivityForResult(intent, requestCode);
    }

    /**
     * Must run before scheduling, because a cancelled timer rejects new tasks. It also stops any
     * earlier timer, so only one ticks at a time.
     */
    private void startCallAnimation() {
        step = 0;
        pauseCount = 0;
        if (callTimer != null) {
            callTimer.cancel();
        }
        callTimer = new Timer();
    }

    /**
     * Each tap rebuilds the bar with the tapped tag. For call it flips callSelected first and
     * stops the running timer when call turns off; the rebuild then schedules a new timer whose
     * first tick shows the idle or animating state. Other taps notify businessActionClickListener
     * first.
     */
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String action = (String) v.getTag();
            if (action.equalsIgnoreCase("call")) {            
                callSelected = !callSelected;
                if (!callSelected) {
                    callTimer.cancel();
                }
                setupSwipeGallery(actionMap, action);
            } else {
            	if (businessActionClickListener != null) {
            		businessActionClickListener.onClick(v);
            	}
                setupSwipeGallery(actionMap, action);
            }
        }
    }


    /**
     * Runs on the Timer thread, so it posts the UI update through the host activity. Hosts other
     * than these four get no update. BusinessDetailHome also gets setAdCall(false) on every tick.
     */
    class UpdateTimeTask extends TimerTask {
        public void run() {
            if (getContext() instanceof BusinessDetailHome) {
                (((BusinessDetailHome) getContext())).setAdCall(false);
                ((BusinessDetailHome) getContext()).runOnUiThread(callTimerThread);
            } else if (getContext() instanceof PeopleSearch) {
                (((PeopleSearch) getContext())).runOnUiThread(callTimerThread);
            } else if (getContext() instanceof TheaterDetail) {
                (((TheaterDetail) getContext())).runOnUiThread(callTimerThread);
            } else if (getContext() instanceof MySpHub) {
                (((MySpHub) getContext())).runOnUiThread(callTimerThread);
            } 
        }
    }

    /**
     * Reads callText and callImage when it runs, so it always updates the views from the latest
     * rebuild.
     */
    private Runnable callTimerThread = new Runnable() {
        @Override
        public void run() {
            updateCallAnimation(callText, callImage);
        }

    };

    /**
     * Replaces any listener set earlier.
     */
    public void setCallBack(ActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stops the ticks so nothing is posted for a detached bar, and clears the call selection so
     * the bar starts idle if it is built again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (callTimer != null) {
            callTimer.cancel();
        }
        callSelected = false;
    }
}
