/*
 * Builds a horizontal row of action items (icon, highlight image and caption) from a map of
 * drawable id to label, and runs the host activity's matching action when an item is tapped. Each
 * tap rebuilds the row through setupSwipeGallery with the tapped label selected. The selected
 * caption plays a six-piece bounce, and the end of the last piece runs the action for that label
 * and then calls resetSwipeGallery to restore the item. The "call" item runs a timer instead,
 * stepping an animation every 100 ms on the UI thread; unless it is tapped again, it ends by
 * asking the host to place the call. The "share" item opens a dialog whose ShareLayout repeats the
 * bounce for each share target and then builds content from the host. The host is found by casting
 * getContext(), and the state shared across these paths is callSelected, callTimer, step and
 * pauseCount.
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

/**
 * A RelativeLayout that holds one RelativeLayout wrapper, which holds the horizontal LinearLayout
 * that every action item is added to.
 */
public class BusinessListActionBar extends RelativeLayout {

    private static String TAG = "BusinessActionBar";
    public View.OnClickListener businessActionClickListener;
    public Dialog shareDialog;
    private LinearLayout mInternalWrapper;
    private RelativeLayout mExternalWrapper;
    private ImageView callImage;

    /**
     * Iteration order sets the left-to-right order of the items. Each key is the drawable resource
     * shown as the icon, and each value is the label, which serves as caption, view tag and
     * dispatch key.
     */
    public LinkedHashMap<Integer, String> actionMap = new LinkedHashMap<Integer, String>();
    boolean upperLayoutActive = false;
    boolean lowerLayoutActive = false;
    /**
     * Counts the timer ticks that advanced the call animation. It selects the drawable "c" + step
     * and drives the switch in updateCallAnimation.
     */
    int step = 0;
    /**
     * Number of upcoming timer ticks that updateCallAnimation skips without advancing step, which
     * holds the current frame.
     */
    int pauseCount = 0;
    /**
     * Flipped by each tap on "call". While it is true the call animation keeps advancing; once it
     * is false, the next tick restores the plain "Call" look.
     */
    boolean callSelected = false;
    /**
     * Replaced by startCallAnimation on each rebuild, because a cancelled java.util.Timer cannot
     * accept new tasks.
     */
    private Timer callTimer;
    private TextView callText;
    private ActionClickListener listener;
    /**
     * Display width read in setupSwipeGallery. Widths of 480 or less select the compact caption
     * for "directions" and the equal-weight item layout.
     */
    float screenWidth;
    /**
     * Posted through the host's runOnUiThread by UpdateTimeTask, because TimerTask runs on the
     * timer's own thread and views may only be changed on the UI thread.
     */
    private Runnable callTimerThread = new Runnable() {
        @Override
        public void run() {
            updateCallAnimation(callText, callImage);
        }
    };

    /**
     * Callbacks a host can register through setCallBack.
     */
    public static interface ActionClickListener {
        public void onActionClick(String tagName);

        public void onShareClick(String shareTag);

        public void callPhone();

        public void runCallAnimation(Runnable runThread);

        public void restrictToPotraitMode();

        public void revertToFullSensorMode();

    }

    /**
     * Creates only the empty wrappers; no items appear until setupSwipeGallery is called.
     */
    public BusinessListActionBar(Context context) {
        super(context);
        initUI();
    }

    /**
     * Used when the bar is inflated from XML. As with the other constructor, it creates only the
     * wrappers.
     */
    public BusinessListActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    /**
     * Nests a horizontal LinearLayout inside a RelativeLayout and adds that to this view. Later
     * code reaches the row only through mInternalWrapper and mExternalWrapper.
     */
    private void initUI() {
        mExternalWrapper = new RelativeLayout(getContext().getApplicationContext());
        RelativeLayout.LayoutParams extParams =
                new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        mExternalWrapper.setLayoutParams(extParams);

        mInternalWrapper = new LinearLayout(getContext().getApplicationContext());
        RelativeLayout.LayoutParams intParams =
                new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        mInternalWrapper.setLayoutParams(intParams);
        mInternalWrapper.setOrientation(LinearLayout.HORIZONTAL);
        mExternalWrapper.addView(mInternalWrapper);

        addView(mExternalWrapper);
    }

    /**
     * Rebuilds every item from actionMap each time it runs. tag names the label to select and act
     * on; a tag that matches no entry, or "call", only redraws the row. Every click handler calls
     * this again with the tapped label.
     */
    public void setupSwipeGallery(LinkedHashMap<Integer, String> actionMap, String tag) {
        // Clears the old items so that repeated rebuilds do not stack rows.
        mInternalWrapper.removeAllViews();
        this.actionMap = actionMap;

        //defining animations
        final TranslateAnimation shareAnim1 = new TranslateAnimation(
                0, 0, 0, 20);
        final TranslateAnimation shareAnim2 = new TranslateAnimation(
                0, 0, 20, 0);
        final TranslateAnimation shareAnim3 = new TranslateAnimation(
                0, 0, 0, 12);
        final TranslateAnimation shareAnim4 = new TranslateAnimation(
                0, 0, 12, 0);
        final TranslateAnimation shareAnim5 = new TranslateAnimation(
                0, 0, 0, 8);
        final TranslateAnimation shareAnim6 = new TranslateAnimation(
                0, 0, 8, 0);

        // Makes each piece linear and 100 ms long, and keeps its end offset until the next piece
        // starts.
        createInterpolator(shareAnim1);
        createInterpolator(shareAnim2);
        createInterpolator(shareAnim3);
        createInterpolator(shareAnim4);
        createInterpolator(shareAnim5);
        createInterpolator(shareAnim6);

        screenWidth = ViewUtils.getDisplayWidth(getContext());

        for (final Map.Entry<Integer, String> entry : actionMap.entrySet()) {

            final View buttonItem = LayoutInflater.from(getContext()).inflate(
                    R.layout.action_bar_item, null);

            // The item is tagged with the bare label, and its children with label + "button",
            // "text" or "highlight". For "share" that gives "sharebutton", "sharetext" and
            // "sharehighlight", which resetSwipeGallery matches by substring.
            buttonItem.setTag(entry.getValue());

            final ImageView buttonImage = (ImageView) buttonItem.findViewById(R.id.image);
            buttonImage.setTag(entry.getValue() + "button");
            buttonImage.setImageResource(entry.getKey());

            final TextView mBusinessActionText = (TextView) buttonItem.findViewById(R.id.image_text);
            mBusinessActionText.setTag(entry.getValue() + "text");
            final ImageView highlightImage = (ImageView) buttonItem
                    .findViewById(R.id.image_highlight);
            highlightImage.setTag(entry.getValue() + "highlight");
            mBusinessActionText.setText(entry.getValue());
            // The "directions" caption is kept on one line. At widths of 480 or less it uses 10 sp
            // text with a marquee and a 4 dp top pad; otherwise it uses 13 sp.
            if (entry.getValue().equalsIgnoreCase("directions")) {
                if (screenWidth <= 480) {
                    mBusinessActionText.setTextSize(10);
                    mBusinessActionText.setSingleLine(true);
                    mBusinessActionText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    int padding = (int) ViewUtils.dipToPx(getContext().getResources(), 4);
                    mBusinessActionText.setPadding(0, padding, 0, 0);
                } else {
                    mBusinessActionText.setTextSize(13);
                    mBusinessActionText.setSingleLine(true);
                }
            }

            // Selected branch. The label matches tag ignoring case, and "call" is excluded because
            // it runs the timer animation instead of the bounce.
            if (entry.getValue().equalsIgnoreCase(tag) && !entry.getValue().equalsIgnoreCase("call")) {

                // Tapping another action while the call animation runs cancels its timer and
                // clears callSelected, so the dial at step 21 never fires.
                if (callSelected) {
                    callTimer.cancel();
                    callSelected = !callSelected;
                }
                highlightImage.setVisibility(View.VISIBLE);
                // Moves the caption below the highlight image, pads it 5 dp above and below, and
                // turns it amber while it bounces.
                RelativeLayout.LayoutParams buttonText = (RelativeLayout.LayoutParams) mBusinessActionText
                        .getLayoutParams();
                int textPadding = (int) ViewUtils.dipToPx(getContext().getResources(), 5);
                buttonText.addRule(RelativeLayout.BELOW, R.id.image_highlight);
                mBusinessActionText.setLayoutParams(buttonText);
                mBusinessActionText.setPadding(0, textPadding, 0, textPadding);
                mBusinessActionText.setTextColor(0xFFFFC52B);
                // Links each piece to the next through setAnimation, so the end of piece n starts
                // piece n+1 on the same caption.
                setAnimation(shareAnim1, shareAnim2, mBusinessActionText);
                setAnimation(shareAnim2, shareAnim3, mBusinessActionText);
                setAnimation(shareAnim3, shareAnim4, mBusinessActionText);
                setAnimation(shareAnim4, shareAnim5, mBusinessActionText);
                setAnimation(shareAnim5, shareAnim6, mBusinessActionText);
                // The end of the final piece is where the tapped action actually runs.
                shareAnim6.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        mBusinessActionText.clearAnimation();
                        // Dispatches on the tag, ignoring case. The rate, reserve, tickets,
                        // theater, info and delete branches cast the host without an instanceof
                        // test, so those labels must only appear in the map of that exact
                        // activity.
                        if (tag.equalsIgnoreCase("rate")) {
                            ((BusinessDetailHome) getContext()).callReviewAdd();
                        } else if (tag.equalsIgnoreCase("share")) {
                            ((Activity) getContext()).setRequestedOrientation(7);
                            // The orientation request made just before this line is undone by the
                            // dismiss listener, which restores full-sensor orientation when the
                            // dialog closes.
                            shareDialog = showDialog();
                            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                public void onDismiss(DialogInterface dialog) {
                                    ((Activity) getContext())
                                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                                }

                            });
                        } else if (tag.equalsIgnoreCase("website")) {
                            if (getContext() instanceof BusinessDetailHome) {
                                TrackingHelper.trackBusinessSwipeActionClick("website");
                                ((BusinessDetailHome) getContext()).launchWebsite();
                            } else if (getContext() instanceof MovieDetail) {
                                ((MovieDetail) getContext()).launchWebsite();
                            }
                        } else if (tag.equalsIgnoreCase("nearby")) {
                            if (getContext() instanceof BusinessDetailHome) {
                                TrackingHelper.trackBusinessSwipeActionClick(tag);
                                ((BusinessDetailHome) getContext()).callNearbyAlertDialog();
                            } else if (getContext() instanceof TheaterDetail) {
                                ((TheaterDetail) getContext()).callNearbyAlertDialog();
                            }
                        } else if (tag.equalsIgnoreCase("reserve")) {
                            TrackingHelper.trackBusinessSwipeActionClick(tag);
                            ((BusinessDetailHome) getContext()).launchOpenTableReservation();

                        } else if (tag.equalsIgnoreCase("tickets")) {
                            ((TheaterDetail) getContext()).openPanel();
                        } else if (tag.equalsIgnoreCase("theater")) {
                            ((MovieDetail) getContext()).showTheaterMap();
                        } else if (tag.equalsIgnoreCase("add contact")) {
                            if (getContext() instanceof PeopleSearch) {
                                TrackingHelper.trackScrollHorizontalMenuPeople(tag);
                                ((PeopleSearch) getContext()).savePermissionContact();
                            }
                            if (getContext() instanceof MySpHub) {
                                ((MySpHub) getContext()).savePermissionContact();
                            }

                        } else if (tag.equalsIgnoreCase("save contact")) {
                            if (getContext() instanceof MySpHub) {
                                ((MySpHub) getContext()).savePermissionContact();
                            }

                        } else if (tag.equalsIgnoreCase("info")) {
                            ((MySpHub) getContext()).startBusinessDetail();

                        } else if (tag.equalsIgnoreCase("delete")) {
                            ((MySpHub) getContext()).deleteRecord();

                        } else if (tag.equalsIgnoreCase("save")) {
                            // When a nickname is stored, "save" goes straight to addToMySP(false);
                            // otherwise mySPAlert asks the user to sign in first. "saved" follows
                            // the same rule but passes true.
                            if (!StringUtils.isEmpty(BradevikPreferences.getNickName())) {
                                addToMySP(false);
                            } else {
                                mySPAlert();
                            }

                        } else if (tag.equalsIgnoreCase("saved")) {
                            if (!StringUtils.isEmpty(BradevikPreferences.getNickName())) {
                                addToMySP(true);
                            } else {
                                mySPAlert();
                            }

                        } else if (tag.equalsIgnoreCase("map")) {
                            if (getContext() instanceof MySpHub) {
                                ((MySpHub) getContext()).displayMap();
                            } else if (getContext() instanceof PeopleSearch) {
                                TrackingHelper.trackScrollHorizontalMenuPeople(tag);
                                ((PeopleSearch) getContext()).displayMap();
                            } else if (getContext() instanceof BusinessDetailHome) {
                                TrackingHelper.trackBusinessSwipeActionClick("map");
                                ((BusinessDetailHome) getContext()).displayMap();
                            }
                        } else if (tag.equalsIgnoreCase("directions")) {
                            if (getContext() instanceof BusinessDetailHome) {
                                TrackingHelper.trackBusinessSwipeActionClick("directions");
                                ((BusinessDetailHome) getContext()).displayExternalMap();
                            } else if (getContext() instanceof TheaterDetail) {
                                ((TheaterDetail) getContext()).displayExternalMap();
                            }
                        }
                        // Runs for every tag, including labels with no branch above, so the
                        // selected item always returns to its idle look after the bounce.
                        resetSwipeGallery(tag);
                    }
                });
                // Starts the chain; the remaining pieces and the action follow from the listeners.
                mBusinessActionText.startAnimation(shareAnim1);
            } else {
                // Every rebuild restarts the call timer for the "call" item, whichever label was
                // tapped. When callSelected is false, the first tick, which runs at once, just
                // restores the plain "Call" look and cancels the timer.
                if (entry.getValue().equalsIgnoreCase("call")) {
                    startCallAnimation();
                    callText = mBusinessActionText;
                    callImage = buttonImage;
                    // No initial delay, then one tick every 100 ms. callText and callImage must be
                    // assigned before this line, because the first tick can run immediately.
                    callTimer.schedule(new UpdateTimeTask(), 0, 100);
                }
                mBusinessActionText.setTextColor(Color.WHITE);
            }

            // a "dummy" entry only holds space and stays hidden
            if (!entry.getValue().equalsIgnoreCase("dummy")) {
                buttonItem.setOnClickListener(new ClickListener());
            }else{
                buttonItem.setVisibility(View.INVISIBLE);
            }

            mInternalWrapper.addView(buttonItem);
            // On narrow screens with more than three items, every item gets weight 1, so the
            // LinearLayout shares the spare width equally among them.
            if (screenWidth <= 480) {
                if(actionMap.size()>3){
                    LinearLayout.LayoutParams buttonItemParams = (LinearLayout.LayoutParams) buttonItem
                            .getLayoutParams();
                    buttonItemParams.weight = 1;
                }
            }
        }
        mExternalWrapper.setGravity(Gravity.LEFT);

    }

    /**
     * Restores the idle look of the item whose tag equals tag. This match is case-sensitive,
     * unlike the case-insensitive matching in setupSwipeGallery, so the caller must pass the label
     * exactly as it appears in actionMap.
     */
    public void resetSwipeGallery(String tag) {
        int mcount = mInternalWrapper.getChildCount();
        Log.d(TAG, "calling reset, count:" + mcount);
        for (int i = 0; i < mcount; i++) {
            // Casts each child to RelativeLayout, which requires action_bar_item to have a
            // RelativeLayout as its root.
            RelativeLayout child = (RelativeLayout) mInternalWrapper.getChildAt(i);
            if (child.getTag().equals(tag)) {
                for (int j = 0; j < child.getChildCount(); j++) {
                    // The first matching suffix wins, with "button" tested before "highlight" and
                    // "text". The icon loses its background, the highlight image is hidden, and
                    // the caption is reset.
                    if ((child.getChildAt(j).getTag().toString()).contains("button")) {
                        ((ImageView) child.getChildAt(j))
                                .setBackgroundResource(0);
                    } else if ((child.getChildAt(j).getTag().toString()).contains("highlight")) {
                        ((ImageView) child.getChildAt(j)).setVisibility(View.INVISIBLE);
                    } else if ((child.getChildAt(j).getTag().toString()).contains("text")) {
                        TextView shareText = (TextView) child.getChildAt(j);
                        shareText.setTextColor(Color.WHITE);
                        RelativeLayout.LayoutParams layoutText = (RelativeLayout.LayoutParams) shareText
                                .getLayoutParams();
                        // Puts the caption back under the icon with a 20 dp bottom pad.
                        // "directions" on narrow screens instead gets the same 4 dp top pad that
                        // setupSwipeGallery gives it.
                        int textpadding = (int) ViewUtils.dipToPx(getContext().getResources(), 20);
                        layoutText.addRule(RelativeLayout.BELOW, R.id.image);
                        shareText.setLayoutParams(layoutText);
                        if (tag.equalsIgnoreCase("directions") && screenWidth <= 480) {
                            int height = (int) ViewUtils.dipToPx(getContext().getResources(), 4);
                            shareText.setPadding(0, height, 0, 0);
                        } else {
                            shareText.setPadding(0, 0, 0, textpadding);
                        }
                    }

                }
            }
        }
    }

    /**
     * One tick of the call animation, run on the UI thread. Timing, with step 1 on the first tick:
     * 6-tick pauses after steps 3, 6 and 10 add 18 skipped ticks, so step 21 falls on tick 38,
     * about 3.8 s after the tap, unless "call" is tapped again first.
     */
    private void updateCallAnimation(TextView callText, ImageView callImage) {
        // Amber colour and padding are applied on every tick; the cancelled branch below
        // overwrites them with the idle look.
        callText.setPadding(0, (int) ViewUtils.dipToPx(getContext().getResources(), 5), 0,
                (int) ViewUtils.dipToPx(getContext().getResources(), 15));
        callText.setTextColor(0xFFFFC52B);

        Log.d(TAG, "textsize" + callText.getTextSize());

        // A second tap on "call" clears the flag, so this tick stops the timer and shows the plain
        // white "Call" caption instead of advancing.
        if (!callSelected) {
            callTimer.cancel();
            callImage.setBackgroundResource(0);
            callText.setTextColor(Color.WHITE);
            callText.setText("Call");
            callText.setPadding(0, 0, 0, (int) ViewUtils.dipToPx(getContext().getResources(), 20));
            return;
        }

        // While a pause is pending, each tick only counts it down, which holds the current frame
        // for 100 ms per count.
        if (pauseCount > 0) {
            pauseCount--;
            return;
        }

        step++;

        // Looks up the frame drawable by name, for example "c1" at step 1 and "c21" at step 21.
        callImage.setBackgroundResource(getContext().getResources().getIdentifier("c" + step,
                "drawable", getContext().getPackageName()));

        // Caption stages: "Dialing" at step 1, "Tap to stop" at 12 sp from step 4, and "Calling"
        // from step 11. Step 21 stops the timer, clears the flag and asks the host to dial.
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
                callTimer.cancel();
                callSelected = false;
                // Only these four host types can place the call. BusinessDetailHome and MySpHub
                // are also told that the call started from the app.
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
        // After step 10 the caption blinks, hidden on even steps and shown on odd ones. For
        // example it is hidden at step 12 and shown at step 13, and it ends visible at step 21.
        if (step > 10) {
            if ((step % 2) == 0) {
                callText.setVisibility(View.INVISIBLE);
            } else {
                callText.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Handles taps on every item that is not a "dummy" entry, and always finishes by rebuilding
     * the row with the tapped label.
     */
    class ClickListener implements OnClickListener {

        public void onClick(View v) {
            String tag = (String) v.getTag();
            if (tag.equalsIgnoreCase("call")) {
                // A first tap sets the flag, and the rebuild then starts a fresh timer. A second
                // tap cancels the timer here, and the rebuild's new timer only restores the idle
                // look on its first tick.
                callSelected = !callSelected;
                if (!callSelected) {
                    callTimer.cancel();
                }
                setupSwipeGallery(actionMap, tag);
            } else {
                // Items other than "call" are first reported to the optional external listener,
                // then rebuilt so the bounce and the action run.
                if (businessActionClickListener != null) {
                    businessActionClickListener.onClick(v);
                }
                setupSwipeGallery(actionMap, tag);
            }
        }
    }

    /**
     * Makes the end of anim1 start anim2 on txtView. setAnimationListener replaces any earlier
     * listener, so the most recent call decides which view the chain continues on.
     */
    public void setAnimation(TranslateAnimation anim1, TranslateAnimation anim2, TextView txtView) {
        final TextView txtView1 = txtView;
        final TranslateAnimation anim3 = anim2;
        anim1.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Clears the finished piece, which fillAfter would otherwise keep applied, before
                // the next piece starts from its own offsets.
                txtView1.clearAnimation();
                txtView1.startAnimation(anim3);
            }
        });

    }

    /**
     * Configures a bounce piece: linear speed, a duration of 100 ms, and fillAfter so the view
     * does not snap back between pieces.
     */
    public void createInterpolator(TranslateAnimation anim) {
        anim.setInterpolator(new LinearInterpolator());
        anim.setFillAfter(true);
        anim.setDuration(100);
    }

    /**
     * Inflates share_layout into an untitled dialog with a transparent window background, lets
     * ShareLayout wire the share targets, and shows the dialog. Both buttons only dismiss it, and
     * it is returned so the caller can attach a dismiss listener.
     */
    public Dialog showDialog() {
        View view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.share_layout,
                null);
        final Dialog shareDialog = new Dialog(getContext());
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The ShareLayout is not stored here; the click listeners it installs on the views keep it
        // alive while the dialog is in use.
        new ShareLayout(view);
        shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ImageButton backButton = (ImageButton) view.findViewById(R.id.negative_btn);
        ImageButton doneButton = (ImageButton) view.findViewById(R.id.positive_btn);
        doneButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                shareDialog.dismiss();

            }
        });
        backButton.setOnClickListener(new OnClickListener() {

            public void onClick(View vv) {
                shareDialog.dismiss();
            }

        });
        shareDialog.setContentView(view);
        shareDialog.show();
        return shareDialog;
    }

    /**
     * Holds the share dialog's views and its own six bounce pieces. currentlySelected is 0 when
     * idle, or 1 to 6 while a target's bounce runs, for mail, message, save, add contact, facebook
     * and twitter in that order.
     */
    public class ShareLayout {
        public LinearLayout lowerLayout;
        public LinearLayout upperLayout;

        public TextView mailText;
        public TextView facebookText;
        public TextView googleText;
        public TextView twitterText;
        public TextView messageText;
        public TextView mySPText;
        public TextView saveContactText;

        public ImageView mailImage;
        public ImageView facebookImage;
        public ImageView googleImage;
        public ImageView twitterImage;
        public ImageView messageImage;
        public ImageView mySPImage;
        public ImageView saveContactImage;

        public LinearLayout mailLayout;
        public LinearLayout facebookLayout;
        public LinearLayout googleLayout;
        public LinearLayout twitterLayout;
        public LinearLayout messageLayout;
        public LinearLayout mySP;
        public LinearLayout saveContactLayout;

        /**
         * The last piece ends 5 px down, not at rest. The final listener's clearAnimation is what
         * returns the caption to its place.
         */
        final TranslateAnimation mShareAnim1 = new TranslateAnimation(0, 0, 0, 20);
        final TranslateAnimation mShareAnim2 = new TranslateAnimation(0, 0, 20, 0);
        final TranslateAnimation mShareAnim3 = new TranslateAnimation(0, 0, 0, 12);
        final TranslateAnimation mShareAnim4 = new TranslateAnimation(0, 0, 12, 0);
        final TranslateAnimation mShareAnim5 = new TranslateAnimation(0, 0, 0, 10);
        final TranslateAnimation mShareAnim6 = new TranslateAnimation(0, 0, 10, 5);
        private int currentlySelected = 0;

        public View v;

        /**
         * Handles a tap on a share target. Taps are ignored while currentlySelected is non-zero,
         * so only one target's bounce and send can run at a time.
         */
        class shareItemClickListener implements OnClickListener {

            public void onClick(View v) {
                Log.d(TAG, "currently selected" + currentlySelected);
                switch (v.getId()) {
                    case R.id.mail_layout:
                        if (currentlySelected == 0) {
                            mailImage.setBackgroundResource(R.drawable.nav_highlight);
                            fireAnimation(mailText);
                            // Starting the first piece sets currentlySelected from the caption
                            // text, and that closes the guard above until the last piece ends.
                            mailText.startAnimation(mShareAnim1);
                        }
                        break;
                    case R.id.facebook_layout:
                        if (currentlySelected == 0) {
                            facebookImage.setBackgroundResource(R.drawable.nav_highlight);
                            fireAnimation(facebookText);
                            facebookText.startAnimation(mShareAnim1);
                        }
                        break;
                    case R.id.twitter_layout:
                        if (currentlySelected == 0) {
                            twitterImage.setBackgroundResource(R.drawable.nav_highlight);
                            fireAnimation(twitterText);
                            twitterText.startAnimation(mShareAnim1);
                        }
                        break;
                    case R.id.message_layout:
                        if (currentlySelected == 0) {
                            messageImage.setBackgroundResource(R.drawable.nav_highlight);
                            fireAnimation(messageText);
                            messageText.startAnimation(mShareAnim1);
                        }
                        break;
                    case R.id.mysp_layout:
                        if (currentlySelected == 0) {
                            mySPImage.setBackgroundResource(R.drawable.nav_highlight);
                            fireAnimation(mySPText);
                            mySPText.startAnimation(mShareAnim1);
                        }
                        break;
                    case R.id.savecontact_layout:
                        if (currentlySelected == 0) {
                            saveContactImage.setBackgroundResource(R.drawable.nav_highlight);
                            fireAnimation(saveContactText);
                            saveContactText.startAnimation(mShareAnim1);
                        }
                        break;
                }
            }

        }

        /**
         * Configures the six pieces before shareInItUI looks up the views, so the pieces are ready
         * before any tap can arrive.
         */
        public ShareLayout(View view) {
            this.v = view;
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
         * twitter in the lower row. Each target container gets its own click listener.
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

            // Movie pages offer neither My Bradevik nor save contact. Theater pages offer no My
            // Bradevik.
            if (getContext() instanceof MovieDetail) {
                v.findViewById(R.id.mysp_layout).setVisibility(View.GONE);
                v.findViewById(R.id.savecontact_layout).setVisibility(View.GONE);
            } else if (getContext() instanceof TheaterDetail) {
                v.findViewById(R.id.mysp_layout).setVisibility(View.GONE);
            }

        }

        /**
         * When a target is selected, restores its caption and icon, stops its animation and clears
         * the selection, so the next tap is accepted.
         */
        public void updateShareLayout() {
            Log.d(TAG, "currently selected:" + currentlySelected);
            if (currentlySelected != 0) {
                switch (currentlySelected) {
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
         * Turns the caption amber and chains pieces 2 to 6 onto txtView. Because all targets share
         * these pieces, this call rebinds them to the tapped caption.
         */
        public void fireAnimation(final TextView txtView) {
            txtView.setTextColor(0xFFFFC52B);

            setAnimation(mShareAnim2, mShareAnim3, txtView);
            setAnimation(mShareAnim3, mShareAnim4, txtView);
            setAnimation(mShareAnim4, mShareAnim5, txtView);
            setAnimation(mShareAnim5, mShareAnim6, txtView);

            // The selection number is chosen by caption text, so the captions in share_layout must
            // read "mail", "message", "save", "add contact", "facebook" or "twitter" for the guard
            // to close.
            mShareAnim1.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    if ((txtView.getText().toString()).equalsIgnoreCase("mail")) {
                        currentlySelected = 1;
                    } else if ((txtView.getText().toString()).equalsIgnoreCase("message")) {
                        currentlySelected = 2;
                    } else if ((txtView.getText().toString()).equalsIgnoreCase("save")) {
                        currentlySelected = 3;
                    } else if ((txtView.getText().toString()).equalsIgnoreCase("add contact")) {
                        currentlySelected = 4;
                    } else if ((txtView.getText().toString()).equalsIgnoreCase("facebook")) {
                        currentlySelected = 5;
                    } else if ((txtView.getText().toString()).equalsIgnoreCase("twitter")) {
                        currentlySelected = 6;
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    txtView.clearAnimation();
                    txtView.startAnimation(mShareAnim2);

                }

            });
            mShareAnim6.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                // This fires after the last bounce piece. Each branch restores its item's look
                // first, then builds the content from the host activity and hands it to mail, SMS,
                // contacts, My Bradevik, Twitter or Facebook.
                public void onAnimationEnd(Animation animation) {
                    txtView.clearAnimation();
                    // Fresh defaults, so the send calls below still get objects when the host
                    // matches none of the branches.
                    ViewUtils.ShareResult msg = new ViewUtils.ShareResult();
                    AddressBookUtils5.ContactInfo contactInfo = new AddressBookUtils5.ContactInfo();
                    String mTwitterMsg = null;
                    // Dispatch also keys on the caption text; "saved" is accepted here in addition
                    // to the six captions above.
                    if ((txtView.getText().toString()).equalsIgnoreCase("mail")) {
                        undoTextChange(mailText, mailImage);
                        if (getContext() instanceof BusinessDetailHome) {
                            TrackingHelper.trackShare("Top", "Mail");
                            msg = ((BusinessDetailHome) getContext()).createShareMailMsg();
                        } else if (getContext() instanceof MovieDetail) {
                            msg = ((MovieDetail) getContext()).createShareMailMsg();
                        } else if (getContext() instanceof TheaterDetail) {
                            msg = ((TheaterDetail) getContext()).createShareMailMsg();
                        }
                        LaunchActivityUtils.sendEmailOnly((Activity) getContext(), null,
                                msg.subject, msg.body);
                    } else if ((txtView.getText().toString()).equalsIgnoreCase("message")) {
                        undoTextChange(messageText, messageImage);
                        String mMessage = null;
                        if (getContext() instanceof BusinessDetailHome) {
                            TrackingHelper.trackShare("Top", "Message");
                            mMessage = ((BusinessDetailHome) getContext()).createSMSMsg();
                        } else if (getContext() instanceof MovieDetail) {
                            mMessage = ((MovieDetail) getContext()).createSMSMsg();
                        } else if (getContext() instanceof TheaterDetail) {
                            mMessage = ((TheaterDetail) getContext()).createSMSMsg();
                        }

                        // The SMS body is "Check out " followed by whatever createSMSMsg returned,
                        // or by null when no host branch matched.
                        LaunchActivityUtils.sendSMS(null, "Check out " + mMessage, getContext());
                    } else if ((txtView.getText().toString()).equalsIgnoreCase("add contact")) {
                        undoTextChange(saveContactText, saveContactImage);
                        if (getContext() instanceof BusinessDetailHome) {
                            TrackingHelper.trackShare("Top", "Save Contact");
                            contactInfo = ((BusinessDetailHome) getContext()).createContact();
                        } else if (getContext() instanceof TheaterDetail) {
                            contactInfo = ((TheaterDetail) getContext()).createContact();
                        }

                        LaunchActivityUtils.createContactEntryHelper((Activity) getContext(),
                                contactInfo.name, contactInfo.phone, contactInfo.address);
                    } else if ((txtView.getText().toString()).equalsIgnoreCase("save")) {
                        undoTextChange(mySPText, mySPImage);
                        if (!StringUtils.isEmpty(BradevikPreferences.getNickName())) {
                            addToMySP(false);
                        } else {
                            mySPAlert();
                        }
                    } else if ((txtView.getText().toString()).equalsIgnoreCase("saved")) {
                        undoTextChange(mySPText, mySPImage);
                        if (!StringUtils.isEmpty(BradevikPreferences.getNickName())) {
                            addToMySP(true);
                        } else {
                            mySPAlert();
                        }
                    } else if ((txtView.getText().toString()).equalsIgnoreCase("twitter")) {
                        undoTextChange(twitterText, twitterImage);
                        if (getContext() instanceof BusinessDetailHome) {
                            TrackingHelper.trackShare("Bottom", "Twitter");
                            mTwitterMsg = ((BusinessDetailHome) getContext()).createSMSMsg();
                        } else if (getContext() instanceof MovieDetail) {
                            mTwitterMsg = ((MovieDetail) getContext()).createSMSMsg();
                        } else if (getContext() instanceof TheaterDetail) {
                            mTwitterMsg = ((TheaterDetail) getContext()).createSMSMsg();
                        }
                        Bundle extras = new Bundle();
                        // The tweet text travels to TwitterHelper in a Bundle under this key.
                        extras.putString("com.bradevik.android.twitterMsg", mTwitterMsg);

                        TwitterHelper.authorizeAndPost(((Activity) getContext()), extras);
                    } else if ((txtView.getText().toString()).equalsIgnoreCase("facebook")) {
                        undoTextChange(facebookText, facebookImage);
                        // Stays empty when the host is none of the three types, and msg then keeps
                        // its default fields. The cast to MenuActivityHelper below still requires
                        // the host to implement that type.
                        String url = "";
                        if (getContext() instanceof BusinessDetailHome) {
                            TrackingHelper.trackShare("Bottom", "Facebook");
                            msg = ((BusinessDetailHome) getContext()).createShareMailMsg();
                            url = ((BusinessDetailHome) getContext()).getShorterUrl();
                        } else if (getContext() instanceof MovieDetail) {
                            url = ((MovieDetail) getContext()).getShorterUrl();
                            msg = ((MovieDetail) getContext()).createShareMailMsg();
                        } else if (getContext() instanceof TheaterDetail) {
                            url = ((TheaterDetail) getContext()).getShorterUrl();
                            msg = ((TheaterDetail) getContext()).createShareMailMsg();
                        }

                        ((MenuActivityHelper) getContext()).authenticateAndPost(url, msg.fbTitle,
                                msg.fbDesc, false, null);
                    }

                    // Reopens the tap guard in shareItemClickListener once the send has been
                    // handed off.
                    currentlySelected = 0;

                }

            });

        }

        /**
         * Returns a target to its idle look: white, normal-weight caption and a transparent icon
         * background.
         */
        public void undoTextChange(TextView txtView, ImageView imgView) {
            txtView.setTextColor(Color.WHITE);
            txtView.setTypeface(null, Typeface.NORMAL);
            imgView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        }

        /**
         * Lets outside code set or clear the tap guard directly, with the same 0-to-6 numbering
         * used in fireAnimation.
         */
        public void setSelected(int selected) {
            this.currentlySelected = selected;
        }

        public int getSelected() {
            return currentlySelected;
        }

    }

    /**
     * Offers sign-in when no nickname is stored. The title depends on whether the host is
     * PeopleSearch. The positive button always calls addToMySP(false), even when the request came
     * from "saved".
     */
    private void mySPAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (getContext() instanceof PeopleSearch) {
            builder.setTitle("Save this Person to your My Bradevik Account");
        } else {
            builder.setTitle("Save this listing to your My Bradevik Account");
        }
        builder.setMessage("Sign in or register to access this feature");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int id) {
                d.cancel();
            }
        });
        builder.setPositiveButton("Sign in/Register", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int id) {
                addToMySP(false);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fills a MySPCommand from the host and starts AddMySpData for a result. For any host other
     * than BusinessDetailHome and PeopleSearch, the command carries nothing set here and the
     * request code stays 0.
     */
    public void addToMySP(boolean modify) {
        Intent intent = new Intent((Activity) getContext(), AddMySpData.class);
        MySPCommand mCmd = new MySPCommand();

        int requestcode = 0;
        // For BusinessDetailHome the command carries the host's lid with operation 2.
        if (getContext() instanceof BusinessDetailHome) {
            TrackingHelper.trackShare("Top", "My SP");
            mCmd.lid = ((BusinessDetailHome) getContext()).getLid();
            mCmd.operation = 2;
            requestcode = IntentReference.ADD_SP_BUSINESS_REQUEST_CODE_FINISH;
        }

        // The person's phone, name, address and coordinates are copied first. The modify and add
        // paths below then overwrite phone, and the add path also overwrites the names, from the
        // host's own getters.
        if (getContext() instanceof PeopleSearch) {
            Person mPerson = ((PeopleSearch) getContext()).getPerson();
            mCmd.phone = mPerson.contact.phone;
            mCmd.firstName = mPerson.name.firstName;
            mCmd.lastName = mPerson.name.lastName;
            mCmd.street = mPerson.address.street;
            mCmd.city = mPerson.address.city;
            mCmd.state = mPerson.address.state;
            mCmd.zipCode = mPerson.address.zip;
            mCmd.latitude = mPerson.address.latitude;
            mCmd.longitude = mPerson.address.longitude;

            intent.putExtra("person_address_data", mPerson.address);
            if (modify) {
                mCmd.phone = ((PeopleSearch) getContext()).getPhone();
                ((PeopleSearch) getContext()).getAddress();
                // Removal needs a phone number. With none, a toast is shown and nothing is
                // launched.
                if (mCmd.phone != null) {
                    mCmd.operation = 6;
                    requestcode = IntentReference.REMOVE_SP_PEOPLE_REQUEST_CODE_FINISH;
                } else {
                    NotificationsUtils.toastReasonForFailure(getContext(), new Exception(
                            "Not a valid address"));
                    return;
                }
            } else {
                mCmd.phone = ((PeopleSearch) getContext()).getPhone();
                Address mAdd = ((PeopleSearch) getContext()).getAddress();
                // An address counts as usable when city and state are both non-empty, or when zip
                // is non-empty. For example, a city with no state and no zip fails, and a zip
                // alone passes.
                if ((!StringUtils.isEmpty(mAdd.city) && !StringUtils.isEmpty(mAdd.state))
                        || !StringUtils.isEmpty(mAdd.zip)) {
                    mCmd.operation = 5;
                    mCmd.firstName = ((PeopleSearch) getContext()).getFirstName();
                    mCmd.lastName = ((PeopleSearch) getContext()).getLastName();
                    mCmd.address = new Address();
                    mCmd.address = mAdd;
                    requestcode = IntentReference.ADD_SP_PEOPLE_REQUEST_CODE_FINISH;
                } else {
                    NotificationsUtils.toastReasonForFailure(getContext(), new Exception(
                            "Not a valid address"));
                    return;
                }

            }

        }
        // AddMySpData reads the command from this extra. Both failure paths above return before
        // this line, so no activity starts for them.
        intent.putExtra("com.bradevik.android.activites.myspCommand", mCmd);
        ((Activity) getContext()).startActivityForResult(intent, requestcode);

    }

    /**
     * Resets the step and pause counters and replaces the timer, cancelling any old one first so
     * two timers never drive the same animation.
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
     * Runs on the timer's thread and only posts callTimerThread to the UI thread. With a host of
     * any other type the ticks do nothing, but the timer keeps running.
     */
    class UpdateTimeTask extends TimerTask {
        public void run() {
            // For BusinessDetailHome, every tick also calls setAdCall(false) before posting.
            if (getContext() instanceof BusinessDetailHome) {
                ((BusinessDetailHome) getContext()).setAdCall(false);
                ((BusinessDetailHome) getContext()).runOnUiThread(callTimerThread);
            } else if (getContext() instanceof PeopleSearch) {
                ((PeopleSearch) getContext()).runOnUiThread(callTimerThread);
            } else if (getContext() instanceof TheaterDetail) {
                ((TheaterDetail) getContext()).runOnUiThread(callTimerThread);
            } else if (getContext() instanceof MySpHub) {
                ((MySpHub) getContext()).runOnUiThread(callTimerThread);
            }
        }
    }

    /**
     * Stores the callback in the listener field.
     */
    public void setCallBack(ActionClickListener listener) {
        this.listener = listener;

    }

    /**
     * Stops the call timer and clears the flag when the view leaves its window, so no further tick
     * and no dial can run after that.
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
