/*
 * Shows six stored qaza counts, kept under keys 0, 2, 3, 4, 5 and 7, as bars whose layout weights
 * grow in proportion to each count divided by the number of days since a stored date plus a
 * computed start year. onCreateView loads the counts from UserInfosDatabase into the qazas map.
 * startAnimation, run from onActivate, works out days and the weight range, then starts one
 * ExpandAnimation per bar. Clicking an icon opens a PeriodSettingDialog whose result is written to
 * both the map and the database and then animated. Dropping an icon on the red circle calls
 * DecreaseQaza, which records a removal in the database and reloads every count.
 */
package com.galvanor.muslimtaqvim;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.IViewPagerChild;
import com.galvanor.muslimtaqvim.controler.NamozVaqtHisoblagich;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.dialogs.PeriodSettingDialog;
import com.galvanor.muslimtaqvim.widget.ToolTip;
import com.galvanor.muslimtaqvim.widget.ToolTipRelativeLayout;
import com.galvanor.muslimtaqvim.widget.ToolTipView;

import java.util.GregorianCalendar;
import java.util.HashMap;

public class SahifaQazolar extends TrackerFragment 
implements IViewPagerChild, ToolTipView.OnToolTipViewClickedListener{
	Context ctx;
	UserInfosDatabase sql;
	int bomdodlar = 5960; 
	int peshinlar = 1600;
	int asrlar    = 2500;
	int shomlar   = 3500;
	int xuftonlar = 1250;
	int rozalar   = 0;
	// Days passed since the user's birth date plus the starting age
	private int days;
	/**
	 * Largest bar weight: 100 minus the weight of the layout that holds the bars, so a bar whose
	 * count equals days fills the remaining space.
	 */
	private float minWeight;
	/**
	 * Counts keyed by the same indices that getQazaIndeks returns. UpdateQazasCount fills all six
	 * keys before any read, so the get calls that unbox these values never see a missing key.
	 */
	private float maxWeight;
	private HashMap<Integer,Integer> qazas = new HashMap<Integer,Integer>();
	
	ImageView bomdod;
	ImageView peshin;
	ImageView asr;
	ImageView shom;
	ImageView xufton;
	ImageView roza;
	
	RelativeLayout bomdodLayout;
	RelativeLayout peshinLayout;
	RelativeLayout asrLayout;
	RelativeLayout shomLayout;
	RelativeLayout xuftonLayout;
	RelativeLayout rozaLayout;
	
	TextView bomdodQazoSoni;
	TextView peshinQazoSoni;
	TextView asrQazoSoni;
	TextView shomQazoSoni;
	TextView xuftonQazoSoni;
	TextView rozaQazoSoni;
	
	LinearLayout panel;
	LinearLayout bomdodQazoLayout;
	
	/**
	 * Resting height of the delete circle, captured in onViewCreated. The toggle, shrink and
	 * enlarge helpers compare against it, and the touch handler uses it as the circle's diameter.
	 */
	ImageView deleteCirle;
	int circleSize;
	MyDragListener myDragListener;
	MyClickListener myClickListener;
    Resources res;
	
	ToolTipRelativeLayout mToolTipFrameLayout;
    /**
     * Set once the hint has been shown, so the six animations, which each call addLimeToolTipView
     * when they finish, produce a single tooltip per fragment instance.
     */
    ToolTipView mQazolarToolTipView;
    boolean toolTipShown;
    
    ActivityFragmentCommunication comm;
    String mTitle;
    String mSubTitle;
    
	TextView tushuntirish;
	
	QazoOnTouchListener handler;
	ViewGroup parent;
	
	ImageView movingImg;
    RelativeLayout.LayoutParams movingImgPars;
    
    float lastX;
    /**
     * Id of the first pointer at ACTION_DOWN, used on ACTION_MOVE to keep reading the same finger
     * even when pointer indices shift.
     */
    float lastY;
    int activePointerId;
    
    @Override
     public View onCreateView(LayoutInflater inflater, 
    		 ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
    	 
    	MyApp.setLanguage();
    	
    	parent = (ViewGroup) inflater.inflate(R.layout.fragment_sahifa_qazolarni_ochirish, container, false);
		ctx = parent.getContext();
		
		parent.findViewById(R.id.deletion).setVisibility(View.GONE);
		
		mTitle = ctx.getResources().getString(R.string.Qazolar);
		
		mToolTipFrameLayout = (ToolTipRelativeLayout) parent.findViewById(R.id.activity_main_tooltipframelayout);
		
		res = getResources();
        
        // The database must exist before this call, and the counts must be loaded before any bar
        // is animated or any text is set from the map.
        sql = new UserInfosDatabase(ctx);
        
        UpdateQazasCount();
 
        panel = (LinearLayout) parent.findViewById(R.id.panel);
        
        bomdodQazoLayout = (LinearLayout) parent.findViewById(R.id.BomdodQazoLayout);
        
        // Qazala
        bomdod      = (ImageView) parent.findViewById(R.id.Bomdod);     
        peshin      = (ImageView) parent.findViewById(R.id.Peshin);
        asr         = (ImageView) parent.findViewById(R.id.Asr);
        shom        = (ImageView) parent.findViewById(R.id.Shom);
        xufton      = (ImageView) parent.findViewById(R.id.Xufton); 
        roza        = (ImageView) parent.findViewById(R.id.Roza);     
        
        // Layouts
        bomdodLayout = (RelativeLayout) parent.findViewById(R.id.BomdodLayut);
        peshinLayout = (RelativeLayout) parent.findViewById(R.id.PeshinLayut);
        asrLayout    = (RelativeLayout) parent.findViewById(R.id.AsrLayut);
        shomLayout   = (RelativeLayout) parent.findViewById(R.id.ShomLayut);
        xuftonLayout = (RelativeLayout) parent.findViewById(R.id.XuftonLayut);
        rozaLayout   = (RelativeLayout) parent.findViewById(R.id.RozaLayut);  
        
        // drag touch mode
        handler =  new QazoOnTouchListener();
        
        // single touch mode
        myClickListener = new MyClickListener();
        
        bomdod.setOnClickListener(myClickListener);
        peshin.setOnClickListener(myClickListener);
        asr.setOnClickListener(myClickListener);
        shom.setOnClickListener(myClickListener);
        xufton.setOnClickListener(myClickListener);
        roza.setOnClickListener(myClickListener);
        
        // Qazalarning soni
        bomdodQazoSoni = (TextView) parent.findViewById(R.id.BomdodQazolari);
        peshinQazoSoni = (TextView) parent.findViewById(R.id.PeshinQazolari);
        asrQazoSoni    = (TextView) parent.findViewById(R.id.AsrQazolari);
        shomQazoSoni   = (TextView) parent.findViewById(R.id.ShomQazolari);
        xuftonQazoSoni = (TextView) parent.findViewById(R.id.XuftonQazolari);
        rozaQazoSoni   = (TextView) parent.findViewById(R.id.RozaQazolari);
        
        // INVISIBLE rather than GONE keeps the circle in the layout, so onViewCreated can read its
        // size and the touch handler can read its window position.
        deleteCirle = (ImageView) parent.findViewById(R.id.delete_red_circle);
        HideDeleteCirle();
        
        tushuntirish = (TextView) parent.findViewById(R.id.tushuntirish);
        HideTushuntirish();
        return parent;
    }

    @Override 
    public void onResume(){
    	super.onResume();
    	setFragmentTitle();
    }
    
    private void addLimeToolTipView() {
    	if(!toolTipShown){
            mQazolarToolTipView = mToolTipFrameLayout.showToolTipForView(
                    new ToolTip()
                            .withText(res.getString(R.string.QazolarniKiritishCuhun))
                            .withColor(getResources().getColor(R.color.lime)),
                            		getView().findViewById(R.id.BomdodLayut));
            mQazolarToolTipView.setOnToolTipViewClickedListener(this);
            toolTipShown = true;

    	}
    }
    
	/**
	 * Runs after onCreateView, so deleteCirle is already bound. The recorded height is the
	 * baseline that the circle-size helpers restore.
	 */
	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		circleSize = deleteCirle.getLayoutParams().height;
	}
    
	@Override
	public void onToolTipViewClicked(ToolTipView toolTipView) {
	}
	
	/**
	 * A local database object is used here instead of the field. The two stored settings give a
	 * start date: the stored date plus getStartYear of the second setting, parsed as an int.
	 */
	private void startAnimation() {
    	
    	UserInfosDatabase sql = new UserInfosDatabase(ctx);
        
    	Tuzilma st = sql.SozlamalarniOl();  
    	
    	String d = st.get("FoydalanuvchiYoshi").toString();
    	String j = st.get("FoydalanuvchiJinsi").toString();
    	
    	GregorianCalendar c = sql.getDateFromString(d);
    	
        int startYear = NamozVaqtHisoblagich.getStartYear(Integer.parseInt(j));
        
        GregorianCalendar tempC = new GregorianCalendar();
        tempC.setTimeInMillis(c.getTimeInMillis());
        tempC.add(GregorianCalendar.YEAR, startYear);
        
        GregorianCalendar currentC = new GregorianCalendar();

        days = (int) ((currentC.getTimeInMillis() - tempC
				.getTimeInMillis()) / 86400000L);
    	
        // This is how we know the total height of the fragment_sahifa_qazolarni_ochirish
    	int pheight = parent.getMeasuredHeight();
    	
    	// This is how we know the total height of the panel containing Qaza icons
    	pheight = panel.getMeasuredHeight();
    	// This is how we know the height of imgview with image with parent wrap_content
    	
    	int iheight = bomdod.getMeasuredHeight();
    	// Example: an icon 60 px high in a 600 px panel gives 60/600*100*1.1 = 11. If the holder
    	// layout has weight 20, maxWeight is 80.
    	minWeight = ((float) iheight / pheight) * 100 * 1.1f; // + 10%
    	maxWeight = 100 - ((LinearLayout.LayoutParams) bomdodQazoLayout.getLayoutParams()).weight;

    	// Each bar animates from its current weight to the weight for its own count over one
    	// second. The map keys here match getQazaIndeks for the corresponding icon.
    	ExpandAnimation anim;
        anim = new ExpandAnimation(bomdodLayout,bomdodQazoSoni, days, qazas.get(0));
        
        anim.setDuration(1000);
        bomdodLayout.startAnimation(anim); 
        
        anim = new ExpandAnimation(peshinLayout,peshinQazoSoni, days, qazas.get(2));
        anim.setDuration(1000);
        peshinLayout.startAnimation(anim);  
        
        anim = new ExpandAnimation(asrLayout,asrQazoSoni, days, qazas.get(3));
        anim.setDuration(1000);
        asrLayout.startAnimation(anim);  
        
        anim = new ExpandAnimation(shomLayout,shomQazoSoni, days, qazas.get(4));
        anim.setDuration(1000);
        shomLayout.startAnimation(anim);  
        
        anim = new ExpandAnimation(xuftonLayout,xuftonQazoSoni, days, qazas.get(5));
        anim.setDuration(1000);
        xuftonLayout.startAnimation(anim);  
        
        anim = new ExpandAnimation(rozaLayout,rozaQazoSoni, days, qazas.get(7));
        anim.setDuration(1000);
        rozaLayout.startAnimation(anim);  
        
    }

    /**
     * Shows the title alone, or "title (subtitle)" when mSubTitle is set. comm must already be
     * assigned by onAttach.
     */
    private void setFragmentTitle(){
		comm.setFragmentTitle(mTitle + 
		(mSubTitle == null ? "" : " (" + mSubTitle + ")"));
    }
    
	 @Override
	 public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // Throws ClassCastException if the host activity does not implement
	    // ActivityFragmentCommunication.
	    comm = (ActivityFragmentCommunication) activity;
	 }
	 
	 private void HideDeleteCirle()
	 {
		 deleteCirle.setVisibility(View.INVISIBLE);
	 }
	 
	 private void ShowDeleteCircle()
	 {
		 deleteCirle.setVisibility(View.VISIBLE);
	 }
	 
	 private void HideTushuntirish()
	 {
		 tushuntirish.setVisibility(View.GONE);
	 }
	 
	 private void ShowTushuntirish()
	 {
		 tushuntirish.setVisibility(View.VISIBLE);
	 }
	 
	 /**
	  * Flips between the baseline size and 1.2 times that size. For example, 100 px becomes 120
	  * px, and any size other than 100 goes back to 100.
	  */
	 private void ToggleCircleSize()
	 {
		 ViewGroup.LayoutParams param = deleteCirle.getLayoutParams();
		 int curCirceSize = param.height;
		 curCirceSize = circleSize == curCirceSize ? (int) (circleSize * 1.2) : circleSize;
		 param.width = curCirceSize;
		 param.height = curCirceSize;
		 deleteCirle.setLayoutParams(param);
	 }
	 
	 private void ShrinkCircleSize()
	 {
		 // This compares the params set most recently, not the size from the last layout pass.
		 int curCirceSize = deleteCirle.getLayoutParams().height;
		 if(circleSize != curCirceSize)
			 ToggleCircleSize();	 
	 }
	 
	 /**
	  * Toggles only from the baseline, so repeated calls, as on repeated move events, never grow
	  * the circle past 1.2 times its size.
	  */
	 private void EnlargeCircleSize()
	 {
		 int curCirceSize = deleteCirle.getLayoutParams().height;
		 if(circleSize == curCirceSize)
			 ToggleCircleSize();	 
	 }

	 /**
	  * Reloads each of the six counts from the database, overwriting whatever the map held. Keys 1
	  * and 6 are never loaded.
	  */
	 private void UpdateQazasCount()
	 {
		 qazas.put(0, sql.QazlolarSoniniOl(0));
	     qazas.put(2, sql.QazlolarSoniniOl(2));
	     qazas.put(3, sql.QazlolarSoniniOl(3));
	     qazas.put(4, sql.QazlolarSoniniOl(4));
	     qazas.put(5, sql.QazlolarSoniniOl(5));
	     qazas.put(7, sql.QazlolarSoniniOl(7));
	 }
	 
	 private void UpdateTexts()
	 {
		 bomdodQazoSoni.setText(String.valueOf(qazas.get(0))); 
	     peshinQazoSoni.setText(String.valueOf(qazas.get(2)));
	     asrQazoSoni.setText(String.valueOf(qazas.get(3)));
	     shomQazoSoni.setText(String.valueOf(qazas.get(4)));
	     xuftonQazoSoni.setText(String.valueOf(qazas.get(5)));
	     rozaQazoSoni.setText(String.valueOf(qazas.get(7)));
	 }
	 
	 /**
	  * Handles the framework drag-and-drop events: it shows the circle and hint while a drag runs,
	  * and grows the circle while the drag is over it. A drop on the circle decreases the count of
	  * the dragged icon, which is expected as the drag's local state.
	  */
	 private class MyDragListener implements View.OnDragListener
	 {

	    	@SuppressWarnings("deprecation")
			@Override
	    	public boolean onDrag(View v, DragEvent event) {
	    		
	    		switch (event.getAction()) {
	    		
		    		case DragEvent.ACTION_DRAG_STARTED:
		    			ShowDeleteCircle();
		    			ShowTushuntirish();
		    			break;
		    			
		    		case DragEvent.ACTION_DRAG_ENTERED:
		    			if(v == deleteCirle)
		    				EnlargeCircleSize();
		    			break;
		    			
		    		case DragEvent.ACTION_DRAG_EXITED:
		    			if(v == deleteCirle)
		    				ShrinkCircleSize();
		    			break;
		    			
		    		// A drop anywhere except the circle makes the dragged view visible again and
		    		// shows a toast.
		    		case DragEvent.ACTION_DROP:
		    			if(v == deleteCirle)
		    			{
		    				ImageView img = (ImageView) event.getLocalState();
		    				DecreaseQaza(img);
		    				tushuntirish.setText("The item is dropped");
		    			}
		    			else
		                {
		                  View view = (View) event.getLocalState();
		                  view.setVisibility(View.VISIBLE);
		                  Toast.makeText(ctx, "You can't drop the image here", Toast.LENGTH_LONG).show();
		                }
		    			break;
		    			
		    		// Always resets the circle and hint at the end, whether or not the drop
		    		// landed.
		    		case DragEvent.ACTION_DRAG_ENDED:
		    			ShrinkCircleSize();
		    			HideDeleteCirle();
		    			HideTushuntirish();
		    			break;
	    			
	    			default:
	        			break;
	    		}
	    		// Returning true, especially for ACTION_DRAG_STARTED, keeps this view receiving
	    		// the rest of the drag's events.
	    		return true;
	    	}
	    }

	 private final class MyClickListener implements View.OnClickListener {

		/**
		 * Any click dismisses the hint tooltip. The clicked view decides the map key, bar and
		 * counter, which the dialog callback captures.
		 */
		public void onClick(View view) {
         if (mQazolarToolTipView != null) {
             mQazolarToolTipView.remove();
             mQazolarToolTipView = null;
         }
         int namaz = getQazaIndeks(view);
         RelativeLayout layout = getLayout(view);
         TextView qazoSoni = getTextView(view);
         PeriodSettingDialog dialog = new PeriodSettingDialog(ctx, 
        		 new PeriodSettingDialog.OnPeriodSelected() {

			@Override
			public void OnPeriodSet(View v, int totalDays) {
				// The chosen total replaces the count in both the map and the database, and the
				// bar then animates from its current weight to the new one.
				qazas.put(namaz, totalDays);
				sql.QazoniTahrirlash(namaz, totalDays);
				ExpandAnimation anim = new ExpandAnimation(layout, qazoSoni, days, 
						qazas.get(namaz));
				anim.setDuration(1000);
		        layout.startAnimation(anim); 				
			}
		});
         // The dialog is limited to days, which is still 0 if startAnimation has not yet run.
         dialog.setMaxNumberOfDays(days);
         dialog.show();
		}
     }
  
	 private class QazoOnTouchListener implements View.OnTouchListener {
		
	    @SuppressWarnings("deprecation")
		@Override
	    public boolean onTouch(View v, MotionEvent event) {
	    	ImageView img = (ImageView) v;
	        switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN: {
	            	activePointerId = event.getPointerId(0);
	            	
	            	final float x = event.getX();
	            	final float y = event.getY();
	            	
	            	// Remember where we started (for dragging)
	            	lastX = x;
	            	lastY = y;
	            	
	            	Drawable draw = img.getDrawable();
	            	
	            	// The copy's top margin is the icon's window y minus parent's window y. The
	            	// left margin uses the icon's window x as it stands.
	            	int[] valuesParent = new int[2];
	            	parent.getLocationInWindow(valuesParent);
	            	
	            	int[] values = new int[2];
	            	img.getLocationInWindow(values);
	            	
	            	movingImgPars = new RelativeLayout.LayoutParams(img.getMeasuredWidth(), 
	            			img.getMeasuredHeight());
	            	
	            	movingImgPars.leftMargin = values[0];
	            	movingImgPars.topMargin = values[1] - valuesParent[1];
	            	
	            	movingImg = new ImageView(ctx);
	            	movingImg.setOnTouchListener(handler);
	            	movingImg.setImageDrawable(draw);	            	
	            	
	            	movingImg.setLayoutParams(movingImgPars);
	            	
	            	movingImg.setScaleType(ImageView.ScaleType.FIT_XY);
	            	
	            	// The copy is added on top of the layout so it can move freely through margins
	            	// without changing the original icon.
	            	parent.addView(movingImg);
	            	ShowDeleteCircle();
	    			ShowTushuntirish();
	            	
	            } break;
	            
	            case MotionEvent.ACTION_MOVE: { 
	            	    
	            	final int pointerIndex = event.findPointerIndex(activePointerId);
	            	final float x = event.getX(pointerIndex);
	            	final float y = event.getY(pointerIndex);
	                // Calculate the distance moved
	                final float dx = x - lastX;
	                final float dy = y - lastY;

	                // Move the image
	                int iDx = (int) dx;
	                int iDy = (int) dy;
	                
	                movingImgPars.leftMargin += iDx;
	                movingImgPars.topMargin  += iDy;
	                
	                lastX = iDx + x - dx;
	                lastY = iDy + y - dy;
	                
	            	movingImg.setLayoutParams(movingImgPars);
	    			
	    			int coords[] = new int[2];
	   				((View)deleteCirle).getLocationInWindow(coords);
	   				int coordsParent[] = new int[2];
	   				parent.getLocationInWindow(coordsParent);
	   				
	   				// Distance between the circle's centre and the copy's centre, both in parent
	   				// coordinates. The circle centre uses the baseline circleSize.
	   				int deltaX = Math.abs(
	   						(coords[0] - coordsParent[0] + circleSize / 2) - 
	   						(movingImgPars.leftMargin + img.getMeasuredWidth() / 2)
	   						);
	   				
	   				int deltaY = Math.abs(
	   						(coords[1] - coordsParent[1] + circleSize / 2) - 
	   						(movingImgPars.topMargin + img.getMeasuredHeight() / 2)
	   						);
	   				
	   				double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
	   				
	   				// The circle grows inside one diameter and shrinks only beyond the diameter
	   				// plus 20 px, so it does not flicker at the edge. With a size of 100: at 90 it
	   				// grows, at 110 it keeps its current size, at 130 it shrinks.
	   				if(distance < circleSize)
	   					EnlargeCircleSize();
	   				else if(distance > circleSize + 20)
	   					ShrinkCircleSize();
	   				
	            } break;
	            
	            case MotionEvent.ACTION_UP: {
	            	// Removing the copy, hiding the hint and restoring the circle leaves the
	            	// screen as it was before ACTION_DOWN.
	            	parent.removeView(movingImg);
	            	HideDeleteCirle();
	            	HideTushuntirish();
	            	ShrinkCircleSize();
	            } break;
	        
	        }
	        // Consuming every event, ACTION_DOWN included, is what makes the framework send the
	        // rest of the gesture to this view.
	        return true;
	    }
	 }
	 
	 /**
	  * Animates a bar's LinearLayout weight and counts its label up towards the target value.
	  */
	 private class ExpandAnimation extends Animation {
	    private final float mStartWeight;
	    private final float mEndWeight;
	    private final float mDeltaWeight;
	    private View mContent;
	    private TextView textView;
	    private int mStartQazas;
	    private int mQazas;
	    public ExpandAnimation(View v, TextView txt, int daysCount, int qazasCount) {
	        mContent = v;
	        textView = txt;
	        mQazas = qazasCount;
	        LinearLayout.LayoutParams pars = ((LinearLayout.LayoutParams)v.getLayoutParams());
	        mStartWeight = pars.weight;
	        // The target weight maps count/days onto the range from minWeight to maxWeight. For
	        // example, 500 over 5000 days with a range of 11 to 80 gives 0.1*69+11 = 17.9.
	        mEndWeight = (float) (((double) qazasCount / daysCount) * 
	        		(maxWeight - minWeight)) + minWeight; 
	        mDeltaWeight = mEndWeight - mStartWeight;
	        // The label starts from the count matching the current weight. From weight 11 to 17.9
	        // with 500, it starts at (int)(11/17.9*500) = 307 and climbs to 500.
	        mStartQazas = (int) ((mStartWeight / mEndWeight) * mQazas);
	    }

	    @Override
	    protected void applyTransformation(float interpolatedTime, Transformation t) {
	        LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams)mContent.getLayoutParams());
	        lp.weight = (mStartWeight + mDeltaWeight * interpolatedTime);
	        mContent.setLayoutParams(lp);
	        
	        // Only the final frame writes the exact count and offers the tooltip. Earlier frames
	        // write an interpolated whole number.
	        if(interpolatedTime == 1) 
	        {
	        	textView.setText(String.valueOf(mQazas)); 
	        	addLimeToolTipView();
	        }
	        else
	        { 
	        		textView.setText(String.valueOf((int) (mStartQazas + (mQazas - mStartQazas) * interpolatedTime)));
	        }
	        
	    }

	    @Override
	    public boolean willChangeBounds() {
	        return true;
	    }
	 }

	 /**
	  * True when the stored count for the view's key is above zero. Views outside the six icons
	  * fall back to key 0.
	  */
	 public boolean isQazaDecreasable(View v) 
	 {
		 return qazas.get(getQazaIndeks(v)) > 0;
	 }
	 
	 /**
	  * The database records a removal for the key, stamped with the current time. The map and the
	  * labels are then reloaded from the database, so the shown number is the stored one.
	  */
	 public void DecreaseQaza(View v) 
	 {
		 if(isQazaDecreasable(v)) {
	         int namaz = getQazaIndeks(v);
	         int cnt = qazas.get(namaz);
	         qazas.put(getQazaIndeks(v), cnt--);
	          sql.QazoniOchirish(namaz, new GregorianCalendar());
	          UpdateQazasCount();
	          UpdateTexts();
		 }
	 }
	 
     /**
      * Maps each of the six icon ids to its count key; any other id gives 0.
      */
     public int getQazaIndeks(View view)
     {
	      int qazaIdx = 0;
	      switch (view.getId()) {
			case R.id.Bomdod:
				qazaIdx = 0;
				break;
			case R.id.Peshin:
				qazaIdx = 2;
				break;
			case R.id.Asr:
				qazaIdx = 3;
				break;
			case R.id.Shom:
				qazaIdx = 4;
				break;
			case R.id.Xufton:
				qazaIdx = 5;
				break;
			case R.id.Roza:
				qazaIdx = 7;
				break;
			default:
			}
	      return qazaIdx;
     }
     
     /**
      * Returns the bar for one of the six icon ids, or null for any other view.
      */
     public RelativeLayout getLayout(View view)
     {
         RelativeLayout layout = null;

         switch (view.getId()) {
			case R.id.Bomdod:
				layout = bomdodLayout;
				break;
			case R.id.Peshin:
				layout = peshinLayout;
				break;
			case R.id.Asr:
				layout = asrLayout;
				break;
			case R.id.Shom:
				layout = shomLayout;
				break;
			case R.id.Xufton:
				layout = xuftonLayout;
				break;
			case R.id.Roza:
				layout = rozaLayout;
				break;
			default:
			}
         
         return layout;
     }
     
     /**
      * Returns the counter label for one of the six icon ids, or null for any other view.
      */
     public TextView getTextView(View view)
     {
         TextView v = null;

         switch (view.getId()) {
			case R.id.Bomdod:
				v = bomdodQazoSoni;
				break;
			case R.id.Peshin:
				v = peshinQazoSoni;
				break;
			case R.id.Asr:
				v = asrQazoSoni;
				break;
			case R.id.Shom:
				v = shomQazoSoni;
				break;
			case R.id.Xufton:
				v = xuftonQazoSoni;
				break;
			case R.id.Roza:
				v = rozaQazoSoni;
				break;
			default:
			}
         
         return v;
     }
     
     @Override
     public void onActivate() {
    	 startAnimation();
    	 if(comm != null)
    		 comm.setViewVisible(R.id.leftButton, true);
     }
     
     @Override
     public void onNextPage() {
    	 
     }
}
