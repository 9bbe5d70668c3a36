package com.galvanor.muslimtaqvim;

import androidx.fragment.app.Fragment;

/**
 * Base of the pages the menu activity and the registration pager show.
 */
public class TrackerFragment extends Fragment {
}
