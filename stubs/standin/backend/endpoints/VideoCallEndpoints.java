package standin.backend.endpoints;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Endpoints;

/**
 * STAND-IN backend endpoints of the modules part's video call. Each call is kept in table
 * "videocall" under its channel name:
 * <ul>
 * <li>POST /videocall/call opens a channel for the caller and watch: a new channel name, uid and
 * token, provider 1 (the in-process NRTC stand-in), status "calling"; a request without watchId
 * or callerId is refused with 000002.</li>
 * <li>POST /videocall/callresponse keeps the callee's answer (responseType) on the channel;
 * POST /videocall/hangup sets status "hangup"; POST /videocall/finish sets status "finished" and
 * keeps who ended it (hangupId). An unknown channel is refused with 000002.</li>
 * <li>POST /videocall/interact keeps the last interaction code sent on the channel.</li>
 * </ul>
 */
public class VideoCallEndpoints implements Endpoints {

    public static final String WRONG_PARAM = "000002";
    public static final String TABLE = "videocall";

    private final AtomicInteger nextUid = new AtomicInteger(1000);

    @Override
    public void register(final BackendServer server) {
        server.on("POST", "/videocall/call", call -> {
            JsonObject param = call.bodyAs(JsonObject.class);
            String watchId = string(param, "watchId");
            String callerId = string(param, "callerId");
            if (watchId == null || callerId == null) {
                throw new BusinessError(WRONG_PARAM, "no watch or no caller");
            }
            int uid = nextUid.incrementAndGet();
            String channelName = "vc_" + watchId + "_" + uid;
            JsonObject channel = param.deepCopy();
            channel.addProperty("channelName", channelName);
            channel.addProperty("uid", uid);
            channel.addProperty("token", "token_" + uid);
            channel.addProperty("providers", 1);
            channel.addProperty("framerate", 15);
            channel.addProperty("bitrate", 500);
            channel.addProperty("quality", 1);
            channel.addProperty("qualityStrategy", 0);
            channel.addProperty("status", "calling");
            server.store().put(TABLE, channelName, channel);
            return channel;
        });

        server.on("POST", "/videocall/callresponse", call -> {
            JsonObject param = call.bodyAs(JsonObject.class);
            JsonObject channel = channelOf(server, param);
            if (param.has("responseType") && !param.get("responseType").isJsonNull()) {
                channel.addProperty("responseType", param.get("responseType").getAsInt());
            }
            return null;
        });

        server.on("POST", "/videocall/hangup", call -> {
            JsonObject channel = channelOf(server, call.bodyAs(JsonObject.class));
            channel.addProperty("status", "hangup");
            return null;
        });

        server.on("POST", "/videocall/finish", call -> {
            JsonObject param = call.bodyAs(JsonObject.class);
            JsonObject channel = channelOf(server, param);
            channel.addProperty("status", "finished");
            channel.addProperty("hangupId", string(param, "hangupId"));
            return null;
        });

        server.on("POST", "/videocall/interact", call -> {
            JsonObject param = call.bodyAs(JsonObject.class);
            JsonObject channel = channelOf(server, param);
            channel.addProperty("interactCode", string(param, "interactCode"));
            return null;
        });
    }

    private static JsonObject channelOf(BackendServer server, JsonObject param) throws BusinessError {
        String channelName = string(param, "channelName");
        JsonObject channel = channelName == null ? null : server.store().get(TABLE, channelName);
        if (channel == null) {
            throw new BusinessError(WRONG_PARAM, "unknown channel");
        }
        return channel;
    }

    private static String string(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
