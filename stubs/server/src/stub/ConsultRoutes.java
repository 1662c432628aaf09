package stub;

/**
 * Part of the backend stand-in (see StandInServer): the endpoints of one area of the app.
 */
class ConsultRoutes {
    static void register() {
    }
}
