/*
 * Moves a watch's admin role by editing relation maps in the mobile_watch table in place. Both
 * paths look up both relations before changing anything, so an unknown pair fails with NOT_EXIST
 * and leaves the table as it was.
 */
package standin.backend.endpoints;

import com.google.gson.JsonObject;

import java.util.Map;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.NOT_EXIST;
import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.string;

/**
 * STAND-IN backend endpoints of the watchcore part for handing a watch's admin role to another
 * family member (MobileWatchHttpService /mobilewatch/changeadmin...). Works on the account part's
 * "mobile_watch" relations (type 0 admin, 1 member): the admin becomes a member, or leaves the
 * family with /deleteself, and the chosen member becomes the admin.
 */
public class FamilyAdminEndpoints implements Endpoints {

    private static final int ADMIN = 0;
    private static final int MEMBER = 1;

    @Override
    public void register(final BackendServer server) {
        server.on("PUT", "/mobilewatch/changeadmin", call -> {
            JsonObject change = body(call);
            Map<String, Object> admin = relation(server, string(change, "watchId"), string(change, "adminId"));
            Map<String, Object> guardian = relation(server, string(change, "watchId"), string(change, "guardianId"));
            admin.put("type", MEMBER);
            guardian.put("type", ADMIN);
            return null;
        });
        server.on("PUT", "/mobilewatch/changeadmin/deleteself", call -> {
            JsonObject change = body(call);
            Map<String, Object> admin = relation(server, string(change, "watchId"), string(change, "adminId"));
            Map<String, Object> guardian = relation(server, string(change, "watchId"), string(change, "guardianId"));
            server.store().remove("mobile_watch", String.valueOf(admin.get("id")));
            guardian.put("type", ADMIN);
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> relation(BackendServer server, String watchId, String mobileId)
            throws BusinessError {
        for (Object value : server.store().values("mobile_watch")) {
            Map<String, Object> relation = (Map<String, Object>) value;
            if (watchId != null && watchId.equals(relation.get("watchId")) && mobileId != null
                    && mobileId.equals(relation.get("mobileId"))) {
                return relation;
            }
        }
        throw new BusinessError(NOT_EXIST, "no relation of " + mobileId + " to " + watchId);
    }
}
