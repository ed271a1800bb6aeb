/*
 * One HTTP call for HttpRequestTask; path is appended to the base URL.
 */
package org.telratro.sdk.api;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ApiRequest
{
	public String method;
	public String path;
	public String body;
	public ResponseCallback callback;
}
