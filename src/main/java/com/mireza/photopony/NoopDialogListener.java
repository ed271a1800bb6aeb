/*
 * Dialog click handler whose onClick does nothing for any button, for dialogs where a press needs
 * no action.
 */
package com.mireza.photopony;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NoopDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
