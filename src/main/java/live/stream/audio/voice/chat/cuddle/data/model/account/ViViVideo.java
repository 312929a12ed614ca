package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A profile video: its file, its cover image (and a blurred one shown while locked) and its price.
 */
public class ViViVideo implements Serializable {
    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "url")
    private String url;
    @SerializedName(value = "img")
    private String img;
    @SerializedName(value = "img_blur")
    private String imgBlur;
    @SerializedName(value = "duration")
    private long duration;
    @SerializedName(value = "price")
    private int price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The story's video file (its url), under the name the story screen reads. */
    public String getVideo() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgBlur() {
        return imgBlur;
    }

    public void setImgBlur(String imgBlur) {
        this.imgBlur = imgBlur;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
