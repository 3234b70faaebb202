package standin.backend.endpoints;

import com.google.gson.JsonObject;

import standin.backend.BackendServer;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.newId;

/**
 * STAND-IN backend endpoint of the watchcore part for the feedback the phone sends when the chat
 * is closed (IClosedFeedbackTokenHttp, POST /feedback): kept in table "feedback" under the id
 * given here, which is the answer.
 */
public class ChatFeedbackEndpoints implements Endpoints {

    static final String FEEDBACK = "feedback";

    @Override
    public void register(final BackendServer server) {
        server.on("POST", "/feedback", call -> {
            JsonObject feedback = body(call);
            String id = newId();
            feedback.addProperty("id", id);
            server.store().put(FEEDBACK, id, feedback);
            return id;
        });
    }
}
