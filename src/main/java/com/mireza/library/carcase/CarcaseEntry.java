/*
 * Bundles an activity, a source fragment, a group, an index and a tag into one entry; all five are
 * set by the constructor.
 */
package com.mireza.library.carcase;

import com.mireza.library.carcase.fragment.InteractionFragment;

/**
 * Wrapper class for carcase work.
 */
public class CarcaseEntry {
	final CarcaseActivity activity;
	public int group = -1;
	public int index = -1;
	public String tag = null;
	public InteractionFragment source;
	public CarcaseEntry (CarcaseActivity activity, InteractionFragment sourceFragment, int group, int index, String tag) {
		this.activity = activity;
		this.source = sourceFragment;
		this.group = group;
		this.index = index;
		this.tag = tag;
	}
}
