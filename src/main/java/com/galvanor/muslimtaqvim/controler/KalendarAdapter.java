/*
 * The constructor does all the work. It clones the month, walks from the 1st to the last day, and
 * stores one KalendarKuni per day with its Gregorian fields, a Monday-based weekday and the
 * shifted Hijri date. Grid positions are the blank cells followed by the days, so getCount,
 * getItem and getView convert a position by subtracting blanks. Titles and holidays read the same
 * list, so they describe the month as it was when the adapter was built.
 */
package com.galvanor.muslimtaqvim.controler;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvanor.muslimtaqvim.R;
import com.galvanor.muslimtaqvim.controler.ext.Ext_HijriCalendar;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.models.KalendarKuni;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import hijri.HijriHoliday;
import hijri.HijriHolidays;

/**
 * Month grid of the calendar page: one cell per day with its Gregorian and Hijri day, weeks
 * starting on Monday, blank cells before the 1st. The Hijri dates follow the saved
 * "HijriyKunMoslashishi" shift.
 */
public class KalendarAdapter extends BaseAdapter {
	private Context context;
	private GregorianCalendar month;
	private int blanks;
	private List<KalendarKuni> kunlar = new ArrayList<KalendarKuni>();

	public KalendarAdapter(Context context, GregorianCalendar month) {
		this.context = context;
		// Cloned so that later changes to the caller's calendar don't move this grid.
		this.month = (GregorianCalendar) month.clone();

		int adj = 0;
		// The setting is stored as text, and a non-numeric value makes Integer.valueOf throw, so
		// the adapter cannot be built.
		Object qiymat = new UserInfosDatabase(context).SozlamalarniOl().get("HijriyKunMoslashishi");
		if (qiymat != null)
			adj = Integer.valueOf(qiymat.toString());

		String[] oylar = context.getResources().getStringArray(R.array.Oylar);
		// A second clone moves forward one day per loop, which leaves month untouched.
		GregorianCalendar kun = (GregorianCalendar) this.month.clone();
		kun.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and +5 mod 7 gives the empty cells
		// before a Monday-first column: Monday 2 → 0, Wednesday 4 → 2, Sunday 1 → 6.
		blanks = (kun.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		int days = kun.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < days; i++) {
			KalendarKuni k = new KalendarKuni();
			k.index = i;
			k.gDay = kun.get(Calendar.DAY_OF_MONTH);
			k.gMonth = kun.get(Calendar.MONTH);
			k.gYear = kun.get(Calendar.YEAR);
			// The modulo keeps the index inside the array whatever its length.
			k.monthName = oylar[k.gMonth % oylar.length];
			// 1 for Monday up to 7 for Sunday
			k.weekDay = (kun.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
			Ext_HijriCalendar hc = new Ext_HijriCalendar(kun, adj);
			k.hDay = hc.getHijriDay();
			k.hMonth = hc.getHijriMonth();
			k.hYear = hc.getHijriYear();
			k.hMonthName = hc.getHijriMonthName();
			kunlar.add(k);
			kun.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	@Override
	public int getCount() {
		// E.g. a 31-day month starting on Sunday gives 6 + 31 = 37 cells.
		return blanks + kunlar.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions before blanks return null. With 6 blanks, position 6 is the 1st of the month.
		return position < blanks ? null : kunlar.get(position - blanks);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are built in code, and a recycled view is reused only when it is a TextView.
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		cell.setGravity(Gravity.CENTER);
		KalendarKuni k = (KalendarKuni) getItem(position);
		if (k == null) {
			// Clearing the text keeps a recycled cell from showing an old day.
			cell.setText("");
			return cell;
		}
		cell.setText(k.gDay + "\n" + k.hDay);
		// Today is read from the device clock at each draw, so the bold cell follows the current
		// date.
		GregorianCalendar bugun = new GregorianCalendar();
		boolean isToday = bugun.get(Calendar.YEAR) == k.gYear && bugun.get(Calendar.MONTH) == k.gMonth
				&& bugun.get(Calendar.DAY_OF_MONTH) == k.gDay;
		// The typeface is set in both cases, so a recycled cell loses a previous bold.
		cell.setTypeface(null, isToday ? Typeface.BOLD : Typeface.NORMAL);
		return cell;
	}

	/** e.g. "<month name> 2024". */
	public String getMonthTitle() {
		// Safe to index 0 because every month has at least 28 days, so the list is never empty.
		KalendarKuni k = kunlar.get(0);
		return k.monthName + " " + k.gYear;
	}

	/** Hijri month and year of the 1st of the month. */
	public String getStartHijriTitle() {
		KalendarKuni k = kunlar.get(0);
		return k.hMonthName + " " + k.hYear;
	}

	/** Hijri month and year of the last day of the month. */
	public String getEndHijriTitle() {
		KalendarKuni k = kunlar.get(kunlar.size() - 1);
		return k.hMonthName + " " + k.hYear;
	}

	/** Hijri holidays of the month: HIJRIY_KUN is the Hijri day and month, SHARH the holiday. */
	public List<HashMap<String, String>> getHolidays() {
		List<HashMap<String, String>> bayramlar = new ArrayList<HashMap<String, String>>();
		for (KalendarKuni k : kunlar) {
			// One row is added per day for which findHoliday returns a value, in day order.
			HijriHoliday holiday = HijriHolidays.findHoliday(k.hMonth, k.hDay, k.weekDay);
			if (holiday == null)
				continue;
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("HIJRIY_KUN", k.hDay + " " + k.hMonthName);
			row.put("SHARH", context.getString(holidayName(holiday)));
			bayramlar.add(row);
		}
		return bayramlar;
	}

	private static int holidayName(HijriHoliday holiday) {
		// Each named holiday maps to its string resource. Any other value falls to
		// R.string.holidayJuma.
		switch (holiday) {
			case HijriNewYear: return R.string.holidayHijriNewYear;
			case Ashura: return R.string.holidayAshura;
			case Mawlid: return R.string.holidayMawlid;
			case Raghaib: return R.string.holidayRaghaib;
			case Baraat: return R.string.holidayBaraat;
			case Ramadan: return R.string.holidayRamadan;
			case LaylatUlQadr: return R.string.holidayLaylatUlQadr;
			case IydAlFitr: return R.string.holidayIydAlFitr;
			case Arafa: return R.string.holidayArafa;
			case IydAlAdha: return R.string.holidayIydAlAdha;
			default: return R.string.holidayJuma;
		}
	}
}
