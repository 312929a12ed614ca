package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A profile photo; a price above 0 locks it until the viewer unlocks it.
 */
public class PhotosV2 implements Serializable {
    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "url")
    private String url;
    @SerializedName(value = "price")
    private int price;
    /** The photo, and its blurred copy shown while it is locked. */
    @SerializedName(value = "img")
    private String img;
    @SerializedName(value = "img_blur")
    private String imgBlur;

    public PhotosV2() {
    }

    public PhotosV2(String url) {
        this.url = url;
    }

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

    public String getImg() {
        return img;
    }

    public String getImgBlur() {
        return imgBlur;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
