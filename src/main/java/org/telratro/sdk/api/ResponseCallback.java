/*
 * Receives a 200 reply's body as one string, on the request thread.
 */
package org.telratro.sdk.api;

public interface ResponseCallback
{
	public void onResponse(String data);
}
