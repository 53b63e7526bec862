/*
 * Implements the request contract and adds a choice between the POST and GET methods, with POST as
 * the default.
 */
package com.melrenia.android.core.webapi;

public class GIHttpRequest implements GIClientRequestInterface{
	
	public enum HttpMethod{
		
		/**
		 * post 
		 */
		HTTP_POST,
		/**
		 * get
		 */
		HTTP_GET
	};
	
	private HttpMethod httpMethod = HttpMethod.HTTP_POST;

	@Override
	public String request() {
		return null;
	}

	@Override
	public void setEncrypt() {
		
	}

	@Override
	public void setUrl() {
		
	}

	@Override
	public void setParams(String key, String value) {
		
	}
	@Override
	public void setDateCache(DataCache dateCache) {
		
	}

}
