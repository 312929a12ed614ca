package live.stream.audio.voice.chat.cuddle.data.event;

import java.io.Serializable;

/**
 * Why a video match could not go on (1003 blocked, 2020 user not available) and with whom.
 */
public class VideoMatchStateEvent implements Serializable {
    public int code;
    public String name;

    public VideoMatchStateEvent(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
