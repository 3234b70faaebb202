package standin.backend.endpoints;

import java.util.UUID;

import standin.backend.BackendServer;
import standin.backend.Endpoints;

/**
 * STAND-IN backend endpoints of the watchcore part for the payment-service authorisation
 * (AlipayHttpService): the server signs an authorisation request for the phone account; the
 * stand-in gives a new request string with a random signature each time and keeps it in table
 * "mobile_sign" (account id -> the last string).
 */
public class AlipayEndpoints implements Endpoints {

    static final String SIGN = "mobile_sign";

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/shake/getMobileSign", call -> {
            String sign = "apiname=auth&target_id=" + UUID.randomUUID().toString().replace("-", "")
                    + "&sign=" + UUID.randomUUID().toString().replace("-", "");
            server.store().put(SIGN, String.valueOf(call.accountId()), sign);
            return sign;
        });
    }
}
