package com.mireza.photopony;

import android.view.View;

class SeeAlsoClickListener implements View.OnClickListener {
    final SeeAlsoFragment fragment;

    SeeAlsoClickListener(SeeAlsoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs the action that SeeAlsoRunnable stored most recently.
     */
    public void onClick(View v) {
        MainActivity.seeAlsoAction.run();
    }
}
