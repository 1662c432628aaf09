package stub;

/**
 * Part of the backend stand-in (see StandInServer): the reply envelope {code, message, data}. Thrown for an
 * error (code other than "200", Chinese message, data null), or returned by a route to pick its own message.
 */
public class Reply extends Exception {
    final String code;
    final Object data;

    public Reply(String code, String message) {
        this(code, message, null);
    }

    private Reply(String code, String message, Object data) {
        super(message, null, false, false);
        this.code = code;
        this.data = data;
    }

    public static Reply ok(Object data, String message) {
        return new Reply("200", message, data);
    }
}
