package live.stream.audio.voice.chat.cuddle.data.model.account;

import com.google.gson.annotations.SerializedName;

import live.stream.audio.voice.chat.cuddle.data.firebase.VerificationProduct;

/**
 * The account as the Flutter pages read it: the account's own fields and the verification mark
 * the user wears, null when none.
 */
public class AccountProfile extends Account {
    @SerializedName(value = "verification")
    private VerificationProduct verification;

    public VerificationProduct getVerification() {
        return verification;
    }

    public void setVerification(VerificationProduct verification) {
        this.verification = verification;
    }
}
