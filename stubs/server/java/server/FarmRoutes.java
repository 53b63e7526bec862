/* Part of the stand-in for the app's back end (see StandInServer). */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The farm page: stations, curves, suitability, farm register / modify (my farm).
 * Stations (farm/stations.json) hold 24 hourly values per element for the past day and for
 * tomorrow; a farm is served by the nearest station of each kind within 60 km. Suitable ranges
 * per crop, element and stage lie in farm/suitable.json; the tips compare each series with them.
 */
class FarmRoutes {

    static final String NO_TIP = "暂无提醒。";

    static void register(StandInServer server) {
        server.route("farm!register", req -> saveFarm(server, req, null));
        server.route("farm!modify", req -> {
            String farmId = req.param("id");
            if (farmId == null || !Store.farms.containsKey(farmId)) {
                return StandInServer.Reply.json(result("0", "农场不存在"));
            }
            return saveFarm(server, req, farmId);
        });
        server.route("farm!shed_New", req -> shedNew(server, req.param("farmId")));
        server.route("suitable!cropYs", req -> {
            JSONObject suitable = JSON.parseObject(server.dataText("farm/suitable.json"), Feature.OrderedField);
            JSONArray crops = new JSONArray();
            for (String code : suitable.keySet()) {
                if (code.equals("DJWD") || code.equals("BDX")) {
                    continue;
                }
                JSONObject ysMap = new JSONObject(true);
                JSONObject ys = suitable.getJSONObject(code).getJSONObject("ys");
                for (String ysCode : ys.keySet()) {
                    ysMap.put(ysCode, ys.getJSONObject(ysCode).getString("ysName"));
                }
                crops.add(new JSONObject(true).fluentPut("cropCode", code)
                        .fluentPut("cropName", suitable.getJSONObject(code).getString("cropName"))
                        .fluentPut("ysMap", ysMap));
            }
            return StandInServer.Reply.json(new JSONObject().fluentPut("result", 1).fluentPut("data", crops));
        });
        server.route("suitable!shedInfo", req -> {
            JSONObject station = nearest(server, req.param("farmId"), "shed");
            String ysCode = req.param("ysCode");
            String cropCode = req.param("cropCode");
            boolean future = "2".equals(req.param("type"));
            JSONObject data = new JSONObject();
            if (station != null && ysCode != null && cropCode != null) {
                data = curveBlock(server, station, future, cropCode, cropCode, ysCode);
            }
            return StandInServer.Reply.json(new JSONObject().fluentPut("result", 1).fluentPut("data", data));
        });
    }

    private static JSONObject result(String result, String msg) {
        return new JSONObject().fluentPut("result", result).fluentPut("data", new JSONObject().fluentPut("msg", msg));
    }

    /** farm!register (farmId null) or farm!modify: checks the form and stores the farm as farm!info replies it. */
    private static StandInServer.Reply saveFarm(StandInServer server, StandInServer.Request req, String farmId) throws Exception {
        String name = req.param("name");
        if (name == null || name.trim().isEmpty() || !name.matches("[\\p{IsHan}\\w\\s()（）·-]+")) {
            return StandInServer.Reply.json(result("0", "参数非法"));
        }
        String crops = req.param("crops");
        double lon, lat;
        try {
            lon = Double.parseDouble(req.param("lon"));
            lat = Double.parseDouble(req.param("lat"));
        } catch (RuntimeException e) {
            return StandInServer.Reply.json(result("0", "参数不正确"));
        }
        if (crops == null || crops.trim().isEmpty()) {
            return StandInServer.Reply.json(result("0", "参数不正确"));
        }
        JSONObject farm = farmId == null ? new JSONObject() : Store.farms.get(farmId);
        if (farmId == null) {
            farmId = Store.newId();
            farm.put("farmId", farmId);
            farm.put("userId", req.param("userId"));
            for (JSONObject user : Store.users.values()) {
                if (user.getString("userId") != null && user.getString("userId").equals(req.param("userId"))) {
                    user.put("farmId", farmId);
                }
            }
        }
        farm.put("name", name.trim());
        farm.put("lon", lon);
        farm.put("lat", lat);
        farm.put("farmType", req.param("farmType"));
        farm.put("cropsListDatas", cropsOf(server, crops));
        Store.farms.put(farmId, farm);
        JSONObject reply = result("1", req.param("id") == null ? "注册成功" : "修改成功");
        if (req.param("id") == null) {
            reply.getJSONObject("data").put("farmId", farmId);
        }
        return StandInServer.Reply.json(reply);
    }

    /** The crops with the given ids, as photo/crop.json lists them. */
    private static JSONArray cropsOf(StandInServer server, String ids) throws Exception {
        JSONArray groups = JSON.parseArray(server.dataText("photo/crop.json"));
        JSONArray crops = new JSONArray();
        for (String id : ids.split(",")) {
            JSONObject crop = new JSONObject().fluentPut("id", id.trim());
            for (int i = 0; i < groups.size(); i++) {
                JSONArray list = groups.getJSONObject(i).getJSONArray("cropsListDatas");
                for (int j = 0; list != null && j < list.size(); j++) {
                    if (id.trim().equals(list.getJSONObject(j).getString("id"))) {
                        crop = list.getJSONObject(j);
                    }
                }
            }
            crops.add(crop);
        }
        return crops;
    }

    /** The nearest station of the kind within 60 km of the farm, or null. */
    static JSONObject nearest(StandInServer server, String farmId, String kind) throws Exception {
        JSONObject farm = farmId == null ? null : Store.farms.get(farmId);
        if (farm == null) {
            return null;
        }
        JSONArray stations = JSON.parseArray(server.dataText("farm/stations.json"));
        JSONObject best = null;
        double bestKm = 60;
        for (int i = 0; i < stations.size(); i++) {
            JSONObject s = stations.getJSONObject(i);
            if (!kind.equals(s.getString("kind"))) {
                continue;
            }
            double dLat = Math.toRadians(s.getDoubleValue("lat") - farm.getDoubleValue("lat"));
            double dLon = Math.toRadians(s.getDoubleValue("lon") - farm.getDoubleValue("lon"))
                    * Math.cos(Math.toRadians(farm.getDoubleValue("lat")));
            double km = 6371 * Math.sqrt(dLat * dLat + dLon * dLon);
            if (km <= bestKm) {
                best = s;
                bestKm = km;
            }
        }
        return best;
    }

    private static StandInServer.Reply shedNew(StandInServer server, String farmId) throws Exception {
        JSONObject outside = nearest(server, farmId, "outside");
        JSONObject shed = nearest(server, farmId, "shed");
        JSONObject water = nearest(server, farmId, "water");
        JSONObject data = new JSONObject();
        data.put("outside", readings(outside, new String[][]{{"DryBulTemp", "DryBulTemp", "℃"},
                {"RelHumidity", "RelHumidity", "%"}, {"Precipitation", "Precipitation", "mm"},
                {"StationPress", "StationPress", "hPa"}, {"SoilWater", "SoilWater", "%"}}));
        JSONObject shedData = readings(shed, new String[][]{{"SurfaceTemp", "SurfaceTemp", "℃"},
                {"insideRel", "insideRel", "%"}, {"outsideTemp", "outsideTemp", "℃"},
                {"insideTemp20", "insideTemp20", "℃"}, {"insideTemp15", "insideTemp15", "℃"},
                {"insideTemp5", "insideTemp5", "℃"}, {"soilTemp10", "soilTemp10", "℃"}, {"soilTemp20", "soilTemp20", "℃"}});
        if (shed != null) {
            String[][] names = {{"insideTemp20", "棚内2.0米气温"}, {"insideTemp15", "棚内1.5米气温"},
                    {"insideTemp5", "棚内0.5米气温"}, {"soilTemp10", "10厘米地温"}, {"soilTemp20", "20厘米地温"},
                    {"outsideTemp", "棚外气温"}, {"insideRel", "棚内湿度"}};
            JSONObject yaoSu = new JSONObject(true);
            for (String[] n : names) {
                yaoSu.put(n[0], new JSONObject().fluentPut("ysTypeCode", n[0]).fluentPut("ysName", n[1])
                        .fluentPut("unit", n[0].equals("insideRel") ? "%" : "℃"));
            }
            shedData.put("YaoSuName", yaoSu);
        }
        data.put("shed", shedData);
        data.put("water", readings(water, new String[][]{{"faceTemp", "Ta_w_1_Avg", "℃"},
                {"shallowTemp", "shallowTemp", "℃"}, {"dryBulTemp", "dryBulTemp", "℃"},
                {"stationPress", "StationPress", "hPa"}, {"DO1", "DO1", "mg/L"}, {"PH1", "PH1", ""}, {"rain", "rain", "mm"}}));
        if (outside != null) {
            data.put("shuiDaoLastOneDay", curveBlock(server, outside, false, "DJWD", "DJWD", "DryBulTemp", "Precipitation", "RelHumidity"));
            data.put("shuiDaoTomorrow", curveBlock(server, outside, true, "DJWD", "DJWD", "DryBulTemp", "Precipitation", "RelHumidity"));
        }
        if (water != null) {
            data.put("waterLastOneDay", curveBlock(server, water, false, "BDX", "BDX", "StationPress", "PH1", "DO1", "Ta_w_1_Avg"));
            data.put("waterTomorrow", curveBlock(server, water, true, "BDX", "BDX", "DryBulTemp", "RelHumidity", "Precipitation", "MaxWindV"));
        }
        return StandInServer.Reply.json(new JSONObject().fluentPut("result", farmId != null && Store.farms.containsKey(farmId) ? 1 : 0)
                .fluentPut("data", data));
    }

    /** The station's name, id, time and the current hour's values with units ({key, series, unit}); empty without a station. */
    private static JSONObject readings(JSONObject station, String[][] keys) {
        JSONObject block = new JSONObject(true);
        if (station == null) {
            return block;
        }
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        block.put("StationName", station.getString("StationName"));
        block.put("StationId", station.getString("StationId"));
        block.put("ObservTimes", new SimpleDateFormat("yyyy-MM-dd HH:00").format(now.getTime()));
        JSONObject day = station.getJSONObject("lastOneDay");
        for (String[] k : keys) {
            JSONArray values = day.getJSONArray(k[1]);
            if (values != null) {
                block.put(k[0], values.getString(hour) + k[2]);
            }
        }
        return block;
    }

    /**
     * {siteValueInfos:{ys:[{observTimes, value}]}, suitableInfoMap:{prefix__ys: ranges and tips}}: the past 24 hours
     * up to now, or tomorrow's 24 hours.
     */
    private static JSONObject curveBlock(StandInServer server, JSONObject station, boolean future, String prefix,
                                         String cropCode, String... ysCodes) throws Exception {
        JSONObject crop = JSON.parseObject(server.dataText("farm/suitable.json"), Feature.OrderedField).getJSONObject(cropCode);
        JSONObject profiles = station.getJSONObject(future ? "tomorrow" : "lastOneDay");
        JSONObject sites = new JSONObject(true);
        JSONObject infos = new JSONObject(true);
        SimpleDateFormat hourFormat = new SimpleDateFormat("yyyyMMddHH");
        for (String ys : ysCodes) {
            JSONArray profile = profiles.getJSONArray(ys);
            if (profile == null) {
                continue;
            }
            Calendar time = Calendar.getInstance();
            if (future) {
                time.add(Calendar.DAY_OF_MONTH, 1);
                time.set(Calendar.HOUR_OF_DAY, 0);
            } else {
                time.add(Calendar.HOUR_OF_DAY, -23);
            }
            JSONArray series = new JSONArray();
            float[] values = new float[24];
            for (int i = 0; i < 24; i++) {
                values[i] = profile.getFloatValue(time.get(Calendar.HOUR_OF_DAY));
                series.add(new JSONObject(true).fluentPut("observTimes", hourFormat.format(time.getTime())).fluentPut("value", values[i]));
                time.add(Calendar.HOUR_OF_DAY, 1);
            }
            sites.put(ys, series);
            JSONObject element = crop == null ? null : crop.getJSONObject("ys").getJSONObject(ys);
            if (element != null) {
                infos.put(prefix + "__" + ys, suitableInfo(cropCode, crop, ys, element, values));
            }
            if (future && ys.equals("Precipitation") && crop != null && crop.getJSONArray("rain12") != null) {
                infos.put(prefix + "__Precipitation12Hours", rainTip(cropCode, crop, values, 12));
                infos.put(prefix + "__Precipitation24Hours", rainTip(cropCode, crop, values, 24));
            }
        }
        return new JSONObject().fluentPut("siteValueInfos", sites).fluentPut("suitableInfoMap", infos);
    }

    /** The ranges of each stage and, per stage, the tip for values above or below its range. */
    private static JSONObject suitableInfo(String cropCode, JSONObject crop, String ys, JSONObject element, float[] values) {
        Map<String, String> max = new LinkedHashMap<>(), min = new LinkedHashMap<>(), measure = new LinkedHashMap<>();
        JSONObject bands = element.getJSONObject("bands");
        for (String stage : bands.keySet()) {
            float low = bands.getJSONArray(stage).getFloatValue(0), high = bands.getJSONArray(stage).getFloatValue(1);
            max.put(stage, String.valueOf(high));
            min.put(stage, String.valueOf(low));
            String tip = NO_TIP;
            for (float v : values) {
                if (v > high) {
                    tip = element.getString("high");
                } else if (v < low && tip.equals(NO_TIP)) {
                    tip = element.getString("low");
                }
            }
            measure.put(stage, tip);
        }
        return new JSONObject(true).fluentPut("cropCode", cropCode).fluentPut("cropName", crop.getString("cropName"))
                .fluentPut("ysCode", ys).fluentPut("ysName", element.getString("ysName"))
                .fluentPut("fyqNameMap", new JSONObject()).fluentPut("maxValueMap", max)
                .fluentPut("minValueMap", min).fluentPut("measureMap", measure);
    }

    /** The rain of the first 12 or 24 hours against the crop's limit, under key PrecipitationNHours and each stage. */
    private static JSONObject rainTip(String cropCode, JSONObject crop, float[] values, int hours) {
        float sum = 0;
        for (int i = 0; i < hours; i++) {
            sum += values[i];
        }
        JSONArray limit = crop.getJSONArray("rain12");
        float threshold = limit.getFloatValue(0) * hours / 12f;
        String text = sum > threshold ? String.format(java.util.Locale.ROOT, "%.1fmm，%s", sum, limit.getString(1)) : "暂无提醒";
        JSONObject measure = new JSONObject(true);
        measure.put("Precipitation" + hours + "Hours",
                text.equals("暂无提醒") ? "" : "未来" + hours + "小时降水" + text);
        for (JSONObject element : crop.getJSONObject("ys").values().toArray(new JSONObject[0])) {
            for (String stage : element.getJSONObject("bands").keySet()) {
                measure.put(stage, text);
            }
        }
        return new JSONObject(true).fluentPut("cropCode", cropCode).fluentPut("ysCode", "Precipitation" + hours + "Hours")
                .fluentPut("measureMap", measure);
    }
}
