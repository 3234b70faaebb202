package standin.backend.endpoints;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.BackendServer;
import standin.backend.Endpoints;

/**
 * STAND-IN backend endpoints of the http part: GET /rsa hands out the encryption switch and the
 * stand-in's RSA public key (RsaHttpService).
 */
public class HttpEndpoints implements Endpoints {

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/rsa", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("encSwitch", server.encSwitch());
            data.put("publicKey", server.rsaPublicKey());
            return data;
        });
    }
}
