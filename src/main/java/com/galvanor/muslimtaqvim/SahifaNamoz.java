/*
 * Shows a bundled HTML book in a WebView, opening its contents page from an assets folder chosen
 * by the app language. The activity's back press first walks back through the WebView history. It
 * is left to the activity only on the contents page. The page title is sent through comm, set in
 * onAttach, on resume.
 */
package com.galvanor.muslimtaqvim;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.IFragmentRightMenu;

public class SahifaNamoz extends TrackerFragment implements IFragmentRightMenu {
	
    // parent activity
    ActivityFragmentCommunication comm;

	// fragment
    View rootView;
    Context ctx;
    WebView webView;

	String mTitle;
	String mSubTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        MyApp.setLanguage();

		rootView = inflater.inflate(R.layout.fragment_sahifa_namoz, container, false);
    	ctx = rootView.getContext();
    	
    	webView = (WebView) rootView.findViewById(R.id.web_view);
    	
    	mTitle = ctx.getResources().getString(R.string.Namoz);

        // Any language other than uz, uz-CR or en falls back to the ru folder; for uz-CR the page
        // comes from books/uz-CR/namoz.
        String bookLang = "ru";

        if(MyApp.getLanguage().equals("uz")){
            bookLang = "uz";
        }else if(MyApp.getLanguage().equals("uz-CR")){
            bookLang = "uz-CR";
        }else if(MyApp.getLanguage().equals("en")){
            bookLang = "en";
        }

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        
    	webView.loadUrl("file:///android_asset/books/" + bookLang +  "/namoz/mundarija.htm");
    	
    	webView.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, followed links load inside this WebView instead of an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
    	setFragmentTitle();
	    
	}
	
	
	private void setFragmentTitle(){
    	comm.setFragmentTitle(mTitle + (mSubTitle == null ? "" : " (" + mSubTitle + ")"));
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// ActivityFragmentCommunication only will support activity which getting attached to this fragment
        comm = (ActivityFragmentCommunication) activity;
	}

	/* implementing IFragmentRightMenu*/

	@Override
	public boolean InvalidateRightMenu(ImageButton btn) {
        return false;
	}

	@Override
	public boolean OnBackButtonPressed() {

	    boolean handled = false;
        // On any other page this goes back and returns true; on the contents page it returns false
        // so the caller handles the back press.
        if (!webView.getUrl().endsWith("mundarija.htm")){
            handled = true;
            webView.goBack();
        }

        return handled;

	}
}
