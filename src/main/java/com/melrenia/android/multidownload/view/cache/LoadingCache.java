/*
 * Keeps one process-wide map from path to loading state, so any caller can record or read a path's
 * status and progress without holding an instance. The change methods create an entry the first
 * time a path is used, and the getters return fallback values for unknown paths.
 */
package com.melrenia.android.multidownload.view.cache;

import java.util.HashMap;
import java.util.Map;

public class LoadingCache {
    private static final Map<String, DisasterLoadingState> mCache = new HashMap<>();

    static public void clear() {
        mCache.clear();
    }

    static public void put(String path, DisasterLoadingState state) {
        mCache.put(path, state);
    }

    static public DisasterLoadingState get(String path) {
        return mCache.get(path);
    }

    static public void changeState(String path, int state) {
        if (mCache.containsKey(path)) {
            mCache.get(path).setState(state);
        }else{
            DisasterLoadingState disasterLoadingState = new DisasterLoadingState();
            disasterLoadingState.setState(state);
            mCache.put(path, disasterLoadingState);
        }
    }

    static public void changeLoading(String path, int current) {
        if (mCache.containsKey(path)) {
            mCache.get(path).setCurrent(current);
        }else{
            DisasterLoadingState disasterLoadingState = new DisasterLoadingState();
            disasterLoadingState.setCurrent(current);
            mCache.put(path, disasterLoadingState);
        }
    }

    static public int getState(String path) {
        // A path with no entry returns -1, so callers can tell it apart from a recorded state;
        // getLoading falls back to 0 instead.
        return mCache.containsKey(path) ? mCache.get(path).getState() : -1;
    }

    static public int getLoading(String path) {
        return mCache.containsKey(path) ? mCache.get(path).getCurrent() : 0;
    }
}
