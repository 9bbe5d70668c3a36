/*
 * Shows the Quran as three rendered pages inside a page-curl view, plus a second panel reached by
 * a card-flip animation, all tied to a media player owned by the activity. onAttach stores the
 * activity link, onCreateView builds the surah list and the three page views and applies font
 * settings after layout, and onResume fetches the player and registers its callbacks, which
 * onPause removes again. Picking a surah tells the player, whose library-button callback flips the
 * panels; finishing a flip onto secondPage loads the chosen surah into the pages. Page swaps, taps
 * and the ayah the player starts all move or highlight pages through the shared currentPageNumber.
 */
package com.galvanor.muslimtaqvim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.IFragmentRightMenu;
import com.galvanor.muslimtaqvim.controler.SuralarAdapter;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.dialogs.QuranSettingsDialog;
import com.galvanor.muslimtaqvim.models.Recitation;
import com.galvanor.muslimtaqvim.util.QuranFileUtils;
import com.galvanor.muslimtaqvim.widget.PageCurlView;
import com.galvanor.muslimtaqvim.widget.QuranMediaPlayer;
import com.galvanor.muslimtaqvim.widget.QuranSurahView;

import java.util.List;

public class SahifaQuranKarim extends TrackerFragment implements IFragmentRightMenu {

    /**
     * The two faces of the flip card; flipit hides the visible one and shows the other, so
     * normally only one is VISIBLE.
     */
    LinearLayout firstPage;
    LinearLayout secondPage;
    // Page curl view
    PageCurlView curlView;
    /**
     * Fetched from the activity in onResume, so it is null before the first onResume.
     */
    QuranMediaPlayer mediaPlayer;

    Context ctx;
    /**
     * Set in onAttach, which must run before onResume uses it to find the player and set the
     * title.
     */
    ActivityFragmentCommunication comm;

    String mTitle;
    String mSubTitle;
    View rootView;
    ListView suraList;
    TextView suraName;
    UserInfosDatabase sql;
    SuralarAdapter adapter;

    QuranSurahView quranView;
    /**
     * Last surah row clicked in the list; null until a click, and loadSura reads its name and
     * order from it.
     */
    Tuzilma curRow;

    private QuranSurahView quranView1;

    private QuranSurahView quranView2;

    private QuranSurahView quranView3;

    private int currentSurahNumber;

    /**
     * Page shown in the foreground view; the other two views hold the next pages, and onSwap keeps
     * it at least 1.
     */
    private int currentPageNumber;

    BroadcastReceiver downloadingReceiver;

    String faceName;
    float fontSize;

    private Interpolator accelerator = new AccelerateInterpolator();
    private Interpolator decelerator = new DecelerateInterpolator();

    /**
     * Length of each half of the flip, so one full flip takes 400 ms.
     */
    private int flipAnimationDuration = 200;

    /**
     * Kept in a field so the same listener instance is registered again on each onResume.
     */
    QuranMediaPlayer.OnSelectedRecitationChange selectedRecitationChange;


    /**
     * Created on the UI thread here; used only for the delayed surah load on devices below API 11.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // setup language
        MyApp.setLanguage();

        rootView = inflater.inflate(R.layout.fragment_sahifa_quron, container,
                false);
        ctx = rootView.getContext();

        sql = new UserInfosDatabase(ctx);
        mTitle = ctx.getResources().getString(R.string.Quron);
        curlView = (PageCurlView) rootView.findViewById(R.id.curl_view);

        firstPage = (LinearLayout) rootView.findViewById(R.id.first_page);
        secondPage = (LinearLayout) rootView.findViewById(R.id.second_page);

        suraName = (TextView) secondPage.findViewById(R.id.sura_name);

        QuranFileUtils quranFileUtils = new QuranFileUtils(getActivity(), "DOWNLOADING");

        List<Tuzilma> list = quranFileUtils.getQuranInfos();

        suraList = (ListView) rootView.findViewById(R.id.sura_list);

        adapter = new SuralarAdapter(ctx, list);

        suraList.setAdapter(adapter);

        suraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view,
                                              int position,
                                              long id) {
                // The order is parsed from its string form, so a row works whether SURAH_ORDER is
                // stored as a number or as text.
                curRow = (Tuzilma) parent.getAdapter().getItem(position);
                int selectedSurah = Integer.parseInt(curRow.get("SURAH_ORDER").toString());
                mediaPlayer.setSelectedSurah(selectedSurah);
                // Toggling the library button fires the player's state callback set in onResume,
                // which performs the flip.
                mediaPlayer.toggleLibraryButtton();
            }
        });

        selectedRecitationChange = new QuranMediaPlayer.OnSelectedRecitationChange() {
            @Override public void onChange(Recitation recitation) {
                adapter.setSelectedRecitaion(recitation);
            }
        };


        quranView1 = new QuranSurahView(ctx);
        quranView1.setId(1);
        quranView2 = new QuranSurahView(ctx);
        quranView2.setId(2);
        quranView3 = new QuranSurahView(ctx);
        quranView3.setId(3);

        // Reads the first pointer's coordinates and returns false, so the touch is not consumed
        // and still reaches the curl view.
        quranView1.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                int actionIndex = 0;
                MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
                event.getPointerCoords(actionIndex, pointerCoords);
                return false;
            }
        });


        curlView.addViews(quranView1, quranView2, quranView3);

        curlView.setOnSwapView(new PageCurlView.OnSwapView() {
            public void onSwap(int direction) {
                // Direction is -1 for a backward swap and 1 for a forward one; going back from
                // page 1 gives 0, which the next line raises to 1.
                currentPageNumber += direction;

                currentPageNumber = Math.max(currentPageNumber, 1);
                switch (direction) {
                    case -1:
                        ((QuranSurahView) curlView.getForegroundView()).setPageNumber(currentPageNumber);
                        break;
                    case 1:
                        ((QuranSurahView) curlView.getLastView()).setPageNumber(currentPageNumber + 2);
                        break;
                    default:
                        break;
                }
                curlView.invalidate();
            }
        });

        curlView.setOnPageClick(new PageCurlView.OnPageClick() {
            @Override public void onClick(double x, double y) {
                double sum  = x + y;
                // The tap position is mapped to an ayah on the foreground page, and the player
                // starts from that ayah.
                int ayahNumber = ((QuranSurahView) curlView.getForegroundView()).getAyahNumberOfCoords(x, y);
                mediaPlayer.playClickedAyah(ayahNumber);
            }
        });

        // Posted so the font settings are applied after onCreateView has returned and the views
        // are in place.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                initializeQuranView();
            }
        });

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // From Honeycomb on, the curl view is drawn with a software layer rather than hardware
            // acceleration.
            curlView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        handler = new Handler();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
        setFragmentTitle();

        // The player is part of the activity's layout and is looked up through the activity link
        // rather than this fragment's views.
        mediaPlayer = (QuranMediaPlayer) comm.getView(R.id.quran_player_layout);
        mediaPlayer.preparePlayer();
        mediaPlayer.setOnLibraryButtonStateChanged(new QuranMediaPlayer.OnLibraryButtonStateChanged() {
            @Override public void stateChanged(boolean libaryOpened) {
                // With no surah chosen yet, a click on the first row is simulated so curRow is set
                // before any flip can call loadSura.
                if(curRow == null) {
                    suraList.performItemClick(suraList, 0,
                            suraList.getItemIdAtPosition(0));
                }
                // A flip happens only when the shown panel disagrees with the reported state, so
                // repeated calls with the same state do nothing.
                if(libaryOpened & secondPage.getVisibility()==View.GONE){
                    flipit();
                }
                else if(!libaryOpened & (secondPage.getVisibility() == View.VISIBLE)){
                    flipit();
                }
            }
        });


        mediaPlayer.setOnStartPlayingAyah(new QuranMediaPlayer.OnStartPlayingAyah() {
            @Override public void onStart(int ayahNumber) {
                // Both visible views highlight the ayah; the page is taken from the foreground
                // view and the background shows the page after it, e.g. page 4 and page 5.
                QuranSurahView foreGroundView = (QuranSurahView) curlView.getForegroundView();
                foreGroundView.setCurrentAyahNumber(ayahNumber);
                QuranSurahView backGroundView = (QuranSurahView) curlView.getBackgroundView();
                backGroundView.setCurrentAyahNumber(ayahNumber);
                currentPageNumber = foreGroundView.getPageNumberOfCurrentAyah();
                foreGroundView.setPageNumber(currentPageNumber);
                backGroundView.setPageNumber(currentPageNumber + 1);
                curlView.invalidate();
            }
        });

        mediaPlayer.setOnSelectedRecitationChange(selectedRecitationChange);

        // The change listener only reports later changes, so the adapter is given the current
        // recitation now.
        adapter.setSelectedRecitaion(mediaPlayer.getSelectedRecitation());
    }


    @Override
    public void onStart() {
        super.onStart();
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
        // Playback stops whenever the fragment is no longer visible.
        mediaPlayer.stopPlaying();
    }


    private void flipit() {
        final LinearLayout visibleList;
        final LinearLayout invisibleList;

        int direction;
        // Direction 1 means turning to secondPage, -1 means turning back to firstPage.
        if (secondPage.getVisibility() == View.GONE) {
            visibleList = firstPage;
            invisibleList = secondPage;
            direction = 1;
        } else {
            invisibleList = firstPage;
            visibleList = secondPage;
            direction = -1;
        }

        if (android.os.Build.VERSION.SDK_INT >= 11) {
            // The outgoing panel turns from 0 to 90 degrees, then the incoming one turns from -90
            // to 0, so both halves together look like a card turning over.
            final ObjectAnimator visToInvis = ObjectAnimator.ofFloat(visibleList, "rotationY", 0f, 90f * direction);
            visToInvis.setDuration(flipAnimationDuration);
            visToInvis.setInterpolator(accelerator);
            final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(invisibleList, "rotationY",
                    -90f * direction, 0f);
            invisToVis.setDuration(flipAnimationDuration);
            invisToVis.setInterpolator(decelerator);
            visToInvis.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator anim) {
                    // Visibility is switched at the midpoint, when the outgoing panel is edge-on.
                    visibleList.setVisibility(View.GONE);
                    invisToVis.start();
                    invisibleList.setVisibility(View.VISIBLE);
                }
            });
            visToInvis.start();
            final int finalDirection = direction;
            invisToVis.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    // The surah is loaded only after a flip onto secondPage has finished.
                    if(finalDirection == 1) {
                        loadSura();
                    }
                }
            });
        } else {
            // Below API 11 there is no ObjectAnimator, so the panels swap at once and the surah
            // load is delayed by one second through the handler.
            visibleList.setVisibility(View.GONE);
            invisibleList.setVisibility(View.VISIBLE);
            // Do not start the animation as it is not used. Just invoke the same
            // method that the listener above would invoke (onAnimationEnd)
            switch (direction) {
                case 1:
                    handler.postDelayed(new Runnable() {
                        @Override public void run() {
                            loadSura();
                        }
                    }, 1000);
                    break;

                default:
                    break;
            }

        }
    }

    public void initializeQuranView(){
        updateQuranSettings();
    }



    /**
     * Gives all three views the current surah and resets the highlighted ayah: surah 1 starts at
     * 0, every other surah at 1.
     */
    private void updateQuranSurahNumber(){

        quranView1.setSuraNumber(this.currentSurahNumber);
        quranView2.setSuraNumber(this.currentSurahNumber);
        quranView3.setSuraNumber(this.currentSurahNumber);


        int ayahOffset = 0;
        if(currentSurahNumber == 1){
            ayahOffset = -1;
        }
        quranView1.setCurrentAyahNumber(1 + ayahOffset);
        quranView2.setCurrentAyahNumber(1 + ayahOffset);
        quranView3.setCurrentAyahNumber(1 + ayahOffset);
    }

    /**
     * Resets to page 1 and the curl view's indexes, then gives the views pages 1, 2 and 3 in
     * order.
     */
    private void updateQuranPageNumber(){
        currentPageNumber = 1;
        curlView.initIndexes();
        quranView1.setPageNumber(this.currentPageNumber);
        quranView2.setPageNumber(this.currentPageNumber + 1);
        quranView3.setPageNumber(this.currentPageNumber + 2);
    }

    /**
     * Needs curRow to be set, which onItemClick or the simulated first-row click does before the
     * flip that calls this.
     */
    public void loadSura() {
        suraName.setText(curRow.get("SURAH_NAME").toString());
        currentSurahNumber = (Integer)curRow.get("SURAH_ORDER");
        currentPageNumber = 1;
        updateQuranSurahNumber();
        updateQuranPageNumber();

        // One text renderer is built on the first view after surah and pages are set, then shared
        // with the other two.
        quranView1.initializeRenderer();
        quranView2.setTextRenderer(quranView1.getTextRenderer());
        quranView3.setTextRenderer(quranView1.getTextRenderer());

        curlView.invalidate();
    }

    private void updateQuranSettings(){

        Tuzilma sozlamalar = sql.SozlamalarniOl();

        faceName = sozlamalar.get("QURAN_FONT", MyApp.QURAN_FONTS[0]).toString();
        // Missing settings fall back to the first bundled font and size "2"; a size that is not a
        // number makes Float.valueOf throw NumberFormatException.
        fontSize = Float.valueOf(sozlamalar.get("QURAN_FONT_SIZE", "2").toString());

        Typeface type = null;

        // A font whose name before the first dot is Arial, such as Arial.ttf, comes from the
        // system by family name; any other name is loaded from the fonts asset folder.
        if(faceName.split("\\.")[0].equals("Arial")){
            type = Typeface.create( faceName.split("\\.")[0], Typeface.NORMAL);
        }
        else {
            type = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + faceName);
        }

        quranView1.setFace(type);
        // The stored size is scaled by 30, so the default 2 becomes 60 and 1.5 becomes 45.
        quranView1.setFontSize(fontSize * 30);

        quranView2.setFace(type);
        quranView2.setFontSize(fontSize * 30);

        quranView3.setFace(type);
        quranView3.setFontSize(fontSize * 30);
    }

    private void setFragmentTitle() {
        // Shows mTitle alone when no subtitle is set, otherwise mTitle followed by the subtitle in
        // parentheses.
        comm.setFragmentTitle(mTitle+(mSubTitle==null?"":" (" + mSubTitle +")"));
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ActivityFragmentCommunication, or this cast throws
        // ClassCastException.
        comm=(ActivityFragmentCommunication)activity;
    }
    public boolean InvalidateRightMenu(ImageButton bt1) {
        // Turns the shared right-hand button into a settings button for this fragment and returns
        // true.
        bt1.setImageResource(R.drawable.icon_settings);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                QuranSettingsDialog dlg = new QuranSettingsDialog(
                        ctx,  new QuranSettingsDialog.OnSettingsChanged() {
                    @Override public void onChange(boolean isSettingsChanged) {
                        // The font is re-read and the player settings updated whatever value the
                        // dialog passes.
                        updateQuranSettings();
                        mediaPlayer.updatePlayerSettings();
                    }
                }
                    );
                dlg.show();
            }
        });
        return true;
    }

    @Override public boolean OnBackButtonPressed() {
        // Back is consumed by flipping to firstPage while secondPage shows; otherwise false lets
        // the activity handle it.
        if(this.secondPage.getVisibility() == View.VISIBLE){
            flipit();
            return true;
        }
        else{
            return false;
        }
    }
}
