package server;

/** Home page weather, warnings, climate, sunrise, districts, update check (home). */
class HomeRoutes {

    static void register(StandInServer server) {
    }
}
