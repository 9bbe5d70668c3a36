/*
 * Hosts a preference page in a support Fragment. onCreate builds a PreferenceManager through its
 * hidden constructor, and onCreateView makes the ListView the screen binds to. The stop and
 * destroy callbacks are passed on to the manager's hidden dispatch methods. Calls that reach the
 * manager before onCreate fail, because it is still null.
 */
package com.galvanor.muslimtaqvim.widget;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * A preference page for the support Fragment: the framework PreferenceManager is created and
 * driven through its hidden members (found by reflection), and the screen is shown in a ListView.
 */
public class PreferenceFragment extends Fragment {
	/**
	 * Passed to the manager's constructor as its first request code.
	 */
	private static final int FIRST_REQUEST_CODE = 100;

	private PreferenceManager mPreferenceManager;
	private ListView mList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Constructor<PreferenceManager> c = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
			c.setAccessible(true);
			mPreferenceManager = c.newInstance(getActivity(), FIRST_REQUEST_CODE);
		} catch (Exception e) {
			// A missing hidden member fails the fragment right away rather than later.
			throw new RuntimeException(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mList = new ListView(getActivity());
		mList.setId(android.R.id.list);
		// Binds a screen that was set before the view existed, since setPreferenceScreen skips
		// binding while mList is null.
		bindPreferences();
		return mList;
	}

	@Override
	public void onStop() {
		super.onStop();
		invoke("dispatchActivityStop", new Class[0]);
	}

	@Override
	public void onDestroyView() {
		// Cleared so that bindPreferences does nothing while there is no view.
		mList = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		invoke("dispatchActivityDestroy", new Class[0]);
	}

	public PreferenceManager getPreferenceManager() {
		return mPreferenceManager;
	}

	public void setPreferenceScreen(PreferenceScreen screen) {
		Object changed = invoke("setPreferences", new Class[] { PreferenceScreen.class }, screen);
		// Rebinds only when the manager reports the screen changed. A null screen is passed to the
		// manager but never bound.
		if (Boolean.TRUE.equals(changed) && screen != null)
			bindPreferences();
	}

	public PreferenceScreen getPreferenceScreen() {
		return (PreferenceScreen) invoke("getPreferenceScreen", new Class[0]);
	}

	private void bindPreferences() {
		PreferenceScreen screen = getPreferenceScreen();
		if (screen != null && mList != null)
			screen.bind(mList);
	}

	/**
	 * Looks the method up on every call. Any reflection failure, and any exception the method
	 * itself throws, is rethrown as an unchecked RuntimeException.
	 */
	private Object invoke(String name, Class<?>[] types, Object... args) {
		try {
			Method m = PreferenceManager.class.getDeclaredMethod(name, types);
			m.setAccessible(true);
			return m.invoke(mPreferenceManager, args);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
