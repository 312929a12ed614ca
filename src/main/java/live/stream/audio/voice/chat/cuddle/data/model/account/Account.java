/*
 * Holds the account and profile fields Gson reads from the server, with plain getters and setters
 * and a few derived answers. isValid, isAnonym and isRealLogin build on one another to tell a
 * server-issued account, a device account and a provider sign-in apart. Age comes from the
 * yyyyMMdd birthday through the static getAge, which both the instance getAge and
 * isExplicitAdultMode call. toLiveUserInfo and toAccountProfile turn the account into the other
 * shapes it is used in.
 */
package live.stream.audio.voice.chat.cuddle.data.model.account;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import fm.castbox.live.model.data.info.LiveUserInfo;
import fm.castbox.net.JsonCodec;

/**
 * The signed-in (or device) account and its profile, as the auth and account/profile APIs send it.
 * A device account (provider "device") is anonymous; a real login has another provider.
 */
public class Account {

    /** Values of gender. */
    public static final class GENDER {
        /**
         * The codes stored in gender; the field's default of -1 matches none of them and marks a
         * gender not yet known.
         */
        public static final int MALE = 0;
        public static final int FEMALE = 1;
        public static final int OTHER = 2;
    }

    /** Birthdays are sent as yyyyMMdd. */
    private static final String BIRTHDAY_FORMAT = "yyyyMMdd";
    /**
     * isExplicitAdultMode compares whole years against this, so a user whose eighteenth birthday
     * is today already counts.
     */
    private static final int ADULT_AGE = 18;

    /**
     * Zero until the server sends a uid; isValid needs it above zero.
     */
    @SerializedName(value = "uid")
    private int uid;
    @SerializedName(value = "suid")
    private String sUid;
    @SerializedName(value = "provider")
    private String provider;
    @SerializedName(value = "access_token")
    private String accessToken;
    @SerializedName(value = "access_secret")
    private String accessSecret;
    /**
     * The server's is_login flag; on its own it does not make a real login, because isRealLogin
     * also checks the uid, token and provider.
     */
    @SerializedName(value = "is_login")
    private boolean login;
    @SerializedName(value = "inited")
    private boolean inited;
    @SerializedName(value = "new_guide")
    private boolean newGuide;
    @SerializedName(value = "uri")
    private String uri;

    @SerializedName(value = "name")
    private String userName;
    @SerializedName(value = "picture_url")
    private String picUrl;
    /**
     * Gson keeps -1 when the answer has no gender key, because the class has a no-argument
     * constructor that runs this initializer.
     */
    @SerializedName(value = "gender")
    private int gender = -1;
    /**
     * Boxed, so null tells that gender_changed was not sent, apart from an explicit false.
     */
    @SerializedName(value = "gender_changed")
    private Boolean genderChanged;
    @SerializedName(value = "birthday")
    private String birthday;
    @SerializedName(value = "about_me")
    private String aboutMe;
    @SerializedName(value = "country_code")
    private String countryCode;
    @SerializedName(value = "email")
    private String email;
    @SerializedName(value = "photos")
    private List<String> photos;
    @SerializedName(value = "photos_v2")
    private List<PhotosV2> photosV2;
    @SerializedName(value = "photos_v3")
    private List<PhotosV2> photosV3;
    @SerializedName(value = "videos")
    private List<ViViVideo> videos;
    @SerializedName(value = "match_videos")
    private List<ViViVideo> matchVideos;
    @SerializedName(value = "hide_location")
    private boolean hideLocation;
    @SerializedName(value = "hide_age")
    private boolean hideAge;
    /**
     * Boxed like genderChanged: null when is_mcn was not sent, which a caller must check before
     * treating it as a boolean.
     */
    @SerializedName(value = "is_mcn")
    private Boolean mcn;
    /**
     * Stays -1 when lord_level is absent, for the same reason as gender.
     */
    @SerializedName(value = "lord_level")
    private int lordLevel = -1;
    @SerializedName(value = "firebase_custom_token")
    private String firebaseCustomToken;

    @SerializedName(value = "facebook")
    private LinkedAccount facebookAccount;
    @SerializedName(value = "google")
    private LinkedAccount googleAccount;
    @SerializedName(value = "twitter")
    private LinkedAccount twitterAccount;
    @SerializedName(value = "line")
    private LinkedAccount lineAccount;

    /** Set on the account that logout returns; never sent by the server. */
    private transient boolean fromLogout;

    // region identity

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getSUid() {
        return sUid;
    }

    public void setSUid(String sUid) {
        this.sUid = sUid;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessSecret() {
        return accessSecret;
    }

    public void setAccessSecret(String accessSecret) {
        this.accessSecret = accessSecret;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public boolean isNewGuide() {
        return newGuide;
    }

    public String getUri() {
        return uri;
    }

    public String getFirebaseCustomToken() {
        return firebaseCustomToken;
    }

    public void setFirebaseCustomToken(String firebaseCustomToken) {
        this.firebaseCustomToken = firebaseCustomToken;
    }

    public boolean isFromLogout() {
        return fromLogout;
    }

    public void setFromLogout(boolean fromLogout) {
        this.fromLogout = fromLogout;
    }

    /** An account the server issued: it has a uid and a token. */
    public boolean isValid() {
        // Both parts are needed: a uid of 0 or a null or empty token gives false, so a half-filled
        // account is not taken as issued.
        return uid > 0 && !TextUtils.isEmpty(accessToken);
    }

    /** A device account, made without a sign-in. */
    public boolean isAnonym() {
        // A missing provider counts as a device account too, so an account without a provider is
        // never a real login.
        return TextUtils.isEmpty(provider) || "device".equals(provider);
    }

    /** Signed in with a real provider (not the device account). */
    public boolean isRealLogin() {
        // Example: uid 42, a token, login true and provider "device" still give false, because
        // isAnonym is true.
        return isValid() && login && !isAnonym();
    }

    /**
     * Another name for isRealLogin, giving the same answer.
     */
    public boolean isRealLogined() {
        return isRealLogin();
    }

    // endregion

    // region profile

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Boolean getGenderChanged() {
        return genderChanged;
    }

    public void setGenderChanged(Boolean genderChanged) {
        this.genderChanged = genderChanged;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /** The age from the birthday, 0 when it is unknown. */
    public int getAge() {
        // 0 stands both for an unreadable birthday and for an age clamped at zero; call the static
        // getAge(birthday) to tell the unreadable case apart as null.
        Integer age = getAge(birthday);
        return age == null ? 0 : age;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the stored list itself, null when photos was not sent; changes to it change this
     * account.
     */
    public List<String> getPhotosList() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public List<PhotosV2> getPhotosV2() {
        return photosV2;
    }

    public void setPhotosV2(List<PhotosV2> photosV2) {
        this.photosV2 = photosV2;
    }

    /** The urls of the photos, in order; empty without photos. */
    public List<String> getPhotosListV2() {
        // A new list each call, in photosV2's order; a null photosV2 gives an empty list, not
        // null.
        List<String> urls = new ArrayList<>();
        if (photosV2 != null) {
            for (PhotosV2 photo : photosV2) {
                urls.add(photo.getUrl());
            }
        }
        return urls;
    }

    public List<PhotosV2> getPhotosV3() {
        return photosV3;
    }

    public void setPhotosV3(List<PhotosV2> photosV3) {
        this.photosV3 = photosV3;
    }

    public List<ViViVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<ViViVideo> videos) {
        this.videos = videos;
    }

    public List<ViViVideo> getMatchVideos() {
        return matchVideos;
    }

    public void setMatchVideos(List<ViViVideo> matchVideos) {
        this.matchVideos = matchVideos;
    }

    public boolean isHideLocation() {
        return hideLocation;
    }

    public void setHideLocation(boolean hideLocation) {
        this.hideLocation = hideLocation;
    }

    public boolean isHideAge() {
        return hideAge;
    }

    public void setHideAge(boolean hideAge) {
        this.hideAge = hideAge;
    }

    public Boolean isMCN() {
        return mcn;
    }

    public void setMCN(Boolean mcn) {
        this.mcn = mcn;
    }

    public int getLordLevel() {
        return lordLevel;
    }

    public void setLordLevel(int lordLevel) {
        this.lordLevel = lordLevel;
    }

    public LinkedAccount getFacebookAccount() {
        return facebookAccount;
    }

    public void setFacebookAccount(LinkedAccount facebookAccount) {
        this.facebookAccount = facebookAccount;
    }

    public LinkedAccount getGoogleAccount() {
        return googleAccount;
    }

    public void setGoogleAccount(LinkedAccount googleAccount) {
        this.googleAccount = googleAccount;
    }

    public LinkedAccount getTwitterAccount() {
        return twitterAccount;
    }

    public void setTwitterAccount(LinkedAccount twitterAccount) {
        this.twitterAccount = twitterAccount;
    }

    public LinkedAccount getLineAccount() {
        return lineAccount;
    }

    public void setLineAccount(LinkedAccount lineAccount) {
        this.lineAccount = lineAccount;
    }

    // endregion

    /** The live-room view of this user. */
    public LiveUserInfo toLiveUserInfo() {
        // A null name goes over as an empty string; the picture url and lord level pass as they
        // are.
        return new LiveUserInfo(uid, userName == null ? "" : userName, 0, picUrl, 0, 0, 0, lordLevel, 0);
    }

    /** A copy of this account for the Flutter pages, with no verification mark set yet. */
    public AccountProfile toAccountProfile() {
        // Copies by writing this account to JSON and reading it back as an AccountProfile, so the
        // copy shares no lists with this account and only fields the codec writes carry over.
        return JsonCodec.gson().fromJson(JsonCodec.gson().toJson(this), AccountProfile.class);
    }

    /** Age in whole years from a yyyyMMdd birthday, or null when it can't be read. */
    public static Integer getAge(String birthday) {
        // Null or empty birthdays give null instead of reaching the parser.
        if (TextUtils.isEmpty(birthday)) {
            return null;
        }
        try {
            // SimpleDateFormat holds state while parsing, so one is made per call rather than
            // shared; Locale.US fixes how the digits are read whatever the device locale.
            SimpleDateFormat format = new SimpleDateFormat(BIRTHDAY_FORMAT, Locale.US);
            // Strict parsing: a month 13 or day 32 throws ParseException and gives null instead of
            // rolling into a later month or year.
            format.setLenient(false);
            Date date = format.parse(birthday);
            Calendar born = Calendar.getInstance();
            born.setTime(date);
            Calendar now = Calendar.getInstance();
            // Years between the birth year and now, lowered by one below when this year's birthday
            // has not come yet.
            int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            // Month times 100 plus day orders days within a year, since a day never reaches 100;
            // example: born month index 5 day 15, now month 5 day 14, 514 < 515, so one year is
            // taken off. Both calendars use the default time zone.
            if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            // A birthday in the future would give a negative age, which is clamped to 0.
            return Math.max(age, 0);
        } catch (ParseException | RuntimeException e) {
            // Any parse or runtime failure also gives null.
            return null;
        }
    }

    /** Explicit (adult) room content is offered only to users of age. */
    public static boolean isExplicitAdultMode(String birthday) {
        Integer age = getAge(birthday);
        // An unreadable birthday counts as not adult; ages 18 and above give true.
        return age != null && age >= ADULT_AGE;
    }

    @Override
    public String toString() {
        // Leaves out the token, secret, email and photos; only identity and a few profile fields
        // appear.
        return "Account{uid=" + uid + ", provider='" + provider + "', login=" + login
                + ", userName='" + userName + "', gender=" + gender + ", birthday='" + birthday + "'}";
    }
}
