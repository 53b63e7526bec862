/* Part of the stand-in for the app's back end (see StandInServer). */
package server;

import static server.StandInServer.Reply.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Farm photos, crops and photo types, observation uploads (photos). Photos are the seed photos of
 * data/photo/photos.json plus every upload; uploaded files are kept in {@link #UPLOADS}.
 */
public class PhotoRoutes {
    static final int PAGE_SIZE = 4;
    /** Folder of the uploaded photo files (the seed files lie in data/photo/images). */
    public static final File UPLOADS = uploads();
    /** Every photo, newest first: farmId, img, title, desc, dateTime, lat, lon (plus the upload's fields). */
    static final List<JSONObject> photos = new ArrayList<>();
    /** Growth observations (pic!addCropGrowupImageNew) and disaster reports (pic!addDisasterImageNew). */
    public static final List<JSONObject> observations = new ArrayList<>();
    public static final List<JSONObject> disasters = new ArrayList<>();

    static void register(StandInServer server) {
        try {
            for (Object seed : JSON.parseArray(server.dataText("photo/photos.json"))) {
                photos.add(0, (JSONObject) seed);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.route("pic!listNew", req -> {
            int page = Math.max(1, Integer.parseInt(req.param("curPage") == null ? "1" : req.param("curPage")));
            List<JSONObject> farmPhotos = new ArrayList<>();
            synchronized (photos) {
                for (JSONObject photo : photos) {
                    if (photo.getString("farmId").equals(req.param("farmId"))) {
                        farmPhotos.add(photo);
                    }
                }
            }
            int from = Math.min((page - 1) * PAGE_SIZE, farmPhotos.size());
            return result(1, farmPhotos.subList(from, Math.min(from + PAGE_SIZE, farmPhotos.size())));
        });
        server.route("pic!add", req -> {
            JSONObject photo = record(req, "farmId", "userId", "title", "type", "productId", "subtype", "desc", "lat", "lon");
            if (photo == null) {
                return message(0, "上传失败");
            }
            photo.put("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            synchronized (photos) {
                photos.add(0, photo);
            }
            return message(1, "上传成功");
        });
        server.route("pic!addCropGrowupImageNew", req -> store(observations, record(req, "farmID", "title", "baseName",
                "cropName", "cropType", "fyqCode", "yield", "percentage", "avgLeafAge", "growStatus", "farming",
                "greenhouseNumber", "pest", "observer", "auditPerson", "memeberID", "memeberLon", "memeberLat")));
        server.route("pic!addDisasterImageNew", req -> store(disasters, record(req, "farmID", "disasterName",
                "injurySiteAndSymptom", "injuredDegree", "disasterArea", "disasterPercentage", "measure", "effect",
                "observer", "auditPerson", "memeberID", "memeberLon", "memeberLat")));
        server.prefixRoute("/data/amsps1/upload/acp/", req -> {
            String name = URLDecoder.decode(req.path.substring(req.path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
            File file = new File(UPLOADS, name);
            if (!file.isFile()) {
                file = server.data("photo/images/" + name);
            }
            return image(file);
        });
        server.prefixRoute("/data/fdata/g/images/crop/", req -> image(server.data("photo/crop/"
                + URLDecoder.decode(req.path.substring(req.path.lastIndexOf('/') + 1), StandardCharsets.UTF_8))));
        server.route("crop.json", req -> StandInServer.Reply.json(server.dataText("photo/crop.json")));
        server.route("nqType.json", req -> StandInServer.Reply.json(server.dataText("photo/nqType.json")));
    }

    /**
     * The request's fields under the given names, with its photo stored under a new name as "img";
     * null when the farm or the photo is missing.
     */
    private static JSONObject record(StandInServer.Request req, String farmKey, String... names) throws IOException {
        StandInServer.Upload pic = req.files.get("pic");
        if (req.param(farmKey) == null || pic == null || pic.bytes.length == 0) {
            return null;
        }
        JSONObject record = new JSONObject(true);
        record.put("farmId", req.param(farmKey));
        for (String name : names) {
            if (req.param(name) != null) {
                record.put(name, name.equals("lat") || name.equals("lon") ? Double.valueOf(req.param(name)) : req.param(name));
            }
        }
        String ext = pic.fileName.contains(".") ? pic.fileName.substring(pic.fileName.lastIndexOf('.')) : ".jpg";
        String img = "IMG_" + Store.newId() + ext;
        Files.write(new File(UPLOADS, img).toPath(), pic.bytes);
        record.put("img", img);
        return record;
    }

    private static StandInServer.Reply store(List<JSONObject> into, JSONObject record) {
        if (record == null) {
            return message(0, "上传失败");
        }
        synchronized (into) {
            into.add(record);
        }
        return message(1, "上传成功");
    }

    private static StandInServer.Reply message(int result, String msg) {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        return result(result, data);
    }

    private static StandInServer.Reply image(File file) throws IOException {
        if (!file.isFile()) {
            return StandInServer.Reply.status(404);
        }
        String name = file.getName().toLowerCase();
        return StandInServer.Reply.bytes(name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : "image/jpeg", Files.readAllBytes(file.toPath()));
    }

    private static File uploads() {
        try {
            File dir = Files.createTempDirectory("hznq-photos").toFile();
            dir.deleteOnExit();
            return dir;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
