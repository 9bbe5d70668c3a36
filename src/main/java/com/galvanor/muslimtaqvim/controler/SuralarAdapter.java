/*
 * Shows each surah's order, name, origin, ayah count and download percentage as a list row, with
 * rows filled from Tuzilma maps. A row's download button opens a dialog that downloads the surah
 * for the selected recitation one ayah at a time. The dialog's button asks QuranFileUtils for ayah
 * 1. A local broadcast receiver, registered under the action "DOWNLOADING_SURAH", then asks for
 * each next ayah after every success broadcast and updates a progress bar and a running megabyte
 * total. Cancelling the dialog unregisters that receiver.
 */
package com.galvanor.muslimtaqvim.controler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.R;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.dialogs.CustomDialog;
import com.galvanor.muslimtaqvim.models.Recitation;
import com.galvanor.muslimtaqvim.util.QuranFileUtils;

import java.util.List;

/**
 * Uses SURAH_ORDER, SURAH_NAME, SURAH_ORIGIN and SURAH_AYAHS from each item. setSelectedRecitaion
 * must be called before a download dialog opens, because the dialog reads the recitation's name.
 */
public class SuralarAdapter extends BaseAdapter {
	private Context ctx;
	private Resources res;
	/**
	 * Replaced every time a dialog opens, so the cancel handlers unregister the receiver of the
	 * latest dialog.
	 */
	private BroadcastReceiver downloadingReceiver;
	private UserInfosDatabase sql;
	/**
	 * When null, every row shows 0%.
	 */
	private Recitation selectedRecitaion;

	/**
	 * Positions must match surah order minus one, because openDownloadSurahDialog looks up surah N
	 * at index N - 1.
	 */
	private List<Tuzilma> farzlar;
	
	public SuralarAdapter(Context c, List<Tuzilma> data) {
		ctx = c;
		farzlar = data;
		res = c.getResources();
		sql = new UserInfosDatabase(c);
	}

	@Override
	public int getCount() {
		return farzlar.size();
	}

	@Override
	public Object getItem(int position) {
		return farzlar.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The list position serves as the id, so ids are stable only while the list is unchanged.
		return position;
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		TextView suraOrder;
		TextView suraName;
		TextView suraOrigin;
		TextView suraAyahs;
		ImageButton downloadSurah;
		TextView downloadIndicator;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ViewHolder viewHolder;
		// Android hands back an old row for reuse, and that row already carries its ViewHolder in
		// its tag.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.quran_list_row, null);
			viewHolder = new ViewHolder();
			viewHolder.suraOrder = (TextView) row.findViewById(R.id.sura_order);
			viewHolder.suraName = (TextView) row.findViewById(R.id.sura_name);
			viewHolder.suraOrigin = (TextView) row.findViewById(R.id.sura_origin);
			viewHolder.suraAyahs = (TextView) row.findViewById(R.id.sura_ayahs);
			viewHolder.downloadSurah = (ImageButton) row.findViewById(R.id.download_surah);
			viewHolder.downloadIndicator = (TextView) row.findViewById(R.id.download_indicator);
			row.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) row.getTag();

		Tuzilma item = (Tuzilma) getItem(position);

		viewHolder.suraOrder.setText(String.valueOf(item.get("SURAH_ORDER")));
		viewHolder.suraName.setText(ctx.getString(R.string.QuronSurasi, item.get("SURAH_NAME").toString()));
		// An origin value of 1 shows Makkiy, and any other value shows Madaniy.
		viewHolder.suraOrigin.setText(((int) item.get("SURAH_ORIGIN")) == 1 ? res.getString(R.string.Makkiy) : res.getString(R.string.Madaniy));
		viewHolder.suraAyahs.setText(String.valueOf(item.get("SURAH_AYAHS")).concat(" ").concat(ctx.getString(R.string.Oyat)));
		// The tag is reset on every bind, so a recycled button always carries the surah of its
		// current row.
		viewHolder.downloadSurah.setTag((Integer) item.get("SURAH_ORDER"));
		viewHolder.downloadSurah.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the surah number from the clicked view's tag rather than from getView's
				// position.
				final int id = (int) v.getTag();
				openDownloadSurahDialog(id);
				
			}
		});

		int suraNumber = (int) item.get("SURAH_ORDER");
		int totalAyahs = (int) item.get("SURAH_AYAHS");
		int totalDownloadedAyahs = 0;
		if (selectedRecitaion != null) totalDownloadedAyahs = QuranFileUtils.getDownloadedAyahCount(suraNumber, totalAyahs, selectedRecitaion);
		// Integer division truncates the percentage. For example, 3 of 7 ayahs gives 300 / 7 = 42,
		// which shows as "42%".
		viewHolder.downloadIndicator.setText(String.valueOf((totalDownloadedAyahs * 100) / totalAyahs).concat("%"));
		return row;
	}
	
	public void setSelectedRecitaion(Recitation selected) {
		selectedRecitaion = selected;
	}
	
	private void openDownloadSurahDialog(final int surah) {
		CustomDialog downloadDialog = new CustomDialog(ctx, new String[] {ctx.getString(R.string.BekorQil)}, new CustomDialog.OnButtonClick() {
			
			@Override
			public void buttonClick(CustomDialog dialog, int which) {
				// Unregisters first so that no more download broadcasts reach this dialog's views
				// after it closes.
				LocalBroadcastManager.getInstance(ctx).unregisterReceiver(downloadingReceiver);
				dialog.dismiss();
				
			}
		});
		
		downloadDialog.setTitle(ctx.getString(R.string.YuklabOlish));
		// Back and outside touch unregister the receiver as Cancel does.
		downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				LocalBroadcastManager.getInstance(ctx).unregisterReceiver(downloadingReceiver);
			}
		});
		
		// Relies on the list being ordered by SURAH_ORDER starting at 1.
		final Tuzilma item = (Tuzilma) getItem(surah - 1);
		
		final int surahAyahs = (int) item.get("SURAH_AYAHS");
		
		sql.SozlamalarniOl();
		
		// The weights 0.8 and 1.2 with zero width split each row's width about 40/60 between label
		// and value.
		TableRow.LayoutParams params1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.8f);
		TableRow.LayoutParams params2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.2f);
		
		TableRow row = new TableRow(ctx);
		TextView qoriText = new TextView(ctx);
		qoriText.setTextAppearance(ctx, R.style.textAppearanceMedium);
		qoriText.setText(ctx.getString(R.string.Qori));
		qoriText.setLayoutParams(params1);
		
		TextView qori = new TextView(ctx);
		qori.setTextAppearance(ctx, R.style.textAppearanceMedium);
		qori.setGravity(Gravity.CENTER_VERTICAL);
		qori.setSelectAllOnFocus(true);
		qori.setLayoutParams(params2);
		qori.setText(selectedRecitaion.getName());
		
		row.addView(qoriText);
		row.addView(qori);
		
		downloadDialog.addCustomView(row);
		

		row = new TableRow(ctx);
		TextView suraNomiText = new TextView(ctx);
		suraNomiText.setTextAppearance(ctx, R.style.textAppearanceMedium);
		suraNomiText.setText(ctx.getString(R.string.SuraNomi));
		suraNomiText.setLayoutParams(params1);
		
		TextView suraNomi = new TextView(ctx);
		suraNomi.setTextAppearance(ctx, R.style.textAppearanceMedium);
		suraNomi.setGravity(Gravity.CENTER_VERTICAL);
		suraNomi.setSelectAllOnFocus(true);
		suraNomi.setLayoutParams(params2);
		suraNomi.setText(String.valueOf(item.get("SURAH_NAME")));
		
		row.addView(suraNomiText);
		row.addView(suraNomi);
		
		downloadDialog.addCustomView(row);
		
		
		row = new TableRow(ctx);
		TextView oyatMiqdoriText = new TextView(ctx);
		oyatMiqdoriText.setTextAppearance(ctx, R.style.textAppearanceMedium);
		oyatMiqdoriText.setText(ctx.getString(R.string.SuraOyatlarSoni));
		oyatMiqdoriText.setLayoutParams(params1);
		
		EditText oyqtMiqdori = new EditText(ctx);
		oyqtMiqdori.setTextAppearance(ctx, R.style.textAppearanceMedium);
		oyqtMiqdori.setGravity(Gravity.CENTER_VERTICAL);
		oyqtMiqdori.setSelectAllOnFocus(true);
		oyqtMiqdori.setLayoutParams(params2);
		oyqtMiqdori.setText(String.valueOf(item.get("SURAH_AYAHS")));
		
		row.addView(oyatMiqdoriText);
		row.addView(oyqtMiqdori);
		
		downloadDialog.addCustomView(row);
		
		// A one-element array lets the anonymous receiver add to a running total that it has to
		// capture as final.
		final long[] downloadedBytes = new long[1];
		
		row = new TableRow(ctx);
		TextView downloadedSizeText = new TextView(ctx);
		downloadedSizeText.setTextAppearance(ctx, R.style.textAppearanceMedium);
		downloadedSizeText.setText(ctx.getString(R.string.JamiYuklanganMB));
		downloadedSizeText.setLayoutParams(params1);
		final TextView downloadedText = new TextView(ctx);
		downloadedText.setTextAppearance(ctx, R.style.textAppearanceMedium);
		downloadedText.setGravity(Gravity.CENTER_VERTICAL);
		downloadedText.setLayoutParams(params2);
		
		row.addView(downloadedSizeText);
		row.addView(downloadedText);
		
		downloadDialog.addCustomView(row);
		
		final TableRow.LayoutParams param = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 2.0f);
		row = new TableRow(ctx);
		final ProgressBar progressBar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
		// The maximum is the ayah count, and progress is set to the ayah number just downloaded,
		// so ayah 5 of 7 fills five sevenths of the bar.
		progressBar.setMax((int) item.get("SURAH_AYAHS"));
		progressBar.setLayoutParams(param);
		
		row.addView(progressBar);
		
		downloadDialog.addCustomView(row);
		
		row = new TableRow(ctx);
		Button avtomat = new Button(ctx);
		avtomat.setText(ctx.getString(R.string.YuklabOl));
		avtomat.setLayoutParams(param);
		
		row.addView(avtomat);
		
		downloadDialog.addCustomView(row);
		
		// Takes the same action string that the receiver's IntentFilter registers below.
		final QuranFileUtils utils = new QuranFileUtils(ctx, "DOWNLOADING_SURAH");
		
		avtomat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// file id encodes surah * 1000 + ayah
				int id = surah * 1000 + 1;
				// Every press starts again at ayah 1, and the receiver chains the remaining ayahs.
				utils.getQuranSuraAyahFile(selectedRecitaion, surah, 1, id);
				
			}
		});
		
		downloadingReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// getInt returns 0 when the key is absent. Statuses other than 2, 3 and 4 are
					// ignored.
					int downloadStatus = bundle.getInt("DOWNLOADED");
					switch (downloadStatus) {
					case 2:
						int downloadedFileId = bundle.getInt("DOWNLOADING_FILE_ID");
						long downloadedFileSize = bundle.getLong("DOWNLOADED_SIZE");
						downloadedBytes[0] += downloadedFileSize;
						// Decodes the file id. For example, 2005 gives surah 2 and ayah 5.
						int downloadedSura = downloadedFileId / 1000;
						int downloadedAyah = downloadedFileId - downloadedSura * 1000;
						progressBar.setProgress(downloadedAyah);
						// Converts bytes to megabytes. For example, 3145728 bytes becomes 3.0
						// before MyApp.DECIMAL_FORMAT formats it.
						downloadedText.setText(String.valueOf(MyApp.DECIMAL_FORMAT.format(downloadedBytes[0] / (1024 * 1024d))));
						// chain the download of the next ayah until the surah is complete
						if (downloadedSura == surah && downloadedAyah < surahAyahs) {
							// Continuing the example, the next id is 2006 for ayah 6. The chain
							// stops once the last ayah arrives, or when a broadcast belongs to
							// another surah.
							int id = surah * 1000 + downloadedAyah + 1;
							utils.getQuranSuraAyahFile(selectedRecitaion, surah, downloadedAyah + 1, id);
						}
						break;
					case 3:
						Foast.makeText(context, context.getString(R.string.InternetTarmogigaBoglanmagansiz), 0).show();
						break;
					case 4:
						Foast.makeText(context, context.getString(R.string.InternetdanFaylYuklayotgandaHatoYuzBerdi), 0).show();
						break;
					}
				}
				
			}
		};
		// Registers a new receiver on every dialog opening, and either Cancel or the cancel
		// listener unregisters it.
		LocalBroadcastManager.getInstance(ctx).registerReceiver(downloadingReceiver, new IntentFilter("DOWNLOADING_SURAH"));
		
		downloadDialog.show();
	}
}
