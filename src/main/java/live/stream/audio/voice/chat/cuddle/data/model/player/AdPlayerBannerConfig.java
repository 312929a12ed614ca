package live.stream.audio.voice.chat.cuddle.data.model.player;

/**
 * The player banner ad: whether it shows, its ad unit, when it expires and the free hours before
 * it shows.
 */
public class AdPlayerBannerConfig {
    private final Boolean enable;
    private final String mopubId;
    private final Long expiredSecondTime;
    private final Integer freeHours;

    public AdPlayerBannerConfig(Boolean enable, String mopubId, Long expiredSecondTime, Integer freeHours) {
        this.enable = enable;
        this.mopubId = mopubId;
        this.expiredSecondTime = expiredSecondTime;
        this.freeHours = freeHours;
    }

    public Boolean getEnable() {
        return enable;
    }

    public String getMopubId() {
        return mopubId;
    }

    public Long getExpiredSecondTime() {
        return expiredSecondTime;
    }

    public Integer getFreeHours() {
        return freeHours;
    }
}
