/*
 * Any button cancels the dialog, which also fires its cancel listener if one is set.
 */
package com.guide.screens.menu.listeners;

import android.content.DialogInterface;

/**
 * Closes the review dialog.
 */
public class ReviewDialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
