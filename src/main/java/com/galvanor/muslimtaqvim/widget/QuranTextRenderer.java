package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.R;
import com.galvanor.muslimtaqvim.controler.Tuzilma;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Wraps a surah's ayahs into lines of word portions and draws them right to left, one page of
 * getLinesPerPage lines at a time. mLineAyahs holds each line's portions. mAyahCoords holds, at
 * the same positions, the 0-based ayah index of each portion, with -1 for the Bismillah.
 */
public class QuranTextRenderer {
    Vector<Vector<Integer>> mAyahCoords;//ayahlar joylashisu
    List<Tuzilma> mAyahList; //ayets toplori
    private NumberFormat mArabicDecimalFormat=DecimalFormat.getNumberInstance(new Locale("ar"));
    private int mPageWidth;
    private int mPageHeight;
    private Canvas mCnvas;
    private String[][] mLineAyahString;
    private int[] mPaddings;

    private Paint mPaint;
    private Paint mPaintAyahNumber;
    private Paint mInfoPaint;
    private Context mContext;
    private Typeface mFace;
    private float mFontSize;
    private Vector<String> mLines;
    private Vector<Vector<String>> mLineAyahs;
    private boolean withBismillah = false;

    // bu sahifaga tanho ayah ni bilish uchun sahifalar niqotlari
    private int[] mAyahPageIndexes;

    public QuranTextRenderer(Context context, Typeface face, float fontSize) {

        mContext = context;
        mFace = face;
        mFontSize = fontSize;

        //Paint for the quranic text
        mPaint = new Paint();
        mPaint.setTypeface(mFace);
        mPaint.setTextSize(mFontSize);
        mPaint.setDither(true);
        // The starting colour depends on the platform level, but renderText sets a colour for
        // every portion anyway.
        if (Build.VERSION.SDK_INT > 11) {
            mPaint.setColor(Color.BLACK);
        } else {
            mPaint.setColor(Color.WHITE);
        }

        //Paint for the Ayah Number
        mPaintAyahNumber = new Paint();
        mPaintAyahNumber.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + MyApp.QURAN_FONTS[0]));
        // Ayah numbers use two thirds of the text size, so 30 becomes 20.
        mPaintAyahNumber.setTextSize(mFontSize / 3 * 2);
        mPaintAyahNumber.setColor(context.getResources().getColor(R.color.maroon));

        //Paint for the license info
        mInfoPaint = new Paint();
        mInfoPaint.setAntiAlias(true);
        mInfoPaint.setTextSize(16f);
        mInfoPaint.setColor(Color.BLACK);
    }

    //PageWidht Height padding
    public void wrapText(List<Tuzilma> ayahList, int pageWidth, int pageHeight, int[] paddings) {
        // With paddings {5,30,0,0} and a 480 x 800 view, the text area is 475 x 770. The paddings
        // array is stored by reference.
        this.mPageWidth = pageWidth - paddings[0] - paddings[2];
        this.mPageHeight = pageHeight - paddings[1];
        this.mAyahList = ayahList;
        this.mLines = new Vector<>();
        this.mLineAyahs = new Vector<>();
        // There is one page index per ayah, sized from this list, so wrapText must run again when
        // the list changes.
        this.mAyahPageIndexes = new int[ayahList.size()];
        this.mPaddings = paddings;

        wrapText();
    }

    private void wrapText() {//sahifaga tashash text lar ro'yxatini tuzih
        String space = " ";
        getTextWidth(space, mPaint);
        float currentLineWidth = 0;
        String currentArabicText = "";
        Vector<String> sentences = new Vector<>();//文字
        int linesPerPage = getLinesPerPage();
        mAyahCoords = new Vector<>();
        Vector<Integer> sentenceCoords = new Vector<>();

        //We do not check for Surah Information here. it is being removed when we first get the ayat
        if (mAyahList.size() > 0) {
            Tuzilma ayah = mAyahList.get(0);//获取第一行的tuzil
            if (!ayah.get("bismillah").toString().isEmpty()) {//如果bismillah不为空
                //We Treat Bismillah as an Sentence and we mark it with -1 to identify it when we draw it
                sentences.add(ayah.get("bismillah").toString());//把bismillah作为句子加入到句子列表中
                sentenceCoords.add(-1);
                mLineAyahs.add(sentences);//然后把句子加入到行列表中
                mAyahCoords.add(sentenceCoords);
                sentences = new Vector<>();
                sentenceCoords = new Vector<>();
                withBismillah = true;//表示含有Bismillah
            }

        }
        for (int i = 0; i < mAyahList.size(); i++) {//便利所有的 ayat
            Tuzilma ayah = mAyahList.get(i);//获取到ayat
            String ayahArabic = ayah.get("arab").toString();

            StringBuilder sentenceBuilder = new StringBuilder();
            sentenceBuilder.append(ayahArabic);//构建句子

            int lineNumberStart = mLineAyahs.size();

            // Records the page of the line being filled when the ayah starts. With 10 lines per
            // page and 23 finished lines, the ayah is on page 2.
            mAyahPageIndexes[i] = lineNumberStart / linesPerPage;//每一面上面有多少行 生成数组比如 1，1，3，4，6，7，7，7，8，9

            //We now append the current Ayah number to the string so it wraps and renders with the text
            //加入ayat的numer 然后wrapt文字
            String ayaNumberText = "\uFD3E" + mArabicDecimalFormat.format(i + 1) + "\uFD3F";
            sentenceBuilder.append(space);
            sentenceBuilder.append(ayaNumberText);

            // This ArabicText will now hold the current ayahText plus its number;
            String arabicText = sentenceBuilder.toString();
            //Array of words from the current Ayah
            String[] arrayOfText = arabicText.split(space);
            for (int j = 0; j < arrayOfText.length; j++) {  //loop through the words
                String currentArabicWord = arrayOfText[j];
                String workingWord = currentArabicWord;  //we are now going to try to add the current word to the current line
                float workingWordWidth;

                //We first check whether it is a normal word or it is part of the Ayah number
                workingWord = (currentArabicText.length() == 0 ? "" : space) + workingWord;
                if (workingWord.substring(1, 2).equals("\uFD3E")) //test The first letter to see if it is a part of the Ayah Numerber
                {
                    workingWordWidth = getTextWidth(workingWord, mPaintAyahNumber); //get the width using the Ayah number font
                } else {
                    workingWordWidth = getTextWidth(workingWord, mPaint); //get the width using the Arabic Text font
                }

                // A word that does not fit starts a new line. It is still placed there even if it
                // is wider than the whole page.
                if (currentLineWidth + workingWordWidth > (mPageWidth)) {  // all words of the current line are appended, go to the next line
                    mAyahCoords.add(sentenceCoords);
                    mLineAyahs.add(sentences);

                    currentArabicText = "";
                    currentLineWidth = 0;
                    sentences = new Vector<>();
                    sentenceCoords = new Vector<>();
                }

                if (j == 0) {
                    mAyahPageIndexes[i] = mLineAyahs.size() / linesPerPage;
                }

                currentArabicText = currentArabicText + workingWord;
                currentLineWidth += workingWordWidth;
                sentences.add(workingWord);
                sentenceCoords.add(i);
            }

        }

        // Flushes the last, partly filled line.
        if (sentences.size() > 0) {
            mAyahCoords.add(sentenceCoords);
            mLineAyahs.add(sentences);
        }

    }

    /**
     * Render Text
     */
    public Integer[][] renderText(Canvas canvas, int currentPageIndex, int currentAyahIndex, int[] paddings) {
        // yPos is the baseline: top padding plus one text size, then one line height more for each
        // line.
        float yPos = paddings[1] + mPaint.getTextSize();

        int linesPerPage = getLinesPerPage();
        // There is one row per line on the page, and rows past the end of the surah stay null.
        Integer[][] mPageCoords = new Integer[linesPerPage][];

        int pageShift = currentPageIndex * linesPerPage;
        for (int i = pageShift; i < pageShift + (linesPerPage); i++) {
            if (mLineAyahs.size() >= i + 1) {
                int xpos = paddings[2];
                float sentenceWidth;
                Vector<String> sentences = mLineAyahs.get(i);
                Vector<Integer> pageLines = new Vector<>();
                for (int j = 0; j < sentences.size(); j++) {
                    String sentence = sentences.get(j);
                    Rect bounds = new Rect();

                    int ayahNumberFrom = mAyahCoords.get(i).get(j);
                    // Portions of the selected ayah are drawn in white and all others in black,
                    // which overwrites the constructor's colour.
                    if (ayahNumberFrom == currentAyahIndex) {
                        mPaint.setColor(Color.WHITE);
                    } else {
                        mPaint.setColor(Color.BLACK);
                    }

                    //Draw Each Arabic Text Sentence with its own Ayah number
                    //We first test for Ayah number by checking the first character for a special char
                    if (sentence.substring(1, 2).equals("\uFD3E")) {
                        //The second character in an Ayah number should have the special char
                        mPaintAyahNumber.getTextBounds(sentence, 0, sentence.length(), bounds);
                        // x is measured from the right edge, so each portion ends where the
                        // previous one began.
                        sentenceWidth = mPageWidth - xpos - bounds.right;
                        canvas.drawText(sentence, sentenceWidth, yPos, mPaintAyahNumber);
                        pageLines.add((int) sentenceWidth);
                    } else {
                            mPaint.getTextBounds(sentence, 0, sentence.length(), bounds);
                            sentenceWidth = mPageWidth - xpos - (int) mPaint.measureText(sentence);

                        // This applies only on the first page, since i == 0 is the surah's first
                        // line.
                        if (withBismillah && i == 0)
                            sentenceWidth = (int) sentenceWidth / 2;  //center the Bismillah line
                        canvas.drawText(sentence, sentenceWidth, yPos, mPaint);
                        pageLines.add((int) sentenceWidth);
                    }

                    // Advances by the ink bounds of the portion, for both paints.
                    xpos += bounds.right;

                }

                mPageCoords[i - pageShift] = pageLines.toArray(new Integer[pageLines.size()]);
                yPos += getLineHeight();

            }

        }

        //Draw license info
        drawLicenseInfo(canvas);
        return mPageCoords;
    }

    private void renderRTLSentence(Canvas canvas, String sentence, int xPos, float yPos, Paint p) {

        Rect bounds = new Rect();
        String letter;
        int xShift = 0;  //we use the shift variable to shift the x pos left for each letter

        for (int i = 0; i < sentence.length(); i++) {
            letter = sentence.substring(i, i + 1);
            p.getTextBounds(letter, 0, letter.length(), bounds);
            int letterXPos = (mPageWidth) - xPos - xShift - bounds.right;
            canvas.drawText(letter, letterXPos, yPos, p);
            xShift = xShift + bounds.right;
        }
    }

    private void drawLicenseInfo(Canvas canvas) {
        //draw Tanzil license information:
        String licenseInfo1 = "www.tanzil.net";
        String licenseInfo2 = "www.versebyversequran.com";
        int spacing = 15;

        Rect bounds = new Rect();
        mInfoPaint.getTextBounds(licenseInfo1, 0, licenseInfo1.length(), bounds);
        canvas.drawText(licenseInfo1, spacing, mInfoPaint.getTextSize(), mInfoPaint);
        mInfoPaint.getTextBounds(licenseInfo2, 0, licenseInfo2.length(), bounds);
        // The second line is right-aligned, 15 px from the text area's right edge.
        canvas.drawText(licenseInfo2, mPageWidth - bounds.right - spacing, mInfoPaint.getTextSize(), mInfoPaint);
    }

    // 计算每一行占用的大小
    public float getLineHeight() {
        // Lines are spaced at twice the font size, so 20 gives 40.
        return 2 * mFontSize;
    }

    public int getLinesPerPage() {
        // Counts a first line of one text size, then whole line heights. Height 770 and size 20
        // give (750 / 40) + 1 = 19 lines. The height is set by wrapText.
        return (int) ((mPageHeight - mPaint.getTextSize()) / getLineHeight()) + 1;
    }

    /**
     * User defined function to help us get the width of a text string
     *
     * @param text
     * @param p
     * @return float
     */
    public float getTextWidth(String text, Paint p) {
        Rect bounds = new Rect();
        p.getTextBounds(text, 0, text.length(), bounds);
        // Ink extent from the origin from getTextBounds, the same amount renderText advances by.
        return bounds.right;
    }

    public Vector<String> getLines() {
        return mLines;
    }

    public int getPageNumberOfCurrentAyah(int currentAyah) {
        // -1 maps to the first page. Any other value must lie within the ayah list of the last
        // wrap.
        if (currentAyah == -1)
            return 0;
        int pageNumber = mAyahPageIndexes[currentAyah];
        return pageNumber;
    }

    public int getAyahIndexAtCoord(int line, int portion, int pageIndex) {
        // line is counted from the top of the page. The result is a 0-based ayah index, or -1 for
        // the Bismillah.
        return mAyahCoords.get(pageIndex * getLinesPerPage() + line).get(portion);
    }

}
