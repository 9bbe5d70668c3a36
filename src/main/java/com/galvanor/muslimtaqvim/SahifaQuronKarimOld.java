/*
 * Shows a list of surahs and, once one is picked through the activity's shared audio player, flips
 * with a 3D rotation to a WebView page that shows that surah's ayahs as HTML built on the fly. The
 * player's library-button state drives the flip in both directions. Playback start highlights the
 * playing ayah through JavaScript, and recitation changes update the list adapter. Tapping an ayah
 * in the page calls back into Java through a JavaScript bridge, which asks the player to play that
 * ayah. All player listeners are registered in onResume and cleared in onPause, and `comm` must be
 * set by onAttach before onResume runs.
 */
package com.galvanor.muslimtaqvim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.IFragmentRightMenu;
import com.galvanor.muslimtaqvim.controler.SuralarAdapter;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.controler.UmumiyFunksiyalar;
import com.galvanor.muslimtaqvim.dao.QuranDatabase;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.dialogs.QuranSettingsDialog;
import com.galvanor.muslimtaqvim.models.Recitation;
import com.galvanor.muslimtaqvim.util.QuranFileUtils;
import com.galvanor.muslimtaqvim.widget.QuranMediaPlayer;
import com.galvanor.muslimtaqvim.widget.ToolTipRelativeLayout;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class SahifaQuronKarimOld extends TrackerFragment implements IFragmentRightMenu {

    ToolTipRelativeLayout mToolTipFrameLayout;
    View rootView;
    Context ctx;
    /**
     * Host activity cast in onAttach; supplies the player view and receives the fragment title.
     */
    ActivityFragmentCommunication comm;
    SuralarAdapter adapter;
    /**
     * Null until onResume fetches it from the host, so the list click handler and the tooltip
     * runnable rely on onResume having run.
     */
    QuranMediaPlayer mediaPlayer;
    Resources res;

    // UI
    ListView suraList;
    /**
     * Only one of these is visible at a time: firstPage holds the surah list, secondPage the surah
     * name and WebView, and secondPage's visibility alone decides which way flipit turns.
     */
    LinearLayout firstPage, secondPage;
    TextView suraName;
    WebView suraContent;
    String mTitle;
    String mSubTitle;

    /**
     * Font family name with its file extension removed, and size in em units as a string; both are
     * written straight into the page CSS by loadSura.
     */
    String shrift;
    String shriftOlchami;
    QuranDatabase database;

    // Local variables
    Tuzilma curRow;
    /**
     * Settings store read by updateQuranSettings; it is created before that call in onCreateView.
     */
    UserInfosDatabase sql;

    BroadcastReceiver downloadingReceiver;
    QuranMediaPlayer.OnSelectedRecitationChange selectedRecitationChange;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        MyApp.setLanguage();
        rootView = inflater.inflate(R.layout.fragment_sahifa_quron_old,
                container, false);

        ctx = rootView.getContext();
        sql = new UserInfosDatabase(ctx);
        // Needs `sql` from the previous line; fills shrift and shriftOlchami before any page is
        // built.
        updateQuranSettings();
        firstPage = (LinearLayout) rootView.findViewById(R.id.first_page);
        secondPage = (LinearLayout) rootView.findViewById(R.id.second_page);
        suraName = (TextView) secondPage.findViewById(R.id.sura_name);
        suraContent = (WebView) secondPage.findViewById(R.id.sura_content);
        res = getResources();
        mTitle = res.getString(R.string.Quron);
        database = new QuranDatabase(ctx);

        QuranFileUtils quranFileUtils = new QuranFileUtils(getActivity(), "DOWNLOADING");
        // Rows for the surah list; each row is read by key, e.g. SURAH_ORDER and SURAH_NAME.
        List<Tuzilma> list = quranFileUtils.getQuranInfos();
        suraList = (ListView) rootView.findViewById(R.id.sura_list);
        adapter = new SuralarAdapter(ctx, list);
        suraList.setAdapter(adapter);
        suraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the row for flipit/loadSura, tells the player which surah to use, then
                // toggles its library button, whose state listener performs the flip.
                curRow = (Tuzilma) parent.getAdapter().getItem(position);
                // SURAH_ORDER is parsed from its text form here, while loadSura casts the same
                // value to Integer, so it must hold an Integer there.
                int selectedSurah = Integer.parseInt(curRow.get("SURAH_ORDER").toString());
                mediaPlayer.setSelectedSurah(selectedSurah);
                mediaPlayer.toggleLibraryButtton();
            }
        });
        mToolTipFrameLayout = (ToolTipRelativeLayout) rootView.findViewById(R.id.activity_main_tooltipframelayout);
        // Posted so it runs after the view hierarchy is in place, letting the first-start tooltip
        // attach to the player view.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                UmumiyFunksiyalar.addFirstStartToolTipView(ctx, mToolTipFrameLayout, new String[]{"QURAN_RECITATION_SELECT"}, new View[]{mediaPlayer}, new Integer[]{R.string.QiroatlarniShuYerdanTanlaysiz});
            }
        });
        // Created once per view and re-registered on the player each time the fragment resumes.
        selectedRecitationChange = new QuranMediaPlayer.OnSelectedRecitationChange() {
            @Override
            public void onChange(Recitation recitation) {
                adapter.setSelectedRecitaion(recitation);
            }
        };
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setFragmentTitle();
        // The player view lives in the activity layout, so it is looked up through the host rather
        // than in rootView.
        mediaPlayer = (QuranMediaPlayer) comm.getView(R.id.quran_player_layout);
        mediaPlayer.preparePlayer();
        mediaPlayer.setOnLibraryButtonStateChanged(new QuranMediaPlayer.OnLibraryButtonStateChanged() {
            @Override
            public void stateChanged(boolean libaryOpened) {
                // With no surah chosen yet, the first row is clicked programmatically so curRow is
                // set before loadSura needs it.
                if (curRow == null) {
                    suraList.performItemClick(suraList,0,suraList.getItemIdAtPosition(0));
                }
                // Flips only when the button state and the visible page disagree: opened while the
                // list shows goes to the text, closed while the text shows goes back; matching
                // states do nothing.
                if (libaryOpened && secondPage.getVisibility() == View.GONE)
                {
                    flipit();
                }
                else if (!libaryOpened & secondPage.getVisibility() == View.VISIBLE)
                {
                    flipit();
                }

            }
        });
        mediaPlayer.setOnStartPlayingAyah(new QuranMediaPlayer.OnStartPlayingAyah() {
            @Override
            public void onStart(int ayahNumber) {
                highlightPlayingAyah(ayahNumber);
            }
        });
        mediaPlayer.setOnSelectedRecitationChange(selectedRecitationChange);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player belongs to the activity; it drops this fragment's listeners until onResume
        // registers them again.
        mediaPlayer.setOnLibraryButtonStateChanged(null);
        mediaPlayer.setOnStartPlayingAyah(null);
        mediaPlayer.setOnSelectedRecitationChange(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops audio when the fragment is no longer visible; listeners were already removed in
        // onPause.
        mediaPlayer.stopPlaying();
    }

    /**
     * Builds a full HTML document for one surah and loads it into the WebView. The document holds
     * inline scripts for highlighting, CSS from the current font settings, and one span per ayah
     * with ids 1..n. Requires selRow non-null with SURAH_NAME and an Integer SURAH_ORDER.
     */
    private void loadSura(Tuzilma selRow) {

        // Ayah numbers are formatted with the Arabic locale's number format rather than the device
        // locale.
        Locale current = new Locale("ar");
        NumberFormat format = DecimalFormat.getNumberInstance(current);
        suraName.setText(selRow.get("SURAH_NAME").toString());
        List<Tuzilma> ayahlist = database.getSuraAyahs((Integer) selRow.get("SURAH_ORDER"));
        StringBuilder html_str = new StringBuilder();
        html_str.append("<html> ").append("\n");
        html_str.append("   <head>      ").append("\n");
        html_str.append("       <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />").append("\n");
        // selectAyah marks the element whose id matches as selected and clears every other
        // wrapper. It scrolls only when that element is not fully inside the viewport, summing
        // offsets up the parent chain; y starts at -20 so the ayah lands 20px below the top edge.
        html_str.append("       <script language=\"javascript\">")
                .append("           function selectAyah(ayahId)")
                .append("           {")
                .append("               var ayahs = document.getElementsByClassName(\"ayaWrapper\");")
                .append("               for(var i=0; i < ayahs.length; i++)")
                .append("               {")
                .append("                   if (ayahId == ayahs[i].id)")
                .append("                   {")
                .append("                       ayahs[i].className = \"ayaWrapper selected\";")
                .append("                       scrollToElement(ayahId);")
                .append("                   }")
                .append("                   else ")
                .append("                   {")
                .append("                       ayahs[i].className = \"ayaWrapper\";")
                .append("                   }")
                .append("               }")
                .append("           }")
                .append("           function isElementInViewport(el)")
                .append("           {")
                .append("               var rect = el.getBoundingClientRect();")
                .append("               return (")
                .append("                       rect.top >= 0 &&")
                .append("                       rect.left >= 0 &&")
                .append("                       rect.bottom <= (window.innerHeight || document.documentElement.clientHeight) &&")
                .append("                       rect.right <= (window.innerWidth || document.documentElement.clientWidth)")
                .append("                       );")
                .append("           }")
                .append("           function scrollToElement(id)")
                .append("           {")
                .append("               var elem = document.getElementById(id);")
                .append("               if(isElementInViewport(elem)) {")
                .append("                   return;")
                .append("               }")
                .append("               var x = 0; var y = -20;")
                .append("               while (elem != null) {")
                .append("                   x += elem.offsetLeft;")
                .append("                   y += elem.offsetTop;")
                .append("                   elem = elem.offsetParent;")
                .append("               }")
                .append("                window.scrollTo(x, y);")
                .append("           }")
                .append("       </script>");


        html_str.append("       <style type=\"text/css\">").append("\n");
        html_str.append("           @font-face { font-family: kfc_naskh; src: url(\"file:///android_asset/fonts/kfc_naskh.otf\");}").append("\n");
        html_str.append("           @font-face { font-family: me_quran; src: url(\"file:///android_asset/fonts/me_quran.ttf\");}").append("\n");
        html_str.append("           @font-face { font-family: Adeti; src: url(\"file:///android_asset/fonts/Adeti.ttf\");}").append("\n");
        html_str.append("           .quranText{ direction:rtl; }");
        // Example: with shrift "me_quran" and shriftOlchami "2", headers and ayah text use
        // me_quran at 2em, matching the @font-face names declared above.
        html_str.append("           .suraHeaderText{ font-family: " + shrift + "; font-size:" + shriftOlchami + "em; dir=\"rtl\";}");
        html_str.append("           .ayaText{ font-family: " + shrift + "; font-size:" + shriftOlchami + "em; dir=\"rtl\";}");
        html_str.append("           .ayaNumber{ font-family: kfc_naskh; font-size:" + shriftOlchami + "em; }");
        // Background applied to the wrapper that selectAyah tags with the "selected" class.
        html_str.append("           .ayaWrapper.selected,.aya.highlight{background-color:#C4ECBD;}");
        html_str.append("       </style>").append("\n");
        html_str.append("   </head>").append("\n");
        html_str.append("<body bgcolor=\"#FCFAEB\";>").append("\n");
        html_str.append("<div class=quranText style=\"text-align: center;\">").append("\n");
        // Ayah numbers come from the list position (i + 1), so the list is expected in order
        // starting at the first ayah.
        for (int i = 0; i < ayahlist.size(); i++) {
            Tuzilma ayah = ayahlist.get(i);
            String bismillah;
            String className = "ayaWrapper";

            // A non-empty bismillah field adds a header block before this ayah with id "0", so it
            // never collides with ayah ids, which start at 1.
            if (!(bismillah = ayah.get("bismillah").toString()).isEmpty()) {
                html_str.append("<div id=\"0\" class=\"" + className + "\" >").append("\n");
                html_str.append("<div class=\"suraHeaderText\">").append("\n");
                html_str.append(bismillah).append("\n");
                html_str.append("</div>").append("\n");
                html_str.append("</div>").append("\n");
            }

            // Span ids 1..n are the numbers that highlightPlayingAyah and the click bridge pass
            // back and forth.
            html_str.append("<span id=\"" + (i + 1) + "\" class=\"" + className + "\" >").append("\n");
            // A tap calls the Java bridge registered below under the name AndroidFunction with
            // this ayah's number.
            html_str.append("<a onClick=\"window.AndroidFunction.playClickedAyah(" + (i + 1) + ")\">").append("<span class=\"ayaText\">").append("\n");
            html_str.append(ayah.get("arab").toString()).append("\n");
            html_str.append("</span>").append("\n");
            html_str.append("</a>");
            html_str.append("<span class=\"ayaNumber\">").append("\n");
            // The formatted number sits between the ornate parentheses U+FD3F and U+FD3E, drawn in
            // red.
            html_str.append("<span style='color: red'>\uFD3F</span>").
                    append(format.format(i + 1)).append("<span style='color: red'>\uFD3E</span>").append("\n");
            html_str.append("</span>").append("\n");
            html_str.append("</span>").append("\n");
        }
        html_str.append("</div>").append("\n");
        html_str.append("</body>").append("\n");
        html_str.append("</html>").append("\n");
        MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface(getActivity());
        // JavaScript must be on for selectAyah and the tap bridge; the bridge object is rebuilt
        // each time a surah loads.
        suraContent.getSettings().setJavaScriptEnabled(true);
        suraContent.addJavascriptInterface(myJavaScriptInterface, "AndroidFunction");
        suraContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Page script messages go to logcat under the QURAN tag; returning true marks them
                // as handled.
                Log.d("QURAN", cm.message() + " #" + cm.lineNumber() + " --" + cm.sourceId());
                return true;
            }
        });
        // Display our HTML snippet.
        suraContent.loadDataWithBaseURL("", html_str.toString(), "text/html", "utf-8", null);
        // The same WebView is reused across surahs, so the view is reset to the top.
        suraContent.scrollTo(0, 0);
        suraContent.requestLayout();

    }

    private Interpolator accelerator = new AccelerateInterpolator();
    private Interpolator decelerator = new DecelerateInterpolator();
    /**
     * Duration in milliseconds of each half of the flip, so a full flip takes about 400 ms.
     */
    private int flipAnimationDuration = 200;

    /**
     * Swaps the list and text pages, choosing direction from secondPage visibility: GONE means
     * list to text (sign 1), otherwise text to list (sign -1). With sign 1 the list turns 0 to 90
     * degrees, accelerating, then the text turns from -90 to 0, decelerating. Going forward the
     * surah loads after the text has turned in; going back the WebView is emptied first.
     */
    private void flipit() {
        final LinearLayout visibleList;
        final LinearLayout invisibleList;
        ObjectAnimator visToInvis;
        final ObjectAnimator invisToVis;
        int sign;
        final int direction;
        if (secondPage.getVisibility() == View.GONE) {
            visibleList = firstPage;
            invisibleList = secondPage;
            sign = 1;
        } else {
            invisibleList = firstPage;
            visibleList = secondPage;
            sign = -1;
        }
        direction = sign;
        // Without property animators the pages are swapped at once, with the same load or clear
        // step.
        if (Build.VERSION.SDK_INT >= 11) {
            /* First list animation */
            visToInvis = ObjectAnimator.ofFloat(visibleList, "rotationY", 0f, 90f * sign);
            visToInvis.setDuration(flipAnimationDuration);
            visToInvis.setInterpolator(accelerator);

            /* Second list animation */
            invisToVis = ObjectAnimator.ofFloat(invisibleList, "rotationY", -90f * sign, 0f);
            invisToVis.setDuration(flipAnimationDuration);
            invisToVis.setInterpolator(decelerator);

            final LinearLayout hideList = visibleList;
            final LinearLayout showList = invisibleList;
            visToInvis.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator anim) {
                    // When returning to the list, the WebView is blanked before it is hidden so
                    // the old surah is not shown on the next flip.
                    if (direction == -1){
                        suraContent.loadDataWithBaseURL("", "", "text/html", "utf-8", null);
                        suraContent.requestLayout();
                    }
                    hideList.setVisibility(View.GONE);
                    // The second half starts only when the first ends, so both pages never turn at
                    // the same time.
                    invisToVis.start();
                    showList.setVisibility(View.VISIBLE);
                }
            });
            visToInvis.start();

            // Added after the first animator starts, but in time, because invisToVis is started
            // only from the first animator's end callback.
            invisToVis.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (direction == 1){
                        // curRow is set by the list click, including the first-row click forced in
                        // stateChanged.
                        loadSura(curRow);
                    }
                }
            });
        } else {
            visibleList.setVisibility(View.GONE);
            invisibleList.setVisibility(View.VISIBLE);
            switch (sign) {
                case -1:
                    suraContent.loadDataWithBaseURL("", "", "text/html", "utf-8", null);
                    suraContent.requestLayout();
                    break;
                case 1:
                    loadSura(curRow);
                    break;
                default:
                    break;
            }
        }
    }


    private void setFragmentTitle() {
        // Example: with mSubTitle "X" the title is the Quron string followed by " (X)"; with null
        // it is just the Quron string.
        comm.setFragmentTitle(mTitle + (mSubTitle == null ? "" : " (" + mSubTitle + ")"));
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // ActivityFragmentCommunication.
        comm = (ActivityFragmentCommunication) activity;
    }

    private void highlightPlayingAyah(int ayahNumber) {
        // The number is passed as a quoted string; selectAyah compares it with == against element
        // ids, which are strings.
        suraContent.loadUrl("javascript:selectAyah(\"" + ayahNumber + "\")");
    }

    @Override
    public boolean InvalidateRightMenu(ImageButton btn) {
        // Turns the host's right-menu button into a settings button. After a change in the dialog,
        // font settings are re-read and the player refreshes its own; the open page keeps its old
        // styling until the next loadSura.
        btn.setImageResource(R.drawable.icon_settings);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuranSettingsDialog dialog = new QuranSettingsDialog(ctx, new QuranSettingsDialog.OnSettingsChanged() {
                    @Override
                    public void onChange(boolean changed) {
                        updateQuranSettings();
                        mediaPlayer.updatePlayerSettings();
                    }
                });
                dialog.show();
            }
        });
        return true;
    }

    @Override
    public boolean OnBackButtonPressed() {
        // Back is consumed only while the text page shows, flipping back to the list; otherwise it
        // is left to the host.
        boolean handled = false;
        if (secondPage.getVisibility() == View.VISIBLE) {
            flipit();
            handled = true;
        }
        return handled;
    }

    /**
     * Reads the stored font and size. The font name keeps only the part before the first dot, e.g.
     * "me_quran.ttf" becomes "me_quran" to match the CSS font-face names. Size defaults to "2"
     * (em).
     */
    private void updateQuranSettings() {
        Tuzilma sozlamalar = sql.SozlamalarniOl();
        shrift = sozlamalar.get("QURAN_FONT", MyApp.QURAN_FONTS[0]).toString();
        shrift = shrift.split("\\.")[0];
        shriftOlchami = sozlamalar.get("QURAN_FONT_SIZE", "2").toString();
    }

    /**
     * Object exposed to page scripts as AndroidFunction; its annotated methods are invoked on a
     * WebView background thread, not the UI thread.
     */
    public class MyJavaScriptInterface {

        Context mContext;
        Handler handler;

        /**
         * Instantiate the interface and set the context
         */
        MyJavaScriptInterface(Context c) {
            mContext = c;
            // Binds to the thread that builds the bridge, the UI thread running loadSura, so
            // posted work reaches the player there.
            handler = new Handler();
        }

        @JavascriptInterface
        public void showToast(int toast) {
            // Shows the given integer as a short toast.
            Toast.makeText(mContext, String.valueOf(toast), Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void playClickedAyah(String id) {
            // The id arrives as a string; a non-numeric value throws NumberFormatException before
            // anything is posted.
            final int ayah = Integer.parseInt(id);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread through the handler, since the player is a view.
                    mediaPlayer.playClickedAyah(ayah);
                }
            });
        }

    }

}
