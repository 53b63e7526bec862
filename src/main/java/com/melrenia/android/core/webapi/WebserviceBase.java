/*
 * Builds and sends SOAP 1.1 calls through ksoap2, with an optional time-limited response cache and
 * optional signed parameters. Callers add parameters with addParams, which fills an ordered map
 * and also appends to keyString. request turns keyString into a cache key, adds the signing
 * parameters, copies the map into the SOAP body and posts it. Parameters stay on the instance
 * between calls.
 */
package com.melrenia.android.core.webapi;

import com.melrenia.android.core.clipher.Clipher;
import com.melrenia.android.core.common.BaseAppMothod;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebserviceBase
{

	private String nameSpace;
	private String methodName;
	private String service;
	/**
	 * Holds "&key=value" pairs in insertion order; request turns the first "&" into "?" and puts
	 * the method name in front to form the cache key.
	 */
	private StringBuffer keyString;
	/** 缓存时间 默认15秒 */
	public long cacheTime = 15 * 1000;
	/**
	 * LinkedHashMap keeps insertion order, so SOAP properties go out in the order added; a
	 * repeated key overwrites its value here but is appended again to keyString.
	 */
	private Map<String, String> params;
	/**
	 * 是否加密
	 */
	public boolean isEncipherment = true;

	public WebserviceBase(String service, String nameSpace, String methodName)
	{
		this.nameSpace = nameSpace;
		this.service = service;
		this.methodName = methodName;
		this.keyString = new StringBuffer();
	}

	public WebserviceBase(String service, String nameSpace)
	{
		this.nameSpace = nameSpace;
		this.service = service;
		this.keyString = new StringBuffer();
	}

	public void addParams(String key, String value)
	{
		if (params == null)
		{
			params = new LinkedHashMap<String, String>();
		}
		params.put(key, value);
		keyString.append("&").append(key).append("=").append(value);
	}

	public SoapObject requestMethod(String methodName)
	{
		this.methodName = methodName;
		return request();
	}

	public SoapObject request()
	{
		// Example: after addParams("a","1") and addParams("b","2") keyString is "&a=1&b=2"; with
		// method "GetX" the key becomes "GetX?a=1&b=2". With no parameters the "?" is inserted,
		// giving "GetX?".
		keyString.replace(0, 1, "?");
		keyString.insert(0, this.methodName);
		String cacheKey = keyString.toString();
		DataCache dataCache = null;
		// A zero or negative cacheTime skips the cache for both lookup and storing.
		if (this.cacheTime > 0)
		{
			dataCache = DataCache.getIntance(this.cacheTime);
			Object obj = dataCache.getCacheValue(cacheKey);
			if (obj != null)
			{
				return (SoapObject) obj;
			}
		}
		// 加密参数
		addEncryptParams();

		// The signing parameters were added after the cache key was read, so the timestamp does
		// not enter the key, yet they reach the body because addParams put them in params.
		SoapObject rpc = new SoapObject(this.nameSpace, this.methodName);
		if (params != null && !params.isEmpty())
		{
			Set<String> keys = params.keySet();
			for (String key : keys)
			{
				rpc.addProperty(key, params.get(key));
			}
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		// Uses a 30000 ms timeout; the SOAP action sent is the namespace joined directly to the
		// method name.
		HttpTransportSE ht = new HttpTransportSE(this.service, 30000);
		try
		{
			if (this.nameSpace != null && this.methodName != null)
			{
				ht.call(this.nameSpace + this.methodName, envelope);
				Object obj = envelope.bodyIn;
				if (envelope.bodyIn != null)
				{
					// Only a SoapObject body is cached and returned; any other body, or any
					// exception caught below, ends in null.
					if (obj instanceof SoapObject)
					{
						if(dataCache != null){
							dataCache.addCache(cacheKey, obj);
						}
						return (SoapObject)obj;
					}
				}
				ht.getServiceConnection().disconnect();  
			}
		} catch (HttpResponseException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (XmlPullParserException e)
		{

			e.printStackTrace();
		}catch (ClassCastException e)
		{

			e.printStackTrace();
		}catch (Exception e)
		{

			e.printStackTrace();
		}
		return null;
	}

	public String getNameSpace()
	{
		return nameSpace;
	}

	public void setNameSpace(String nameSpace)
	{
		this.nameSpace = nameSpace;
	}

	public String getMethodName()
	{
		return methodName;
	}

	public void setMethodName(String methodName)
	{
		this.methodName = methodName;
	}

	public String getService()
	{
		return service;
	}

	public void setService(String service)
	{
		this.service = service;
	}

	public StringBuffer getKeyString()
	{
		return keyString;
	}

	public void setKeyString(StringBuffer keyString)
	{
		this.keyString = keyString;
	}

	public long getCacheTime()
	{
		return cacheTime;
	}

	public void setCacheTime(long cacheTime)
	{
		this.cacheTime = cacheTime;
	}

	public boolean getIsEncipherment()
	{
		return isEncipherment;
	}

	public void setIsEncipherment(boolean isEncipherment)
	{
		this.isEncipherment = isEncipherment;
	}

	/**
	 * 加密参数
	 */
	public void addEncryptParams()
	{
		// The signed text is the service URL with a fixed host prefix removed, then "/", then
		// keyString, which by now already holds the method name and query built in request.
		StringBuffer keyStrBuf = new StringBuffer();
		keyStrBuf.append(service.replace("http://203.0.113.10:81/", ""));
		keyStrBuf.append("/");
		keyStrBuf.append(keyString);

		if (this.isEncipherment)
		{
			long currentTime = System.currentTimeMillis();
			BaseAppMothod.Log(WebserviceBase.class,keyStrBuf.toString());
			// The same timestamp is both sent as a parameter and passed to Clipher.encrypt.
			this.addParams("currentTime", String.valueOf(currentTime));

			String clipherStr = Clipher.encrypt(keyStrBuf.toString(),
					currentTime);
			this.addParams("encrypt", clipherStr);
		}
	}
}
