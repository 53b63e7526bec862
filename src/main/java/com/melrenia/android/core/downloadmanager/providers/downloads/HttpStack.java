/*
 * Defines the contract for executing one HTTP request and closing the underlying client, plus the
 * 20-second timeout that implementations apply.
 */
package com.melrenia.android.core.downloadmanager.providers.downloads;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public interface HttpStack {

	final static int TIMEOUT_MSECONDES = 20 * 1000;
	final static String HEADER_CONTENT_TYPE = "Content-Type";

	public HttpResponse performRequest(HttpUriRequest httpRequest) throws IOException;

	public void close() throws IOException;


}
