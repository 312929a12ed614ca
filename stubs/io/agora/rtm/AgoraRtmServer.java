// Stand-in for Agora's RTM cloud: who is logged in, the channels and their members, peer messages kept for offline users, and the tokens it no longer accepts.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AgoraRtmServer {

    private static final Map<String, RtmClient> users = new HashMap<>();
    private static final Map<String, List<RtmChannel>> channels = new HashMap<>();
    private static final Map<String, List<Object[]>> offlineMessages = new HashMap<>();
    private static final Set<String> expiredTokens = new HashSet<>();

    private AgoraRtmServer() {
    }

    /** From now on a login with this token is refused with LOGIN_ERR_TOKEN_EXPIRED. */
    public static synchronized void expireToken(String token) {
        expiredTokens.add(token);
    }

    /** Logs everybody out without telling them, empties the channels and drops what was kept. */
    public static synchronized void reset() {
        users.clear();
        channels.clear();
        offlineMessages.clear();
        expiredTokens.clear();
    }

    static synchronized int checkToken(String token) {
        if (token == null || token.isEmpty()) return RtmStatusCode.LoginError.LOGIN_ERR_INVALID_TOKEN;
        if (expiredTokens.contains(token)) return RtmStatusCode.LoginError.LOGIN_ERR_TOKEN_EXPIRED;
        return 0;
    }

    /** Registers the client under the user id and returns the client it replaces, if any. */
    static synchronized RtmClient login(String userId, RtmClient client) {
        return users.put(userId, client);
    }

    static synchronized void logout(String userId, RtmClient client) {
        if (users.get(userId) == client) users.remove(userId);
    }

    static synchronized RtmClient user(String userId) {
        return users.get(userId);
    }

    static synchronized void keepForOffline(String peerId, String fromId, RtmMessage message) {
        List<Object[]> kept = offlineMessages.get(peerId);
        if (kept == null) {
            kept = new ArrayList<>();
            offlineMessages.put(peerId, kept);
        }
        kept.add(new Object[]{fromId, message});
    }

    /** Hands out and forgets the messages kept for the user: pairs of sender id and message. */
    static synchronized List<Object[]> takeOffline(String userId) {
        List<Object[]> kept = offlineMessages.remove(userId);
        return kept == null ? new ArrayList<>() : kept;
    }

    /** Adds the channel handle to its channel and returns the handles already there. */
    static synchronized List<RtmChannel> enter(RtmChannel channel) {
        List<RtmChannel> members = channels.get(channel.getId());
        if (members == null) {
            members = new ArrayList<>();
            channels.put(channel.getId(), members);
        }
        List<RtmChannel> others = new ArrayList<>(members);
        members.add(channel);
        return others;
    }

    /** Removes the handle and returns the handles left; false when it was not in. */
    static synchronized List<RtmChannel> exit(RtmChannel channel) {
        List<RtmChannel> members = channels.get(channel.getId());
        if (members == null || !members.remove(channel)) return null;
        if (members.isEmpty()) channels.remove(channel.getId());
        return new ArrayList<>(members);
    }

    static synchronized List<RtmChannel> others(RtmChannel channel) {
        List<RtmChannel> members = channels.get(channel.getId());
        List<RtmChannel> others = members == null ? new ArrayList<>() : new ArrayList<>(members);
        others.remove(channel);
        return others;
    }

    static synchronized List<RtmChannel> channelsOf(RtmClient client) {
        List<RtmChannel> joined = new ArrayList<>();
        for (List<RtmChannel> members : channels.values()) {
            for (RtmChannel channel : members) {
                if (channel.client() == client) joined.add(channel);
            }
        }
        return joined;
    }
}
