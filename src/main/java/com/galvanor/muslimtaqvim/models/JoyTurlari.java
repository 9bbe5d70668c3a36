/*
 * Lists place categories, each tying a label string resource, an icon drawable resource and a
 * category name string together.
 */
package com.galvanor.muslimtaqvim.models;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.R;

public enum JoyTurlari {
    Masjid      (R.string.JoyTuri_Masjid, R.drawable.ic_main, "mosque"),
    Cafe        (R.string.JoyTuri_Kafe, R.drawable.ic_restaurant, "cafe"),
    Oqish       (R.string.JoyTuri_Oqish, R.drawable.ic_school, "school");

    private int descriptionId;
    private int imageSourceId;
    private String catName;

    JoyTurlari(int descId, int sourceId, String catName) {
        descriptionId = descId;
        imageSourceId = sourceId;
        this.catName = catName;
    }

    @Override
    public String toString() {
        // Resolves the label on every call through MyApp's context, so that context must be
        // available and the text follows its current resources.
        return MyApp.getContext().getResources().getString(descriptionId);
    }

    public int getImageSourceId() {
        return imageSourceId;
    }

    public String getCatName() {
        return catName;
    }
}
