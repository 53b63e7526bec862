/*
 * Keeps values in a process-wide LruCache keyed by string, such as a URL with its parameters, each
 * wrapped in a DataBean with its insertion time. A read returns the value only while it is younger
 * than pass_time and then removes it, so each stored value can be read at most once.
 */
package com.melrenia.android.core.webapi;

import android.support.v4.util.LruCache;
import android.util.Log;

import com.melrenia.android.core.domain.DataBean;

public class DataCache {
	public long pass_time = 5 * 1000;// 默认5秒过期

	private static class DataCacheHolder {
		public static DataCache dataCache = new DataCache();
	}

	/**
	 * The given time overwrites the expiry on the single shared instance, so the last caller's
	 * value applies to every later read.
	 */
	public static DataCache getIntance(long passTime) {
		DataCache dataCache = DataCacheHolder.dataCache;
		dataCache.pass_time = passTime;
		return dataCache;
	}

	final int memClass = (int) Runtime.getRuntime().maxMemory(); // 程序最大可用内存
	final int cacheSize = memClass / 8; // 给LruCache分配1/8

	/**
	 * sizeOf keeps LruCache's default of one per entry, so cacheSize limits the number of entries
	 * rather than bytes.
	 */
	private LruCache<String, DataBean> mCache = new LruCache<String, DataBean>(cacheSize) {
		@Override
		protected int sizeOf(String key, DataBean value) {
			return super.sizeOf(key, value);
		}
	};

	// 通过url 缓存到内存，url可能是包括参数，以此区分
	public void addCache(String key, Object value) {
		DataBean dataBean = new DataBean();
		dataBean.setResult(value);
		dataBean.setTime(System.currentTimeMillis());
		mCache.put(key, dataBean);
	};

	// 通过url 获取内存中的值，不存在或已过期则返回null
	public Object getCacheValue(String key) {
		Object result = null;
		DataBean dataBean = mCache.get(key);
		if (dataBean != null) {
			long dateTime = System.currentTimeMillis();
			Log.w("time", "distance:"+(dateTime - dataBean.getTime()));
			// Example: a value stored at 1000 ms and read at 4000 ms with pass_time 5000 gives
			// 3000 < 5000, so it is returned; expired entries stay until evicted or deleted.
			if (dateTime - dataBean.getTime() < pass_time) { // 过期时间未到，数据有效
				result = mCache.get(key).getResult();
				mCache.remove(key);
			}
		}
		return result;
	};

	// 删除指定缓存，建议 只使用一次即删除
	public void deleteCache(String key) {
		mCache.remove(key);
	}
}
