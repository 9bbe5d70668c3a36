/*
 * Shows one month as a grid with a weekday header, three title lines and a holiday list, all read
 * from a KalendarAdapter built for curCalendar. It starts from today's date passed through
 * UmumiyFunksiyalar.kunniOrtasiniOl. A vertical swipe on the grid shifts that one shared calendar
 * by a month, replaces the adapter and redraws the titles. The page title reaches the activity
 * through comm, which onAttach sets, when the fragment resumes.
 */
package com.galvanor.muslimtaqvim;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.KalendarAdapter;
import com.galvanor.muslimtaqvim.controler.UmumiyFunksiyalar;

import java.util.GregorianCalendar;

/**
 * SahifaKalendar fragment. Kalendar page of program
 */
public class SahifaKalendar extends TrackerFragment {
    private KalendarAdapter adapter;
    ActivityFragmentCommunication comm;
    Context ctx;
    GridView grid;
    GregorianCalendar curCalendar;	// current calendar
    View rootView;
    /**
     * Raw screen Y of the last ACTION_DOWN, compared with the ACTION_UP position to measure a
     * swipe.
     */
    int startY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		MyApp.setLanguage();

		rootView = inflater.inflate(
                R.layout.fragment_sahifa_kalendar, container, false);
        ctx = rootView.getContext();

        mTitle = ctx.getResources().getString(R.string.Kalendar);
        
        // set days of week
        LinearLayout days = (LinearLayout) rootView.findViewById(R.id.day_names);
        
        String[] weekDays = ctx.getResources().getStringArray(R.array.HaftaKunlariQisqa);
        int wd = 0;
        // Assumes day_names has at least seven TextView children and the array at least seven
        // entries; a shorter array or another child type throws here.
        for (wd = 0; wd < 7; wd++)
        {
        	TextView tv = (TextView) days.getChildAt(wd);
        	tv.setText(weekDays[wd]);
        }

        curCalendar = new GregorianCalendar();
        curCalendar = UmumiyFunksiyalar.kunniOrtasiniOl(curCalendar);
        
        adapter = new KalendarAdapter(ctx, curCalendar);

        grid = (GridView) rootView.findViewById(R.id.gridview);
        grid.setAdapter(adapter);

        grid.setOnTouchListener(new CalendarOnTouchListener());
        
    	// Must come after the adapter is created, since the titles and holidays are read from it.
    	RefreshTitles();

		return rootView;
    }

	@Override
	public void onResume() {
		super.onResume();
		
    	setFragmentTitle();
	}
	    
    String mTitle;
    String mSubTitle;
    
    private void setFragmentTitle(){
    	// Nothing in this class assigns mSubTitle, so the title is mTitle alone; with a subtitle X
    	// it would read mTitle followed by " (X)".
    	comm.setFragmentTitle(mTitle + (mSubTitle == null ? "" : " (" + mSubTitle + ")"));
    }
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// ActivityFragmentCommunication only will support activity which getting attached to this fragment
        comm = (ActivityFragmentCommunication) activity;
	}
	
	private void RefreshTitles(){
    	// set titles
    	TextView title =  (TextView) rootView.findViewById(R.id.title);
    	TextView title2 =  (TextView) rootView.findViewById(R.id.title2);
    	TextView title3 =  (TextView) rootView.findViewById(R.id.title3);
    	
		title.setText(adapter.getMonthTitle());
		title2.setText(adapter.getStartHijriTitle());
		title3.setText(adapter.getEndHijriTitle());
		
    	// set holidays
    	ListView text =  (ListView) rootView.findViewById(R.id.holidays);
    	// Each holiday map's HIJRIY_KUN and SHARH values fill the HijriyKun and Sharh views of one
    	// holiday_row.
    	SimpleAdapter listAdapter = new SimpleAdapter(
    	    ctx, adapter.getHolidays(), 
    	    R.layout.holiday_row,
    	    new String[] { "HIJRIY_KUN", "SHARH" }, new int[] { R.id.HijriyKun, R.id.Sharh }
    	);

    	text.setAdapter(listAdapter);
    }

    /**
     * Vertical swipe on the grid moves the calendar one month forward or back.
     */
    public class CalendarOnTouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			MyApp.mMenu.onTouch(v, event);
				
				int y = (int) event.getRawY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					startY = y;
					break;
				case MotionEvent.ACTION_UP:
					// Positive means the finger moved up: pressing at y=600 and lifting at y=450
					// gives 150, over the 100-pixel threshold, so the next month shows; moves of
					// 100 pixels or less either way change nothing.
					int diffY = startY - y;
					if (diffY > 100)
					{

                        // The same calendar object is changed in place and handed to a new
                        // adapter; add keeps the day within the new month, so day 31 moved into a
                        // 30-day month becomes day 30.
                        curCalendar.add(GregorianCalendar.MONTH, 1);
						adapter = new KalendarAdapter(ctx, curCalendar);
				        grid.setAdapter(adapter);
						
				    	RefreshTitles();
						adapter.notifyDataSetChanged();
					} else if (diffY < -100)
					{

                        curCalendar.add(GregorianCalendar.MONTH, -1);
						adapter = new KalendarAdapter(ctx, curCalendar);
				        grid.setAdapter(adapter);
						
				    	RefreshTitles();
						adapter.notifyDataSetChanged();
					}
				default:
				    break;
				}

				// Returning true consumes every event, so the grid's own touch handling does not
				// run.
				return true;
		}

    } // end of inner class
}
