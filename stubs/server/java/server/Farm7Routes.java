/* Part of the stand-in for the app's back end (see StandInServer). */
package server;

import static server.StandInServer.Reply.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Growth suitability of a farm's crops (farm!growup) and the growth analysis curves of a crop
 * (crop!analyze). The crops' calendars lie in data/farm7/crops.json; a day's weather at a place is
 * its nearest station's (HomeRoutes): the monthly normals of data/home/climate.json shifted by the
 * day's pattern of data/home/patterns.json.
 */
class Farm7Routes {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final String[] LEVELS = {"适宜", "较适宜", "不适宜"};

    static void register(StandInServer server) {
        server.route("farm!growup", req -> {
            JSONObject farm = Store.farms.get(String.valueOf(req.param("farmId")));
            JSONArray out = new JSONArray();
            if (farm == null) {
                return ok(out);
            }
            LocalDate today = LocalDate.now(HomeRoutes.ZONE);
            JSONObject station = HomeRoutes.nearest(server, farm.getDoubleValue("lat"), farm.getDoubleValue("lon"));
            for (Object o : farm.getJSONArray("cropsListDatas")) {
                JSONObject crop = crop(server, "name", ((JSONObject) o).getString("name"));
                if (crop == null) {
                    continue;
                }
                JSONObject phase = phase(crop, today);
                double temp = HomeRoutes.temp(server, station, today), rain = HomeRoutes.rain(server, today);
                int level = level(phase, temp, rain);
                JSONObject s = new JSONObject();
                s.put("name", crop.getString("name"));
                s.put("icon", ((JSONObject) o).getString("icon"));
                s.put("state", phase.getString("name"));
                s.put("suitable", LEVELS[level]);
                s.put("cultivateSuggest", phase.getString("cultivate"));
                s.put("dohiSuggest", phase.getString("dohi"));
                if (level == 2) {
                    JSONArray range = phase.getJSONArray("temp");
                    boolean cold = temp < range.getDoubleValue(0);
                    s.put("reason", String.format(Locale.ROOT, "日均气温%.1f℃，%s%s适宜%s%s℃", temp,
                            cold ? "低于" : "高于", phase.getString("name"), cold ? "下限" : "上限", range.get(cold ? 0 : 1)));
                    s.put("solution", crop.getString(cold ? "low" : "high"));
                }
                out.add(s);
            }
            return ok(out);
        });
        server.route("crop!analyze", req -> {
            JSONObject crop = crop(server, "code", req.param("cropCode"));
            if (crop == null) {
                return ok(null);
            }
            LocalDate date = req.param("date") == null ? LocalDate.now(HomeRoutes.ZONE) : LocalDate.parse(req.param("date"));
            JSONObject station = HomeRoutes.nearest(server, Double.parseDouble(req.param("lat")), Double.parseDouble(req.param("lon")));
            JSONObject data = new JSONObject();
            // observed: the 20 days before the date and the date; forecast: the date and 7 days on
            series(server, crop, station, date.minusDays(20), date, "", data);
            series(server, crop, station, date, date.plusDays(7), "Forecast", data);
            JSONArray phases = new JSONArray();
            LocalDate start = date.minusDays(20), end = date.plusDays(7);
            for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
                JSONObject phase = phase(crop, d);
                if (d.equals(start) || !phase.equals(phase(crop, d.minusDays(1)))) {
                    JSONObject p = new JSONObject();
                    p.put("name", phase.getString("name"));
                    p.put("startDate", d.format(DAY));
                    phases.add(p);
                }
                ((JSONObject) phases.get(phases.size() - 1)).put("endDate", d.format(DAY));
            }
            data.put("phase", phases);
            JSONObject now = phase(crop, date);
            data.put("results", new String[]{crop.getString("name") + "处于" + now.getString("name") + "，"
                    + LEVELS[level(now, HomeRoutes.temp(server, station, date), HomeRoutes.rain(server, date))]});
            return ok(data);
        });
    }

    /** The five curves from..to (one point a day) under their keys with the suffix. */
    private static void series(StandInServer server, JSONObject crop, JSONObject station, LocalDate from, LocalDate to,
                               String suffix, JSONObject data) throws Exception {
        JSONArray sun = new JSONArray(), temp = new JSONArray(), rain = new JSONArray(), growth = new JSONArray(), level = new JSONArray();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            double t = HomeRoutes.temp(server, station, d), r = HomeRoutes.rain(server, d);
            double hours = HomeRoutes.sunHours(server, d);
            // growth: the mean of the last five days' scores (适宜 10, 较适宜 5, 不适宜 0)
            double score = 0;
            for (LocalDate e = d.minusDays(4); !e.isAfter(d); e = e.plusDays(1)) {
                score += 2 - level(phase(crop, e), HomeRoutes.temp(server, station, e), HomeRoutes.rain(server, e));
            }
            sun.add(item(d, hours));
            temp.add(item(d, t));
            rain.add(item(d, r));
            growth.add(item(d, score));
            level.add(item(d, level(phase(crop, d), t, r)));
        }
        data.put("SAnalysis" + suffix, sun);
        data.put("TAnalysis" + suffix, temp);
        data.put("PAnalysis" + suffix, rain);
        data.put("ZAnalysis" + suffix, growth);
        data.put("SuitLevel" + suffix, level);
    }

    /** 0 适宜, 1 较适宜 (rain over the phase's limit), 2 不适宜 (mean temperature out of its range). */
    private static int level(JSONObject phase, double temp, double rain) {
        JSONArray range = phase.getJSONArray("temp");
        if (temp < range.getDoubleValue(0) || temp > range.getDoubleValue(1)) {
            return 2;
        }
        return rain > phase.getDoubleValue("rain") ? 1 : 0;
    }

    /** The crop's phase on the day: the last one begun by then, else the year's last one. */
    private static JSONObject phase(JSONObject crop, LocalDate day) {
        JSONArray phases = crop.getJSONArray("phases");
        JSONObject found = null, latest = null;
        MonthDay md = MonthDay.from(day), foundFrom = null, latestFrom = null;
        for (int i = 0; i < phases.size(); i++) {
            JSONObject p = phases.getJSONObject(i);
            MonthDay from = MonthDay.parse("--" + p.getString("from"));
            if (!from.isAfter(md) && (foundFrom == null || from.isAfter(foundFrom))) {
                found = p;
                foundFrom = from;
            }
            if (latestFrom == null || from.isAfter(latestFrom)) {
                latest = p;
                latestFrom = from;
            }
        }
        return found != null ? found : latest;
    }

    private static JSONObject crop(StandInServer server, String key, String value) throws Exception {
        for (Object o : JSON.parseObject(server.dataText("farm7/crops.json")).getJSONArray("crops")) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject item(LocalDate day, double value) {
        JSONObject item = new JSONObject();
        item.put("dateTime", day.format(DAY));
        item.put("value", Math.round(value * 10) / 10.0);
        return item;
    }
}
