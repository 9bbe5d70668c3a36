/*
 * Shows a dialog that asks the user to turn on location, and routes either answer back to the
 * given fragment under request code 1001.
 */
package com.galvanor.muslimtaqvim.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import androidx.fragment.app.Fragment;

import com.galvanor.muslimtaqvim.R;

public class EnableGPSDialog {
    public static void showEnalbeGPSDialog(final Context ctx, Fragment fragment){
        final Fragment frag = fragment;
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setIcon(R.drawable.ic_joylar);
        builder.setTitle(R.string.GPSniSozlash);
        builder.setMessage(R.string.TogriMalumotOlishUchunGPSniYoqing);

        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // OK opens the system location settings, and the fragment's
                        // onActivityResult runs when the user returns from that screen.
                        frag.startActivityForResult(myIntent, 1001);
                    }

                }).
                setNegativeButton(R.string.BekorQil, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Cancel calls onActivityResult directly, with 1001 as both request and
                        // result code and no data, so the fragment's handler runs without the
                        // settings screen being opened.
                        frag.onActivityResult(1001, 1001, null);
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
