/*
 * Single no-argument callback for reacting when an ad closes.
 */
package org.telratro.sdk.ads;

public interface AdCloseListener
{
	public void onClose();
}
