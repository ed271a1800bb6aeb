/*
 * Result screen that shows the bitmap passed under "result" and turns button presses into listener
 * calls. onCreateView wires six buttons to the fragment's own onClick and sends result code 7 each
 * time the view is created. onClick maps each button to a result code carrying the bitmap, or to
 * notifyNext or notifyIndexSelected(0), and then lets the superclass handle the click too.
 */
package com.mireza.photopony;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mireza.library.carcase.fragment.InteractionFragment;

public class ResultFragment extends InteractionFragment {
    private Bitmap resultBitmap;

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.result_layout, container, false);
        MainActivity.setFont(rootView.findViewById(R.id.view_headline));

        Bundle args = getArguments();

        if (args != null) {
            resultBitmap = args.getParcelable("result");
            // A missing or null bitmap leaves the layout's own image in place.
            if (resultBitmap != null)
                ((ImageView) rootView.findViewById(R.id.view_mock_thumbnail)).setImageBitmap(resultBitmap);
        }
        rootView.findViewById(R.id.btnMode).setOnClickListener(this);
        rootView.findViewById(R.id.rate).setOnClickListener(this);
        rootView.findViewById(R.id.share).setOnClickListener(this);
        rootView.findViewById(R.id.text).setOnClickListener(this);
        rootView.findViewById(R.id.email_picture).setOnClickListener(this);
        rootView.findViewById(R.id.save_to_gallery).setOnClickListener(this);
        // Sent on every view creation, with no bitmap.
        listener.onResult(7, null);
        return rootView;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.btnMode:
                notifyNext();
                break;
            case R.id.save_to_gallery:
                notifyIndexSelected(0);
                break;
            case R.id.text:
                // resultBitmap can be null here if no argument carried one.
                listener.onResult(5, resultBitmap);
                break;
            case R.id.share:
                listener.onResult(0, resultBitmap);
                break;
            case R.id.email_picture:
                listener.onResult(1, resultBitmap);
                break;
            case R.id.rate:
                listener.onResult(3, resultBitmap);
                break;
        }
        // Runs after the switch for every id, unmatched ones included.
        super.onClick(v);
    }
}
