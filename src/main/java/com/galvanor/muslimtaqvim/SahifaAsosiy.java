/*
 * Shows one day's prayer times for the user's saved city, with the Gregorian and Hijri date, a
 * countdown to the next reminder, checkboxes for today's obligatory prayers and a repeating pop-up
 * hadith. Settings and prayer state come from UserInfosDatabase, and Jadval builds the day's
 * schedule for pageDate. updatePageDateInfo fills the rows and picks the countdown view and
 * target, which updateEstimatedTime then reads on each minute tick. onResume redraws everything
 * and starts the hadith timer, and onPause stops it. The receiver registered in onCreateView is
 * removed in onDestroy.
 */
package com.galvanor.muslimtaqvim;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.IFragmentRightMenu;
import com.galvanor.muslimtaqvim.controler.Jadval;
import com.galvanor.muslimtaqvim.controler.NamozVaqtHisoblagich;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.controler.UmumiyFunksiyalar;
import com.galvanor.muslimtaqvim.controler.ext.Ext_HijriCalendar;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.dialogs.HadisDialog;
import com.galvanor.muslimtaqvim.models.Message;
import android.widget.SlidingDrawer;
import com.galvanor.muslimtaqvim.widget.ToolTipRelativeLayout;
import com.galvanor.muslimtaqvim.widget.ToolTipView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class SahifaAsosiy extends TrackerFragment implements
		ToolTipView.OnToolTipViewClickedListener,IFragmentRightMenu {
	private UserInfosDatabase sql;
	private Runnable rivoyatRunnable;
	private Context ctx;
	private ToolTipRelativeLayout mToolTipFrameLayout;
	/**
	 * Time the countdown runs to: the next reminder's prayer time plus its minute offset, set in
	 * updatePageDateInfo and read by updateEstimatedTime.
	 */
	private GregorianCalendar nextNotification = new GregorianCalendar();
	private TextView hijriyKun, shahar, mamlakat, haftaKuni, milodiyKun,
			milodiyOy, milodiyYil, hijriyOy, hijriyYil, estimatintTimeView;
	private View rootView;
	private Handler rivoyatHandler;
	/**
	 * Hijri day offset from settings; it keeps its last value (0 at first) when the setting is
	 * missing.
	 */
	private int adjustment;
	private double lat;
	private double lng;
	private String city, country;
	/**
	 * True while a hadith dialog is on screen; it picks the next delay of the hadith timer and is
	 * cleared by the dialog's dismiss listener.
	 */
	private boolean hadisDialogIsShowing = false;
	private ActivityFragmentCommunication comm;

	private String mTitle;
	private String mSubTitle;
	private HadisDialog dialog;
	private SlidingDrawer slidingDrawer;
	/**
	 * Day shown on the page; the arrow buttons move it one day at a time, and the schedule and
	 * dates are rebuilt from it.
	 */
	private GregorianCalendar pageDate;
	private boolean hadisInPauseMode = false;
	private NotificationManager notificationManager;
	/**
	 * Fires once a minute to refresh the countdown; it is registered on ctx here and must be
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver timeTickReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyApp.setLanguage();
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_sahifa_asosiy, container,
				false);
		ctx = rootView.getContext();
		sql = new UserInfosDatabase(ctx);

		mTitle = ctx.getResources().getString(R.string.app_name);

		pageDate = UmumiyFunksiyalar.kunniBoshiniOl(new GregorianCalendar());

		lat = 41.35860565;
		lng = 69.36215544;
		// Coordinates are parsed from the stored settings, so missing or non-numeric values throw
		// here.
		lat = Double.parseDouble(sql.SozlamalarniOl().get("Kenglik").toString());
		lng = Double
				.parseDouble(sql.SozlamalarniOl().get("Uzunlik").toString());

		Tuzilma sozlamalar = sql.SozlamalarniOl();
		String city = String.valueOf(sozlamalar.get("Shahar"));
		String country = String.valueOf(sozlamalar.get("Mamlakat"));

		hijriyKun = (TextView) rootView.findViewById(R.id.HijriyKun);
		shahar = (TextView) rootView.findViewById(R.id.Shahar);
		mamlakat = (TextView) rootView.findViewById(R.id.Mamlakat);
		haftaKuni = (TextView) rootView.findViewById(R.id.HaftaKuni);

		((ImageButton) rootView.findViewById(R.id.arrow_left_button))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						moveToPreviousDate();
					}
				});
		((ImageButton) rootView.findViewById(R.id.arrow_right_button))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						moveToNextDate();
					}
				});

		// City and country are shown only when a city name is stored.
		if (!city.isEmpty()) {
			shahar.setText(city);
			mamlakat.setText(country);
		}

		mToolTipFrameLayout = (ToolTipRelativeLayout) rootView
				.findViewById(R.id.activity_main_tooltipframelayout);
		slidingDrawer = (SlidingDrawer) rootView
				.findViewById(R.id.sliding_drawer);
		// Opening the drawer re-reads today's prayer checkboxes, so ticks saved elsewhere show up.
		slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				updateQazaInfo();
			}
		});

		rootView.post(new Runnable() {

			@Override
			public void run() {
			}
		});

		timeTickReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				updateEstimatedTime();
			}
		};

		// ACTION_TIME_TICK is sent once a minute, which keeps the minute-level countdown current.
		ctx.registerReceiver(timeTickReceiver, new IntentFilter(
				Intent.ACTION_TIME_TICK));

		rivoyatHandler = new Handler();
		// Each run reschedules itself and toggles the dialog, so it stays visible about 30 seconds
		// and hidden about 120. For example, the first run shows a dialog and posts again in 30 s,
		// the next run dismisses it and posts in 120 s, and the run after that shows a new one. If
		// the database returns no message, nothing is reposted and the cycle stops until onResume.
		rivoyatRunnable = new Runnable() {
			@Override
			public void run() {
				Message xabar = sql.getRandomMessageRivoyat();
				if (xabar != null) {
					// bir birinchi martda 30 soniyadan keyin, chiqadi. bundan
					// keyin 2 daqiqadan hadis olinadi
					if (hadisDialogIsShowing)
						rivoyatHandler.postDelayed(rivoyatRunnable, 120000);
					else
						rivoyatHandler.postDelayed(rivoyatRunnable, 1000 * 30);

					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
					else if (!hadisInPauseMode) {
						// Button index 0 shares the text, and index 1 copies it to the clipboard
						// and then also shares it.
						dialog = new HadisDialog(
								ctx,
								new String[] {
										ctx.getString(R.string.BahamKoring),
										ctx.getString(R.string.KochiribOlish) },
								new HadisDialog.OnButtonClick() {

									@Override
									public void buttonClick(HadisDialog dialog,

									int iindex) {
										// The message view is created below with id 0, which is
										// how this handler finds its text.
										TextView thMsgDlgTextV = (TextView) dialog
												.findViewById(0);

										switch (iindex) {
										case 0:
											UmumiyFunksiyalar
													.shareWithFriends(
															ctx,
															thMsgDlgTextV
																	.getText()
																	.toString());
											break;
										case 1:
											// Below API 11 only the android.text clipboard exists;
											// newer versions use ClipData.
											if (Build.VERSION.SDK_INT < 11) {
												android.text.ClipboardManager clipboard = (android.text.ClipboardManager) ctx
														.getSystemService(Context.CLIPBOARD_SERVICE);
												clipboard.setText(thMsgDlgTextV
														.getText().toString());
												UmumiyFunksiyalar
														.shareWithFriends(
																ctx,
																thMsgDlgTextV
																		.getText()
																		.toString());
											} else {
												android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctx
														.getSystemService(Context.CLIPBOARD_SERVICE);
												ClipData clip = ClipData
														.newPlainText(
																ctx.getString(R.string.app_name),
																thMsgDlgTextV
																		.getText()
																		.toString());
												clipboard.setPrimaryClip(clip);
												UmumiyFunksiyalar
														.shareWithFriends(
																ctx,
																thMsgDlgTextV
																		.getText()
																		.toString());
											}
											break;
										}

										try {

											dialog.dismiss();
										} catch (Exception ex) {
											ex.printStackTrace();
										}
										
										// After a button press, pending runs are dropped and the
										// next hadith comes 120 s later, not in the normal show
										// and hide rhythm.
										rivoyatHandler.removeCallbacks(rivoyatRunnable);
										rivoyatHandler = new Handler();
										rivoyatHandler.postDelayed(rivoyatRunnable, 120000);										

									}
								});

						dialog.setTitle(ctx.getString(R.string.HadisVaOyatlar));
						TextView textV = new TextView(ctx);
						// Id 0 lets the button handler above look this view up again.
						textV.setId(0);
						textV.setText(xabar.getMessage());
						textV.setTextAppearance(ctx, R.style.textAppearanceMedium);
						dialog.addCustomView(textV);
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								hadisDialogIsShowing = false;
							}
						});

						dialog.show();
						// Set after show() so the next run waits 120 s and then dismisses this
						// dialog.
						hadisDialogIsShowing = true;

					}

				}

			}
		};

		return rootView;
	}

	@Override
	public void onResume() {
		// Every return to the page redraws the day, the countdown and the checkboxes, then
		// restarts the hadith timer at 30 s.
		super.onResume();

		rootView.requestLayout();
		
		setFragmentTitle();
		updatePage();

		rivoyatHandler.postDelayed(rivoyatRunnable, 1000 * 30);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Without this, the timer would keep posting dialogs while the page is not visible.
		rivoyatHandler.removeCallbacks(rivoyatRunnable);
	}
	private void updatePage() {
		updatePageDateInfo();
		updateEstimatedTime();
		updateQazaInfo();

		showUserOpinionDialog();
	}

	public void showUserOpinionDialog() {
		// The last opinion prompt is stored as a count of MyApp.DAY units; the default "0" means
		// the prompt appears on first use. For example, a stored value of 100 opens it once
		// today's count reaches 131.
		long ohirgi_sana = Long.valueOf(sql.SozlamalarniOl()
				.get("OHIRHI_FOYDALANICHI_FIKRI_SANA", "0")
				.toString());
		GregorianCalendar now = new GregorianCalendar();
		if (now.getTimeInMillis() / MyApp.DAY - ohirgi_sana > 30) {
			UmumiyFunksiyalar.openUserOpinionDialog(ctx);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreateView.
		ctx.unregisterReceiver(timeTickReceiver);
	}

	/**
	 * Only the date-dependent rows are redrawn; the countdown keeps its current target until the
	 * next refresh.
	 */
	private void moveToNextDate() {
		pageDate.add(Calendar.DATE, 1);
		updatePageDateInfo();
	}

	private void moveToPreviousDate() {
		pageDate.add(Calendar.DATE, -1);
		updatePageDateInfo();
	}

	/**
	 * Does nothing until updatePageDateInfo has picked a countdown view for the shown day.
	 */
	private void updateEstimatedTime() {
		if (estimatintTimeView != null) {
			GregorianCalendar now = new GregorianCalendar();
			// Both times are cut to whole minutes so the difference counts down evenly at each
			// minute tick.
			now.set(Calendar.MILLISECOND, 0);
			now.set(Calendar.SECOND, 0);
			nextNotification.set(Calendar.SECOND, 0);

			long timeDifInMilliSec = nextNotification.getTimeInMillis()
					- now.getTimeInMillis();
			// Once the target has passed, or today has moved past pageDate, the prayer checkboxes
			// are re-read.
			if (timeDifInMilliSec < 0)
				updateQazaInfo();

			// year*1000 + day-of-year gives a sortable day key; for example, day 32 of year Y
			// becomes Y*1000+32.
			if (now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR) > pageDate
					.get(Calendar.YEAR) * 1000 + pageDate.get(Calendar.DAY_OF_YEAR))
				updateQazaInfo();

			// Splits the difference into whole days, leftover hours and leftover minutes. For
			// example, 5,400,000 ms gives 0 days, 1 hour and 90-60 = 30 minutes.
			long timeDifDays = timeDifInMilliSec / (1000 * 60 * 60 * 24);
			int days = (int) timeDifDays;
			long timeDifHours = timeDifInMilliSec / (60 * 60 * 1000);
			int hours = (int) (timeDifHours - (days * 24));
			long timeDifMinutes = timeDifInMilliSec / (60 * 1000);
			int minutes = Math.round(timeDifMinutes) - (days * 24 * 60) - (hours * 60);

			estimatintTimeView.setText(ctx.getString(R.string.SoatFormati,
					hours, minutes));
			now.set(Calendar.HOUR_OF_DAY, hours);
			now.set(Calendar.MINUTE, minutes);
			// This overwrites the text set just above; hours and minutes are placed in a calendar
			// and printed with the app's format, so whole days are not shown.
			estimatintTimeView.setText(MyApp.ESTIMATED_TIME_FORMAT.format(now
					.getTime()));

			// Uses total minutes, so anything under 15 minutes away, such as 14, turns red.
			if (timeDifMinutes < 15)
				estimatintTimeView.setTextColor(Color.RED);
			else
				estimatintTimeView.setTextColor(Color.BLACK);

		}
	}

	private void updateQazaInfo() {
		// Ids 0 and 2-5 match the checkbox resources Qazo0 and Qazo2 to Qazo5; each box shows and
		// saves today's state for its id.
		final int[] farzIds = new int[] { 0, 2, 3, 4, 5 };

		for ( final int id:farzIds) {
			String idString = String.valueOf(id);
			String checkBoxIdString = "Qazo" + idString;
			int checkBoxId = UmumiyFunksiyalar.getResourceId(ctx, checkBoxIdString, "id");
			CheckBox checkBox = (CheckBox) rootView.findViewById(checkBoxId);
			checkBox.setChecked(sql.BugungiFarzOqildimi(id));
			// A new listener replaces the old one on every refresh, so repeated calls do not stack
			// listeners.
			checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sql.BugungiFarzOqilganliginiSaqla(id,
							((CheckBox) v).isChecked());

				}
			});
		}
	}

	private void updatePageDateInfo() {

		Tuzilma ht = sql.SozlamalarniOl();
		if (ht.size() > 0) {
			NamozVaqtHisoblagich n = new NamozVaqtHisoblagich(ctx);
			// Keeps the previous city or country when the setting is absent.
			city = String.valueOf(ht.get("Shahar") == null ? city : ht
					.get("Shahar"));
			country = String
					.valueOf(ht.get("Mamlakat") == null ? country : ht
							.get("Mamlakat"));

			
		}

		Jadval jadval = new Jadval(ctx, pageDate);
		List<HashMap<String, Object>> farzlar = jadval.jadvalniOl();
		// Cleared so the countdown only appears when the next reminder's row is drawn in this
		// pass.
		estimatintTimeView = null;

		// farz nazorlarini chaqirish uchun resursidlar.
		String[] idNames = new String[] { "FarzNomi", "FarzSoati",
				"FarzSoatiSurilish", "FarzEslatish", "FarzSoatiQoldi" };

		// keyingi eslatma qaysi indeksda ekani kerak.
		int keyingiEslatma = jadval.keyingiFarzEslatmaIndeksi(), keyingiEslatmaID = ((Integer) farzlar
				.get(keyingiEslatma).get("FARZ_ID"));
		// keyingiEslatma is the list index of the next reminder, and keyingiEslatmaID is the
		// FARZ_ID at that index; bold styling goes by index and the countdown by id.
		for (int i = 0; i < farzlar.size(); i++) {
			HashMap<String, Object> farzItem = farzlar.get(i);
			int farzId = ((Integer) farzItem.get("FARZ_ID"));
			String idx = String.valueOf(farzId);
			// Entry 6 has no views of its own and is drawn into the row of entry 0.
			if (farzId == 6)
				idx = "0";

			int nomi = UmumiyFunksiyalar.getResourceId(ctx, idNames[0].concat(idx), "id");
			int vaqti = UmumiyFunksiyalar.getResourceId(ctx, idNames[1].concat(idx), "id");
			int surilish = UmumiyFunksiyalar.getResourceId(ctx, idNames[2].concat(idx), "id");
			int ikon = UmumiyFunksiyalar.getResourceId(ctx, idNames[3].concat(idx), "id");
			int vaqtQoldi = UmumiyFunksiyalar.getResourceId(ctx, idNames[4].concat(idx), "id");

			TextView txtName = (TextView) rootView.findViewById(nomi), txtTime = (TextView) rootView
					.findViewById(vaqti), txtEstimated = (TextView) rootView
					.findViewById(vaqtQoldi);

			// if user selected "Tungi kech" value,
			// should be to show in Sahar,
			// otherwise "Tungi kech" rule set is insignificant
			if (i==keyingiEslatmaID && farzId == 6) {
				// Copies the next reminder's time into nextNotification and adds its reminder
				// offset in minutes.
				estimatintTimeView = txtEstimated;
				nextNotification
						.setTimeInMillis(((GregorianCalendar) farzlar.get(
								keyingiEslatma).get("FARZ_VAQTI"))
								.getTimeInMillis());
				nextNotification.add(
						Calendar.MINUTE,
						(Integer) farzlar.get(keyingiEslatma).get(
								"FARZ_VAQTI_ESLAT_SURILISH"));


				if (i == keyingiEslatma)
					txtName.setTextAppearance(ctx, R.style.farzItemBoldStyle);
				else
					txtName.setTextAppearance(ctx, R.style.farzItemNormalStyle);

				txtName.setText(farzItem.get("FARZ_NOMI").toString());

				if (i == keyingiEslatma)
					txtTime.setTextAppearance(ctx, R.style.farzItemBoldStyle);
				else
					txtTime.setTextAppearance(ctx, R.style.farzItemNormalStyle);
				txtTime.setText(farzItem.get("FARZ_VAQTI_STR").toString());

			}
			if(farzId != 6){
				// The entry's own calendar object becomes the countdown target before its offset
				// is added.
				if (keyingiEslatmaID == farzId) {
					estimatintTimeView = txtEstimated;
					nextNotification = ((GregorianCalendar) farzItem.get("FARZ_VAQTI"));
					nextNotification.add(Calendar.MINUTE,
							(Integer) farzItem.get("FARZ_VAQTI_ESLAT_SURILISH"));
				}
	
				if (i == keyingiEslatma)
					txtName.setTextAppearance(ctx, R.style.farzItemBoldStyle);
				else
					txtName.setTextAppearance(ctx, R.style.farzItemNormalStyle);
	
				txtName.setText(farzItem.get("FARZ_NOMI").toString());
	
				if (i == keyingiEslatma)
					txtTime.setTextAppearance(ctx, R.style.farzItemBoldStyle);
				else
					txtTime.setTextAppearance(ctx, R.style.farzItemNormalStyle);
				txtTime.setText(farzItem.get("FARZ_VAQTI_STR").toString());
	
				// The remaining-time text is cleared on every row; only the chosen countdown view
				// is filled later by updateEstimatedTime.
				txtEstimated.setText("");
	
				TextView txtAdj = (TextView) rootView.findViewById(surilish);
				int adj = ((Integer) farzItem.get("FARZ_VAQTI_ESLAT_SURILISH"));
	
				// Offset text: -5 shows "-5", 10 shows "+10", and 0 shows nothing.
				String strAdj = adj < 0 ? String.valueOf(adj) : (adj > 0 ? "+"
						+ String.valueOf(adj) : "");
	
				txtAdj.setText(strAdj);
	
				ImageView itemIcon = (ImageView) rootView.findViewById(ikon);
	
				// The bell shows only when the entry's reminder flag is the string "true",
				// compared without regard to case.
				itemIcon.setImageDrawable(Boolean.valueOf(
						farzItem.get("FARZ_VAQTI_ESLAT").toString())
						.booleanValue() ? ctx.getResources().getDrawable(
						R.drawable.bell) : null);
			}

		}

		String[] oylar = getResources().getStringArray(R.array.Oylar);
		String day = String.valueOf(pageDate.get(Calendar.DATE));
		// Calendar.MONTH is 0-based, which matches the order of the Oylar array.
		String month = oylar[pageDate.get(Calendar.MONTH)];
		String year = String.valueOf(pageDate.get(Calendar.YEAR));

		// hijriy kun va oy sonini moslovchi sozlama kiritilgan, ya`ni shogird
		// uzi oyni boshlagan kuni "-1" yoki "+1" qilib bossa.
		String adj = String.valueOf(ht.get("HijriyKunMoslashishi") + "");
		// Appending "" turns a missing setting into the text "null", which is skipped.
		if (!adj.equals("null"))
			adjustment = Integer.valueOf(adj);
		Ext_HijriCalendar cal = new Ext_HijriCalendar(
				pageDate, adjustment);
		String hDay = String.valueOf(cal.getHijriDay());
		String hMonth = cal.getHijriMonthName();
		String hYear = String.valueOf(cal.getHijriYear());

		hijriyKun.setText(day.concat(" ").concat(month).concat(" ")
				.concat(year).concat("\n")
				.concat(hDay.concat(" ").concat(hMonth).concat(" ").concat(hYear)));

		// getWeekDay is taken as 1-based, hence the -1 when indexing the array.
		haftaKuni.setText(ctx.getResources().getStringArray(
				R.array.HaftaKunlari)[UmumiyFunksiyalar.getWeekDay(pageDate) - 1]);

	}

	/**
	 * Scales by densityDpi/160 and truncates. For example, 10 dp at 240 dpi gives 15 px, and at
	 * 320 dpi gives 20 px.
	 */
	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	/**
	 * Appends " (subtitle)" only when mSubTitle is set.
	 */
	private void setFragmentTitle() {
		comm.setFragmentTitle(mTitle
				+ ((mSubTitle == null) ? "" : (" (" + mSubTitle + ")")));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ActivityFragmentCommunication, or this cast throws;
		// comm is then ready before onResume sets the title.
		comm = (ActivityFragmentCommunication) activity;
	}

	@Override
	public void onToolTipViewClicked(ToolTipView toolTipView) {
	}

	/**
	 * Shows the sound icon when reminders are not silent and the mute icon when they are. Each
	 * press flips and saves the stored flag.
	 */
	@Override
	public boolean InvalidateRightMenu(ImageButton btn) {
		final UserInfosDatabase db = new UserInfosDatabase(MyApp.getContext());
		final boolean ovozsiz = Boolean.valueOf(db.SozlamalarniOl().get("ESLATISH_OVOZSIZ_REJIM", "false").toString());
		btn.setImageResource(!ovozsiz?R.drawable.ic_sound:R.drawable.ic_mute);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean ovozsiz = Boolean.valueOf(sql.SozlamalarniOl().get("ESLATISH_OVOZSIZ_REJIM", "false").toString());
				// The setting is saved before the icon changes; the icon then shows the new state.
				sql.SozlamalarniSaqla(new Tuzilma("ESLATISH_OVOZSIZ_REJIM", !ovozsiz), true);
				((ImageButton)v).setImageResource(ovozsiz?R.drawable.ic_sound:R.drawable.ic_mute);
				// Only switching into silent mode vibrates for 500 ms and shows a toast.
				if(!ovozsiz){
					((Vibrator)ctx.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
					Toast.makeText(ctx, ctx.getString(R.string.OvozsizRejimgaOtkazildi), Toast.LENGTH_LONG).show();
				}
			}
		});
		return true;
	}

	@Override
	public boolean OnBackButtonPressed() {
		// Always returns false; the page takes no action on back.
		return false;
	}
}
