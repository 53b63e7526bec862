/*
 * Sends HTTP requests through a wrapped Apache HttpClient. Before each request is executed, the
 * 20-second connect and socket timeouts from HttpStack are written into that request's parameters.
 */
package com.melrenia.android.core.downloadmanager.providers.downloads;

import android.net.http.AndroidHttpClient;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientStack implements HttpStack {
	protected final HttpClient mClient;

	public final static String HEADER_CONTENT_TYPE = "Content-Type";

	public HttpClientStack(HttpClient client) {
		mClient = client;
	}

	@Override
	public HttpResponse performRequest(HttpUriRequest httpRequest) throws IOException {
		HttpParams httpParams = httpRequest.getParams();
		// The timeouts go on the request's own params, so every call through performRequest gets
		// them regardless of the client's defaults.
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MSECONDES);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MSECONDES);
		return mClient.execute(httpRequest);
	}


	@Override
	public void close() throws IOException {
		// close requires the client to be an AndroidHttpClient; any other HttpClient type passed
		// to the constructor raises ClassCastException here.
		if (null != mClient) {
			((AndroidHttpClient) mClient).close();
		}

	}

}
