package server;

/** The farm page: stations, curves, suitability, indexes, farm register / modify (my farm). */
class FarmRoutes {

    static void register(StandInServer server) {
    }
}
