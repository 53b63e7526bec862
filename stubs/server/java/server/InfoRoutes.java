package server;

/** Farm attention, characteristic crops, weekly / monthly PDFs, expert questions (home info screens). */
class InfoRoutes {

    static void register(StandInServer server) {
    }
}
