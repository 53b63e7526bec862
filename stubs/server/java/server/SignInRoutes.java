/* Part of the stand-in for the app's back end (see StandInServer). */
package server;

import static server.StandInServer.Reply.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Users, farms and bindings; login, register, geocoding (sign-in). The farms and users that exist
 * from the start are read from data/signin/; the geocoder (the map service's web API) answers from
 * the place list data/signin/places.json, whose coordinates are in the geocoder's own system.
 */
class SignInRoutes {

    static void register(StandInServer server) {
        try {
            for (Object o : JSON.parseArray(server.dataText("signin/farms.json"))) {
                Store.farms.putIfAbsent(((JSONObject) o).getString("farmId"), (JSONObject) o);
            }
            for (Object o : JSON.parseArray(server.dataText("signin/users.json"))) {
                Store.users.putIfAbsent(((JSONObject) o).getString("phoneNum"), (JSONObject) o);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        server.route("farm!addAppFarmUserOrLoginFarm", SignInRoutes::login);
        server.route("member!register", SignInRoutes::register);
        server.route("farm!bind", SignInRoutes::bind);
        server.route("farm!info", req -> {
            JSONObject farm = Store.farms.get(String.valueOf(req.param("farmId")));
            return farm == null ? result(0, null) : result(1, farm);
        });
        server.route("farm.json", req -> {
            List<JSONObject> farms = new ArrayList<>(Store.farms.values());
            farms.sort(Comparator.comparing(f -> f.getString("farmId")));
            return StandInServer.Reply.json(farms);
        });
        server.prefixRoute("/geocoder/v2/", req -> geocode(server, req));
    }

    /** A known phone with a farm logs in; otherwise a farm name and place add the farm (and the user). */
    private static StandInServer.Reply login(StandInServer.Request req) {
        String phone = req.param("phoneNum");
        String farmName = req.param("farmName");
        JSONObject user = Store.users.get(String.valueOf(phone));
        if (user != null && Store.farms.containsKey(String.valueOf(user.getString("farmId")))) {
            return result(1, userData(user, "登录成功"));
        }
        if (empty(farmName) || empty(req.param("lon")) || empty(req.param("lat"))) {
            return user == null ? result(0, msg("没有用户")) : result(1, userData(user, "登录成功，请填写农场"));
        }
        if (user == null) {
            user = new JSONObject();
            user.put("userId", Store.newId());
            user.put("phoneNum", phone);
            Store.users.put(phone, user);
        }
        JSONObject farm = new JSONObject();
        farm.put("farmId", Store.newId());
        farm.put("name", farmName);
        farm.put("lon", Double.valueOf(req.param("lon")));
        farm.put("lat", Double.valueOf(req.param("lat")));
        farm.put("address", req.param("address"));
        farm.put("areaId", req.param("areaId"));
        farm.put("cropsListDatas", new JSONArray());
        farm.put("userId", user.getString("userId"));
        Store.farms.put(farm.getString("farmId"), farm);
        user.put("farmId", farm.getString("farmId"));
        return result(1, userData(user, "注册成功"));
    }

    /** A new phone becomes a user without a farm ("0"). */
    private static StandInServer.Reply register(StandInServer.Request req) {
        String phone = req.param("name");
        if (empty(phone)) {
            return result(0, msg("参数不正确"));
        }
        if (Store.users.containsKey(phone)) {
            return result(0, msg("该手机号已注册"));
        }
        JSONObject user = new JSONObject();
        user.put("userId", Store.newId());
        user.put("phoneNum", phone);
        user.put("farmId", empty(req.param("farmId")) ? "0" : req.param("farmId"));
        Store.users.put(phone, user);
        return result(1, userData(user, "注册成功"));
    }

    private static StandInServer.Reply bind(StandInServer.Request req) {
        String farmId = req.param("farmId");
        if (!Store.farms.containsKey(String.valueOf(farmId))) {
            return result(0, msg("农场不存在"));
        }
        for (JSONObject user : Store.users.values()) {
            if (user.getString("userId").equals(req.param("userId"))) {
                user.put("farmId", farmId);
                return result(1, msg("绑定成功"));
            }
        }
        return result(0, msg("用户不存在"));
    }

    /**
     * Reverse (location=lat,lng): the nearest place within 50 km. Forward (address, city): the
     * place whose name or address holds the text, or is held by it. No place: status 1, no result.
     */
    private static StandInServer.Reply geocode(StandInServer server, StandInServer.Request req) throws Exception {
        JSONArray places = JSON.parseArray(server.dataText("signin/places.json"));
        JSONObject found = null;
        String location = req.param("location");
        if (location != null) {
            String[] latLng = location.split(",");
            double lat = Double.parseDouble(latLng[0]), lng = Double.parseDouble(latLng[1]);
            double best = 50;
            for (Object o : places) {
                JSONObject place = (JSONObject) o;
                double km = km(lat, lng, place.getDoubleValue("lat"), place.getDoubleValue("lng"));
                if (km < best) {
                    best = km;
                    found = place;
                }
            }
        } else {
            String address = String.valueOf(req.param("address")).trim();
            String city = req.param("city");
            for (Object o : places) {
                JSONObject place = (JSONObject) o;
                String full = address(place);
                if ((empty(city) || place.getString("city").contains(city)) && address.length() > 0
                        && (full.contains(address) || address.contains(place.getString("name")))) {
                    found = place;
                    break;
                }
            }
        }
        JSONObject reply = new JSONObject();
        if (found == null) {
            reply.put("status", 1);
            reply.put("msg", "无相关结果");
            return StandInServer.Reply.json(reply);
        }
        JSONObject result = new JSONObject();
        JSONObject point = new JSONObject();
        point.put("lat", found.getDouble("lat"));
        point.put("lng", found.getDouble("lng"));
        result.put("location", point);
        result.put("formatted_address", address(found));
        JSONObject component = new JSONObject();
        for (String key : new String[] {"province", "city", "district", "street", "street_number"}) {
            component.put(key, found.getString(key));
        }
        result.put("addressComponent", component);
        reply.put("status", 0);
        reply.put("result", result);
        return StandInServer.Reply.json(reply);
    }

    private static String address(JSONObject place) {
        return place.getString("province") + place.getString("city") + place.getString("district")
                + place.getString("street") + place.getString("street_number") + place.getString("name");
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static JSONObject userData(JSONObject user, String msg) {
        JSONObject data = msg(msg);
        data.put("userId", user.getString("userId"));
        data.put("farmId", user.getString("farmId"));
        JSONObject farm = Store.farms.get(String.valueOf(user.getString("farmId")));
        if (farm != null) {
            data.put("farmName", farm.getString("name"));
        }
        return data;
    }

    private static JSONObject msg(String msg) {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        return data;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }
}
