package server;

/** Farm photos, crops and photo types, observation uploads (photos). */
class PhotoRoutes {

    static void register(StandInServer server) {
    }
}
