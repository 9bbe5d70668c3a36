/*
 * Counts button presses, showing the total in a text view and playing a sound on each press, with
 * a distinct sound and a vibration at the 33 and 100 marks. Presses are ignored until the
 * SoundPool reports a loaded sample. The pool is built in init, released on detach and rebuilt on
 * attach.
 */
package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvanor.muslimtaqvim.R;

public class TasbeehViewLight extends LinearLayout implements ITasbeehView {
	private ImageButton tasbeeh;
	private TextView count;
	private int clicks;
	
	public TasbeehViewLight(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TasbeehViewLight(Context context) {
		super(context);
		init(context);
	}
	
	private Context context;
	/**
	 * The context field is set first because loadSounds reads it.
	 */
	private void init(Context ctx){
		context = ctx;
		LayoutInflater.from(getContext()).inflate(R.layout.tasbeeh_light_view, this, true);
		if(!isInEditMode()){
			vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
			loadSounds();
			AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			volume = actualVolume / maxVolume;
		}
		count = (TextView)findViewById(R.id.count);
		updateCountText();
		tasbeeh = (ImageButton)findViewById(R.id.tasbeeh_button);
		tasbeeh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// soundPoolIsReady turns true when either sample finishes loading and false on
				// detach, so presses before loading or after release are dropped.
				if(soundPoolIsReady)
					increaseCount();
			}
		});
	}
	
	private void loadSounds(){
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				soundPoolIsReady = true;
			}
		});
		tasbeehSoundId = soundPool.load(context, R.raw.tasbeeh2, 1);
		ballSoundId = soundPool.load(context,R.raw.ball,1);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// init already loaded the sounds, so this only rebuilds the pool after a detach released
		// it.
		if(soundPool == null && !isInEditMode())
			loadSounds();
	}

	@Override
	protected void onDetachedFromWindow() {
		if(soundPool != null){
			// The flag is cleared before release so the click handler stops reaching the pool.
			soundPoolIsReady = false;
			soundPool.release();
			soundPool = null;
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * The tests use clicks + 1, the count about to be reached: clicks 32 gives count 33, the mark
	 * sound and a 30 ms vibration; clicks 99 gives count 100, the mark sound and a 100 ms
	 * vibration.
	 */
	private void increaseCount(){
		if(is33()){
			if(playAt33)
				soundPool.play(ballSoundId, volume*voluemAdjustment, volume*voluemAdjustment, 1, 0, 1.0f);
			if(vibrateAt33)
				vibrator.vibrate(30);
		}
		else if(is100()){
			if(playAt100)
				soundPool.play(ballSoundId, volume*voluemAdjustment, volume*voluemAdjustment, 1, 0, 1.0f);
			if(vibrateAt100)
				vibrator.vibrate(100);
		}else
			soundPool.play(tasbeehSoundId, volume*voluemAdjustment, volume*voluemAdjustment, 1, 0, 1.0f);
		// The count rises after the sound, so the tests above see the value before this press.
		clicks++;
		updateCountText();
	}

	private boolean is100() {
		// Counts 100, 200 and so on do not pass is33, which is checked first, so this branch is
		// taken for them.
		return (clicks+1) % 100 == 0;
	}

	private boolean is33() {
		// Example: counts 33, 66 and 99 give 33, 66 and 99. Count 133 gives 33, so it also
		// matches; count 100 gives 0 and does not.
		int c = (clicks+1) % 100;
		return c != 0 && c % 33 == 0;
	}
	
	private boolean soundPoolIsReady;
	private int tasbeehSoundId;
	private Vibrator vibrator;
	private SoundPool soundPool;
	private boolean vibrateAt33 = true, vibrateAt100 = true;
	private boolean playAt33 = true, playAt100 = true;
	private int ballSoundId;
	private float volume;
	/**
	 * Starts at 0, so sounds play at zero volume until setTasbeehVolume is called.
	 */
	private float voluemAdjustment;
	private void updateCountText(){
		count.setText(String.valueOf(clicks));
	}

	@Override
	public void setTasbeehVolume(float volume) {
		voluemAdjustment = volume;
	}

	@Override
	public void setBallRadius(int radius) {
		// The button becomes a square one diameter across; the radius is used as given.
		ViewGroup.LayoutParams params = tasbeeh.getLayoutParams();
		params.height = radius*2;
		params.width = radius*2;
		tasbeeh.setLayoutParams(params);
		tasbeeh.invalidate();
	}

	@Override
	public void refresh() {
		clicks = 0;
		updateCountText();
		invalidate();
		// Uses vibrator, which init sets only outside the layout editor.
		vibrator.vibrate(300);
	}
}
