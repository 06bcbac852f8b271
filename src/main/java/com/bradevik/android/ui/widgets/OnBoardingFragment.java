/*
 * Renders one page of a four-page onboarding flow and forwards its button taps to the hosting
 * activity. newInstance stores the page number in the arguments, and onAttach takes the activity
 * as the BtnClickInterface listener. onCreateView reads the number back to pick the colors, texts,
 * image, page-dot states and which button rows show. Arrow taps pass the page number to
 * nextBtnClick or prevBtnClick, and the bottom-row buttons call the listener's navigation methods.
 * On hdpi screens the image area and the three-button row are resized after the page is set up.
 */
package com.bradevik.android.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.ui.util.ViewUtils;

public class OnBoardingFragment extends Fragment {
  
  private static String TAG = "OnBoardingFragment";
  private static String PAGE_INDEX = "PAGE_INDEX";
  
  public Context context;
  
  private BtnClickInterface listener;
  
  public static interface BtnClickInterface {
    public void nextBtnClick(int pageIndex);
    public void prevBtnClick(int pageIndex);
    public void goToSignIn();
    public void goToJoinMysp();
    public void goToSpinner();
  }
  
  /**
   * The activity must implement BtnClickInterface, or this cast throws ClassCastException when the
   * fragment attaches.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    context = getActivity();
    listener = (BtnClickInterface) context;
  }
  
  /**
   * Passing the page through the arguments lets the framework restore it when it recreates the
   * fragment.
   */
  public static final OnBoardingFragment newInstance(int position) {
    OnBoardingFragment fragment = new OnBoardingFragment();
    Bundle args = new Bundle(1);
    args.putInt(PAGE_INDEX, position);
    fragment.setArguments(args);
    return fragment;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Pages are numbered from 1. An index outside 1 to 4 matches no branch, so the inflated layout
    // keeps its defaults while the listeners below are still attached.
    final int index = getArguments().getInt(PAGE_INDEX);
    View view;
    view = inflater.inflate(R.layout.onboard_fragment_layout, container, false);
    
    ImageView prevBtn = (ImageView) view.findViewById(R.id.prev_arrow);
    ImageView nextBtn = (ImageView) view.findViewById(R.id.next_arrow);
    ImageView pageHighlight1 = (ImageView) view.findViewById(R.id.page_highlight1);
    ImageView pageHighlight2 = (ImageView) view.findViewById(R.id.page_highlight2);
    ImageView pageHighlight4 = (ImageView) view.findViewById(R.id.page_highlight4);
    ImageView pageHighlight5 = (ImageView) view.findViewById(R.id.page_highlight5);
    RelativeLayout bottomLayout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
    RelativeLayout parentContainer = (RelativeLayout) view.findViewById(R.id.parent_container);
    TextView title = (TextView) view.findViewById(R.id.page_text_title);
    TextView content = (TextView) view.findViewById(R.id.page_text_content);
    ImageView pageIcon = (ImageView) view.findViewById(R.id.page_image);
    
    LinearLayout twoBtnWrapper = (LinearLayout) view.findViewById(R.id.two_btn_wrapper);
    Button leftBtn = (Button) view.findViewById(R.id.left_btn);
    Button rightBtn = (Button) view.findViewById(R.id.right_btn);
    
    LinearLayout threeBtnWrapper = (LinearLayout) view.findViewById(R.id.three_btn_wrapper);
    Button firstBtn = (Button) view.findViewById(R.id.first_btn);
    Button secondBtn = (Button) view.findViewById(R.id.second_btn);
    Button thirdBtn = (Button) view.findViewById(R.id.third_btn);


    int btnHeight = ViewUtils.dpToPx(100,context);
    int btnWidth = ViewUtils.dpToPx(25,context);
    
    // Each branch sets all four page dots and lights exactly one of them.
    if(index == 1) {
      prevBtn.setVisibility(View.INVISIBLE);
      pageHighlight1.setImageResource(R.drawable.doton);
      pageHighlight2.setImageResource(R.drawable.dotoff);
      pageHighlight4.setImageResource(R.drawable.dotoff);
      pageHighlight5.setImageResource(R.drawable.dotoff);
      
      parentContainer.setBackgroundColor(context.getResources().getColor(R.color.onboarding_page1));

      title.setText(context.getResources().getString(R.string.page_1_title));
      content.setText(context.getResources().getString(R.string.page_1_content));
      pageIcon.setImageResource(R.drawable.iyp);

      nextBtn.setVisibility(View.VISIBLE);
      // The two-button row is GONE on every page, while the three-button row is INVISIBLE on pages
      // 1 to 3, so it still reserves its space.
      twoBtnWrapper.setVisibility(View.GONE);
      threeBtnWrapper.setVisibility(View.INVISIBLE);

    } else if(index == 2) {
      prevBtn.setVisibility(View.VISIBLE);
      pageHighlight1.setImageResource(R.drawable.dotoff);
      pageHighlight2.setImageResource(R.drawable.doton);
      pageHighlight4.setImageResource(R.drawable.dotoff);
      pageHighlight5.setImageResource(R.drawable.dotoff);
      
      parentContainer.setBackgroundColor(context.getResources().getColor(R.color.onboarding_page4));

      title.setText(context.getResources().getString(R.string.page_2_title));
      content.setText(context.getResources().getString(R.string.page_2_content));
      pageIcon.setImageResource(R.drawable.spin);

      nextBtn.setVisibility(View.VISIBLE);
      twoBtnWrapper.setVisibility(View.GONE);

      threeBtnWrapper.setVisibility(View.INVISIBLE);
            
    } else if(index == 3) {
      prevBtn.setVisibility(View.VISIBLE);
      pageHighlight1.setImageResource(R.drawable.dotoff);
      pageHighlight2.setImageResource(R.drawable.dotoff);
      pageHighlight4.setImageResource(R.drawable.doton);
      pageHighlight5.setImageResource(R.drawable.dotoff);
      
      parentContainer.setBackgroundColor(context.getResources().getColor(R.color.onboarding_page2));

      title.setText(context.getResources().getString(R.string.page_people_title));
      content.setText(context.getResources().getString(R.string.page_people_content));
      pageIcon.setImageResource(R.drawable.onboard_people);

      nextBtn.setVisibility(View.VISIBLE);
      twoBtnWrapper.setVisibility(View.GONE);

      threeBtnWrapper.setVisibility(View.INVISIBLE);
            
    } else if(index == 4) {
      
      prevBtn.setVisibility(View.VISIBLE);
      pageHighlight1.setImageResource(R.drawable.dotoff);
      pageHighlight2.setImageResource(R.drawable.dotoff);
      pageHighlight4.setImageResource(R.drawable.dotoff);
      pageHighlight5.setImageResource(R.drawable.doton);
      parentContainer.setBackgroundColor(context.getResources().getColor(R.color.onboarding_page5));
      title.setText(context.getResources().getString(R.string.page_5_title));
      content.setText(context.getResources().getString(R.string.page_5_content));
      pageIcon.setImageResource(R.drawable.signin_onboard);
      // The last page has no next arrow; its visible three-button row offers the onward choices
      // instead.
      nextBtn.setVisibility(View.INVISIBLE);
      twoBtnWrapper.setVisibility(View.GONE);
      
      threeBtnWrapper.setVisibility(View.VISIBLE);

    } 
    nextBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // index is final, so each listener captures the page number it was built for; the call is
        // skipped while no listener is set.
        if(listener != null){
          listener.nextBtnClick(index);
        }
        
      }
    });
    
    
    prevBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(listener != null){
          listener.prevBtnClick(index);
        }
      }
    });
    

    // One shared handler class serves all four buttons and tells them apart by view id.
    leftBtn.setOnClickListener(new BtnTouchListener());
    firstBtn.setOnClickListener(new BtnTouchListener());
    secondBtn.setOnClickListener(new BtnTouchListener());
    thirdBtn.setOnClickListener(new BtnTouchListener());
    // This branch runs only when ViewUtils reports the hdpi folder, compared case-insensitively.
    if(ViewUtils.getDpiFolderName().equalsIgnoreCase("hdpi")) {
      Log.d(TAG, "dpi folder high");
      View pageImageWrapper = view.findViewById(R.id.page_image_wrapper);
      RelativeLayout.LayoutParams pageImageLayout = (RelativeLayout.LayoutParams) pageImageWrapper.getLayoutParams();
      pageImageLayout.height = ViewUtils.dpToPx(120,context);
      pageImageLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
      pageImageWrapper.setLayoutParams(pageImageLayout);
      pageIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
      

      // Weights of 1.2, 1 and 1 over a sum of 3.2 give the first button 37.5% of the row and the
      // other two 31.25% each.
      threeBtnWrapper.setWeightSum((float) 3.2);
      
      LinearLayout.LayoutParams firstBtnLayout = (LinearLayout.LayoutParams) firstBtn.getLayoutParams();
      LinearLayout.LayoutParams sencondBtnLayout = (LinearLayout.LayoutParams) secondBtn.getLayoutParams();
      
      firstBtnLayout.weight = (float) 1.2;
      sencondBtnLayout.weight = (float) 1;
      firstBtn.setLayoutParams(firstBtnLayout);
      secondBtn.setLayoutParams(sencondBtnLayout);

      // thirdBtn receives the same params object as secondBtn, so both keep weight 1, and any
      // later change to those params applies to both.
      thirdBtn.setLayoutParams(sencondBtnLayout);
    }
    
    return view;
  }
  
  
  /**
   * Maps the first, second and third buttons to the spinner, sign-in and join actions, and treats
   * the left button as a next tap from page 4; other ids do nothing.
   */
  public class BtnTouchListener implements View.OnClickListener {
    
    @Override
    public void onClick(View view) {
      
      switch (view.getId()) {
        case R.id.first_btn:
        {
          listener.goToSpinner();
          break;
        }
       
        case R.id.second_btn:
        {
          listener.goToSignIn();
          break;
        }
        
        case R.id.third_btn:
        {
          listener.goToJoinMysp();
          break;
        }
        case R.id.left_btn:
        {
          listener.nextBtnClick(4);
          break;
        }
      }
    }
  }
  
}
