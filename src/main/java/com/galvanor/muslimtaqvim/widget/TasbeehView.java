/*
 * Draws a vertical string of beads and counts one each time the user pulls the second bead down
 * through the gap, playing a sound and sometimes vibrating. Dragging moves that bead; once it
 * nears the bottom of the gap, checkClickPlay plays a sound and sets transforming. While
 * transforming is set, each onDraw calls updateTransformation and then invalidate, so frames keep
 * coming: the bead finishes its drop, all beads slide one diameter down, and stopTransforming adds
 * one to clicks and clears the animation state. The SoundPool is built in init, released on detach
 * and rebuilt on attach.
 */
package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galvanor.muslimtaqvim.R;

import java.util.GregorianCalendar;

public class TasbeehView extends View implements ITasbeehView{
	private Paint mPaint,mBallPaint,mTextPaint;
	private int ballColor1,ballColor2;
	private RectF mBallBounds;
	/**
	 * Bead radius in pixels; setBallRadius changes it with a floor of 10.
	 */
	private int ballRadius = 80;
	/**
	 * Number of bead slots left empty to form the gap below the second bead.
	 */
	private int spaceGap= 1;
	/**
	 * The drop and slide speeds are multiplied by ballRadius for each animation step, so 2 moves a
	 * full diameter per frame.
	 */
	private float dropSpeed = 2;
	private float cycleSpeed = 2;
	/**
	 * Milliseconds the animation holds after a sound starts before it advances again.
	 */
	private int delayPlayTime = 50;

	public TasbeehView(Context context) {
		super(context);
		init(null);
	}

	public TasbeehView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public TasbeehView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs){
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBallBounds = new RectF();
		mBallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		mPaint.setColor(Color.YELLOW);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);
		
		
		mBallPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		ballColor1 = getContext().getResources().getColor(R.color.green);
		ballColor2 = getContext().getResources().getColor(R.color.themecolor_solid);
		
		
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		// In the layout editor no sounds or vibrator are set up, so soundPool and vibrator stay
		// null there.
		if(!isInEditMode()){
			loadSounds();
			AudioManager audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
			float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Fraction of the music stream's volume, read once here; every play multiplies it by
			// voluemAdjustment.
			volume = actualVolume / maxVolume;
			vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
		}
		setDrawingCacheEnabled(true);
	}

	/**
	 * Builds a pool of up to 10 streams and loads the normal count sound and the mark sound; the
	 * returned ids are what checkClickPlay plays.
	 */
	private void loadSounds(){
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				soundPoolIsReady = true;
			}
		});
		tasbeehSoundId = soundPool.load(getContext(), R.raw.tasbeeh2, 1);
		ballSoundId = soundPool.load(getContext(),R.raw.ball,1);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// init already loaded the sounds, so this only rebuilds the pool after
		// onDetachedFromWindow released it.
		if(soundPool == null && !isInEditMode()){
			loadSounds();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(soundPool != null){
			// The released pool is set to null so the next attach loads a fresh one.
			soundPool.release();
			soundPool = null;
			soundPoolIsReady = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawLine(layout_width/2, 0, layout_width/2,layout_height, mPaint);
		// Number of whole bead diameters that fit in the height; one slot is kept empty as the
		// gap.
		space = layout_height / (ballRadius * 2); 
		Point startPoint = new Point();
		startPoint.x = layout_width/2;
		startPoint.y = ballRadius;
		int ballCount = space - spaceGap;
		// Example: height 800, radius 80 gives space 5, ballCount 4 and spaceGapPixels 800 - 640 =
		// 160, one diameter plus any leftover pixels.
		spaceGapPixels =  layout_height - (ballRadius * ballCount * 2);
		int[] xy = new int[2];
		this.getLocationInWindow(xy);
		// With that example this is 80 + 80 + 160 = 320; a drag whose last y is below it does not
		// move the bead.
		movableCoordinateY = startPoint.y + ballRadius + spaceGapPixels;
		// During the slide a new bead enters one diameter above bead 0, labelled one more than
		// bead 0's clicks + 2.
		if(transformingDeltaY > 0){
			int radY = startPoint.y + transformingDeltaY - (ballRadius*2);
			mBallBounds.set(startPoint.x - ballRadius, radY - ballRadius, startPoint.x + ballRadius, radY + ballRadius);
			mBallPaint.setShader(new RadialGradient(startPoint.x, radY, ballRadius, ballColor1,ballColor2, Shader.TileMode.REPEAT));
			canvas.drawOval(mBallBounds, mBallPaint);
			int showClick  = clicks + 3;
			if(showClick > 0){
				mTextPaint.setTextSize(ballRadius / 2);
				int xPos = startPoint.x;
				int yPos = (int) (radY  - ((mTextPaint.descent() + mTextPaint.ascent()) / 2)) ; 
				canvas.drawText(String.valueOf(showClick), xPos, yPos, mTextPaint);				
			}

		}
		for (int i = 0; i < ballCount; i++) {
			// Example with radius 80 and gap 160 at rest: bead centres are 80, 240, then 400 and
			// 560, because beads from index 2 on sit below the gap.
			int radY = (startPoint.y)  +  (ballRadius*2)* i;
				radY = radY + transformingDeltaY;
				if(i == 1){
					radY = radY + movingBallDeltaY;
				}
				if(movingBallDeltaY >= spaceGapPixels && i > 1){
					radY = radY + Math.max(movingBallDeltaY - spaceGapPixels, 0);
				}
				if(i >= 2){
					radY = radY + spaceGapPixels;
				}
			mBallBounds.set(startPoint.x - ballRadius, radY - ballRadius, startPoint.x + ballRadius, radY + ballRadius);
			mBallPaint.setShader(new RadialGradient(startPoint.x, radY, ballRadius, ballColor1,ballColor2, Shader.TileMode.REPEAT));
			canvas.drawOval(mBallBounds, mBallPaint);
			// Bead 2, the first below the gap, shows clicks in large text and each bead above
			// shows one more; labels that come out zero or less are not drawn.
			int showClick  = 2 - i + clicks;
			if(showClick > 0){
				if(i == 2){
					mTextPaint.setTextSize(ballRadius);
				}
				else{				
					mTextPaint.setTextSize(ballRadius / 2);
				}
				int xPos = startPoint.x;
				int yPos = (int) (radY  - ((mTextPaint.descent() + mTextPaint.ascent()) / 2)) ; 
				canvas.drawText(String.valueOf(showClick), xPos, yPos, mTextPaint);	
			}
		}
		if(transforming){
			boolean needUpdate = true;
			// Once a sound has played, frames skip the update until delayPlayTime ms have passed
			// since playStart, but still invalidate so the check repeats.
			if(waitSound){
				long tDiff = new GregorianCalendar().getTimeInMillis() - playStart;
				if(tDiff > delayPlayTime){
					needUpdate = true;
				}else{
					needUpdate = false;
				}
			}
			if(needUpdate){
				updateTransformation();
			}
			try {
				// Sleeping on the drawing thread paces the frames at about 5 ms apart.
				Thread.sleep(5);
			} catch (InterruptedException e) {}
			invalidate();
		}

	}

	private int layout_width,layout_height;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT){
		layout_width = 80*2;
		}
		else if(getLayoutParams().width != ViewGroup.LayoutParams.FILL_PARENT &&
				getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT){
			layout_width = getLayoutParams().width;
		}
		else{
			layout_width = MeasureSpec.getSize(widthMeasureSpec);
		}
		if(getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT){
			layout_height = 80*2;
		}
		else if(getLayoutParams().height != ViewGroup.LayoutParams.FILL_PARENT &&
				getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT){
			layout_height = getLayoutParams().height;
		}
		else{
			layout_height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(layout_width|MeasureSpec.EXACTLY, layout_height|MeasureSpec.EXACTLY);
	}

	/**
	 * movingBallDeltaY is how far bead 1 has moved down, capped at spaceGapPixels;
	 * transformingDeltaY is how far all beads have slid, capped at one diameter.
	 */
	private int space,movingBallDeltaY,movableCoordinateY,transformingDeltaY;
	private float movingBallPreviousY,startY; 
	private boolean transforming;
	private Vibrator vibrator;
	private SoundPool soundPool;
	private boolean soundPoolIsReady;
	private int tasbeehSoundId;
	@Override
	public boolean onTouchEvent(MotionEvent event){
		float currentY = event.getY();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			startY = currentY;
			// Saving the count at touch-down lets ACTION_UP tell whether this touch has already
			// counted.
			downClicks = clicks;
			break;
		case MotionEvent.ACTION_UP:
			// Releasing starts the animation, so a partial drag still drops and counts, unless this
			// touch has already counted (a full drag whose animation ended before the release).
			if(clicks != downClicks)
				break;
			setTransforming(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// While animating, moves are swallowed before movingBallPreviousY is updated.
			if(transforming) 
				return true;
			if(movingBallPreviousY > movableCoordinateY){
				break;//it's already occupied 
			}
			else{
				// The bead follows the finger by the change since the last event, capped at the
				// gap so it cannot pass it; dragging upward makes the value smaller.
				int delta = Math.min(movingBallDeltaY + (int)(currentY - movingBallPreviousY), spaceGapPixels);
				movingBallDeltaY = delta;
			}
			checkClickPlay();
			break;
		}
		// Updated on every event, including ACTION_DOWN, so the first move is measured from the
		// touch-down point.
		movingBallPreviousY = currentY;
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {}
		invalidate();
		return true;
	}
	private int clicks;
	private int downClicks;
	private int spaceGapPixels;
	private boolean clickPlayed;
	/**
	 * Fires once per count, when the bead is within 10 pixels of the gap's bottom; clicks still
	 * holds the count before this bead, so 32 here means the 33rd.
	 */
	private void checkClickPlay(){
		if(!clickPlayed && spaceGapPixels - movingBallDeltaY < 10){
			waitSound = true;
			clickPlayed = true;
			// Example: clicks 32, 65 and 98 give 32 here. From clicks 99 on, one is subtracted
			// per hundred before the remainder is taken.
			if((clicks-((clicks+1)/100))%33==32 && playAt33){
				soundPool.play(ballSoundId, volume*voluemAdjustment, volume*voluemAdjustment, 1, 0, 1.0f);
			}
			else if(clicks%100==99 && playAt100){
				soundPool.play(ballSoundId, volume*voluemAdjustment, volume*voluemAdjustment, 1, 0, 1.0f);
			}
			else
				soundPool.play(tasbeehSoundId, volume*voluemAdjustment, volume*voluemAdjustment, 1, 0, 1.0f);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {}
			// Start time read by onDraw to hold the animation for delayPlayTime.
			playStart = new GregorianCalendar().getTimeInMillis();
			if(!transforming){
				setTransforming(true);
			}
		}
	}
	private void setTransforming(boolean t){
		transforming = t;
	}
	/**
	 * Example with radius 80, speed 2 and gap 160: the first step drops the bead from 0 to 160 and
	 * plays the sound, the next slides all beads from 0 to 160, and the third stops.
	 */
	private void updateTransformation(){
		int dropDistance = spaceGapPixels - movingBallDeltaY;
		int circleDistance = (ballRadius*2) - transformingDeltaY;
		if(dropDistance > 0){
			movingBallDeltaY = (int)(movingBallDeltaY + (ballRadius*dropSpeed));
			movingBallDeltaY = Math.min(movingBallDeltaY, spaceGapPixels);
			checkClickPlay();
		}
		else if(circleDistance > 0){
			transformingDeltaY = (int)(transformingDeltaY + (ballRadius*cycleSpeed));
			transformingDeltaY = Math.min(transformingDeltaY, ballRadius*2);
		}
		else{
			stopTransforming();
		}
	}
	private boolean waitSound;
	private long playStart;

	private void stopTransforming(){
		transformingDeltaY = 0;
		movingBallDeltaY = 0;
		transforming = false;
		// The count only rises here, after the slide, so a touch counts once.
		clicks ++;
		clickPlayed = false;
		// Example: counts 33 and 66 match; 99 gives 98 and does not; 100 gives 99 and matches, and
		// count 100 also passes the next test, so vibrate is called twice.
		if((clicks-((clicks+1)/100))%33==0 && vibrateAt33){
			vibrator.vibrate(30);
		}
		if(clicks%100==0 && vibrateAt100){
			vibrator.vibrate(30);
		}
		invalidate();
	}
	private boolean vibrateAt33 = true, vibrateAt100 = true;
	private boolean playAt33 = true, playAt100 = true;
	private float volume;
	private float voluemAdjustment;
	private int ballSoundId;
	@Override
	public void setTasbeehVolume(float volume) {
		voluemAdjustment = volume;
	}
	@Override
	public void setBallRadius(int radius){
		ballRadius = Math.max(radius, 10);
		invalidate();
	}
	@Override
	public void refresh() {
		clicks = 0;
		invalidate();
	}
}
