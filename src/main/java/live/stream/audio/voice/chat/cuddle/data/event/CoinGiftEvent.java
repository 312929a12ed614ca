package live.stream.audio.voice.chat.cuddle.data.event;

/**
 * Posted after a gift was paid for: what it cost, which gift, and the post (if any) it was sent on.
 */
public class CoinGiftEvent {
    public int price;
    public int pid;
    public String postId;

    public CoinGiftEvent(int price, int pid, String postId) {
        this.price = price;
        this.pid = pid;
        this.postId = postId;
    }
}
