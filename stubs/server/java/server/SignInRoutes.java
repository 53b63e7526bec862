package server;

/** Users, farms and bindings (sign-in); filled by the sign-in work. */
class SignInRoutes {

    static void register(StandInServer server) {
    }
}
