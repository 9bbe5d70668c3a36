/*
 * Lets the user pick a period as years, months and days and reports it as a day count, years*365 +
 * months*30 + days. On API 11 and above it uses the platform NumberPicker, otherwise
 * CustomNumberPicker, with two parallel sets of fields, listeners and range methods.
 * representInDays and the OK handlers choose the set by the same SDK check. Each picker change
 * recomputes the month and day pickers from the preset numberOfDays and the cap maxNumberOfDays,
 * then refreshes the total shown in oqilmagan_kunlar. The total reaches OnPeriodSelected from the
 * layout's OK button or from the dialog's positive button.
 */
package com.galvanor.muslimtaqvim.dialogs;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.R;
import com.galvanor.muslimtaqvim.widget.CustomNumberPicker;

public class PeriodSettingDialog extends AlertDialog
{
  NumberPicker years;
  NumberPicker months;
  NumberPicker days;
  CustomNumberPicker years2;
  CustomNumberPicker months2;
  CustomNumberPicker days2;
  TextView oqilmagan_kunlar;
  /**
   * Preset total used to derive the pickers' values; picker changes do not update it.
   */
  int numberOfDays = 0;
  /**
   * 25550 / 365 = 70, which becomes the year picker's maximum.
   */
  int maxNumberOfDays = 25550; // 70 years by default
  OnPeriodSelected listener;
  
  /**
   * Only this constructor stores a listener and adds the positive button; the others leave
   * listener null.
   */
  public PeriodSettingDialog(Context context,OnPeriodSelected listener)
  {
    super(context);
    this.listener = listener;
    setButton(AlertDialog.BUTTON_POSITIVE, MyApp.getContext().getResources()
        .getString(R.string.OK), new OnOKClickListener());
  }

  public PeriodSettingDialog(Context context, int theme)
  {
    super(context, theme);
  }

  public PeriodSettingDialog(Context context)
  {
    super(context);
  }
  
  public PeriodSettingDialog(Context context, boolean cancelable,
      OnCancelListener cancelListener)
  {
    super(context, cancelable, cancelListener);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Each init path fills oqilmagan_kunlar and its own picker set before representInDays runs,
    // since that method reads them by the same SDK check.
    if(Build.VERSION.SDK_INT >= 11) {
      init();
    } else {
      init2();
    }
  }
  
  @TargetApi(11)
  private void init()
  {
    setContentView(R.layout.custom_period_setting_dialog);
    OnValueChangeListener handler = new OnValueChangeListener();
    oqilmagan_kunlar = (TextView)findViewById(R.id.oqilmagan_kunlar);
    years = (NumberPicker)findViewById(R.id.widget_period_setting_years);
    years.setOnValueChangedListener(handler);
    months = (NumberPicker)findViewById(R.id.widget_period_setting_months);
    months.setOnValueChangedListener(handler);
    days = (NumberPicker)findViewById(R.id.widget_period_setting_days);
    days.setOnValueChangedListener(handler);
    
    // The year range and starting year are set only here, so setNumberOfDays and
    // setMaxNumberOfDays take full effect only if called before the dialog is first shown.
    this.years.setMaxValue(this.maxNumberOfDays / 365);
    this.years.setValue(this.numberOfDays / 365);
    // Passing the years picker selects the years case, which sets the month and day ranges and
    // their starting values.
    calculateMaxValues(years);
    representInDays();
    
    setCancelable(true);
    
    findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Same formula as representInDays, so the reported count matches the number on screen.
        listener.OnPeriodSet(null,years.getValue()*365
            + months.getValue()*30+ days.getValue());
        dismiss();
      }
    });
    findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        dismiss();
      }
    });
  }
  
  private void init2()
  {
    setContentView(R.layout.custom_period_setting_dialog_2);
    OnValueChangeListener2 handler = new OnValueChangeListener2();
    oqilmagan_kunlar = (TextView)findViewById(R.id.oqilmagan_kunlar);
    years2 = (CustomNumberPicker)findViewById(R.id.widget_period_setting_years);
    years2.setOnValueChangedListener(handler);
    months2 = (CustomNumberPicker)findViewById(R.id.widget_period_setting_months);
    months2.setOnValueChangedListener(handler);
    days2 = (CustomNumberPicker)findViewById(R.id.widget_period_setting_days);
    days2.setOnValueChangedListener(handler);
    
    this.years2.setMaxValue(this.maxNumberOfDays / 365);
    this.years2.setValue(this.numberOfDays / 365);
    calculateMaxValues2(years2);
    representInDays();
    
    setCancelable(true);
    
    findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        listener.OnPeriodSet(null,years2.getValue()*365
            + months2.getValue()*30+ days2.getValue());
        dismiss();
      }
    });
    findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        dismiss();
      }
    });
  }
  
  public void setNumberOfDays(int number) {
    this.numberOfDays = number;
  }
  
  public void setMaxNumberOfDays(int maxNumber) {
    this.maxNumberOfDays = maxNumber;
  }

  /**
   * Handles the positive button that the two-argument constructor adds; it reports the total
   * without an explicit dismiss call, unlike the layout's OK button.
   */
  private class OnOKClickListener implements DialogInterface.OnClickListener
  {
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      if(Build.VERSION.SDK_INT >= 11) {
        listener.OnPeriodSet(null, years.getValue()*365 + 
            months.getValue()*30 + days.getValue());
      } else {
        listener.OnPeriodSet(null, years2.getValue()*365 + 
          months2.getValue()*30 + days2.getValue());
      }
    }
  }
  
  /**
   * Ignores the old and new values and recomputes from the picker's id and the current year.
   */
  private class OnValueChangeListener2 implements CustomNumberPicker.OnValueChangeListener
  {
    @Override
    public void onValueChange(CustomNumberPicker picker, int arg1, int arg2)
    {
      calculateMaxValues2(picker);
    }
  }
  
  /**
   * Same derivation as calculateMaxValues, applied to the CustomNumberPicker set.
   */
  private void calculateMaxValues2(CustomNumberPicker picker)
  {
    int curYear = years2.getValue();
    int maxMonth = (maxNumberOfDays - curYear*365)/30;
    int maxDay = maxNumberOfDays - curYear*365 - maxMonth*30;
    int rest = Math.max(0, numberOfDays - curYear*365);
    int month = Math.min(Math.min(12, maxMonth), rest/30);
    int day = Math.min(30, rest - month*30);
    switch(picker.getId()) {
      case R.id.widget_period_setting_years:
        months2.setMaxValue(Math.min(12, maxMonth));
        days2.setMaxValue(30);
        months2.setValue(month);
        days2.setValue(day);
        break;
      
      case R.id.widget_period_setting_months:
        days2.setMaxValue(30);
        days2.setValue(day);
        break;
        
      default:
        // do nothing  
    }
    representInDays();
  }
  
  @TargetApi(11)
  private class OnValueChangeListener implements NumberPicker.OnValueChangeListener
  {
    @Override
    public void onValueChange(NumberPicker picker, int arg1, int arg2)
    {
      calculateMaxValues(picker);
    }
  }
  
  /**
   * Example with maxNumberOfDays 25550, numberOfDays 400 and year 1: maxMonth = 25185/30 = 839,
   * rest = 35, month = min(12, 839, 1) = 1, day = 5, so the years case sets months to 1 and days
   * to 5. With year 0, rest is 400, so month caps at 12 and day at min(30, 40) = 30.
   */
  @TargetApi(11)
  private void calculateMaxValues(NumberPicker picker)
  {
    int curYear = years.getValue();
    // The year picker's maximum is maxNumberOfDays/365, so curYear*365 never exceeds
    // maxNumberOfDays and maxMonth is never negative.
    int maxMonth = (maxNumberOfDays - curYear*365)/30;
    int maxDay = maxNumberOfDays - curYear*365 - maxMonth*30;
    // Once the chosen year passes the preset, rest is clamped to 0, so months and days reset to 0.
    int rest = Math.max(0, numberOfDays - curYear*365);
    int month = Math.min(Math.min(12, maxMonth), rest/30);
    int day = Math.min(30, rest - month*30);
    switch(picker.getId()) {
      case R.id.widget_period_setting_years:
        months.setMaxValue(Math.min(12, maxMonth));
        days.setMaxValue(30);
        months.setValue(month);
        days.setValue(day);
        break;
      
      // A months change resets days to the value derived from the preset and the current year,
      // whatever month was just chosen.
      case R.id.widget_period_setting_months:
        days.setMaxValue(30);
        days.setValue(day);
        break;
        
      // A days change, or any other id, only refreshes the total.
      default:
        // do nothing  
    }
    representInDays();
  }

  
  private void representInDays() {
    if(Build.VERSION.SDK_INT >= 11) {
      oqilmagan_kunlar.setText(String.valueOf(years.getValue() * 365 + months.getValue() * 30 + days.getValue()));
    } else {
      oqilmagan_kunlar.setText(String.valueOf(years2.getValue() * 365 + months2.getValue() * 30 + days2.getValue()));
    }
  }
  
  public interface OnPeriodSelected {
    /**
     * Every call in this class passes null for view.
     */
    public void OnPeriodSet(View view, int days);
  }
}
