/* Part of the stand-in for the app's back end (see StandInServer). */
package server;

import static server.StandInServer.Reply.file;
import static server.StandInServer.Reply.ok;
import static server.StandInServer.Reply.result;
import static server.StandInServer.array;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Farm attention, characteristic crops, weekly / monthly PDFs, expert questions (home info screens).
 * Reference data lies in data/info/; a data entry dated by "age" (days before now) gets its
 * updateTime at the time of the request. Submitted consultations are kept in memory.
 */
class InfoRoutes {
    /** Consultations submitted while the server runs, newest first. */
    static final List<JSONObject> consultations = new CopyOnWriteArrayList<>();

    static void register(StandInServer server) {
        server.route("pdf!list", req -> ok(byDateDesc(dated(array(server, "info/pdf.json"), "type", req.param("type")))));
        server.route("district!hzCity", req -> ok(array(server, "info/hzcity.json")));
        server.route("farm!attention", req -> {
            List<JSONObject> all = array(server, "info/attention.json");
            all.sort(Comparator.comparing((JSONObject o) -> o.getString("strTime")).reversed());
            return all.isEmpty() ? result(0, "NONE") : ok(all.get(0));
        });
        server.route("crop!characteristic", req -> {
            List<JSONObject> crops = new ArrayList<>();
            for (JSONObject crop : array(server, "info/crop.json")) {
                if (!crop.getString("orgId").equals(req.param("orgId"))) {
                    continue;
                }
                List<JSONObject> products = byDateDesc(dated(crop.getJSONArray("products").toJavaList(JSONObject.class), null, null));
                JSONObject out = new JSONObject();
                out.put("id", crop.getString("id"));
                out.put("name", crop.getString("name"));
                out.put("flag", crop.getString("flag"));
                out.put("lastTime", products.isEmpty() ? "" : products.get(0).getString("updateTime"));
                out.put("cropProducts", products);
                crops.add(out);
            }
            return ok(crops);
        });
        server.route("consult!submit", req -> {
            JSONObject form = JSON.parseObject(req.param("json"));
            // title, content, name and phone are required; email is optional
            for (String key : new String[]{"ZXBT", "WTNR", "ZXR", "DH", "ZJLB"}) {
                if (form == null || form.getString(key) == null || form.getString(key).trim().isEmpty()) {
                    return result(0, "INCOMPLETE");
                }
            }
            JSONObject question = new JSONObject();
            question.put("title", form.getString("ZXBT"));
            question.put("question", form.getString("WTNR"));
            question.put("twr", form.getString("ZXR"));
            question.put("phone", form.getString("DH"));
            question.put("email", form.getString("EMAIL"));
            question.put("expertType", form.getString("ZJLB"));
            consultations.add(0, question);
            return ok("SUCCESS");
        });
        server.route("consult!list", req -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject stored : consultations) {
                JSONObject shown = new JSONObject();
                shown.put("title", stored.getString("title"));
                shown.put("question", stored.getString("question"));
                shown.put("twr", stored.getString("twr"));
                all.add(shown);
            }
            all.addAll(array(server, "info/consult.json"));
            return ok(all);
        });
        server.prefixRoute("/newnyqx/pd/at/", req -> file(server, "info/pd/", req.path, "application/pdf"));
        server.prefixRoute("/newnyqx/cp/at/", req -> file(server, "info/cp/", req.path, "application/pdf"));
    }

    /** Entries whose field equals the value (every entry when field is null), with updateTime set from "age". */
    private static List<JSONObject> dated(List<JSONObject> entries, String field, String value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject entry : entries) {
            if (field != null && !entry.getString(field).equals(value)) {
                continue;
            }
            JSONObject copy = new JSONObject(entry);
            if (copy.containsKey("age")) {
                copy.put("updateTime", format.format(new Date(System.currentTimeMillis() - copy.getLongValue("age") * 86400000L)));
                copy.remove("age");
            }
            out.add(copy);
        }
        return out;
    }

    private static List<JSONObject> byDateDesc(List<JSONObject> entries) {
        entries.sort(Comparator.comparing((JSONObject o) -> o.getString("updateTime")).reversed());
        return entries;
    }
}
