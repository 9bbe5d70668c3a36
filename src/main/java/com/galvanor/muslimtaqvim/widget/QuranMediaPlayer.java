/*
 * Provides a compound view that plays Quran recitation one ayah at a time. A play/stop button
 * flips between a reciter spinner and the transport controls, and a play/pause button drives a
 * small state machine held in currentPlayerStatus. A play request gets a fresh random file id,
 * moves to PENDING and asks QuranFileUtils for the audio. The local broadcast receiver reports
 * download progress, and when the finished file's id matches the pending one it moves to READY and
 * starts MediaPlayer. On completion the repeat settings decide whether to replay the ayah, replay
 * the surah or advance. preparePlayer must run before any playback, and stopPlaying releases the
 * player and unregisters the receiver.
 */
package com.galvanor.muslimtaqvim.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvanor.muslimtaqvim.R;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.controler.UmumiyFunksiyalar;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.models.Recitation;
import com.galvanor.muslimtaqvim.util.QuranFileUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class QuranMediaPlayer extends LinearLayout {
    /**
     * Length in milliseconds of each half of the flip in flipToggleLayout, so a full swap takes
     * 100 ms.
     */
    private static final int FLIP_ANIMATION_DURATION = 50;
    private static final int MEDIAPLAYER_PROGRESS_UPDATE_TIME = 200;
    /**
     * Source of the ids that tie a download request to its finished broadcast; the fixed seed
     * gives each instance the same id sequence.
     */
    Random randomNumber = new Random(1000);
    /**
     * States held in currentPlayerStatus. STOPPING is set only by the play/stop button when it is
     * switched off, so completion does not advance and the play/pause listener stops instead of
     * pausing.
     */
    private static final int PLAYER_PLAY_STATUS_STOPPED = 0;
    private static final int PLAYER_PLAY_STATUS_STOPPING = 1;
    private static final int PLAYER_PLAY_STATUS_PENDING = 2;
    private static final int PLAYER_PLAY_STATUS_READY = 3;
    private static final int PLAYER_PLAY_STATUS_PAUSED = 4;
    private static final int PLAYER_PLAY_STATUS_PLAYING = 5;
    /**
     * Repeat mode read from QURAN_RECITATION_REPEAT: onCompletion treats 2 as repeat each ayah, 1
     * as repeat the surah and 0 as advance; any other value makes completion do nothing.
     */
    int takrorlashlar = 0;
    /**
     * Target play count for repeats, read from QURAN_RECITATION_REPEAT_COUNT; a replay happens
     * only while it is greater than the matching counter below.
     */
    int takrorlashlarSoni = 1;
    /**
     * Times the current ayah has been played; it is reset to 1 whenever another ayah is chosen and
     * increased by replayAyah.
     */
    int oyatTakrorlanganSoni = 1;
    /**
     * Times the current surah has been played; it is reset to 1 by setSelectedSurah and by a stop
     * with zeroing, and increased by replaySurah.
     */
    int suraTakrorlanganSoni = 1;
    /**
     * Per-surah info from QuranFileUtils, indexed by surah number minus one and read for
     * SURAH_AYAHS.
     */
    List<Tuzilma> surahsList;
    private Context context;
    private Interpolator accelerator = new AccelerateInterpolator();
    private Interpolator decelerator = new DecelerateInterpolator();
    private PlayButton button_play_stop;
    private PlayButton button_play_pause;
    /**
     * Pausa qilingandan Ijro etishga qayta urinilgandamas holatlar tekshirilmasin uchun
     */
    private boolean button_play_puase_is_updating;
    private PlayButton button_library;
    private LinearLayout layout_authors;
    private LinearLayout layout_player_buttons;
    QuranPlayButtonTask quranPlayTask;
    private Spinner spinner_authors;
    private ProgressBar progressBarDownload, progressBarPlay;
    private MediaPlayer mediaPlayer;
    private ImageButton
            button_backward,
            button_previous,
            button_next,
            button_forward;
    /**
     * True while flipToggleLayout is animating, so a second toggle of the play/stop button does
     * not start an overlapping flip.
     */
    private boolean player_buttons_layout_authors_is_flipping;
    private UserInfosDatabase sql;
    /**
     * selectedAyah may be 0 only for surahs other than 1 (see zeroReadAyahs); pendingFileId is the
     * id of the download the player is waiting for.
     */
    private int
            selectedSurah,
            selectedAyah,
            selectedSurahMaxAyahs,
            pendingFileId;
    private Recitation selectedRecitation;
    private List<Recitation> recitations;
    private String filePath;
    private int currentPlayerStatus = PLAYER_PLAY_STATUS_STOPPED;
    private boolean updatePlayerProgress;
    QuranFileUtils fileUtils;
    OnStartPlayingAyah onStartPlayingAyah;
    OnLibraryButtonStateChanged onLibraryButtonStateChanged;
    OnSelectedRecitationChange onSelectedRecitationChange;
    /**
     * Listens for DOWNLOADING local broadcasts; the DOWNLOADED extra carries the stage, and the
     * other extras carry the sizes, the file id and the path.
     */
    private BroadcastReceiver downloadingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                int downloadStatus = extras.getInt("DOWNLOADED");
                long downloadedSize = extras.getLong("DOWNLOADED_SIZE");
                long totalSize = extras.getLong("DOWNLOADINGFILE_TOTALSIZE");
                switch (downloadStatus) {
                    case 0: // download started
                        progressBarDownload.setProgress(0);
                        Toast.makeText(context, context.getString(R.string.IltimosKutingRoyhatYuklanmoqda), Toast.LENGTH_SHORT).show();
                        break;
                    case 1: // download in progress
                        // Percentage of bytes received: 512 of 2048 gives 0.25 × 100 = 25. A
                        // totalSize of 0 makes the double division NaN or infinity, which the int
                        // cast turns into 0 or Integer.MAX_VALUE.
                        progressBarDownload.setProgress((int) (((double) downloadedSize / (double) totalSize) * 100));
                        break;
                    case 2: // download finished
                        progressBarDownload.setProgress(0);
                        int _pendingFileId = extras.getInt("DOWNLOADING_FILE_ID");
                        // Only the download for the current request starts playback; a finished
                        // file with a stale id, or one arriving after the status has left PENDING,
                        // is ignored.
                        if (pendingFileId == _pendingFileId && currentPlayerStatus == PLAYER_PLAY_STATUS_PENDING) {
                            // READY must be set before playAyah is called, because playAyah does
                            // nothing in any other state.
                            setCurrentPlayerStatus(PLAYER_PLAY_STATUS_READY);
                            filePath = extras.getString("DOWNLOADED_FILEPATH");
                            playAyah();
                        }
                        break;
                    case 3: // no network connection
                        Toast.makeText(context, context.getString(R.string.InternetTarmogigaBoglanmagansiz), Toast.LENGTH_SHORT).show();
                        // A failed download drops PENDING back to STOPPED, so a new request can be
                        // made.
                        stopAyah(false);
                        break;
                    case 4: // download error
                        Toast.makeText(context, context.getString(R.string.InternetdanFaylYuklayotgandaHatoYuzBerdi), Toast.LENGTH_SHORT).show();
                        stopAyah(false);
                        break;
                }
            }
        }
    };

    public QuranMediaPlayer(Context context) {
        super(context);

        init(context);
    }

    public QuranMediaPlayer(Context context,
                            AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public QuranMediaPlayer(Context context,
                            AttributeSet attrs,
                            int defStyle) {
        // defStyle is not passed on; this delegates to the two-argument constructor.
        this(context, attrs);
    }

    /**
     * Inflates the layout into this view and looks up the child views; the reciter list is not
     * loaded in the layout editor.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.quran_player_tool, this, true);
        this.context = context;
        sql = new UserInfosDatabase(this.context);
        button_play_stop = (PlayButton) findViewById(R.id.button_play_stop);
        layout_player_buttons = (LinearLayout) findViewById(R.id.layout_player_buttons);
        layout_authors = (LinearLayout) findViewById(R.id.layout_authors);
        progressBarDownload = (ProgressBar) findViewById(R.id.progress_bar_download);
        progressBarPlay = (ProgressBar) findViewById(R.id.progress_bar_play);
        button_backward = (ImageButton) findViewById(R.id.button_backward);
        button_previous = (ImageButton) findViewById(R.id.button_previous);
        button_play_pause = (PlayButton) findViewById(R.id.button_play_pause);
        button_next = (ImageButton) findViewById(R.id.button_next);
        button_forward = (ImageButton) findViewById(R.id.button_forward);
        button_library = (PlayButton) findViewById(R.id.button_library);
        spinner_authors = (Spinner) findViewById(R.id.spinner_authors);
        if (!isInEditMode()) {
            loadAuthorsList();
        }
    }

    /**
     * Swaps which of the two views is shown: whichever one is currently GONE becomes visible. At
     * the end the pause button's checked state is set to match the play/stop button.
     */
    private void flipToggleLayout(final View visView, final View invisView) {
        player_buttons_layout_authors_is_flipping = true;

        final View showingView, hidingView;

        /* Determine which view is showing and which one to animate out */
        if (invisView.getVisibility() == View.GONE) {
            hidingView = visView;
            showingView = invisView;
        } else {
            hidingView = invisView;
            showingView = visView;
        }

        // Animates on API 11 and later, where ObjectAnimator and rotationY exist; older versions
        // swap visibility at once.
        if (Build.VERSION.SDK_INT >= 11) {

            // Flip the view out, and when finished flip the other view in
            final ObjectAnimator visToInvis = ObjectAnimator.ofFloat(hidingView, "rotationY", 0f, 90f);
            visToInvis.setDuration(FLIP_ANIMATION_DURATION);
            visToInvis.setInterpolator(accelerator);
            final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(showingView, "rotationY", -90f, 0f);
            invisToVis.setDuration(FLIP_ANIMATION_DURATION);
            invisToVis.setInterpolator(decelerator);

            // The showing view is made visible only after the hiding one has turned edge-on, so
            // the two never appear together.
            visToInvis.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator anim) {
                    hidingView.setVisibility(GONE);
                    invisToVis.start();
                    showingView.setVisibility(VISIBLE);
                }
            });

            visToInvis.start();
            // The flipping flag clears only when the second half of the flip finishes.
            invisToVis.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    player_buttons_layout_authors_is_flipping = false;
                    button_play_pause.setChecked(button_play_stop.isChecked());
                }
            });

        } else {
            hidingView.setVisibility(GONE);
            showingView.setVisibility(VISIBLE);
            button_play_pause.setChecked(button_play_stop.isChecked());
            player_buttons_layout_authors_is_flipping = false;
        }
    }

    private void initSurahAndAyahs() {
        setSelectedSurah(1);
    }

    /**
     * Resets the ayah pointer to the start of the surah: 1 for surah 1 and 0 for the others. When
     * the pointer is 0, intentPlayAyah fetches the file for surah 1 ayah 1.
     */
    private void zeroReadAyahs() {
        if (selectedSurah == 1)
            selectedAyah = 1;
        else
            selectedAyah = 0;
    }

    /**
     * Requires surahsList, so it can run only after preparePlayer has loaded it. surah is 1-based:
     * surah 2 reads index 1, and a number past the list throws IndexOutOfBoundsException.
     */
    public void setSelectedSurah(int surah) {
        selectedSurah = surah;
        zeroReadAyahs();
        suraTakrorlanganSoni = 1;

        selectedSurahMaxAyahs = (int) surahsList.get(selectedSurah - 1).get("SURAH_AYAHS");
    }

    public void setOnLibraryButtonStateChanged(OnLibraryButtonStateChanged obj) {
        onLibraryButtonStateChanged = obj;
    }

    public void setOnStartPlayingAyah(OnStartPlayingAyah eventListener) {
        onStartPlayingAyah = eventListener;
    }

    /**
     * Fills the spinner with reciters sorted by subfolder and selects the saved favourite, falling
     * back to a default key when none is saved.
     */
    private void loadAuthorsList() {
        recitations = UmumiyFunksiyalar.getAuthorsList(getContext());

        // sort recitations by subfolder
        Collections.sort(recitations, new Comparator<Recitation>() {
            @Override
            public int compare(Recitation lhs, Recitation rhs) {
                int value;
                // Comparing rhs to lhs sorts in descending order; the reverse below turns it
                // ascending.
                value = (rhs.getSubfolder().compareTo(lhs.getSubfolder()));
                return value;
            }
        });
        Collections.reverse(recitations);
        spinner_authors.setAdapter(new RecitationAdapter(getContext(), 0, recitations));
        String favorite = sql.SozlamalarniOl().get("FAVORITE_RECITER", "Alafasy_64kbps").toString();
        Recitation defRecitation = new Recitation();
        defRecitation.setSubfolder(favorite);
        // indexOf matches with Recitation.equals, so the selection depends on how that method
        // compares a Recitation holding only a subfolder.
        spinner_authors.setSelection(recitations.indexOf(defRecitation));

        // Each selection is saved as the favourite and reported to the listener. preparePlayer
        // sets a listener of its own, which replaces this one.
        spinner_authors.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedRecitation = (Recitation) spinner_authors.getSelectedItem();
                sql.SozlamalarniSaqla(new Tuzilma("FAVORITE_RECITER", selectedRecitation.getSubfolder()), true);
                if (onSelectedRecitationChange != null) {
                    onSelectedRecitationChange.onChange(selectedRecitation);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Starts a request for the current ayah's file unless one is already pending. Playback does
     * not begin here; the result arrives later through downloadingReceiver and is matched by the
     * new pendingFileId.
     */
    private void intentPlayAyah() {
        if (currentPlayerStatus != PLAYER_PLAY_STATUS_PENDING) {
            pendingFileId = randomNumber.nextInt();
            setCurrentPlayerStatus(PLAYER_PLAY_STATUS_PENDING);
            if (selectedAyah == 0)
                fileUtils.getQuranSuraAyahFile(selectedRecitation, 1, 1, pendingFileId);
            else
                fileUtils.getQuranSuraAyahFile(selectedRecitation, selectedSurah, selectedAyah, pendingFileId);
        }
    }

    /**
     * Stops and fetches the same ayah again, counting one more play for ayah-repeat mode.
     */
    private void replayAyah() {
        stopAyah(false);
        oyatTakrorlanganSoni++;
        intentPlayAyah();
    }

    /**
     * Restarts the surah at ayah 1 and counts one more pass for surah-repeat mode.
     */
    private void replaySurah() {
        stopAyah(false);
        selectedAyah = 1;
        suraTakrorlanganSoni++;
        intentPlayAyah();
    }

    /**
     * After the last ayah the pointer goes back to the start and nothing is requested, so playback
     * ends. For example, with 7 ayahs, finishing ayah 7 resets the pointer instead of requesting
     * ayah 8.
     */
    private void intentPlayNextAyah() {
        stopAyah(false);
        if (selectedAyah >= selectedSurahMaxAyahs)
            zeroReadAyahs();
        else {
            selectedAyah++;
            oyatTakrorlanganSoni = 1;
            intentPlayAyah();
        }
    }

    private void intentPlayPreviousAyah() {
        stopAyah(false);
        // The lowest ayah is 1 for surah 1 and 0 for the others; at that bound the click only
        // stops playback.
        if (selectedAyah > (selectedSurah == 1 ? 1 : 0)) {
            selectedAyah--;
            oyatTakrorlanganSoni = 1;
            intentPlayAyah();
        }
    }

    /**
     * The shared flag makes nested or repeated play/pause/stop calls return at once. If
     * setDataSource or prepare throws IOException, the status stays STOPPED, an error is shown and
     * the pause button is left unchecked.
     */
    private void playAyah() {
        if (!button_play_puase_is_updating) {
            setButton_play_puase_is_updating(true, "playAyah");
            if (currentPlayerStatus == PLAYER_PLAY_STATUS_READY) {
                try {
                    // STOPPED is set first so that a failure in the steps below leaves the player
                    // stopped rather than READY.
                    setCurrentPlayerStatus(PLAYER_PLAY_STATUS_STOPPED);

                    // stop and reset return MediaPlayer to its idle state, which setDataSource
                    // requires.
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(filePath);
                    // prepare is synchronous and blocks until the file is ready; onPrepared then
                    // sets updatePlayerProgress.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    setCurrentPlayerStatus(PLAYER_PLAY_STATUS_PLAYING);
                    if (onStartPlayingAyah != null) {
                        onStartPlayingAyah.onStart(selectedAyah);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getString(R.string.InternetdanFaylYuklayotgandaHatoYuzBerdi), Toast.LENGTH_SHORT).show();
                }
            }
            // The pause button reflects the result: it is checked only if playback actually
            // started.
            button_play_pause.setChecked(currentPlayerStatus == PLAYER_PLAY_STATUS_PLAYING);
            setButton_play_puase_is_updating(false, "playAyah");
        }
    }

    /**
     * Pauses and marks PAUSED even when nothing is playing, so the next play/pause press resumes
     * rather than requesting a file.
     */
    public void pauseAyah() {
        if (!button_play_puase_is_updating) {
            setButton_play_puase_is_updating(true, "pauseAyah");
            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
            setCurrentPlayerStatus(PLAYER_PLAY_STATUS_PAUSED);
            button_play_pause.setChecked(false);
            setButton_play_puase_is_updating(false, "pauseAyah");
        }
    }

    /**
     * Restarts the already prepared MediaPlayer from where it stopped, without fetching the file
     * again.
     */
    private void resumeAyah() {
        if (!button_play_puase_is_updating) {
            setButton_play_puase_is_updating(true, "resumeAyah");
            if (!mediaPlayer.isPlaying()) mediaPlayer.start();
            setCurrentPlayerStatus(PLAYER_PLAY_STATUS_PLAYING);
            button_play_pause.setChecked(true);
            setButton_play_puase_is_updating(false, "resumeAyah");
        }
    }

    /**
     * doZeroingAyahs true means a full stop: the surah repeat count is reset, and the ayah pointer
     * is reset only if audio was playing. False keeps the position, which is used before moving to
     * another ayah and after a failed download.
     */
    private void stopAyah(boolean doZeroingAyahs) {
        if (!button_play_puase_is_updating) {
            setButton_play_puase_is_updating(true, "stopAyah");
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                if (doZeroingAyahs)
                    zeroReadAyahs();
            }
            if (doZeroingAyahs)
                suraTakrorlanganSoni = 1;
            setCurrentPlayerStatus(PLAYER_PLAY_STATUS_STOPPED);
            button_play_pause.setChecked(false);
            setButton_play_puase_is_updating(false, "stopAyah");
        }
    }

    /**
     * Keeps exactly one progress bar visible: the download bar while PENDING, and the playback bar
     * in every other state.
     */
    private void setCurrentPlayerStatus(int newStatus) {
        currentPlayerStatus = newStatus;
        progressBarDownload.setVisibility(currentPlayerStatus == PLAYER_PLAY_STATUS_PENDING ? View.VISIBLE : View.GONE);
        progressBarPlay.setVisibility(currentPlayerStatus != PLAYER_PLAY_STATUS_PENDING ? View.VISIBLE : View.GONE);
    }

    /**
     * stopAyah is called before the flag is set, because it checks the flag itself and would
     * otherwise return at once. A number above the surah's last ayah resets the pointer instead of
     * playing; otherwise the play/stop button is checked and the file for that ayah is requested.
     */
    public void playClickedAyah(int ayahVaqti) {
        if (!button_play_puase_is_updating) {
            stopAyah(false);
            setButton_play_puase_is_updating(true, "playClickedAyah");
            if (ayahVaqti > selectedSurahMaxAyahs) {
                zeroReadAyahs();
            } else {
                button_play_stop.setChecked(true);
                selectedAyah = ayahVaqti;
                oyatTakrorlanganSoni = 1;
                intentPlayAyah();
            }
            setButton_play_puase_is_updating(false, "playClickedAyah");
        }
    }

    /**
     * Logs the calling method with each change, to trace which call holds the flag.
     */
    private void setButton_play_puase_is_updating(boolean bool, String method) {
        Log.d("button_play_puase_is_updating", method);
        this.button_play_puase_is_updating = bool;
    }

    /**
     * Does a full stop and then frees MediaPlayer. preparePlayer must run again before playback,
     * since every play path uses the player.
     */
    public void stopPlaying() {
        stopAyah(true);
        mediaPlayer.release();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(downloadingReceiver);
    }

    /**
     * Sets up playback: the file helper, the surah list, a new MediaPlayer and the button
     * listeners. In edit mode the receiver, the settings and the starting surah are skipped.
     * surahsList is loaded before initSurahAndAyahs, which reads it.
     */
    public void preparePlayer() {

        fileUtils = new QuranFileUtils(context, "DOWNLOADING");
        fileUtils.setFilterId("DOWNLOADING");
        surahsList = fileUtils.getQuranInfos();
        // A second call releases the old player before replacing it.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();

        quranPlayTask = new QuranPlayButtonTask();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                // The player advances only after an ayah ends naturally, not after a stop or a
                // pause.
                if (currentPlayerStatus != PLAYER_PLAY_STATUS_STOPPING
                        && currentPlayerStatus != PLAYER_PLAY_STATUS_PAUSED) {
                    switch (takrorlashlar) {
                        case 2: // repeat each ayah
                            // With a count of 3, the ayah plays with the counter at 1, 2 and then
                            // 3, so it is heard three times before moving on.
                            if (takrorlashlarSoni > oyatTakrorlanganSoni)
                                replayAyah();
                            else
                                intentPlayNextAyah();
                            break;
                        case 1: // repeat the whole surah
                            // At the last ayah the surah restarts while passes remain; once they
                            // are used up, nothing is requested and playback ends.
                            if (selectedAyah == selectedSurahMaxAyahs) {
                                if (takrorlashlarSoni > suraTakrorlanganSoni)
                                    replaySurah();
                            } else
                                intentPlayNextAyah();
                            break;
                        case 0: // play ayahs in order
                            intentPlayNextAyah();
                            break;
                    }
                }
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer player) {
                updatePlayerProgress = true;
            }
        });
        button_play_stop.setOnStateChangeListener(new PlayButton.PlayButtonStateChangeListener() {

            @Override
            public void stateChanged(boolean isOn, boolean byUser) {
                // Switching off marks STOPPING before the flip, so a later uncheck of the pause
                // button is treated by QuranPlayButtonTask as a full stop.
                if (!isOn) currentPlayerStatus = PLAYER_PLAY_STATUS_STOPPING;
                if (!player_buttons_layout_authors_is_flipping)
                    flipToggleLayout(layout_player_buttons, layout_authors);
                // The library button follows the play/stop button's state.
                button_library.setChecked(isOn);
            }
        });
        button_play_pause.setOnStateChangeListener(quranPlayTask);
        button_previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intentPlayPreviousAyah();
            }
        });
        button_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intentPlayNextAyah();
            }
        });
        if(!isInEditMode()) {
            spinner_authors.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedRecitation = (Recitation) spinner_authors.getAdapter().getItem(position);
                    sql.SozlamalarniSaqla(new Tuzilma("FAVORITE_RECITER", selectedRecitation.getSubfolder()), true);
                    if (onSelectedRecitationChange != null) {
                        onSelectedRecitationChange.onChange(selectedRecitation);
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            button_library.setOnStateChangeListener(new PlayButton.PlayButtonStateChangeListener() {

                @Override
                public void stateChanged(boolean isOn, boolean byUser) {
                    if (onLibraryButtonStateChanged != null) {
                        onLibraryButtonStateChanged.stateChanged(isOn);
                    }
                }
            });


            // Download progress and completion arrive as local broadcasts with the action
            // DOWNLOADING, the same id given to QuranFileUtils above.
            LocalBroadcastManager.getInstance(context).registerReceiver(downloadingReceiver,
                    new IntentFilter("DOWNLOADING"));

            updatePlayerSettings();
            initSurahAndAyahs();

            // Set directly rather than through setCurrentPlayerStatus, so the progress bar
            // visibility is left unchanged.
            currentPlayerStatus = PLAYER_PLAY_STATUS_STOPPED;
        }
    }

    public void toggleLibraryButtton() {
        button_library.setChecked(!button_library.isChecked());
    }

    /**
     * Rereads the repeat mode and count; Integer.parseInt throws NumberFormatException if a stored
     * value is not a number. With the default count of 0, neither replay condition can hold.
     */
    public void updatePlayerSettings() {
        Tuzilma sozlamalar = sql.SozlamalarniOl();
        takrorlashlar = Integer.parseInt(sozlamalar.get("QURAN_RECITATION_REPEAT", "0").toString());
        takrorlashlarSoni = Integer.parseInt(sozlamalar.get("QURAN_RECITATION_REPEAT_COUNT", "0").toString());
    }

    public Recitation getSelectedRecitation() {
        return selectedRecitation;
    }

    public void setOnSelectedRecitationChange(OnSelectedRecitationChange obj) {
        onSelectedRecitationChange = obj;
    }

    /**
     * Callbacks are abstract classes, so listeners extend them instead of implementing an
     * interface.
     */
    public abstract static class OnSelectedRecitationChange {
        public abstract void onChange(Recitation recitation);
    }

    public abstract static class OnStartPlayingAyah {
        public abstract void onStart(int ayah);
    }

    public abstract static class OnLibraryButtonStateChanged {
        public abstract void stateChanged(boolean buttonState);
    }

    /**
     * Adapter for the reciter spinner that shows the name and bit rate in each row; it reads from
     * the list passed in, which is the same list the outer class keeps.
     */
    public class RecitationAdapter extends ArrayAdapter<Recitation> {
        private Context context;

        private List<Recitation> values;

        public RecitationAdapter(Context context, int textViewResourceId,
                                 List<Recitation> values) {
            super(context, textViewResourceId, values);

            this.context = context;
            this.values = values;
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public Recitation getItem(int position) {
            return values.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.recitation_list_row, null);
            TextView labelName = (TextView) rowView.findViewById(R.id.text_name);
            labelName.setText(values.get(position).getName());
            TextView labelBitrate = (TextView) rowView.findViewById(R.id.text_bitrate);
            labelBitrate.setText(values.get(position).getBitRate());

            return rowView;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            // Dropdown rows use the same layout and fields as the collapsed view.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.recitation_list_row, null);
            TextView labelName = (TextView) rowView.findViewById(R.id.text_name);
            labelName.setText(values.get(position).getName());
            TextView labelBitrate = (TextView) rowView.findViewById(R.id.text_bitrate);
            labelBitrate.setText(values.get(position).getBitRate());

            return rowView;
        }
    }

    /**
     * Maps the play/pause button's state to player actions. On resumes when PAUSED, requests the
     * file when STOPPED and does nothing in other states; off does a full stop after STOPPING and
     * pauses otherwise.
     */
    private class QuranPlayButtonTask extends PlayButton.PlayButtonStateChangeListener {

        @Override
        public void stateChanged(boolean isOn, boolean byUser) {
            if (isOn) {
                if (currentPlayerStatus == PLAYER_PLAY_STATUS_PAUSED)
                    resumeAyah();
                else if (currentPlayerStatus == PLAYER_PLAY_STATUS_STOPPED)
                    intentPlayAyah();
            } else if (currentPlayerStatus == PLAYER_PLAY_STATUS_STOPPING)
                stopAyah(true);
            else
                pauseAyah();
        }
    }
}
