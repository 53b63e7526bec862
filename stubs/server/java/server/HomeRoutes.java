/* Part of the stand-in for the app's back end (see StandInServer). */
package server;

import static server.StandInServer.Reply.file;
import static server.StandInServer.Reply.ok;
import static server.StandInServer.array;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Home page weather, warnings, climate, sunrise, districts, characteristic indexes, the prognosis
 * PDF and the weather images (home). The weather of a place is that of its nearest station in
 * data/home/stations.json (none farther than 80 km): the monthly normals of climate.json, shifted
 * by the station and by the day's pattern from patterns.json (a cycle over the days), give the
 * hourly values; sunrise and sunset are computed for the date and place. Times are China time.
 */
public class HomeRoutes {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Device reports from member!userInfo, by memberID. */
    public static final Map<String, JSONObject> members = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        server.route("weather!current", req -> {
            JSONObject station = nearest(server, req);
            if (station == null) {
                return ok(null);
            }
            LocalDateTime now = LocalDateTime.now(ZONE).withMinute(0).withSecond(0).withNano(0);
            JSONObject day = pattern(server, now.toLocalDate());
            JSONObject climate = climate(server);
            int m = now.getMonthValue() - 1;
            boolean night = now.getHour() >= 18 || now.getHour() < 6;
            JSONObject w = new JSONObject();
            w.put("dateTime", now.format(MINUTE));
            w.put("dryBulTemp", one(temp(server, station, now)) + "℃");
            w.put("relHumidity", one(climate.getJSONArray("humidity").getDoubleValue(m) + day.getDoubleValue("rain") * 6));
            w.put("airPressure", one(climate.getJSONArray("pressure").getDoubleValue(m) - day.getDoubleValue("rain")));
            w.put("windDV", day.getString("wind"));
            w.put("rain", one(rain(server, now.toLocalDate()) / 24 * now.getHour()) + "mm");
            w.put("foreWeather", day.getString(night ? "night" : "day"));
            w.put("foreIcon", day.getString(night ? "iconNight" : "iconDay"));
            w.put("foreTime", now.toLocalDate().format(DAY) + (now.getHour() < 17 ? " 08:00" : " 17:00"));
            w.put("image", day.getString("image"));
            return ok(w);
        });
        server.route("weather!history", req -> {
            JSONObject station = nearest(server, req);
            String type = req.param("type");
            if (station == null || type == null) {
                return ok(null);
            }
            LocalDateTime now = LocalDateTime.now(ZONE).withMinute(0).withSecond(0).withNano(0);
            JSONArray values = new JSONArray();
            JSONObject plot = new JSONObject();
            if (type.equals("SunShineHours")) {
                // daily over the past month
                for (LocalDate d = now.toLocalDate().minusDays(30); d.isBefore(now.toLocalDate()); d = d.plusDays(1)) {
                    values.add(item(d.format(DAY), one(sunHours(server, d))));
                }
                plot.put("unit", "h");
            } else {
                for (LocalDateTime t = now.minusHours(23); !t.isAfter(now); t = t.plusHours(1)) {
                    double v;
                    switch (type) {
                        case "DryBulTemp":
                            v = temp(server, station, t);
                            break;
                        case "Precipitation":
                            v = rain(server, t.toLocalDate()) / 24;
                            break;
                        case "Temp10cm":
                            v = (temp(server, station, t.minusHours(3)) + mean(server, station, t.toLocalDate())) / 2;
                            break;
                        case "Dh10_1":
                            v = 60 + 10 * pattern(server, t.toLocalDate()).getDoubleValue("rain") + (temp(server, station, t) - mean(server, station, t.toLocalDate())) * -0.5;
                            break;
                        default:
                            return ok(null);
                    }
                    values.add(item(t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH")), one(v)));
                }
                plot.put("unit", type.equals("Precipitation") ? "mm" : type.equals("Dh10_1") ? "%" : "℃");
            }
            plot.put("values", values);
            return ok(plot);
        });
        server.route("weather!forecast", req -> {
            JSONObject station = nearest(server, req);
            if (station == null) {
                return ok(null);
            }
            JSONArray days = new JSONArray();
            JSONObject climate = climate(server);
            LocalDate today = LocalDate.now(ZONE);
            for (int i = 0; i < 7; i++) {
                LocalDate d = today.plusDays(i);
                JSONObject p = pattern(server, d);
                JSONObject w = new JSONObject();
                w.put("dateTime", d.format(DAY));
                w.put("weatherType", p.getString("day").equals(p.getString("night")) ? p.getString("day") : p.getString("day") + "转" + p.getString("night"));
                w.put("weatherTypeDay", p.getString("day"));
                w.put("weatherTypeNight", p.getString("night"));
                w.put("windDV", p.getString("wind"));
                w.put("highTemp", one(high(server, station, d)));
                w.put("lowTemp", one(low(server, station, d)));
                w.put("iconDay", p.getString("iconDay"));
                w.put("iconNight", p.getString("iconNight"));
                // the farm forecast's rows (FarmDayWeatherAdapter) show these too
                w.put("icon", p.getString("iconDay"));
                w.put("humidity", one(climate.getJSONArray("humidity").getDoubleValue(d.getMonthValue() - 1) + p.getDoubleValue("rain") * 6) + "%");
                w.put("airPressure", one(climate.getJSONArray("pressure").getDoubleValue(d.getMonthValue() - 1) - p.getDoubleValue("rain")) + "hPa");
                days.add(w);
            }
            return ok(days);
        });
        server.route("weather!hours", req -> {
            JSONObject station = nearest(server, req);
            if (station == null) {
                return ok(null);
            }
            JSONArray hours = new JSONArray();
            LocalDateTime t = LocalDateTime.now(ZONE).withMinute(0).withSecond(0).withNano(0);
            for (int i = 1; i <= 24; i++) {
                LocalDateTime h = t.plusHours(i);
                JSONObject p = pattern(server, h.toLocalDate());
                boolean night = h.getHour() >= 18 || h.getHour() < 6;
                JSONObject w = new JSONObject();
                w.put("dateTime", h.format(MINUTE));
                w.put("icon", p.getString(night ? "iconNight" : "iconDay"));
                w.put("weatherType", p.getString(night ? "night" : "day"));
                w.put("dryBulTemp", one(temp(server, station, h)));
                hours.add(w);
            }
            return ok(hours);
        });
        server.route("weather!forecast3Day", req -> {
            JSONObject station = nearest(server, req);
            if (station == null) {
                return ok(null);
            }
            LocalDate today = LocalDate.now(ZONE);
            String[] names = {"今天", "明天", "后天"};
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                LocalDate d = today.plusDays(i);
                JSONObject p = pattern(server, d);
                text.append(names[i]).append(p.getString("day")).append("，夜里").append(p.getString("night")).append("，")
                        .append(p.getString("wind")).append("，").append(Math.round(low(server, station, d))).append("～")
                        .append(Math.round(high(server, station, d))).append("℃").append(i < 2 ? "；\n" : "。");
            }
            text.append(station.getString("office")).append(today.getMonthValue()).append("月").append(today.getDayOfMonth()).append("日发布");
            return ok(text.toString());
        });
        server.route("warning!list", req -> {
            JSONObject station = req.param("lat") == null || req.param("lat").isEmpty() ? null : nearest(server, req);
            if (req.param("lat") != null && !req.param("lat").isEmpty() && station == null) {
                return ok(new JSONArray());
            }
            return ok(warnings(server, station == null ? null : station.getString("district")));
        });
        server.route("message!list", req -> {
            String district = null;
            for (JSONObject d : array(server, "home/districts.json")) {
                if (d.getString("id").equals(req.param("code"))) {
                    district = d.getString("name");
                }
            }
            return ok(district == null ? new JSONArray() : warnings(server, district));
        });
        server.route("climate!forecast", req -> {
            JSONObject c = climate(server);
            int m = LocalDate.now(ZONE).getMonthValue() - 1;
            int s = ((m + 1) / 3 * 3 + 11) % 12;
            String[] seasons = {"冬季", "春季", "夏季", "秋季"};
            JSONObject f = new JSONObject();
            f.put("month", (m + 1) + "月");
            f.put("monthTemp", one(doubles(c, "temp")[m]));
            f.put("monthRain", one(doubles(c, "rain")[m]));
            f.put("monthForecastTemp", one(doubles(c, "temp")[m] + doubles(c, "tempAnomaly")[m]));
            f.put("monthForecastRain", one(doubles(c, "rain")[m] + doubles(c, "rainAnomaly")[m]));
            double temp = 0, rain = 0, fTemp = 0, fRain = 0;
            for (int i = 0; i < 3; i++) {
                int k = (s + i) % 12;
                temp += doubles(c, "temp")[k] / 3;
                rain += doubles(c, "rain")[k];
                fTemp += (doubles(c, "temp")[k] + doubles(c, "tempAnomaly")[k]) / 3;
                fRain += doubles(c, "rain")[k] + doubles(c, "rainAnomaly")[k];
            }
            f.put("season", seasons[(s + 1) % 12 / 3] + "(" + (s + 1) + "-" + ((s + 2) % 12 + 1) + "月)");
            f.put("seasonTemp", one(temp));
            f.put("seasonRain", one(rain));
            f.put("seasonForecastTemp", one(fTemp));
            f.put("seasonForecastRain", one(fRain));
            return ok(f);
        });
        server.route("weather!sunRise", req -> {
            Double lat = number(req.param("lat")), lon = number(req.param("lon"));
            if (lat == null || lon == null) {
                return ok(null);
            }
            LocalDate today = LocalDate.now(ZONE);
            JSONObject sun = new JSONObject();
            sun.put("sunrise", sunTime(today, lat, lon, true));
            sun.put("sunset", sunTime(today, lat, lon, false));
            return ok(sun);
        });
        server.route("ad!today", req -> {
            for (JSONObject ad : array(server, "home/ads.json")) {
                if (ad.getString("type").equals(req.param("type"))) {
                    return ok(ad);
                }
            }
            return ok(null);
        });
        server.route("district!list", req -> ok(array(server, "home/districts.json")));
        server.route("member!userInfo", req -> {
            JSONObject member = new JSONObject();
            member.putAll(req.params);
            members.put(String.valueOf(req.param("memberID")), member);
            return ok("SUCCESS");
        });
        server.route("farm!index", req -> {
            Double lat = number(req.param("lat")), lon = number(req.param("lon"));
            boolean all = lat == null;
            JSONObject farm = Store.farms.get(String.valueOf(req.param("farmId")));
            if (all && farm != null) {
                lat = farm.getDouble("lat");
                lon = farm.getDouble("lon");
            }
            JSONObject station = lat == null ? null : nearest(server, lat, lon);
            if (station == null) {
                return ok(new JSONArray());
            }
            LocalDate today = LocalDate.now(ZONE);
            JSONArray out = new JSONArray();
            for (JSONObject index : array(server, "home/indexes.json")) {
                if (!all && !index.getJSONArray("months").contains(today.getMonthValue())) {
                    continue;
                }
                boolean byLow = index.getString("element").equals("low");
                double value = byLow ? low(server, station, today) : high(server, station, today);
                JSONObject shown = new JSONObject();
                shown.put("name", index.getString("name"));
                shown.put("icon", index.getString("icon"));
                shown.put("level", index.getString("calm"));
                shown.put("measure", index.getString("calmMeasure"));
                for (Object o : index.getJSONArray("levels")) {
                    JSONArray level = (JSONArray) o;
                    if (byLow ? value <= level.getDoubleValue(0) : value >= level.getDoubleValue(0)) {
                        shown.put("level", level.getString(1));
                        shown.put("measure", level.getString(2));
                    }
                }
                out.add(shown);
            }
            return ok(out);
        });
        server.route("pdf!latest", req -> {
            List<JSONObject> all = array(server, "home/prognosis.json");
            all.sort(Comparator.comparing((JSONObject o) -> o.getIntValue("age")));
            if (all.isEmpty()) {
                return ok(null);
            }
            JSONObject latest = new JSONObject(all.get(0));
            latest.put("updateTime", LocalDateTime.now(ZONE).minusDays(latest.getIntValue("age")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            latest.remove("age");
            return ok(latest);
        });
        // the prognosis PDFs by file name (the other files under /newnyqx/pd/at/ are info's)
        try {
            for (JSONObject pdf : array(server, "home/prognosis.json")) {
                String name = pdf.getString("fileName");
                server.route(name, req -> file(server, "home/pdf/", name, "application/pdf"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // weather icons, backgrounds, warning icons and index icons, whatever the host
        for (String part : new String[]{"/data/daymap/", "/data/appWeather/", "/data/warnings/", "/data/fdata/g/images/findex/"}) {
            server.prefixRoute(part, req -> file(server, "home/img/", req.path, "image/png"));
        }
    }

    /** The nearest station to the request's lat / lon, or null. */
    static JSONObject nearest(StandInServer server, StandInServer.Request req) throws Exception {
        Double lat = number(req.param("lat")), lon = number(req.param("lon"));
        return lat == null || lon == null ? null : nearest(server, lat, lon);
    }

    static JSONObject nearest(StandInServer server, double lat, double lon) throws Exception {
        JSONObject best = null;
        double bestKm = 80;
        List<JSONObject> stations = array(server, "home/stations.json");
        for (int i = 0; i < stations.size(); i++) {
            JSONObject s = stations.get(i);
            double dy = (s.getDoubleValue("lat") - lat) * 111.2;
            double dx = (s.getDoubleValue("lon") - lon) * 111.2 * Math.cos(Math.toRadians(lat));
            double km = Math.sqrt(dx * dx + dy * dy);
            if (km < bestKm) {
                bestKm = km;
                best = s;
            }
        }
        return best;
    }

    /** Warnings in force this month for the district (with the city-wide ones), or all when district is null. */
    private static List<JSONObject> warnings(StandInServer server, String district) throws Exception {
        LocalDate today = LocalDate.now(ZONE);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : array(server, "home/warnings.json")) {
            if (!w.getJSONArray("months").contains(today.getMonthValue())
                    || district != null && !w.getString("district").equals(district) && !w.getString("district").equals("杭州市")) {
                continue;
            }
            JSONObject shown = new JSONObject();
            for (String key : new String[]{"title", "content", "defensive", "icon", "comment"}) {
                shown.put(key, w.getString(key));
            }
            shown.put("dateTime", today.format(DAY) + " " + w.getString("hour"));
            shown.put("isRead", 0);
            out.add(shown);
        }
        return out;
    }

    private static JSONObject climate(StandInServer server) throws Exception {
        return JSON.parseObject(server.dataText("home/climate.json"));
    }

    private static JSONObject pattern(StandInServer server, LocalDate day) throws Exception {
        List<JSONObject> patterns = array(server, "home/patterns.json");
        return patterns.get((int) (day.toEpochDay() % patterns.size()));
    }

    private static double mean(StandInServer server, JSONObject station, LocalDate day) throws Exception {
        return doubles(climate(server), "temp")[day.getMonthValue() - 1] + (station == null ? 0 : station.getDoubleValue("tempOffset"));
    }

    private static double high(StandInServer server, JSONObject station, LocalDate day) throws Exception {
        return mean(server, station, day) + doubles(climate(server), "range")[day.getMonthValue() - 1] / 2 + pattern(server, day).getDoubleValue("high");
    }

    private static double low(StandInServer server, JSONObject station, LocalDate day) throws Exception {
        return mean(server, station, day) - doubles(climate(server), "range")[day.getMonthValue() - 1] / 2 + pattern(server, day).getDoubleValue("low");
    }

    /** Hourly temperature: lowest near 05:00, highest at 14:00. */
    private static double temp(StandInServer server, JSONObject station, LocalDateTime t) throws Exception {
        double h = t.getHour();
        double shape = h >= 5 && h <= 14 ? (1 - Math.cos(Math.PI * (h - 5) / 9)) / 2 : (1 + Math.cos(Math.PI * ((h + 24 - 14) % 24) / 15)) / 2;
        double low = low(server, station, t.toLocalDate());
        return low + (high(server, station, t.toLocalDate()) - low) * shape;
    }

    /** The day's mean temperature at the station (none: the city's normals). */
    static double temp(StandInServer server, JSONObject station, LocalDate day) throws Exception {
        JSONObject p = pattern(server, day);
        return mean(server, station, day) + (p.getDoubleValue("high") + p.getDoubleValue("low")) / 2;
    }

    /** The day's sunshine hours: the month's mean daily hours, fewer on a rainy day. */
    static double sunHours(StandInServer server, LocalDate day) throws Exception {
        return doubles(climate(server), "sun")[day.getMonthValue() - 1] / day.lengthOfMonth() * 1.6
                * (1 - Math.min(1, pattern(server, day).getDoubleValue("rain")));
    }

    /** The day's rain in mm: the month's mean daily rain times the pattern's factor. */
    static double rain(StandInServer server, LocalDate day) throws Exception {
        return doubles(climate(server), "rain")[day.getMonthValue() - 1] / day.lengthOfMonth() * pattern(server, day).getDoubleValue("rain");
    }

    /** Sunrise or sunset (China time, "yyyy-MM-dd HH:mm"), by the almanac's sunrise equation. */
    static String sunTime(LocalDate day, double lat, double lon, boolean rise) {
        double lngHour = lon / 15;
        double t = day.getDayOfYear() + ((rise ? 6 : 18) - lngHour) / 24;
        double m = 0.9856 * t - 3.289;
        double l = (m + 1.916 * sin(m) + 0.020 * sin(2 * m) + 282.634 + 360) % 360;
        double ra = (Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(l)))) + 360) % 360;
        ra = (ra + Math.floor(l / 90) * 90 - Math.floor(ra / 90) * 90) / 15;
        double sinDec = 0.39782 * sin(l);
        double cosDec = Math.cos(Math.asin(sinDec));
        double cosH = (Math.cos(Math.toRadians(90.833)) - sinDec * sin(lat)) / (cosDec * Math.cos(Math.toRadians(lat)));
        double h = Math.toDegrees(Math.acos(cosH));
        h = (rise ? 360 - h : h) / 15;
        double local = ((h + ra - 0.06571 * t - 6.622 - lngHour + 8) % 24 + 24) % 24;
        int minutes = (int) Math.round(local * 60);
        return day.atStartOfDay().plusMinutes(minutes).format(MINUTE);
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double[] doubles(JSONObject o, String key) {
        return o.getJSONArray(key).stream().mapToDouble(v -> ((Number) v).doubleValue()).toArray();
    }

    private static JSONObject item(String dateTime, String value) {
        JSONObject item = new JSONObject();
        item.put("dateTime", dateTime);
        item.put("value", Float.valueOf(value));
        return item;
    }

    private static String one(double v) {
        return String.format(java.util.Locale.ROOT, "%.1f", v);
    }

    private static Double number(String text) {
        try {
            return text == null || text.isEmpty() ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
