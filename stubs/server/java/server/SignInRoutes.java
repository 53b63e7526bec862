package server;

/** Users, farms and bindings; login, register, geocoding (sign-in). */
class SignInRoutes {

    static void register(StandInServer server) {
    }
}
