/*
 * Holds the fields of one incoming link or push message as plain strings and numbers, filled
 * through setters and read back through getters. Most getters return the field as stored, while
 * getFromUid, getTitle and isVisibleTo derive a value: a parsed user id, a title taken from the
 * URI's file name, and whether the user's notification settings allow the message. extractFileName
 * is static and works on any string.
 */
package live.stream.audio.voice.chat.cuddle.engine.deeplink;

import android.text.TextUtils;

import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.util.AppUtils;

public class RouterModel {
    String uri;
    String type;
    String id;
    String action;
    String from;
    String country;
    String token;

    String query;
    int position;
    long time;
    boolean startPlay;
    String pushType;
    String pushServerTime;
    String pushSwitchType;
    String title;
    String alert;
    String image;
    String inputCode;
    String tab;

    String internalPid;

    String pushTarget;

    String extraPayload;

    String smId;

    /**
     * Stored as text; getFromUid parses it again on every read.
     */
    String fromUid;

    public String getSmId() {
        return smId;
    }

    public void setSmId(String smId) {
        this.smId = smId;
    }

    /**
     * Returns 0 for null or empty text and for anything Integer.parseInt rejects: "42" gives 42,
     * "abc" gives 0, and "3000000000" overflows int and also gives 0.
     */
    public int getFromUid() {
        if (TextUtils.isEmpty(fromUid)) {
            return 0;
        }

        try {
            return Integer.parseInt(fromUid);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setInternalPid(String internalPid) {
        this.internalPid = internalPid;
    }

    public void setPushTarget(String pushTarget) {
        this.pushTarget = pushTarget;
    }

    public void setExtraPayload(String extraPayload) {
        this.extraPayload = extraPayload;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setPushSwitchType(String pushSwitchType) {
        this.pushSwitchType = pushSwitchType;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPushServerTime() {
        return pushServerTime;
    }

    public void setPushServerTime(String pushServerTime) {
        this.pushServerTime = pushServerTime;
    }

    public String getInputCode() { return inputCode; }

    public void setInputCode(String inputCode) { this.inputCode = inputCode; }

    /**
     * Falls back to the file name in uri only when title is empty and uri is not. With no title
     * and a uri of /media/clip.mp4 this returns clip; with no title and no uri it returns the
     * title as stored, null or empty.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(uri)) {
            return extractFileName(uri);
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setStartPlay(boolean startPlay) {
        this.startPlay = startPlay;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Checks pushSwitchType against the matching notification switch, in order. A follow or myself
     * type whose switch is off matches none of the later checks and ends false. A dm type with
     * messages on is shown only outside the main process. Any type other than follow, myself, dm,
     * system or empty returns false.
     */
    public boolean isVisibleTo(PreferencesManager preferencesManager) {
        if (TextUtils.equals(pushSwitchType, "follow") && preferencesManager.isNotificationFollowingEnable()) {
            return true;
        }

        if (TextUtils.equals(pushSwitchType, "myself") && preferencesManager.isNotificationAboutMeEnable()) {
            return true;
        }

        if (TextUtils.equals(pushSwitchType, "dm") && preferencesManager.isNotificationMessageEnable()) {
            return !AppUtils.isMainProcess();
        }

        // we will show notification for empty value
        if (TextUtils.isEmpty(pushSwitchType) || TextUtils.equals(pushSwitchType, "system")) {
            return preferencesManager.isNotificationSystemEnable();
        }

        return false;
    }

    /**
     * Prints every field except pushTarget and extraPayload.
     */
    @Override
    public String toString() {
        return "RouterModel{" +
                "uri='" + uri + '\'' +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", action='" + action + '\'' +
                ", from='" + from + '\'' +
                ", country='" + country + '\'' +
                ", token='" + token + '\'' +
                ", query='" + query + '\'' +
                ", position=" + position +
                ", time=" + time +
                ", startPlay=" + startPlay +
                ", pushType='" + pushType + '\'' +
                ", pushServerTime='" + pushServerTime + '\'' +
                ", pushSwitchType='" + pushSwitchType + '\'' +
                ", title='" + title + '\'' +
                ", alert='" + alert + '\'' +
                ", image='" + image + '\'' +
                ", inputCode='" + inputCode + '\'' +
                ", tab='" + tab + '\'' +
                ", internalPid='" + internalPid + '\'' +
                ", smId='" + smId + '\'' +
                ", fromUid=" + fromUid +
                '}';
    }

    /**
     * Returns the text between the last slash and the last dot. The slash must not be at index 0,
     * and the dot must come at least two places after it: a/clip.mp4 gives clip, while clip.mp4,
     * /clip.mp4, a/.mp4 and a.b/c each give an empty string. A null uri throws
     * NullPointerException.
     */
    public static String extractFileName(String uri) {
        int start = uri.lastIndexOf("/");
        int end = uri.lastIndexOf(".");
        if (start > 0 && end > 0 && end > start + 1) {
            return uri.substring(uri.lastIndexOf("/") + 1, uri.lastIndexOf("."));
        } else {
            return "";
        }
    }
}
