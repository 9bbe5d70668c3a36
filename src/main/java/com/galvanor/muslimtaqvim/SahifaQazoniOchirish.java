/*
 * Shows six counts of "Qazo" records from UserInfosDatabase as bars in a fragment. Each bar's
 * layout weight grows with its count relative to the days elapsed since a start date. The user
 * drags an icon onto one of three circles to remove one record, edit the total, or add one.
 * onCreateView may hide the content behind a password dialog, loads the counts into the qazas map,
 * and wires either platform drag-and-drop (Honeycomb and later) or a manual touch-drag fallback.
 * It then posts startAnimation so that measured sizes exist. Both drag paths end in DecreaseQaza,
 * EditQaza or IncreaseQaza, which write to the database, reload qazas and refresh the texts or
 * animate the bar.
 */
package com.galvanor.muslimtaqvim;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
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
import com.galvanor.muslimtaqvim.controler.Jadval;
import com.galvanor.muslimtaqvim.controler.NamozVaqtHisoblagich;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.dialogs.PasswordDialog;
import com.galvanor.muslimtaqvim.dialogs.PeriodSettingDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * This fragment lets user to view, add, remove and edit his "Qazo" counted namaz records.
 *
 */
public class SahifaQazoniOchirish extends TrackerFragment {

	/**
	 * Root of the inflated layout; the touch fallback also adds its floating icon copy to it.
	 */
	ViewGroup parent;
	View qazolarView;
	/**
	 * Set in onAttach, which runs before onCreateView, so setFragmentTitle can use it there.
	 */
	ActivityFragmentCommunication comm;
	String mTitle, mSubTitle;
	Context ctx;
	Resources res;
	Vibrator viber;

	LinearLayout bomdodQazoLayout;
	ImageView bomdod, peshin, asr, shom, xufton, roza;
	RelativeLayout bomdodLayout, peshinLayout, asrLayout, shomLayout,
			xuftonLayout, rozaLayout;
	/**
	 * Resting height of the circles, read from their layout params in onViewCreated; the enlarge
	 * and shrink helpers compare against it.
	 */
	int circleSize;
	ImageView deleteCirle, editCircle, addCircle;
	/**
	 * Created and read only by the touch fallback used before Honeycomb.
	 */
	QazoOnTouchListener toucHandler;
	ImageView movingImg;
	/**
	 * Containes short information for user 
	 */
	TextView tushuntirish;
	TextView bomdodQazoSoni, peshinQazoSoni, asrQazoSoni, shomQazoSoni,
			xuftonQazoSoni, rozaQazoSoni;
	LinearLayout panel;
	/**
	 * lastX, lastY, activePointerId and movingImgPars hold touch-drag state between the DOWN, MOVE
	 * and UP events of one gesture.
	 */
	float lastX;
	float lastY;
	int activePointerId;
	RelativeLayout.LayoutParams movingImgPars;

	int bomdodlar = 5960;
	int peshinlar = 1600;
	int asrlar = 2500;
	int shomlar = 3500;
	int xuftonlar = 1250;
	int rozalar = 0;

	/**
	 * Days elapsed since the user's start date of obligation
	 */
	private int days;
	/**
	 * Minimum proportion of displayed QAZO ratio of user 
	 */
	private float minWeight;
	/**
	 * Maximum proportion of displayed QAZO ratio of user
	 */
	private float maxWeight;
	/**
	 * Holds count of QAZO records per namaz index
	 */
	private HashMap<Integer,Integer> qazas = new HashMap<Integer,Integer>();
	/**
	 * Database variable used to query or store data
	 */
	UserInfosDatabase sql;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		MyApp.setLanguage();

		parent = (ViewGroup) inflater.inflate(
				R.layout.fragment_sahifa_qazolarni_ochirish, container, false);
		qazolarView = parent.findViewById(R.id.qazolar_fragment);
		ctx = parent.getContext();
		mTitle = ctx.getResources().getString(R.string.Qazolar);
		res = ctx.getResources();

		viber = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);

		sql = new UserInfosDatabase(ctx);
		// A missing setting is treated the same as an empty one, and an empty password means no
		// dialog is shown.
		Object p = sql.SozlamalarniOl().get("QazoSahifasiParoli");
		String pass;
		if(p == null)
			pass = "";
		else
			pass = p.toString();
		if(!pass.equals("")){
			// INVISIBLE rather than GONE keeps the view in layout, so startAnimation still gets
			// real measured sizes while the dialog is open.
			qazolarView.setVisibility(View.INVISIBLE);
			final PasswordDialog dial = new PasswordDialog();
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// On a wrong password the content simply stays invisible; the toast is the
					// only feedback.
					if(dial.authenticated()){
						qazolarView.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(ctx, R.string.KiritilganParolNotogri, 1000).show();
					}
				}
			};
			
			dial.openPasswordDialog(ctx,pass,listener);
		}
		
		// The counts must be in the map before startAnimation runs and before any drag calls
		// isQazaDecreasable, which unboxes the stored Integer.
		UpdateQazasCount();		
		
		panel = (LinearLayout) parent.findViewById(R.id.panel);
		bomdodQazoLayout = (LinearLayout) parent
				.findViewById(R.id.BomdodQazoLayout);
		bomdod = (ImageView) parent.findViewById(R.id.Bomdod);
		peshin = (ImageView) parent.findViewById(R.id.Peshin);
		asr = (ImageView) parent.findViewById(R.id.Asr);
		shom = (ImageView) parent.findViewById(R.id.Shom);
		xufton = (ImageView) parent.findViewById(R.id.Xufton);
		roza = (ImageView) parent.findViewById(R.id.Roza);

		bomdodLayout = (RelativeLayout) parent
				.findViewById(R.id.BomdodLayut);
		peshinLayout = (RelativeLayout) parent
				.findViewById(R.id.PeshinLayut);
		asrLayout = (RelativeLayout) parent.findViewById(R.id.AsrLayut);
		shomLayout = (RelativeLayout) parent.findViewById(R.id.ShomLayut);
		xuftonLayout = (RelativeLayout) parent
				.findViewById(R.id.XuftonLayut);
		rozaLayout = (RelativeLayout) parent.findViewById(R.id.RozaLayut);

		deleteCirle = (ImageView) parent.findViewById(R.id.delete_red_circle);
		editCircle = (ImageView) parent.findViewById(R.id.edit_blue_circle);
		addCircle = (ImageView) parent.findViewById(R.id.add_green_circle);

		// The framework drag API is only available from Honeycomb, so older devices get a
		// hand-written touch-drag instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			MyClickListener clickListener = new MyClickListener();
			MyDragListener dragListener = new MyDragListener();
		
			bomdod.setOnLongClickListener(clickListener);
			bomdod.setOnDragListener(dragListener);
			peshin.setOnLongClickListener(clickListener);
			peshin.setOnDragListener(dragListener);
			asr.setOnLongClickListener(clickListener);
			asr.setOnDragListener(dragListener);
			shom.setOnLongClickListener(clickListener);
			shom.setOnDragListener(dragListener);
			xufton.setOnLongClickListener(clickListener);
			xufton.setOnDragListener(dragListener);
			roza.setOnLongClickListener(clickListener);
			roza.setOnDragListener(dragListener);
			
			// The circles are the drop targets; the icons also listen so every drag reaches
			// DRAG_STARTED and DRAG_ENDED, and a drop onto an icon falls into the rejection
			// branch.
			deleteCirle.setOnDragListener(dragListener);
			editCircle.setOnDragListener(dragListener);
			addCircle.setOnDragListener(dragListener);
		} else {

			toucHandler = new QazoOnTouchListener();
			bomdod.setOnTouchListener(toucHandler);
			peshin.setOnTouchListener(toucHandler);
			asr.setOnTouchListener(toucHandler);
			shom.setOnTouchListener(toucHandler);
			xufton.setOnTouchListener(toucHandler);
			roza.setOnTouchListener(toucHandler);
		}

		bomdodQazoSoni = (TextView)parent.findViewById(R.id.BomdodQazolari);
		peshinQazoSoni = (TextView)parent.findViewById(R.id.PeshinQazolari);
		asrQazoSoni = (TextView)parent.findViewById(R.id.AsrQazolari);
		shomQazoSoni = (TextView)parent.findViewById(R.id.ShomQazolari);
		xuftonQazoSoni = (TextView)parent.findViewById(R.id.XuftonQazolari);
		rozaQazoSoni = (TextView)parent.findViewById(R.id.RozaQazolari);
		
		// The circles stay hidden until a drag starts.
		HideDeleteCirle();
		tushuntirish = (TextView) parent.findViewById(R.id.tushuntirish);
		HideTushuntirish();

		setFragmentTitle();

		// Posting defers startAnimation until after the first layout pass; called directly, every
		// getMeasuredHeight would still be 0.
		bomdod.post(new Runnable() {

			@Override
			public void run() {
				startAnimation();
			}
		});

		return parent;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Uses the layout-param height rather than the measured height, because that is the value
		// ToggleCircleSize writes and compares.
		circleSize = deleteCirle.getLayoutParams().height;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Starts the obligation at the stored birth date plus getStartYear(gender) years, then counts
	 * whole days from there to now. Integer division truncates, so 36 hours counts as 1 day.
	 */
	private void startAnimation() {

		UserInfosDatabase sql = new UserInfosDatabase(ctx);
		Tuzilma st = sql.SozlamalarniOl();
		String d = st.get("FoydalanuvchiYoshi")
				.toString();
		String j = st.get("FoydalanuvchiJinsi").toString();
		GregorianCalendar cal = sql.getDateFromString(d);
		int startYear = NamozVaqtHisoblagich.getStartYear(Integer.parseInt(j));
		GregorianCalendar startDate = new GregorianCalendar();
		startDate.setTimeInMillis(cal.getTimeInMillis());
		startDate.add(Calendar.YEAR, startYear);

		GregorianCalendar now = new GregorianCalendar();
		days = (int) ((now.getTimeInMillis() - startDate.getTimeInMillis()) / (1000L * 60 * 60 * 24));

		int pwidth = parent.getMeasuredHeight();
		int pheight = panel.getMeasuredHeight();
		int iheight = bomdod.getMeasuredHeight();
		// Minimum bar weight is the icon's share of the panel height plus 10 percent; e.g. a 50 px
		// icon in a 500 px panel gives 50/500*100*1.1 = 11.0.
		minWeight = (float) iheight / (float) pheight * 100.0f * 1.1f;
		// Maximum bar weight is what the bomdodQazoLayout weight leaves of 100; e.g. a weight of
		// 30 gives 70.
		maxWeight = 100 - ((LinearLayout.LayoutParams) bomdodQazoLayout
				.getLayoutParams()).weight;

		// Each bar uses the same map key as UpdateQazasCount and getQazaIndeks; all six animations
		// run together for 1000 ms.
		ExpandAnimation anim = new ExpandAnimation(bomdodLayout, bomdodQazoSoni,
				days, qazas.get(0));
		anim.setDuration(1000);
		bomdodLayout.startAnimation(anim);

		ExpandAnimation anim1 = new ExpandAnimation(peshinLayout, peshinQazoSoni,
				days, qazas.get(2));
		anim1.setDuration(1000);
		peshinLayout.startAnimation(anim1);

		ExpandAnimation anim2 = new ExpandAnimation(asrLayout, asrQazoSoni, days,
				qazas.get(3));
		anim2.setDuration(1000);
		asrLayout.startAnimation(anim2);

		ExpandAnimation anim3 = new ExpandAnimation(shomLayout, shomQazoSoni,
				days, qazas.get(4));
		anim3.setDuration(1000);
		shomLayout.startAnimation(anim3);

		ExpandAnimation anim4 = new ExpandAnimation(xuftonLayout, xuftonQazoSoni,
				days, qazas.get(5));
		anim4.setDuration(1000);
		xuftonLayout.startAnimation(anim4);

		ExpandAnimation anim5 = new ExpandAnimation(rozaLayout, rozaQazoSoni,
				days, qazas.get(7));
		anim5.setDuration(1000);
		rozaLayout.startAnimation(anim5);

	}

	private void setFragmentTitle() {
		// Appends the subtitle in parentheses only when it is set; e.g. title "A" with subtitle
		// "B" gives "A (B)", and with no subtitle just "A".
		comm.setFragmentTitle(mTitle + (mSubTitle == null ? "" : (" (" + mSubTitle + ")")));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		comm = (ActivityFragmentCommunication) activity;
	}

	/**
	 * Hides all three target circles, not only the delete one.
	 */
	private void HideDeleteCirle() {
		deleteCirle.setVisibility(View.INVISIBLE);
		editCircle.setVisibility(View.INVISIBLE);
		addCircle.setVisibility(View.INVISIBLE);
	}

	private void ShowDeleteCircle() {
		deleteCirle.setVisibility(View.VISIBLE);
		editCircle.setVisibility(View.VISIBLE);
		addCircle.setVisibility(View.VISIBLE);
	}

	private void HideTushuntirish() {
	}

	private void ShowTushuntirish() {
	}

	// ==================================================================

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private final class MyClickListener implements View.OnLongClickListener {

		// defines the onLongClick listener
		@Override
		public boolean onLongClick(View view) {

			// Only icons with a count above 0 can start a drag, so in this path a zero count
			// cannot be edited or added to. Returning false leaves the long click unconsumed.
			if(isQazaDecreasable(view)){
				// create a new ClipData.Item from the ImageView object's tag
				ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());
				
				// Create a new ClipData using the view id as a label, the plain text MIME type, and
				// the already-created item.
				String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
				// The label is the view id; the view itself is passed below as local state, which
				// the drop branches cast back to ImageView.
				ClipData data = new ClipData(String.valueOf(view.getId()), mimeTypes, item);
				
				// Instantiates the drag shadow builder.
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
				
				// Starts the drag
				view.startDrag(data  //data to be dragged
						,shadowBuilder  //drag shadow
						,view  //local data about the drag and drop operation
						,0   //no needed flags
						);
				
				viber.vibrate(50);
				return true;
			}else{
				return false;
			}
		}
	}

	// =========================================================

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private class MyDragListener implements View.OnDragListener {

		public MyDragListener() {

		}

		// This is the method that the system calls when it dispatches a drag event to the
		// listener.
		@Override
		public boolean onDrag(View v, DragEvent event) {

			// Every view that returned true for DRAG_STARTED gets this drag's events, so the show
			// and hide calls run once per listening view; they only set visibility, so repeating
			// them is harmless.
			final int action = event.getAction();
			switch (action) {

			case DragEvent.ACTION_DRAG_STARTED:

				ShowDeleteCircle();
				ShowTushuntirish();
				break;

			case DragEvent.ACTION_DRAG_ENTERED:

				// Only the circles grow while hovered; entering an icon changes nothing.
				if (v == deleteCirle || v == editCircle || v == addCircle) {
					EnlargeCircleSize(v);
				}
				break;

			case DragEvent.ACTION_DRAG_EXITED:

				if (v == deleteCirle || v == editCircle || v == addCircle) {
					ShrinkCircleSize(v);
				}
				break;

			case DragEvent.ACTION_DROP:

				// The local state is the icon that started the drag, so getQazaIndeks resolves it
				// to its map key.
				if (v == deleteCirle) {
					ImageView img = (ImageView) event.getLocalState();
					DecreaseQaza(img);
				} else if (v == editCircle) {
					final ImageView img = (ImageView) event.getLocalState();
					EditQaza(img);
				}else if (v == addCircle) {
					final ImageView img = (ImageView) event.getLocalState();
					IncreaseQaza(img);
				} else {
					// Gets a reference to the dragged ImageView
					View view = (View) event.getLocalState();
					
					// Sets the dragged view to the visible state
					view.setVisibility(View.VISIBLE);

					// Reached when the drop lands on one of the icons instead of a circle.
					Toast.makeText(ctx,
							"You can't drop the image here",
							Toast.LENGTH_LONG).show();
				}
				
				break;

			// DRAG_ENDED also arrives after a cancelled or missed drop, so the circles are reset
			// and hidden here rather than in ACTION_DROP.
			case DragEvent.ACTION_DRAG_ENDED:

				ShrinkCircleSize(deleteCirle);
				ShrinkCircleSize(editCircle);
				ShrinkCircleSize(addCircle);
				
				HideDeleteCirle();
				HideTushuntirish();
				
				break;

			default:
				break;
			}
			// Returning true, above all for DRAG_STARTED, is what keeps this view receiving the
			// rest of the drag's events.
			return true;
		}
	}
	
	// ==========================================================
	
	private void ToggleCircleSize(View view){
		// Flips between circleSize and 1.2 times it, truncated to int; e.g. 75 becomes 90 and 90
		// returns to 75, while 73 becomes 87. Any other current size snaps back to circleSize.
		ViewGroup.LayoutParams param = view.getLayoutParams();
		int curCirceSize = param.height;
		curCirceSize = (circleSize == curCirceSize) ? (int) ((double)circleSize * 1.2) :  circleSize;
		param.width = curCirceSize;
		param.height = curCirceSize;
		view.setLayoutParams(param);
	}
	
	private void ShrinkCircleSize(View view){
		// The layout params are used here, not the laid-out width, so a toggle made since the last
		// layout pass counts.
		int curCirceSize = view.getLayoutParams().height;
		// Only toggles when enlarged, so repeated exit or move events cannot grow the circle
		// again.
		if(circleSize != curCirceSize ){
			ToggleCircleSize(view);
		}
	}
	/**
	 * Only toggles when at rest, so repeated enter or move events cannot shrink it back.
	 */
	private void EnlargeCircleSize(View view){
		int curCirceSize = view.getLayoutParams().height;
		if(circleSize == curCirceSize ){
			ToggleCircleSize(view);
		}
	}
	
	// ====================================================
	
	private void UpdateQazasCount(){
		// Loads the six keys 0, 2, 3, 4, 5 and 7 from the database; after the first call the map
		// always holds exactly these, which every get in this class relies on.
		qazas.put(0, sql.QazlolarSoniniOl(0));
		qazas.put(2, sql.QazlolarSoniniOl(2));
		qazas.put(3, sql.QazlolarSoniniOl(3));
		qazas.put(4, sql.QazlolarSoniniOl(4));
		qazas.put(5, sql.QazlolarSoniniOl(5));
		qazas.put(7, sql.QazlolarSoniniOl(7));
	}
	
	/**
	 * Sets the final numbers at once, without the animated count-up.
	 */
	private void UpdateTexts(){
		bomdodQazoSoni.setText(String.valueOf(qazas.get(0)));
		peshinQazoSoni.setText(String.valueOf(qazas.get(2)));
		asrQazoSoni.setText(String.valueOf(qazas.get(3)));
		shomQazoSoni.setText(String.valueOf(qazas.get(4)));
		xuftonQazoSoni.setText(String.valueOf(qazas.get(5)));
		rozaQazoSoni.setText(String.valueOf(qazas.get(7)));
	}
	
	
	public boolean isQazaDecreasable(View v){
		// Unknown view ids map to key 0 in getQazaIndeks, so they are judged by the first count.
		return qazas.get(getQazaIndeks(v))>0 ? true : false;
	}
	
	public void DecreaseQaza(View v) {
		if(isQazaDecreasable(v)){
			int namaz = getQazaIndeks(v);
			int cnt = qazas.get(namaz);
			qazas.put(getQazaIndeks(v), cnt--);
			// Deletes one record dated now; the reload that follows replaces the map entries with
			// what the database now holds.
			sql.QazoniOchirish(namaz, new GregorianCalendar());
			UpdateQazasCount();
			UpdateTexts();
			// The toast text is formatted with the record name Jadval gives for the same key.
			Toast.makeText(ctx, ctx.getString(R.string.QazoOchirildi, Jadval.getFarzIsmi(getQazaIndeks(v))), 100).show();
		}
		
	}
	
	/**
	 * Unlike DecreaseQaza there is no lower-bound check, since adding is allowed at any count; the
	 * record is stored with the current date and a null third argument.
	 */
	public void IncreaseQaza(View v) {
		int namaz = getQazaIndeks(v);
		int cnt = qazas.get(namaz);
		qazas.put(getQazaIndeks(v), cnt--);
		sql.QazoniQoshish(namaz, new GregorianCalendar(), null);
		UpdateQazasCount();
		UpdateTexts();
		Toast.makeText(ctx, ctx.getString(R.string.QazoQoshildi, Jadval.getFarzIsmi(getQazaIndeks(v))), 100).show();
	}

	/**
	 * Opens a period dialog preset to the current count. Its callback stores the chosen total,
	 * writes it with QazoniTahrirlash and reloads the map. It then animates this one bar from its
	 * current weight to the new one. The locals are final because the anonymous callback captures
	 * them.
	 */
	public void EditQaza(View v) {
		final int namaz = getQazaIndeks(v);
		int cnt = qazas.get(namaz);
		final RelativeLayout layout = getLayout(v);
		final TextView qazoSoni = getTextView(v);
		PeriodSettingDialog dialog = new PeriodSettingDialog(ctx, new PeriodSettingDialog.OnPeriodSelected() {
			
			@Override
			public void OnPeriodSet(View v, int totalDays) {
				qazas.put(namaz, totalDays);
				sql.QazoniTahrirlash(namaz, totalDays);
				UpdateQazasCount();
				ExpandAnimation anim = new ExpandAnimation(layout, qazoSoni, days, qazas.get(namaz));
				anim.setDuration(1000);
				layout.startAnimation(anim);
				
			}
		});
		dialog.setNumberOfDays(cnt);
		dialog.show();
	}

	/**
	 * Returns null for any view that is not one of the six icons.
	 */
	public RelativeLayout getLayout(View view){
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
			break;
		}
		return layout;
	}
	
	/**
	 * Returns null for any view that is not one of the six icons.
	 */
	public TextView getTextView(View view){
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
			break;
		}
		return v;
	}
	
	/**
	 * Maps each icon id to its database key; keys 1 and 6 are not used here, and the default is 0.
	 */
	public int getQazaIndeks(View v){
		int qazaIdx = 0;
		switch (v.getId()) {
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
			break;
		}
		return qazaIdx;
	}
	
	/**
	 * Manual drag for older platforms: DOWN floats a copy of the icon, MOVE drags it and resizes
	 * nearby circles, UP hit-tests where it was released.
	 */
	private class QazoOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageView img = (ImageView) v;
			switch (event.getAction()) {

			case MotionEvent.ACTION_MOVE:

				// Uses the pointer saved at ACTION_DOWN, so a second finger does not take over the
				// drag.
				final int pointerIndex = event.findPointerIndex(activePointerId);
				final float x = event.getX(pointerIndex);
				final float y = event.getY(pointerIndex);

				// Calculate the distance moved
				final float dx = x - lastX;
				final float dy = y - lastY;

				// Move the dragged image
				int iDx  = (int) dx;
				int IDy  = (int) dy;
				movingImgPars.leftMargin += iDx;
				movingImgPars.topMargin += IDy;
				
				// Carries the fractional part of the move forward; e.g. lastX 10 and x 13.7 move
				// the image 3 px and set lastX to 13.0, so the 0.7 counts in the next delta.
				lastX = iDx + x - dx;
				lastY = IDy + y - dy;
				movingImg.setLayoutParams(movingImgPars);
				
				
				// Compares each circle's centre, relative to parent, with the floating image's
				// centre. Closer than circleSize enlarges; farther than circleSize plus 20
				// shrinks; in between nothing changes, which stops flicker at the edge. E.g. with
				// circleSize 100, distance 90 enlarges, 110 keeps the size, 130 shrinks.
				int[] coordsParent = new int[2];
				parent.getLocationInWindow(coordsParent);
				int[] coords = new int[2];
				
				deleteCirle.getLocationInWindow(coords);
				
				int deltaX = Math.abs((coords[0]-coordsParent[0]+circleSize/2) - (movingImgPars.leftMargin + img.getMeasuredWidth()/2));
				int deltaY = Math.abs((coords[1]-coordsParent[1]+circleSize/2) - (movingImgPars.topMargin + img.getMeasuredHeight()/2));
				
				double distanceDeleteCirle = Math.sqrt(deltaX*deltaX + deltaY*deltaY );
				if(distanceDeleteCirle < circleSize){
					EnlargeCircleSize(deleteCirle);
				}else if(distanceDeleteCirle > circleSize + 20){
					ShrinkCircleSize(deleteCirle);
				}
				
				editCircle.getLocationInWindow(coords);
				
				deltaX = Math.abs((coords[0]-coordsParent[0]+circleSize/2) - (movingImgPars.leftMargin + img.getMeasuredWidth()/2));
				deltaY = Math.abs((coords[1]-coordsParent[1]+circleSize/2) - (movingImgPars.topMargin + img.getMeasuredHeight()/2));
				
				double editDeleteCirle = Math.sqrt(deltaX*deltaX + deltaY*deltaY );
				if(editDeleteCirle < circleSize){
					EnlargeCircleSize(editCircle);
				}else if(editDeleteCirle > circleSize + 20){
					ShrinkCircleSize(editCircle);
				}
				
				addCircle.getLocationInWindow(coords);
				
				deltaX = Math.abs((coords[0]-coordsParent[0]+circleSize/2) - (movingImgPars.leftMargin + img.getMeasuredWidth()/2));
				deltaY = Math.abs((coords[1]-coordsParent[1]+circleSize/2) - (movingImgPars.topMargin + img.getMeasuredHeight()/2));
				
				double adDeleteCirle = Math.sqrt(deltaX*deltaX + deltaY*deltaY );
				if(adDeleteCirle < circleSize){
					EnlargeCircleSize(addCircle);
				}else if(adDeleteCirle > circleSize + 20){
					ShrinkCircleSize(addCircle);
				}
				
				break;

			case MotionEvent.ACTION_DOWN:
				
				final float x1 = event.getX();
				final float y1 = event.getY();

				// Remember where we started (for dragging)
				lastX = x1;
				lastY = y1;
				// Save the ID of this pointer (for dragging)
				activePointerId = event.getPointerId(0);
				
				// Builds a floating copy with the same drawable and size at the icon's position
				// and adds it to parent; the original stays in place.
				Drawable draw = img.getDrawable();
				
				int[] valuesParent = new int[2];
				
				parent.getLocationInWindow(valuesParent);
				int[] values = new int[2];
				
				img.getLocationInWindow(values);
				
				movingImgPars = new RelativeLayout.LayoutParams(img.getMeasuredWidth(), img.getMeasuredHeight());
				movingImgPars.leftMargin = values[0];
				movingImgPars.topMargin = values[1]-valuesParent[1];
				
				movingImg = new ImageView(ctx);
				// Gives the copy the same listener, so touches that land on it are handled here
				// too.
				movingImg.setOnTouchListener(toucHandler);
				movingImg.setImageDrawable(draw);
				movingImg.setLayoutParams(movingImgPars);
				movingImg.setScaleType(ImageView.ScaleType.FIT_XY);
				
				parent.addView(movingImg);
				
				ShowDeleteCircle();
				ShowTushuntirish();

				break;

			case MotionEvent.ACTION_UP:

				// The circles are only made INVISIBLE, so getLocationOnScreen below still reports
				// their laid-out positions.
				HideDeleteCirle();
				HideTushuntirish();
				float upX = event.getX();
				float upY = event.getY();

				int xy[] = new int[2];
				deleteCirle.getLocationOnScreen(xy);

				int xy2[] = new int[2];
				editCircle.getLocationOnScreen(xy2);

				int xy3[] = new int[2];
				addCircle.getLocationOnScreen(xy3);

				int xy4[] = new int[2];
				movingImg.getLocationOnScreen(xy4);
				// The hit point is the bottom-centre of the floating image.
				xy4[0]+= movingImg.getMeasuredWidth()/2;
				xy4[1]+= movingImg.getMeasuredHeight();
				// The copy is removed before acting, so each gesture leaves no floating view
				// behind.
				parent.removeView(movingImg);
				
				// The point must lie between a circle's left edge and left plus width, and below
				// its top, with no lower bound. Delete is tested first, then edit, then add; the
				// first match wins. Unlike the long-click path, edit and add are reachable at a
				// zero count here.
				if (xy4[0] > xy[0] && xy4[1] > xy[1] && xy4[0] < xy[0] + deleteCirle.getLayoutParams().width ) {
					DecreaseQaza(img);
				} else if (xy4[0] > xy2[0] && xy4[1] > xy2[1] && xy4[0] < xy2[0] + editCircle.getLayoutParams().width ) {
					EditQaza(img);
				}else if (xy4[0] > xy3[0] && xy4[1] > xy3[1] && xy4[0] < xy3[0] + addCircle.getLayoutParams().width ) {
					IncreaseQaza(img);
				}

				break;

			}

			return true;
		}
	}

	/**
	 * Animates one bar's layout weight from its current value to a target derived from its count,
	 * counting the number label up alongside.
	 */
	private class ExpandAnimation extends Animation {
		private final float mStartWeight;
		private final float mEndWeight;
		private final float mDeltaWeight;
		private View mContent;
		private TextView textView;
		private int mQazas;
		private int mStartQazas;

		public ExpandAnimation(View v,TextView txt, int daysCount, int qazasCount) {
			mContent = v;
			textView = txt;
			mQazas = qazasCount;
			LinearLayout.LayoutParams pars = (LinearLayout.LayoutParams) v
					.getLayoutParams();
			mStartWeight = pars.weight;
			// Scales count over days into the range minWeight to maxWeight; e.g. 500 records over
			// 1000 days with min 11 and max 70 gives 0.5*59+11 = 40.5.
			mEndWeight = (float) ((double) qazasCount / (double) daysCount
					* (double) (maxWeight - minWeight))  + minWeight;
			mDeltaWeight = mEndWeight - mStartWeight;
			// Starts the counter in the same proportion as the bar; e.g. start weight 20 and end
			// weight 40.5 with 500 records gives 246, truncated from 246.9.
			mStartQazas = (int) (mStartWeight / mEndWeight * mQazas);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent
					.getLayoutParams();
			lp.weight = (mStartWeight + (mDeltaWeight * interpolatedTime));
			mContent.setLayoutParams(lp);
			
			// Writes the exact count on the last frame, since truncating the interpolated value
			// could otherwise leave the label one short.
			if(interpolatedTime == 1){
				textView.setText(String.valueOf(mQazas));
			}else{
				int l = (int)(mStartQazas + (mQazas - mStartQazas) * interpolatedTime);
				textView.setText(String.valueOf(l));
			}
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}

}
