/*
 * Stand-in for Baidu push's PushManager (a push service, not rebuilt): no messages arrive; it only
 * keeps the api key it was started with and the tags the app sets, which getApiKey / getTags read
 * back.
 */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {
    private static final Set<String> tags = new LinkedHashSet<String>();
    private static String startedApiKey;

    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        startedApiKey = apiKey;
    }

    public static synchronized String getApiKey() {
        return startedApiKey;
    }

    /** Adds the tags to those already set. */
    public static synchronized void setTags(Context context, List<String> newTags) {
        tags.addAll(newTags);
    }

    public static synchronized List<String> getTags() {
        return new ArrayList<String>(tags);
    }
}
