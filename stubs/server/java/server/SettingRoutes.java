package server;

/** Thresholds, the about and feedback pages, messages (settings). */
class SettingRoutes {

    static void register(StandInServer server) {
    }
}
