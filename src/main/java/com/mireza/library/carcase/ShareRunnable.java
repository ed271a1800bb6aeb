package com.mireza.library.carcase;

/**
 * Runnable that runs the share action of a ShareActivity.
 */
class ShareRunnable implements Runnable {

	final ShareActivity activity;

	ShareRunnable(ShareActivity activity) {
		this.activity = activity;
	}

	/**
	 * Lets doShare be posted to a Handler, as VkAuthListener does after VK login.
	 */
	@Override
	public void run() {
		activity.doShare();
	}
}
