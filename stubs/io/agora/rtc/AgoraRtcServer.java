// Stand-in for Agora's RTC cloud: the channels of this process, who is in them, and which tokens it no longer accepts.
package io.agora.rtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AgoraRtcServer {

    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    private static final Set<String> expiredTokens = new HashSet<>();
    private static final Map<String, String> mixing = new HashMap<>();

    private AgoraRtcServer() {
    }

    /** From now on a join with this token is answered with ERR_TOKEN_EXPIRED. */
    public static synchronized void expireToken(String token) {
        expiredTokens.add(token);
    }

    /** Empties every channel and forgets the expired tokens. */
    public static synchronized void reset() {
        channels.clear();
        expiredTokens.clear();
        mixing.clear();
    }

    /** The local file a member is mixing into the channel right now, or null. */
    public static synchronized String audioMixing(String channel) {
        return mixing.get(channel);
    }

    static synchronized void setAudioMixing(String channel, String filePath) {
        if (filePath == null) mixing.remove(channel); else mixing.put(channel, filePath);
    }

    /** The error a join with this token gets, or 0 when the token is accepted. */
    static synchronized int checkToken(String token) {
        if (token == null || token.isEmpty()) return Constants.ERR_INVALID_TOKEN;
        if (expiredTokens.contains(token)) return Constants.ERR_TOKEN_EXPIRED;
        return Constants.ERR_OK;
    }

    /** Adds the engine to the channel and returns the members that were there before it. */
    static synchronized List<RtcEngine> enter(String channel, RtcEngine engine) {
        List<RtcEngine> members = channels.get(channel);
        if (members == null) {
            members = new ArrayList<>();
            channels.put(channel, members);
        }
        List<RtcEngine> others = new ArrayList<>(members);
        members.add(engine);
        return others;
    }

    /** Removes the engine from the channel and returns the members left in it. */
    static synchronized List<RtcEngine> exit(String channel, RtcEngine engine) {
        List<RtcEngine> members = channels.get(channel);
        if (members == null) return new ArrayList<>();
        members.remove(engine);
        if (members.isEmpty()) channels.remove(channel);
        return new ArrayList<>(members);
    }

    /** The other members of the channel. */
    static synchronized List<RtcEngine> others(String channel, RtcEngine engine) {
        List<RtcEngine> members = channels.get(channel);
        List<RtcEngine> others = members == null ? new ArrayList<>() : new ArrayList<>(members);
        others.remove(engine);
        return others;
    }
}
