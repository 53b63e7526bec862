/* Part of the stand-in for the app's back end (see StandInServer). */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** State kept while the stand-in runs, shared by the route classes. */
class Store {
    /** Users by phone number: {userId, phoneNum, name, farmId}. */
    static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Farms by farmId: the fields farm!info replies with, plus userId. */
    static final Map<String, JSONObject> farms = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger(1000);

    static String newId() {
        return String.valueOf(ids.incrementAndGet());
    }
}
