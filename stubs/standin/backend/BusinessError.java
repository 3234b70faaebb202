package standin.backend;

/**
 * STAND-IN backend (see BackendServer): thrown by an endpoint to answer with a business error
 * code (e.g. "001104"; the app reads it as error code 1104) instead of success.
 */
public class BusinessError extends Exception {

    private final String code;

    private final Object data;

    public BusinessError(String code, String desc) {
        this(code, desc, null);
    }

    public BusinessError(String code, String desc, Object data) {
        super(desc);
        this.code = code;
        this.data = data;
    }

    public String code() {
        return code;
    }

    public Object data() {
        return data;
    }
}
