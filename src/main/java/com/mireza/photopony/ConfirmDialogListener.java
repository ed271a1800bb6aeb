/*
 * Dialog click handler that acts only on the positive button, passing the stored path to the
 * activity's confirmAction; any other button does nothing.
 */
package com.mireza.photopony;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String path;

    ConfirmDialogListener(MainActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                activity.confirmAction.execute(path);
                break;
        }
    }
}
