/*
 * Shows one page of a surah's ayahs and maps touches back to ayah numbers. Callers set the surah,
 * typeface and font size, then call initializeRenderer, which wraps the loaded ayahs to the view's
 * current size; later face or size changes need another initializeRenderer call. Each onDraw asks
 * the renderer to draw the current page with the current ayah highlighted and keeps the returned
 * word positions for hit testing. Public page and ayah numbers are 1-based, stored 0-based.
 */
package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.galvanor.muslimtaqvim.R;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.dao.QuranDatabase;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class QuranSurahView extends View {

    QuranDatabase mQuranBase;
    Context mContext;
    List<Tuzilma> mAyahList;
    private int mCurrentPageIndex;
    private int mCurrentAyahIndex;
    private Typeface mFace;
    private float mFontSize;
    private int mSurahNumber;
    private NumberFormat mArabicDecimalFormat =  DecimalFormat.getNumberInstance(new Locale("ar"));

    private QuranTextRenderer mTextRenderer;

    /**
     * One row per line of the page last drawn, holding each word's x position in drawing order;
     * rows past the end of the text stay null, and the array is null until the first draw.
     */
    private Integer[][] mPageCoords;
    /**
     * Index 1 is the top offset for the first baseline and for touch hit testing; indexes 0 and 2
     * are taken off the renderer's width.
     */
    private int[] paddings = {5,30,0,0};

    public QuranSurahView(Context context) {
        super(context);
        init(context);
    }

    public QuranSurahView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuranSurahView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        // Layout previews get no database connection.
        if(!isInEditMode())
            mQuranBase=new QuranDatabase(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Nothing is drawn until surah, typeface, font size and renderer are all set.
        if (mSurahNumber == 0 || mFace == null || mFontSize ==0 || mTextRenderer == null)
            return;

        canvas.drawColor(mContext.getResources().getColor(R.color.quran_background));
        mPageCoords = mTextRenderer.renderText(canvas, mCurrentPageIndex, mCurrentAyahIndex, paddings);
    }

    private int getViewWidth() {
        int width = getMeasuredWidth();
        // Before the first measure pass the measured width is 0, so the layout params width is
        // used instead.
        if(width == 0)
            width = this.getLayoutParams().width;
        return width;
    }

    private int getViewHeight() {
        int height = getMeasuredHeight();
        if(height == 0)
            height = this.getLayoutParams().height;
        return height;
    }

    public void setSuraNumber(int suraNumber) {
        this.mSurahNumber = suraNumber;
        this.mAyahList=mQuranBase.getSuraAyahs(mSurahNumber);
        this.mCurrentAyahIndex = 0;
    }

    public void setFace(Typeface face) {
        this.mFace = face;
    }

    public void setFontSize(float fontSize) {
        this.mFontSize = fontSize;
    }

    public void initializeRenderer() {
        mTextRenderer = new QuranTextRenderer(mContext, mFace, mFontSize);
        // Reads mAyahList, so setSuraNumber must run first.
        mTextRenderer.wrapText(mAyahList, getViewWidth(), getViewHeight(), paddings);
    }

    /**
     * Determines the width of the view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Both branches return the offered size, so the view takes whatever its parent passes, in
        // any mode.
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = specSize;
        }
        return result;
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = specSize;
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = measureWidth(widthMeasureSpec);
        int desiredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(desiredWidth, desiredHeight);
    }


    public QuranTextRenderer getTextRenderer() {
        return mTextRenderer;
    }

    public void setTextRenderer(QuranTextRenderer mTextRenderer) {
        this.mTextRenderer = mTextRenderer;
    }

    /**
     * Page Number
     */

    public int getPageNumber() {
        return mCurrentPageIndex + 1;
    }

    public void setPageNumber(int pageNumber) {
        this.mCurrentPageIndex = pageNumber - 1;
    }

    /**
     * Ayah Number
     */

    public int getCurrentAyahNumber() {
        return mCurrentAyahIndex + 1;
    }

    public void setCurrentAyahNumber(int currentAyahNumber) {
        this.mCurrentAyahIndex = currentAyahNumber - 1;
    }

    public int getPageNumberOfCurrentAyah() {
        // With no renderer yet, page 1 is reported; otherwise the renderer's 0-based page index is
        // shifted to 1-based.
        if(mTextRenderer == null)
            return 1;
        int currentPage = mTextRenderer.getPageNumberOfCurrentAyah(mCurrentAyahIndex);
        return currentPage + 1;
    }

    public int getAyahNumberOfCoords(double x, double y) {
        int line = (int) Math.floor((y - paddings[1]) / (double) mTextRenderer.getLineHeight());
        int result = 0;
        if(line >= 0 && mPageCoords.length > line) {
            Integer[] indexes = mPageCoords[line];
            if (indexes != null) {
                // Words are placed right to left, so the first stored x position left of the touch
                // is taken as the touched word.
                for (int j = 0; j < indexes.length; j++) {
                    int idx = indexes[j];
                    if (x > idx) {
                        result = mTextRenderer.getAyahIndexAtCoord(line, j, mCurrentPageIndex);
                        result++;
                        break;
                    }
                }
            }
        }
        // 0 means no word was hit; the bismillah, stored as ayah -1, also yields 0.
        return result;
    }

}
