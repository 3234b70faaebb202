/*
 * Carries sync results to the message centre screens over the default EventBus. A post pairs an
 * action with a watch id, and subscribers such as WatchMsgController use the id to filter.
 */
package com.brirevan.msgrecord.view.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the message centre screens how a sync went ("com.brirevan.watch.MSG_UPDATE_VIEW",
 * "com.brirevan.watch.MSG_SYNC_FAIL", "com.brirevan.watch.NO_MSG_NEW"), for a watch.
 */
public class MessageEventMananger {

    /**
     * Posts synchronously to the default bus. A null watchId reaches every listening screen,
     * because WatchMsgController skips only events with a non-null id other than its own.
     */
    public static void postMessageEvent(String action, String watchId) {
        EventBus.getDefault().post(new MessageEvent(action, watchId));
    }

    public static class MessageEvent {
        private final String action;
        private final String watchId;

        public MessageEvent(String action, String watchId) {
            this.action = action;
            this.watchId = watchId;
        }

        public String getAction() {
            return action;
        }

        public String getWatchId() {
            return watchId;
        }
    }
}
