package com.mireza.library.carcase;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.mireza.library.carcase.fragment.InteractionFragment;

import java.util.ArrayList;

/**
 * Hosts the InteractionFragments of an app, one CarcaseEntry per screen shown, and receives their
 * events.
 */
public abstract class CarcaseActivity extends Activity {
	private final ArrayList<CarcaseEntry> entries = new ArrayList<>();

	/**
	 * Places the fragment in the view group, as the screen with that index.
	 */
	public void showFragment(InteractionFragment fragment, int group, int index) {
		String tag = "screen" + index;
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).index == index) {
				entries.remove(i);
				break;
			}
		}
		entries.add(new CarcaseEntry(this, fragment, group, index, tag));
		getFragmentManager().beginTransaction().replace(group, fragment, tag).commit();
	}

	/**
	 * The fragment of the screen with that index, or null while that screen has not been shown.
	 */
	public InteractionFragment getFragment(int index) {
		for (CarcaseEntry entry : entries) {
			if (entry.index == index)
				return entry.source;
		}
		return null;
	}

	public abstract void onNext(InteractionFragment source);

	public abstract void onCancel(InteractionFragment source);

	public abstract void onIndexSelected(InteractionFragment source, int index);

	public abstract void onStateBundle(InteractionFragment source, Bundle bundle);

	public abstract void onResult(int code, Bitmap bitmap);
}
