/*
 * Stand-in for Baidu push's PushManager (a push service, not rebuilt): no messages arrive; it only
 * keeps the tags the app sets, which getTags reads back.
 */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {
    private static final Set<String> tags = new LinkedHashSet<String>();

    public static void startWork(Context context, int loginType, String apiKey) {
    }

    /** Adds the tags to those already set. */
    public static synchronized void setTags(Context context, List<String> newTags) {
        tags.addAll(newTags);
    }

    public static synchronized List<String> getTags() {
        return new ArrayList<String>(tags);
    }
}
