/*
 * On a dialog button click, opens the store listing URL from resources with ACTION_VIEW. When no
 * installed app can handle it, the failure is only logged and the click does nothing more.
 */
package com.guide.screens.menu.listeners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.prirorio.iascratchguide.R;

/**
 * Opens the app's store listing.
 */
public class ReviewDialogListener implements DialogInterface.OnClickListener {
    public final Resources resources;
    public final Activity activity;

    public ReviewDialogListener(Resources resources, Activity activity) {
        this.resources = resources;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(resources.getString(R.string.play_store_listing_url))));
        } catch (ActivityNotFoundException e) {
            // Catching this keeps a missing handler app from crashing the click.
            Log.e("ReviewDialogListener", "No app opens the store listing: " + e.getMessage());
        }
    }
}
