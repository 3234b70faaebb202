package standin.backend;

/**
 * STAND-IN backend (see BackendServer): a part's set of endpoints. Put an implementation with a
 * public no-argument constructor in package standin.backend.endpoints; BackendServer.start()
 * finds it and calls register.
 */
public interface Endpoints {

    void register(BackendServer server);
}
