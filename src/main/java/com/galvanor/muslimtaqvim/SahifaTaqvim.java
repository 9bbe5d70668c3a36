/*
 * Fragment that lists days from a start date onward, each with its Gregorian date, its Hijri date
 * and six prayer and sunrise times, and exports the loaded days to an .xls file sent by email.
 * TaqvimAdapter builds rows 30 days at a time. Each row map holds a KalendarKuni under
 * "HIJRIY_KUN", an id-to-time-text map under "FARZ_VAQTI" and a calendar under "MELODIY_KUN". When
 * the last row comes into view, the scroll listener calls LoadMoreListItems(1), which continues
 * from the last row; loadingMore keeps a second load from starting until the list has been
 * notified. The export reads the adapter's list through getData, so it contains every day loaded
 * so far.
 */
package com.galvanor.muslimtaqvim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.HisoblashUsullari;
import com.galvanor.muslimtaqvim.controler.Jadval;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.controler.UmumiyFunksiyalar;
import com.galvanor.muslimtaqvim.controler.ext.Ext_HijriCalendar;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.models.KalendarKuni;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class SahifaTaqvim extends TrackerFragment{
	String mTitle, mSubTitle;
	/**
	 * Row list that only grows; getView and the export both read the same maps.
	 */
	private class TaqvimAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> data;
		Context ctx;
		UserInfosDatabase sql;
		Tuzilma sozlamalar;
		GregorianCalendar sana;
        String[] monthNames, hMonthNames;

		public TaqvimAdapter(Context ctx, GregorianCalendar sana) {
			this.ctx = ctx;			
			this.sql = new UserInfosDatabase(ctx);
			this.sozlamalar = this.sql.SozlamalarniOl();
			this.sana = sana;
            this.monthNames = ctx.getResources().getStringArray(R.array.Oylar);
            this.hMonthNames = ctx.getResources().getStringArray(R.array.HijriyOylar);
			addList30Days(sana, 1);
		}

		/**
		 * Example: cal on 1 March with direction 1 appends 1 March through 30 March; with
		 * direction -1 it inserts 1 March, then 28 February before it, and so on, so the list
		 * still runs in date order.
		 */
		public void addList30Days(GregorianCalendar cal, int direction) {
			if(data == null)
				data = new ArrayList<HashMap<String, Object>>();
			
			String adjustment = String.valueOf(this.sozlamalar.get("Surilish"));

			// Integer.valueOf throws NumberFormatException if the stored "Surilish" text is not a
			// whole number; the parsed value goes to every Ext_HijriCalendar built below.
			int adj = Integer.valueOf(UserInfosDatabase.GetNullableString(adjustment, "0"));

			GregorianCalendar now = new GregorianCalendar();
	    	// The loop advances its own copy, so the caller's calendar is not moved.
	    	now.setTimeInMillis(cal.getTimeInMillis());
			
	    	for(int i=1; i <= 30; i++) {
	    		HashMap<String, Object> itm = new HashMap<String, Object>();
	    		KalendarKuni kun = new KalendarKuni();
	    		kun.gDay =now.get(Calendar.DATE);
	    		kun.gMonth= now.get(Calendar.MONTH);
	    		kun.gYear = now.get(Calendar.YEAR);
	    		Ext_HijriCalendar hc = new Ext_HijriCalendar(now, adj);
	    		kun.hDay = hc.getHijriDay();
	    		kun.hMonth = hc.getHijriMonth();
	    		kun.hYear = hc.getHijriYear();
	    		
	    		Jadval jadval = new Jadval(ctx, now);
	    		ArrayList<HashMap<String, Object>> royhat = jadval.jadvalniOl();
	    		HashMap<Integer, String> vaqtlar = new HashMap<Integer, String>();
	    		for(HashMap<String, Object> item : royhat) {
	    			int id = Integer.valueOf(item.get("FARZ_ID").toString());
	    			// Id 6 is dropped; getView and the export read only ids 0 to 5.
	    			if(id==6) continue;
	    			String vaqt = item.get("FARZ_VAQTI_STR").toString();
	    			vaqtlar.put(id, vaqt);
	    		}
	    		
	    		itm.put("HIJRIY_KUN", kun);
	    		itm.put("FARZ_VAQTI", vaqtlar);
	    		// The same calendar object is stored in every row of the batch and is advanced
	    		// after each row, so once the loop ends every row's "MELODIY_KUN" holds the day
	    		// after the batch's last day (30 March in the example above). LoadMoreListItems
	    		// starts from that value, so the next batch begins on 31 March without repeating a
	    		// day. The displayed dates come from the KalendarKuni fields, which are copied
	    		// before each advance.
	    		itm.put("MELODIY_KUN", now);

				if(direction>0) // add down
	    			this.data.add(itm);
	    		else // add up
	    			this.data.add(0, itm);
	    		
	    		now.add(Calendar.DATE, direction); // direction 1 - down, -1 - up
	    	}	    	
		}
		
	    public ArrayList<HashMap<String, Object>> getData() {
			return data;
		}

		public int getCount() {
	        return data.size();
	    }
	 
	    public Object getItem(int position) {
	        return data.get(position);
	    }
	 
	    public long getItemId(int position) {
	        return position;
	    }
	    
	    /**
	     * Reuses convertView when the list passes one; otherwise a new row is inflated without a
	     * parent.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View v=convertView;
	        if(convertView==null) {
	        	LayoutInflater vi=(LayoutInflater)this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.taqvim_item, null);
	        }
	        
	        TextView milodiyKunTxt = (TextView)v.findViewById(R.id.MelodiyKun);
			TextView hijriyKunTxt = (TextView)v.findViewById(R.id.HijriyKun);
			TextView bomdodTxt = (TextView)v.findViewById(R.id.Bomdod);
			TextView quyohChiqishiTxt = (TextView)v.findViewById(R.id.QuyoshChiqishi);
			TextView peshinTxt = (TextView)v.findViewById(R.id.Peshin);
			TextView asrTxt = (TextView)v.findViewById(R.id.Asr);
			TextView shomTxt = (TextView)v.findViewById(R.id.Shom);
			TextView xuftonTxt = (TextView)v.findViewById(R.id.Xufton);				
	        	        
	        HashMap<String, Object> itm = data.get(position);

            KalendarKuni kun = (KalendarKuni)itm.get("HIJRIY_KUN");
            HashMap<Integer, String> vaqtlar = (HashMap<Integer, String>)itm.get("FARZ_VAQTI");

            // gMonth comes from Calendar.MONTH, which is zero-based, so it indexes Oylar directly;
            // hMonth is treated as one-based, so hMonth 9 reads HijriyOylar[8].
            String milodiyKun = String.valueOf(kun.gDay) + " " +  this.monthNames[kun.gMonth] + " " + kun.gYear;
            String hijriyKun = String.valueOf(kun.hDay) + " " + this.hMonthNames[kun.hMonth - 1] + " " + kun.hYear;
								
			milodiyKunTxt.setText(milodiyKun);
			hijriyKunTxt.setText(hijriyKun);
			// Ids 0 to 5 fill the six time views in order, from Bomdod to Xufton.
			bomdodTxt.setText(vaqtlar.get(Integer.valueOf(0)));
			quyohChiqishiTxt.setText(vaqtlar.get(Integer.valueOf(1)));
			peshinTxt.setText(vaqtlar.get(Integer.valueOf(2)));
			asrTxt.setText(vaqtlar.get(Integer.valueOf(3)));
			shomTxt.setText(vaqtlar.get(Integer.valueOf(4)));
			xuftonTxt.setText(vaqtlar.get(Integer.valueOf(5)));
	        return v;
	    }	    
	}
	
	Context ctx;
	ListView lv;
	TaqvimAdapter adapter;
	TextView joriyHisUsuluTxt;
	Resources res;
	boolean loadingMore;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyApp.setLanguage();
		View rootView = inflater.inflate(R.layout.fragment_sahifa_taqvim, container, false);

		ctx = rootView.getContext();
		res = ctx.getResources();
				
		UserInfosDatabase sql = new UserInfosDatabase(ctx);
		Tuzilma sozlamalar = sql.SozlamalarniOl();
		
		this.joriyHisUsuluTxt = (TextView)rootView.findViewById(R.id.JoriyHisoblashUsulu);
		// The stored "Uslub" text goes through HisoblashUsullari.valueOf and back to text; the
		// method and the city are shown on two lines and reused as the export title.
		String uslub = HisoblashUsullari
				.valueOf(String.valueOf(sozlamalar.get("Uslub")))
				.toString();
		String shahar = String.valueOf(sozlamalar.get("Shahar"));
		joriyHisUsuluTxt.setText(uslub.concat("\n").concat(shahar));

		lv = (ListView)rootView.findViewById(R.id.Taqvim);

		GregorianCalendar cal = new GregorianCalendar();
		cal = UmumiyFunksiyalar.kunniBoshiniOl(cal);
		
		this.adapter = new TaqvimAdapter(ctx, cal);
        // The host activity must also be a View.OnTouchListener; otherwise this cast throws
        // ClassCastException.
        lv.setOnTouchListener((View.OnTouchListener)getActivity());
		lv.setAdapter(this.adapter);

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				scrolled = true;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, 
                                 int visibleItemCount, int totalItemCount) {
                // Example: first visible 25, 5 visible, 30 in total gives 30 == 30, so the next 30
                // days are loaded.
                int lastInScreen = firstVisibleItem + visibleItemCount;
				if (lastInScreen == totalItemCount && !loadingMore) {

					// onScroll runs on the UI thread, where runOnUiThread executes the action at
					// once.
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							LoadMoreListItems(1); // ro'yhatni kattalashtirish - down
						}
					});
				}
			}
		});
		
		View exportTaqvimToExcel = rootView.findViewById(R.id.export_button);
		exportTaqvimToExcel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Only WriteException reaches this handler; sendAsExcelSpreadsheet reports
					// IOException with its own toast.
					sendAsExcelSpreadsheet();
				} catch (WriteException e) {
					e.printStackTrace();
					Toast.makeText(ctx, String.valueOf(e.getLocalizedMessage()), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		mTitle = ctx.getResources().getString(R.string.Taqvim);
		
		
		return rootView;
	}
	
	private boolean scrolled = true;
	
	@Override
	public void onResume() {
		super.onResume();
		// Needs comm from onAttach and mTitle from onCreateView, both set before the fragment
		// resumes.
		setFragmentTitle();
	}
	
	private void sendAsExcelSpreadsheet() throws WriteException {
		WorkbookSettings wbSettings = new WorkbookSettings();
		UserInfosDatabase sql = new UserInfosDatabase(this.ctx);
		Tuzilma sozlamalar = sql.SozlamalarniOl();
		// The "Foydalanuvchi" setting becomes the email recipient for the export.
		String email = sozlamalar.get("Foydalanuvchi").toString();

    	wbSettings.setLocale(new Locale("en", "EN"));
    	File sdCard = Environment.getExternalStorageDirectory();
    	// Fixed name at the external storage root, so each export writes to the same path.
    	File excel_file = new File(sdCard.getAbsolutePath() + "/muslim_taqvim.xls");
    	try {
    		WritableWorkbook workbook;
    		Resources res = this.ctx.getResources();
    		workbook = Workbook.createWorkbook(excel_file, wbSettings);
    		workbook.createSheet("Report", 0);
    		WritableSheet excelSheet = workbook.getSheet(0);
    		
    		WritableFont times10pt = new WritableFont(WritableFont.TIMES, 10);
    		// times is the centred, bordered regular style for data cells; titles is its bold
    		// equivalent for the title, link and header rows.
    		WritableCellFormat times = new WritableCellFormat(times10pt);
    		times.setAlignment(jxl.format.Alignment.CENTRE);
    		times.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.GRAY_80);
    		
    		WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD);    		
    		WritableCellFormat times10ptBoldFormat = new WritableCellFormat(times10ptBold);
    		WritableCellFormat titles = new WritableCellFormat(times10ptBold);
    		titles.setAlignment(jxl.format.Alignment.CENTRE);
    		titles.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.GRAY_80);
    		
    		String monthNames[] = this.ctx.getResources().getStringArray(R.array.Oylar);
    		String hMonthNames[] = this.ctx.getResources().getStringArray(R.array.HijriyOylar);
    		
    		// Layout: row 0 holds the title, row 1 the store link, row 2 the headers in columns 1
    		// to 8, and data starts in row 3. Column 0 stays empty below the title rows.
    		int row = 0;
    		int col = 0;
    		addLabel(excelSheet, col, row, res.getString(R.string.app_name) + " (" + this.joriyHisUsuluTxt.getText().toString() + ")", titles);
    		row++;
    		addLabel(excelSheet, col, row, "https://play.google.com/store/apps/details?id=" + this.ctx.getApplicationContext().getPackageName(), titles);
    		row++;col++;
    		addLabel(excelSheet, col, row, res.getString(R.string.MelodiySana), titles);col++;
    		addLabel(excelSheet, col, row, res.getString(R.string.HijriySana), titles);col++;
    		addLabel(excelSheet, col, row, res.getString(R.string.Bomdod), titles);col++;
    		addLabel(excelSheet, col, row, res.getString(R.string.QuyoshChiqishi), titles);col++;
    		addLabel(excelSheet, col, row, res.getString(R.string.Peshin), titles);col++;
    		addLabel(excelSheet, col, row, res.getString(R.string.Asr), titles);col++;
    		addLabel(excelSheet, col, row, res.getString(R.string.Shom), titles);col++;
    		addLabel(excelSheet, col, row, res.getString(R.string.Xufton), titles);
    		row++;
    		
    		ArrayList<HashMap<String, Object>> data = this.adapter.getData();
    		for(int i=0; i < data.size(); i++) {
    			HashMap<String, Object> itm = data.get(i);
    			// Offset by the three heading rows: the first loaded day lands in row 3.
    			int curRow = i + 3;
    
    			KalendarKuni kun = (KalendarKuni)itm.get("HIJRIY_KUN");

                String milodiyKun = String.valueOf(kun.gDay) + " " +  monthNames[kun.gMonth] + " " + kun.gYear;
                String hijriyKun = String.valueOf(kun.hDay) + " " + hMonthNames[kun.hMonth - 1] + " " + kun.hYear;
    			col=1;
                addLabel(excelSheet, col, curRow, milodiyKun, times);col++;
                addLabel(excelSheet, col, curRow, hijriyKun, times); col++;
                
                @SuppressWarnings("unchecked")
				HashMap<Integer, String> vaqtlar = (HashMap<Integer, String>) itm.get("FARZ_VAQTI");
                
                String bomdod = vaqtlar.get(0);
                addLabel(excelSheet, col, curRow, bomdod, times); col++;
                String quyosh = vaqtlar.get(1);
                addLabel(excelSheet, col, curRow, quyosh, times); col++;
                String peshin = vaqtlar.get(2);
                addLabel(excelSheet, col, curRow, peshin, times); col++;
                String asr = vaqtlar.get(3);
                addLabel(excelSheet, col, curRow, asr, times); col++;
                String shom = vaqtlar.get(4);
                addLabel(excelSheet, col, curRow, shom, times); col++;
                String xufton = vaqtlar.get(5);
                addLabel(excelSheet, col, curRow, xufton, times); col++;
    		}
    		
    		// Auto-sizes every column from 1 up to the column count reported by the sheet; column
    		// 0 is sized separately below.
    		for(int i = 1; i <= excelSheet.getColumns(); i++) {
    		    CellView v = excelSheet.getColumnView(i);
    		    v.setAutosize(true);
    		    excelSheet.setColumnView(i, v);
    		}
    		// Columns 0–8 are merged in the title and link rows so the long text spans the table.
    		excelSheet.mergeCells(0, 0, 8, 0);
    		excelSheet.mergeCells(0, 1, 8, 1);
    		CellView v = excelSheet.getColumnView(0);
		    // Column 0 holds only the start of the merged title cells, so it is kept narrow.
		    v.setSize(5);
		    excelSheet.setColumnView(0, v);
    		
    		workbook.write();
    		// The workbook is written and closed before the file is attached to the email.
    		workbook.close();
    		
    		// The email body is the app name, a blank line and the app's store page address.
    		sendFileViaEmail(excel_file, email, res.getString(R.string.app_name).concat("\n\n").concat("https://play.google.com/store/apps/details?id=" + this.ctx.getApplicationContext().getPackageName()));
    		
    	} catch (IOException e) {
    		e.printStackTrace();
    		Toast.makeText(this.ctx, String.valueOf(e.getLocalizedMessage()), Toast.LENGTH_LONG).show();
    	}
    }
    
    /**
     * Writes one text cell; jxl takes the column before the row.
     */
    private void addLabel(WritableSheet sheet, int column, int row, String s, WritableCellFormat times) throws WriteException, RowsExceededException {
    	Label label;
    	label = new Label(column, row, s, times);
    	sheet.addCell(label);
    }
    
    /**
     * Sends the file as EXTRA_STREAM through a chooser. The body falls back to the Taqvim string
     * only when the message is null, which the caller above never passes.
     */
    private void sendFileViaEmail(File file, String email, String _message) {
    	String message = _message;
		String emailId = email;

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/html");
		// EXTRA_EMAIL expects an array of addresses
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { emailId });
		intent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.app_name));
		
		if(message != null)
			intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
		else
			intent.putExtra(android.content.Intent.EXTRA_TEXT, res.getString(R.string.Taqvim));
		
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(Intent.createChooser(intent, res.getString(R.string.EmailJonat)));
    }
    
    ArrayList<HashMap<String, Object>> adData;
    /**
     * Direction 1 continues after the last row and any other value continues before the first row;
     * either way the adapter adds 30 days and the list is notified on the UI thread.
     */
    public void LoadMoreListItems(int direction) { // direction = 1 ~ down, -1 ~ up
    	// Checked by onScroll; it stays true until notifyDataSetChanged has run, so one scroll
    	// position cannot start overlapping loads.
    	loadingMore = true;
        adData = new ArrayList<HashMap<String, Object>>();
        final TaqvimAdapter ad = (TaqvimAdapter)lv.getAdapter();
        HashMap<String, Object> itm;
        if(direction > 0) {
        	itm = (HashMap<String, Object>)ad.getItem(ad.getCount() - 1);
        } else {
        	itm = (HashMap<String, Object>)ad.getItem(0);
        }

		GregorianCalendar cal = (GregorianCalendar)itm.get("MELODIY_KUN");
		GregorianCalendar now = new GregorianCalendar();
		// A copy is passed, so addList30Days does not move the calendar shared by the anchor
		// batch's rows.
		now.setTimeInMillis(cal.getTimeInMillis());
		
    	ad.addList30Days(now, direction);
    	
    	getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ad.notifyDataSetChanged();
				loadingMore = false;
			}
		});
    } 
	
	ActivityFragmentCommunication comm;
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    comm = (ActivityFragmentCommunication) activity;
	}
	
	private void setFragmentTitle() {
		// Example: title "Taqvim" with a null subtitle gives "Taqvim"; with subtitle "X" it gives
		// "Taqvim (X)".
		comm.setFragmentTitle(mTitle + (mSubTitle == null ? "" : " (" + mSubTitle + ")"));
	}

}
