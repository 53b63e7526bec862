/*
 * Declares a request contract: setters for encryption, URL, string parameters and a DataCache,
 * plus request returning a string.
 */
package com.melrenia.android.core.webapi;

public interface GIClientRequestInterface {
	public String request();
	public void setEncrypt();
	public void setUrl();
	public void setParams(String key ,String value);

	public void setDateCache(DataCache dateCache);
}
