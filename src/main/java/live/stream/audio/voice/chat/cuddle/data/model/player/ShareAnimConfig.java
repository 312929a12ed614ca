package live.stream.audio.voice.chat.cuddle.data.model.player;

/**
 * The share button's animation: whether it runs, the interval before it, how many times, and the
 * interval between runs.
 */
public class ShareAnimConfig {
    private final Boolean enable;
    private final Integer animInterval;
    private final Integer count;
    private final Integer interval;

    public ShareAnimConfig(Boolean enable, Integer animInterval, Integer count, Integer interval) {
        this.enable = enable;
        this.animInterval = animInterval;
        this.count = count;
        this.interval = interval;
    }

    public Boolean getEnable() {
        return enable;
    }

    public Integer getAnimInterval() {
        return animInterval;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getInterval() {
        return interval;
    }
}
