/*
 * Screen with a gallery button, an other-apps button and an optional see-also panel. The panel's
 * text and image come from MainActivity's static seeAlsoTitle and seeAlsoImage. showSeeAlso reads
 * them when the view is created and whenever it is called again from outside, and tapping the
 * panel runs the stored action. The gallery button cancels and sends result codes, and the
 * other-apps button opens a store search for the publisher name.
 */
package com.mireza.photopony;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireza.library.carcase.fragment.InteractionFragment;

public class SeeAlsoFragment extends InteractionFragment {
    /**
     * Static, so presses are counted across every instance in the process, not per screen.
     */
    private static int clickCount = 0;
    private View rootView = null;

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored so that showSeeAlso can reach the views when it is called later from outside.
        this.rootView = inflater.inflate(R.layout.see_also_layout, container, false);
        this.rootView.findViewById(R.id.btnGallery).setOnClickListener(this);
        this.rootView.findViewById(R.id.btnOtherApps).setOnClickListener(this);
        MainActivity.setFont(this.rootView.findViewById(R.id.txtYouMayAlsoLike));
        MainActivity.setFont(this.rootView.findViewById(R.id.see_text));
        MainActivity.setFont(this.rootView.findViewById(R.id.see_text_like));
        showSeeAlso();
        return this.rootView;
    }

    public void showSeeAlso() {
        // The panel stays hidden until a title has been stored through SeeAlsoRunnable.
        // Before its view is made, onCreateView shows the stored item.
        if ((MainActivity.seeAlsoTitle == null) || (this.rootView == null)) {
            if (this.rootView != null)
                this.rootView.findViewById(R.id.seeAlsoLayout).setVisibility(View.GONE);
            return;
        } else {
            ((TextView) this.rootView.findViewById(R.id.see_text_like)).setText(MainActivity.seeAlsoTitle);
            ((ImageView) this.rootView.findViewById(R.id.see_thumb)).setImageBitmap(MainActivity.seeAlsoImage);

            this.rootView.findViewById(R.id.seeAlsoLayout).setVisibility(View.VISIBLE);
            Log.d("1111","Show see also");
            // A new listener is set on each call, and it reads the stored action at click time, so
            // a later SeeAlsoRunnable changes what runs without rebinding.
            this.rootView.findViewById(R.id.seeAlsoInnerLayout).setOnClickListener(new SeeAlsoClickListener(this));
            return;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.btnGallery:
                ++clickCount;
                // Every third press also sends result code 7
                if (clickCount %3 == 0)
                    listener.onResult(7, null);

                // Every press cancels and sends code 6, whether or not code 7 was sent first.
                notifyCancel();
                listener.onResult(6, null);
                break;
            case R.id.btnOtherApps:
                String publisherName = getString(R.string.publisher_name);
                try {
                    // The store-scheme intent needs an app that handles it. Without one,
                    // ActivityNotFoundException is thrown and the web store search is opened
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisherName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + publisherName)));
                }
                break;
        }
        // Runs after the switch for every id, unmatched ones included.
        super.onClick(v);
    }
}
