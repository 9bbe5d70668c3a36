/*
 * Presents an AlertDialog built from the custom_dialog layout, with an animation style set on its
 * window. Values given before the first show are kept in fields and pushed into the layout by init
 * during onCreate: title, message, progress bar flag, list adapter and listener, and extra views.
 * Later calls to setTitle and setMessage update the text views directly. Labels passed to the
 * constructor become a row of equal-width buttons, and each tap hands the button's index to
 * OnButtonClick. List taps hand the row position to the listener given in setAdapter.
 */
package com.galvanor.muslimtaqvim.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.galvanor.muslimtaqvim.R;

import java.util.ArrayList;
import java.util.List;

public class HadisDialog extends AlertDialog implements DialogInterface.OnDismissListener  {
    private Context context;
    /**
     * Buffered title and message, used only while the text views do not exist yet.
     */
    private CharSequence mTitle, mMessage;
    private String[] buttons;
    private LinearLayout buttonsParent;
    private List<View> viewList = new ArrayList<View>();
    private boolean withProgressBar;

    private TextView title, message;
    private TableLayout customViewsLayout;
    private ListView listView;
    private ProgressBar progressBar;
    private ListAdapter listAdapter;

    private OnButtonClick onButtonClick;
    private View.OnClickListener onClickListener;
    private DialogInterface.OnClickListener listOnClickListener;

    public HadisDialog(Context context, String[] buttons, OnButtonClick onButtonClick){
        super(context);
        this.context = context;
        this.buttons = buttons;
        this.onButtonClick = onButtonClick;
    }
    @Override
    public void setTitle(CharSequence title){
        if(this.title != null){
            this.title.setText(title);
        }
        else {
            mTitle = title;
        }
    }
    @Override
    public void setMessage(CharSequence message){
        if(this.message != null){
            this.message.setText(message);
        }else {
            mMessage = message;
        }
    }
    /**
     * Must be called before the first show, because views queued later are never attached to the
     * layout.
     */
    public void addCustomView(View view){
        viewList.add(view);
    }
    public void setAdapter(ListAdapter adapter, DialogInterface.OnClickListener onClickListener){
        this.listAdapter = adapter;
        this.listOnClickListener = onClickListener;
    }
    public void setWithProgressBar(boolean with){
        withProgressBar = with;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, because window features are fixed once content is set.
        // The layout supplies its own title instead of the platform title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing these flags lets the window take focus and lets text fields among the custom
        // views open the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Set before the window is shown, so the AnimatedDialog style drives the window's enter
        // and exit animations.
        getWindow().getAttributes().windowAnimations = R.style.AnimatedDialog;
        setContentView(R.layout.custom_dialog);

        title = (TextView) findViewById(R.id.title);
        title.setText(mTitle);
        message = (TextView) findViewById(R.id.message);
        message.setText(mMessage);
        // With no message set before creation, the message view is removed from layout rather than
        // shown empty.
        message.setVisibility(mMessage != null ? View.VISIBLE : View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(withProgressBar? View.VISIBLE : View.GONE);
        buttonsParent = (LinearLayout) findViewById(R.id.buttons_layout);
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recovers the button's position from the Integer tag given in initButtons.
                if(onButtonClick != null) onButtonClick.buttonClick(HadisDialog.this, Integer.parseInt(v.getTag().toString()));
            }
        };
        customViewsLayout = (TableLayout) findViewById(R.id.custom_views_layout);
        listView = (ListView) findViewById(R.id.list);
        // When no adapter was supplied the list stays hidden, so its item listener is never
        // reached.
        listView.setVisibility(listAdapter == null ? View.GONE : View.VISIBLE);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listOnClickListener.onClick(HadisDialog.this, position);
            }
        });
        initButtons();
        initViews();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    private void initViews(){
        // Lets up to four columns of the added rows stretch to share the spare width.
        customViewsLayout.setColumnStretchable(0, true);
        customViewsLayout.setColumnStretchable(1, true);
        customViewsLayout.setColumnStretchable(2, true);
        customViewsLayout.setColumnStretchable(3, true);
        for(View view : viewList) {
            customViewsLayout.addView(view);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        buttonsParent.requestLayout();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    // Adds one button per label, separated by 1dp vertical lines
    private void initButtons(){
        if(buttons != null){
            final int btnCount = buttons.length;
            // A weight sum equal to the label count, with width 0 and weight 1 on every button,
            // gives all buttons equal shares. With two labels, each button gets half the width
            // left after the single 1dp separator.
            buttonsParent.setWeightSum(btnCount);
            TableLayout.LayoutParams lp = new TableLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(0, 0, 0, 0);
            int witdh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(witdh, LayoutParams.MATCH_PARENT);
            lp1.setMargins(0, 0, 0, 0);
            int cur = 0;
            while(cur <btnCount){
                Button button = new Button(context);
                button.setTag(cur);
                button.setBackgroundColor(Color.TRANSPARENT);
                button.setText(buttons[cur]);
                button.setLayoutParams(lp);
                button.setOnClickListener(onClickListener);
                buttonsParent.addView(button);
                // Separators go only between buttons, never after the last one.
                if(cur != btnCount - 1){
                    View view = new View(context);
                    view.setLayoutParams(lp1);
                    view.setBackgroundColor(context.getResources().getColor(R.color.black));
                    buttonsParent.addView(view);
                }
                cur++;
            }
        }
    }
    @Override
    public void dismiss() {
        // Removes the added views from this layout so they are free to be attached to another
        // parent later.
        customViewsLayout.removeAllViews();
        super.dismiss();
    }
    /**
     * index is the position of the tapped label in the array given to the constructor.
     */
    public static abstract class OnButtonClick {
        public abstract void buttonClick(HadisDialog dialog, int index);
    }
}
