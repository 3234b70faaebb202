package standin.backend;

/**
 * STAND-IN backend (see BackendServer): one path's handler. Returns the envelope's data (any
 * object Gson can write, or a JsonElement); throws BusinessError for a business error code.
 */
public interface Endpoint {

    Object handle(Call call) throws Exception;
}
