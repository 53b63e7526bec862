/* Part of the stand-in for the app's back end (see StandInServer). */
package server;

import static server.StandInServer.Reply.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app update and its apk, thresholds per farm, the about and feedback pages (settings). */
class SettingRoutes {
    /** Thresholds by farmId, seeded from settings/thresholds.json on a farm's first request. */
    static final Map<String, JSONArray> thresholds = new ConcurrentHashMap<>();
    /** Feedback sent from the feedback page: {uuid, content}. */
    static final List<JSONObject> feedbacks = new ArrayList<>();

    static void register(StandInServer server) {
        server.route("app!update", req -> result(1, JSON.parse(server.dataText("settings/update.json"))));
        server.route("app_package!appDown", req -> {
            JSONObject update = JSON.parseObject(server.dataText("settings/update.json"));
            String wanted = req.param("appVersion");
            if (wanted != null && !wanted.isEmpty() && !wanted.equals(update.getString("version"))) {
                return StandInServer.Reply.status(404);
            }
            return StandInServer.Reply.bytes("application/vnd.android.package-archive",
                    Files.readAllBytes(server.data("settings/" + update.getString("apk")).toPath()));
        });
        server.route("farm!factorList", req -> {
            String farmId = req.param("farmId");
            if (farmId == null || farmId.isEmpty()) {
                return result(0, new JSONArray());
            }
            return result(1, thresholdsOf(server, farmId));
        });
        server.route("farm!factorUpdate", req -> {
            String farmId = req.param("farmId");
            JSONObject msg = new JSONObject();
            if (farmId == null || farmId.isEmpty()) {
                msg.put("msg", "请先登录");
                return result(0, msg);
            }
            JSONArray stored = thresholdsOf(server, farmId);
            JSONArray factors = JSON.parseArray(req.param("factors"));
            int changed = 0;
            for (int i = 0; factors != null && i < factors.size(); i++) {
                JSONObject factor = factors.getJSONObject(i);
                for (int j = 0; j < stored.size(); j++) {
                    JSONObject old = stored.getJSONObject(j);
                    if (old.getString("id").equals(factor.getString("id"))) {
                        old.put("minValue", factor.getString("minValue"));
                        old.put("maxValue", factor.getString("maxValue"));
                        changed++;
                    }
                }
            }
            msg.put("msg", changed > 0 ? "保存成功" : "没有可保存的阈值");
            return result(changed > 0 ? 1 : 0, msg);
        });
        server.route("feed_back!about", req -> html(server.dataText("settings/about.html")));
        server.route("app", req -> {
            String uuid = req.param("uuid") == null ? "" : req.param("uuid").replaceAll("[^0-9A-Za-z_-]", "");
            return html(server.dataText("settings/feedback.html").replace("{{uuid}}", uuid));
        });
        server.route("app!submit", req -> {
            JSONObject feedback = new JSONObject();
            feedback.put("uuid", req.param("uuid"));
            feedback.put("content", req.param("content"));
            synchronized (feedbacks) {
                feedbacks.add(feedback);
            }
            return html("<html><body><script>alert('提交成功');history.back();</script></body></html>");
        });
    }

    private static JSONArray thresholdsOf(StandInServer server, String farmId) {
        return thresholds.computeIfAbsent(farmId, id -> {
            JSONArray seed;
            try {
                seed = JSON.parseArray(server.dataText("settings/thresholds.json"));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            for (int i = 0; i < seed.size(); i++) {
                seed.getJSONObject(i).put("id", id + "-" + (i + 1));
            }
            return seed;
        });
    }

    private static StandInServer.Reply html(String page) {
        return StandInServer.Reply.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
