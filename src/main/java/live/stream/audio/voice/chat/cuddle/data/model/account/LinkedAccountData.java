package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.a.c;

/**
 * Has only a setter; bound is written under "is_bound" and never read here.
 */
public class LinkedAccountData {
    @c(a = "is_bound")
    boolean bound;

    public void setBound(boolean bound) {
        this.bound = bound;
    }
}
