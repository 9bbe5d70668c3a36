/*
 * Shows the app's about screen. onCreateView inflates the layout and wires the child views of
 * three row containers to email support, share and rate actions, plus three buttons that open
 * social network pages. onResume passes the screen title to the host activity. That call depends
 * on onAttach having already stored the activity as comm.
 */
package com.galvanor.muslimtaqvim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.broadcast.SupportIntentsKt;
import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.UmumiyFunksiyalar;

public class SahifaHaqida extends TrackerFragment {
	String mTitle, mSubTitle;
	ActivityFragmentCommunication comm;
	/**
	 * Taken from the inflated root view and reused later by the click handlers for resource
	 * lookups and navigation calls.
	 */
	Context ctx;
	View rootView;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyApp.setLanguage();
		rootView = inflater.inflate(R.layout.fragment_sahifa_haqida, container,
				false);
		ctx = rootView.getContext();
		mTitle = ctx.getResources().getString(R.string.Haqida);

		LinearLayout emailJonating = (LinearLayout) rootView
				.findViewById(R.id.EmailJonating);
		// The listener goes on every child rather than the container, so a tap on any child of the
		// row fires the action; a container with no children gets no listener.
		for (int i = 0; i < emailJonating.getChildCount(); i++) {
			emailJonating.getChildAt(i).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							onSendEmailClick(v);
						}
					});
		}

		LinearLayout bahamKoring = (LinearLayout) rootView
				.findViewById(R.id.BahamKoring);
		for (int i = 0; i < bahamKoring.getChildCount(); i++) {
			bahamKoring.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onShareClick(v);
				}
			});
		}

		LinearLayout bahoBering = (LinearLayout) rootView
				.findViewById(R.id.BahoBering);
		for (int i = 0; i < bahoBering.getChildCount(); i++) {
			bahoBering.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onRateClick(v);
				}
			});
		}

		rootView.findViewById(R.id.facbook_page).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						UmumiyFunksiyalar.goToFacebookAppPage(ctx);
					}
				});

		rootView.findViewById(R.id.ok_page).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						UmumiyFunksiyalar.goToOKAppPage(ctx);
					}
				});

		rootView.findViewById(R.id.twitter_page).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						UmumiyFunksiyalar.goToTwitterAppPage(ctx);
					}
				});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		setFragmentTitle();
	}

	public void onSendEmailClick(View v) {
		SupportIntentsKt.openSupport();
	}

	public void onShareClick(View v) {
		// The share intent gets the app name, and the chooser dialog is titled with the share
		// label string.
		Intent i = UmumiyFunksiyalar.getShareIntent(ctx,
				ctx.getResources().getString(R.string.app_name));
		startActivity(Intent.createChooser(i, getString(R.string.BahamKoring)));
	}

	public void onRateClick(View v) {
		UmumiyFunksiyalar.goToAppPage(ctx);
	}

	/**
	 * With mTitle "Haqida" and mSubTitle null the title is "Haqida"; with mSubTitle "X" it becomes
	 * "Haqida (X)".
	 */
	private void setFragmentTitle() {
		comm.setFragmentTitle(mTitle
				+ (mSubTitle == null ? "" : " (" + mSubTitle + ")"));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement
		// ActivityFragmentCommunication.
		comm = (ActivityFragmentCommunication) activity;
	}
}
