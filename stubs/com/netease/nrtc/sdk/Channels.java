/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channels of this process: engines that join the same channel name meet each other.
 */
final class Channels {

    private static final Map<String, Channel> CHANNELS = new HashMap<>();
    private static long nextChannelId = 1;

    static final class Channel {
        final String name;
        final long id;
        final List<NRtcEx> members = new ArrayList<>();

        Channel(String name, long id) {
            this.name = name;
            this.id = id;
        }
    }

    private Channels() {
    }

    /**
     * Adds the engine; returns the channel, or null when the uid is already in it.
     */
    static synchronized Channel join(String name, NRtcEx engine) {
        Channel channel = CHANNELS.get(name);
        if (channel == null) {
            channel = new Channel(name, nextChannelId++);
            CHANNELS.put(name, channel);
        }
        for (NRtcEx member : channel.members) {
            if (member.uid() == engine.uid()) {
                return null;
            }
        }
        channel.members.add(engine);
        return channel;
    }

    /**
     * Removes the engine; the channel goes when its last member leaves.
     */
    static synchronized void leave(Channel channel, NRtcEx engine) {
        channel.members.remove(engine);
        if (channel.members.isEmpty()) {
            CHANNELS.remove(channel.name);
        }
    }

    static synchronized List<NRtcEx> others(Channel channel, NRtcEx engine) {
        List<NRtcEx> list = new ArrayList<>(channel.members);
        list.remove(engine);
        return list;
    }
}
