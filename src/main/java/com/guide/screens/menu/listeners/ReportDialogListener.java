/*
 * On a dialog button click, builds an e-mail intent to the developer address held in resources and
 * starts it. The subject is formatted from the app and state names. A device with no e-mail app
 * only gets a log entry.
 */
package com.guide.screens.menu.listeners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.prirorio.iascratchguide.R;

/**
 * Opens an e-mail to the developer about a problem with the app.
 */
public class ReportDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public ReportDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_SENDTO with a mailto URI limits the handlers to e-mail apps.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.developer_email)));
        email.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.report_subject,
                activity.getString(R.string.app_name), activity.getString(R.string.state_name)));
        try {
            activity.startActivity(email);
        } catch (ActivityNotFoundException e) {
            Log.e("ReportDialogListener", "No e-mail app: " + e.getMessage());
        }
    }
}
