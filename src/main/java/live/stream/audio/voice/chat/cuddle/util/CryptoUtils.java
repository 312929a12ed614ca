/*
 * String helpers for hashing, char masking, Base64 and random tokens. md5 hands the string's bytes
 * to toHexDigest, which digests them and hex-encodes the result.
 */
package live.stream.audio.voice.chat.cuddle.util;

import android.text.TextUtils;
import android.util.Base64;

public class CryptoUtils {
    /**
     * Bytes come from the platform default charset, which is UTF-8 on Android.
     */
    public static String md5(String input) throws Exception {
        return toHexDigest(input.getBytes());
    }

    private static String toHexDigest(byte[] bytes) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            md.update(bytes);
            bytes = md.digest();
            StringBuffer sb = new StringBuffer();
            for (byte value : bytes) {
                // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps two with any
                // leading zero: byte 0x0A gives "10a", then "0a".
                sb.append(Integer.toHexString(0xFF & value | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable.
        return "";
    }

    /**
     * XORs each char with the low 16 bits of base, so running it again with the same base restores
     * the input.
     */
    public static String xorString(String sourceString, int base) {
        char[] chars = sourceString.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ base);
        }
        return String.valueOf(chars);
    }

    public static String base64Encode(String source){
        if(TextUtils.isEmpty(source))
        {
            return "";
        }
        String encode_str = "";
        try {
            // NO_WRAP keeps the output on one line and NO_PADDING drops the trailing '='
            // characters.
            encode_str = Base64.encodeToString(source.getBytes("UTF-8"), Base64.NO_WRAP|Base64.NO_PADDING);
        }catch(Exception e){
            e.printStackTrace();
        }
        return encode_str;
    }

    public static String randomString(int length){
        String str="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<length;i++){
            // Math.random() lies in [0,1), so the rounded index runs from 0 through 61, which
            // covers every index of the 62-character alphabet.
            int number=(int)Math.round(Math.random()*61);
            sb.append(str.charAt(number));//将sb加上一个给定位置的字符
        }
        return sb.toString();
    }
}
