/*
 * Runs a five-step registration wizard in a ViewPager whose swipe gestures are swallowed, so the
 * previous and next buttons alone move between steps. On each move, the page before the target
 * index gets onNextPage and the target gets onActivate through IViewPagerChild. Moving past the
 * last step finishes the activity and opens SlideInMenuActivity. The activity also serves its
 * pages as ActivityFragmentCommunication, and delayed tasks store default values and show a
 * one-time tooltip on the next button.
 */
package com.galvanor.muslimtaqvim;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.IViewPagerChild;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.widget.ToolTip;
import com.galvanor.muslimtaqvim.widget.ToolTipRelativeLayout;
import com.galvanor.muslimtaqvim.widget.ToolTipView;

public class SahifaRoyhattanOtish extends FragmentActivity implements ActivityFragmentCommunication, ToolTipView.OnToolTipViewClickedListener, View.OnTouchListener {
    /**
     * The number of pages (wizard steps) to show.
     */
    private static final int NUM_PAGES = 5;

    /**
     * The pager widget, which handles animation between the wizard steps.
     * Swiping is blocked; pages change only through the previous and next buttons.
     */
    private ViewPager mPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private FragmentStatePagerAdapter mPagerAdapter;
    Resources res;
    ToolTipRelativeLayout mToolTipFrameLayout;
    /**
     * Tooltip on the next button; set to null once removed, so it is removed only once.
     */
    ToolTipView mNextToolTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.setLanguage();
        setContentView(R.layout.activity_registration);
        mToolTipFrameLayout = (ToolTipRelativeLayout) findViewById(R.id.activity_main_tooltipframelayout);
        res = getResources();
        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        refreshAdapter();
        // Returning true consumes every touch, which disables swiping between wizard steps.
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at 0, so previous on the first step stays there.
                setCurrentItem(Math.max(mPager.getCurrentItem() - 1, 0));
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper clamp: next on the last step gives NUM_PAGES, which setCurrentItem
                // treats as leaving the wizard.
                setCurrentItem(mPager.getCurrentItem() + 1);
            }
        });
        // Default values are stored after 500 ms, and the next-button tooltip appears after 1300
        // ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApp.setDefaultValues(SahifaRoyhattanOtish.this);
            }
        }, 500);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                addLimeToolTipView();
            }
        }, 1300);
    }

    private void addLimeToolTipView() {
        mNextToolTipView = mToolTipFrameLayout.showToolTipForView(
                new ToolTip()
                        .withText(res.getString(R.string.KeyingiSahifagaOtishUChun))
                        .withColor(getResources().getColor(R.color.lime)),
                findViewById(R.id.next));
        mNextToolTipView.setOnToolTipViewClickedListener(this);
        // Registered alongside the existing click listener so the tooltip goes away when next is
        // first released.
        findViewById(R.id.next).setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_UP and returns false, so the button's click listener still fires.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.next:
                    if (mNextToolTipView != null) {
                        mNextToolTipView.remove();
                        mNextToolTipView = null;
                    }
                    break;
            }
        }
        return false;
    }

    private void refreshAdapter() {
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
    }

    /**
     * Moves the pager and then notifies the pages, so every page must implement IViewPagerChild.
     * Example: next from step 0 gives idx 1, so page 0 gets onNextPage and page 1 gets onActivate.
     * Back from step 2 also gives idx 1 and triggers the same two calls, because the page before
     * idx is notified whatever the direction.
     */
    private void setCurrentItem(int idx) {
        mPager.setCurrentItem(idx);
        if (idx < NUM_PAGES && idx >= 0) {
            if (idx > 0) {
                Fragment frg1 = mPagerAdapter.getItem(idx - 1);
                ((IViewPagerChild) frg1).onNextPage();
            }
            Fragment frg2 = mPagerAdapter.getItem(idx);
            ((IViewPagerChild) frg2).onActivate();
        } else if (idx >= NUM_PAGES) {
            // Reached with idx 5: the wizard closes and the main menu activity starts.
            Intent i = new Intent(this, SlideInMenuActivity.class);
            finish();
            startActivity(i);
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    /**
     * A simple pager adapter that holds the registration pages in sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Starts with fresh instances, which instantiateItem replaces with the fragments the pager
         * actually attaches, so getItem hands setCurrentItem the live pages.
         */
        Fragment pages[] = new Fragment[NUM_PAGES];

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
            pages[0] = new SahifaTilTanlash();
            pages[1] = new SahifaKirish();
            pages[2] = new SahifaShahsiyMalumot();
            pages[3] = new SahifaQazolar();
            pages[4] = new SahifaSozlash();
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            pages[position] = f;
            return f;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

    @Override
    public void onToolTipViewClicked(ToolTipView toolTipView) {

    }

    @Override
    public void processCommand(int commandId, Tuzilma struct) {
        switch (commandId) {
            // Command 777 from a page closes the wizard and starts StartActivity; other ids are
            // ignored.
            case 777:
                Intent i = new Intent(this, StartActivity.class);
                finish();
                startActivity(i);
                break;
        }
    }

    @Override
    public Tuzilma getParams_2() {
        return null;
    }

    @Override
    public void setFragmentTitle(String title) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void setViewVisible(int resourceId, boolean visible) {
        // Hidden views become INVISIBLE, not GONE, so they keep their space in the layout.
        findViewById(resourceId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public View getView(int resourceId) {
        return findViewById(resourceId);
    }
}
