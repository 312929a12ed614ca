/*
 * Parses query parameters into a map. For http and https URLs it takes the text after the first
 * '?'; any other string is treated as a bare query.
 */
package live.stream.audio.voice.chat.cuddle.util;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UrlParser {
    public static Map<String, String> parseUrlParams(String url){
        if(url.startsWith("http://") || url.startsWith("https://"))
        {
            String []urls=url.split("\\?");
            if(urls.length > 1)
            {
                url=urls[1];
            }else{
                url="";
            }
        }

        Map<String, String> map = new HashMap<String, String>();
        String[] tmp =  url.split("&");
        for(String s : tmp){
            // A value keeps only the text before a second '=', so "a=b=c" maps a to "b". Later
            // duplicate keys overwrite earlier ones, and a pair that fails to decode is skipped.
            String[] kv = s.split("=");
            try {
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            catch(Exception e){
                //java.lang.ArrayIndexOutOfBoundsException
            }
        }
        return map;
    }
}
