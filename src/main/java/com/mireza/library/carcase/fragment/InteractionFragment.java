package com.mireza.library.carcase.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.mireza.library.carcase.CarcaseActivity;

/**
 * A screen of a CarcaseActivity. Each notify hands its event, with this fragment as its source, to
 * the host activity.
 */
public class InteractionFragment extends Fragment implements View.OnClickListener {
	protected CarcaseActivity listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (CarcaseActivity) activity;
	}

	public void notifyNext() {
		listener.onNext(this);
	}

	public void notifyCancel() {
		listener.onCancel(this);
	}

	public void notifyIndexSelected(int index) {
		listener.onIndexSelected(this, index);
	}

	public void notifyStateBundle(Bundle bundle) {
		listener.onStateBundle(this, bundle);
	}

	/**
	 * Subclasses handle their own views first and call this last; views of no screen need nothing.
	 */
	public void onClick(View v) {
	}
}
