/*
 * Shows a three-step date chooser inside an AlertDialog. It offers a grid of years from the start
 * date's year to the current year, then the months of a tapped year, then a Monday-first calendar
 * of a tapped month's days. Each adapter is built from the start date and today's date, so entries
 * before the start date or after today are left out or disabled. A tap on an item's detail button
 * builds the next adapter, sets it on the next grid and advances the ViewFlipper one step.
 * currentYear carries the chosen year from the year step to the day step.
 */
package com.galvanor.muslimtaqvim.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galvanor.muslimtaqvim.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MyDateCheckerDialog extends AlertDialog
{
  private GregorianCalendar startDate;
  /**
   * Year tapped in the year grid, read later when a month is tapped to build the day adapter, so
   * it only holds a real choice after a year tap.
   */
  private int currentYear;
  
  ViewFlipper viewFlipper;
  Button doneButton;
  Button backButton;
  GridView yearCheckGrid;
  GridView monthCheckGrid;
  GridView dayCheckGrid;
  
  public MyDateCheckerDialog(Context context, boolean cancelable,
      OnCancelListener cancelListener)
  {
    super(context, cancelable, cancelListener);
  }

  public MyDateCheckerDialog(Context context, int theme)
  {
    super(context, theme);
  }

  public MyDateCheckerDialog(Context context)
  {
    super(context);
  }
  
  /**
   * Must be given a non-null date before onCreate runs, because the year adapter reads its year as
   * soon as it is built.
   */
  public void setStartDate(GregorianCalendar startDate)
  {
    this.startDate = startDate;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.date_checker_layout);
    
    doneButton = (Button) findViewById(R.id.DateCheckDoneButton);
    viewFlipper = (ViewFlipper) findViewById(R.id.DateCheckFlipper);
    
    // Fills the first seven children of the day-name row with short weekday names, so the layout
    // needs at least seven TextView children and the array at least seven entries.
    LinearLayout days = (LinearLayout) findViewById(R.id.day_names);
    String[] weekDays = getContext().getResources().getStringArray(R.array.HaftaKunlariQisqa);
    for(int wd=0; wd < 7; wd++) {
      ((TextView)days.getChildAt(wd)).setText(weekDays[wd]);
    }
    
    yearCheckGrid = (GridView) findViewById(R.id.YearCheckGridView);
    monthCheckGrid = (GridView) findViewById(R.id.YearMonthsCheckGridView);
    dayCheckGrid = (GridView) findViewById(R.id.MonthDaysCheckGridView);
    
    // Only the year grid is filled here; the month and day grids get adapters only when a detail
    // button is tapped.
    yearAdapter = new YearCheckAdapter(getContext(), startDate);
    yearCheckGrid.setAdapter(yearAdapter);
    
    
  } // end of onCreate
  
  
  YearCheckAdapter yearAdapter;
  /**
   * Lists each year from the start date's year to the current year inclusive; a start year of 2020
   * with a current year of 2024 gives five entries, 2020 to 2024.
   */
  public class YearCheckAdapter extends BaseAdapter
  {
    private int startYear;
    private int endYear;
    private int[] years;
    private Context context;
    private GregorianCalendar startDate;
    private LayoutInflater mInflater;
    private String yearText;

    public YearCheckAdapter(Context _context, GregorianCalendar _startDate) 
    {
      context = _context;
      startDate = _startDate;
      startYear = _startDate.get(Calendar.YEAR);
      GregorianCalendar today = new GregorianCalendar();
      this.endYear = today.get(Calendar.YEAR);
      years = new int[(endYear - startYear + 1)];
      this.yearText = context.getResources().getString(R.string.Yil);
      for(int year = startYear; year<=endYear; year++) {
        years[year- startYear] = year; 
      }
      mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public int getCount() 
    {
      return this.endYear - this.startYear + 1;
    }

    public Object getItem(int position) 
    {
      return position;
    }

    public long getItemId(int position) 
    {
      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) 
    {
      ViewHolder holder;
      
      if (convertView == null) 
      {
        holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.date_checker_item, null);
        holder.checkbox = (CheckBox)convertView.findViewById(R.id.itemCheckBox);
        holder.button = (ImageButton)convertView.findViewById(R.id.itemDetail);
        
        // The listener is attached once per inflated view but finds its year through the button's
        // id, which is reset on every bind, so a reused view opens the year it now shows.
        holder.button.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            // The button id holds the adapter position, used here as an index into years.
            currentYear = years[v.getId()];
            monthAdapter = new MonthCheckAdapter(getContext(), currentYear, startDate);
            monthCheckGrid.setAdapter(monthAdapter);
            viewFlipper.showNext();
          }
        });
        convertView.setTag(holder);
      } 
      else 
      {
        holder = (ViewHolder)convertView.getTag();
      }
      // Rebinding the id on each call keeps the click handler in step with the position when the
      // grid reuses a view.
      holder.button.setId(position);
      holder.checkbox.setText(String.valueOf(years[position]) + " " + yearText);
      return convertView;
    }

    class ViewHolder 
    {
      int id;
      CheckBox checkbox;
      ImageButton button;
    }
  } // end of YearCheckAdapter
  

  MonthCheckAdapter monthAdapter;
  /**
   * Shows months 1 to endMonth, where endMonth is 12 or, for the current year, today's month; in
   * the start year, months before the start date's month stay in the grid but are disabled.
   */
  public class MonthCheckAdapter extends BaseAdapter
  {
    private int startMonth = 1;
    private int endMonth = 12;
    private int year;
    private Context context;
    private GregorianCalendar startDate;
    private LayoutInflater mInflater;
    private String[] months; 

    public MonthCheckAdapter(Context _context, int _year, GregorianCalendar _startDate) 
    {
      context = _context;
      startDate = _startDate;
      year = _year;
      GregorianCalendar today = new GregorianCalendar();
      // Calendar.MONTH is zero-based, so one is added to number months 1 to 12.
      if(year == today.get(Calendar.YEAR)) this.endMonth = today.get(Calendar.MONTH) + 1;
      if(year == startDate.get(Calendar.YEAR)) this.startMonth = startDate.get(Calendar.MONTH) + 1;
      months = context.getResources().getStringArray(R.array.Oylar);
      mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public int getCount() 
    {
      // The count starts from January, not from startMonth, so early months of the start year
      // still appear and getView disables them.
      return endMonth;
    }

    public Object getItem(int position) 
    {
      return position;
    }

    public long getItemId(int position) 
    {
      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) 
    {
      ViewHolder holder;
      
      if (convertView == null) 
      {
        holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.date_checker_item, null);
        holder.checkbox = (CheckBox)convertView.findViewById(R.id.itemCheckBox);
        holder.button = (ImageButton)convertView.findViewById(R.id.itemDetail);
        
        holder.button.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            // Position plus one gives a 1-based month; the year comes from currentYear, set by the
            // earlier year tap, not from this adapter's year field.
            dayAdapter = new DayCheckAdapter(getContext(), currentYear, v.getId()+1, startDate);
            dayCheckGrid.setAdapter(dayAdapter);
            viewFlipper.showNext();
          }
        });
        
        convertView.setTag(holder);
      } 
      else 
      {
        holder = (ViewHolder)convertView.getTag();
      }
      holder.button.setId(position);
      holder.checkbox.setText(String.valueOf(months[position]));
      // Example: a start date in March gives startMonth 3, so positions 0 and 1 (January,
      // February) are disabled and March onward is enabled.
      holder.setEnabled(position >= startMonth-1);
      return convertView;
    }

    class ViewHolder 
    {
      int id;
      CheckBox checkbox;
      ImageButton button;
      
      void setEnabled(boolean b) {
        checkbox.setEnabled(b); button.setEnabled(b);
      }
    }
  } // end of MonthCheckAdapter
  
  DayCheckAdapter dayAdapter;
  /**
   * Lays out one month as a Monday-first grid: weekStartDay-1 blank cells come before day 1, then
   * one cell per day of the month; days before the start date or after today are disabled in the
   * months that contain them.
   */
  public class DayCheckAdapter extends BaseAdapter
  {
    private int endDay;
    private int startDay = 1;
    private int year;
    private Context context;
    private GregorianCalendar startDate;
    private LayoutInflater mInflater;
    private int month;
    private int weekStartDay;
    private int maxDay;

    public DayCheckAdapter(Context _context, int _year, int _month, GregorianCalendar _startDate) 
    {
      context = _context;
      startDate = _startDate;
      year = _year;
      month = _month;
      GregorianCalendar today = new GregorianCalendar();
      // Starts from the current time and moves to the first day of the chosen month so that its
      // weekday and length can be read.
      GregorianCalendar selDate = new GregorianCalendar(); 
      selDate.set(Calendar.YEAR, year);
      selDate.set(Calendar.MONTH, month-1);
      selDate.set(Calendar.DAY_OF_MONTH, 1);
      // getActualMaximum gives the month's real length, for example 29 for February in a leap
      // year.
      endDay = selDate.getActualMaximum(Calendar.DAY_OF_MONTH);
      // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and the formula maps Monday to 1 and Sunday
      // to 7. Example: a month starting on Wednesday (4) gives (4+5)%7+1 = 3, so two blank cells
      // come before day 1.
      weekStartDay = (selDate.get(Calendar.DAY_OF_WEEK) + 5 /* start day of week from Monday*/)%7+1; // starting offset
      maxDay = endDay;
      if(year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH)+1) {
        maxDay = today.get(Calendar.DAY_OF_MONTH);
      }
      if(year == startDate.get(Calendar.YEAR) && month == startDate.get(Calendar.MONTH)+1) {
        startDay = startDate.get(Calendar.DAY_OF_MONTH);
      }
      mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public int getCount() 
    {
      // Blank leading cells plus the days of the month; for the Wednesday example in a 31-day
      // month this is 2 + 31 = 33 cells.
      return weekStartDay + endDay - 1;
    }

    public Object getItem(int position) 
    {
      return position;
    }

    public long getItemId(int position) 
    {
      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) 
    {
      View retView;
      // Positions before weekStartDay-1 are blanks and get a new empty View each time.
      if(position+1 < weekStartDay) {
        retView = new View(context); // empty placeholder before the first day
      } else {
        ViewHolder holder;
        // Any non-null convertView is a View, so this condition holds on every call and each day
        // cell is inflated fresh.
        if (convertView == null || convertView instanceof View)
        {
          holder = new ViewHolder();
          convertView = mInflater.inflate(R.layout.month_day_checker_item, null);
          holder.checkbox = (CheckBox)convertView.findViewById(R.id.itemCheckBox);
          holder.text = (TextView)convertView.findViewById(R.id.itemDayText);
          convertView.setTag(holder);
        } else {
          holder = (ViewHolder)convertView.getTag();
        }
        
        holder.checkbox.setId(position - weekStartDay);
        // The day number is position - weekStartDay + 2; in the Wednesday example, position 2
        // shows day 1.
        holder.text.setText(String.valueOf(position+1 -(weekStartDay-1)));
        // With that day number d, the test disables d > maxDay or d < startDay, so only days from
        // the start date's day through today's day stay enabled in the months that contain them.
        if(position >= maxDay + weekStartDay - 1 || position < startDay + weekStartDay - 2) {
          holder.setEnabled(false);
        }
        retView = convertView; 
      }
      return retView;
    }

    class ViewHolder 
    {
      int id;
      CheckBox checkbox;
      TextView text;
      void setEnabled(boolean b) {
        checkbox.setEnabled(b);
      }
    }
  } // end of DayCheckAdapter
}
