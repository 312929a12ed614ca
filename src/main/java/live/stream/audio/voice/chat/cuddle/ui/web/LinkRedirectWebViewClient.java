/*
 * Intercepts URL loads inside a WebView and sends each one to the right handler based on its host
 * or scheme. The dynamic-link host goes to Navigator, share-intent URLs are consumed, and mailto:
 * links become an email send intent. Hosts in the static allow-list open in their own installed
 * app, or in a separate page through Navigator when the WebView is not hosted by WebViewActivity.
 * Any other URL falls through to the default WebViewClient behaviour.
 */
package live.stream.audio.voice.chat.cuddle.ui.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator;

import live.stream.audio.voice.chat.cuddle.util.AppUtils;
import app.log.Logger;

public class LinkRedirectWebViewClient extends WebViewClient {

   /**
    * Filled once by the static initializer and shared by all instances. Matching uses
    * List.contains, so hosts must equal an entry exactly; an unlisted subdomain such as a mobile
    * host falls through to the default handling.
    */
   private static List<String> allowedHosts;

   static {
      allowedHosts = new ArrayList<>();
      allowedHosts.add("twitter.com");
      allowedHosts.add("www.twitter.com");
      allowedHosts.add("facebook.com");
      allowedHosts.add("www.facebook.com");
      allowedHosts.add("www.instagram.com");
      allowedHosts.add("medium.com");
   }

   @Override
   public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      super.onReceivedSslError(view, handler, error);
   }

   private static void cancelSsl(SslErrorHandler handler, MaterialDialog dialog, DialogAction which) {
      handler.cancel();
   }


   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Uri uri = Uri.parse(url);
      String host = uri.getHost();
      Logger.log("shouldOverrideUrlLoading url %s host %s", url, host);
      // Putting the literal on the left makes a null host, as returned for opaque URIs like
      // mailto:, compare false instead of throwing.
      if ("links.app.example".equalsIgnoreCase(host)) {
         // The WebView's context must be an Activity, or this cast throws ClassCastException.
         Navigator.openDynamicLink((Activity) view.getContext(), url);
         return true;
      }
      if (url != null && url.startsWith("https://twitter.com/intent/tweet")) {
         String content = uri.getQueryParameter("url");
         String title = uri.getQueryParameter("text");
         Uri parseUri = Uri.parse(url);
         String campaign = parseUri.getQueryParameter("utm_campaign");
         if (TextUtils.isEmpty(campaign)) {
            campaign = parseUri.getQueryParameter("utm_source");
         }
         // Returning true consumes the share URL, so the WebView never navigates to it.
         return true;
      }
      if (url != null && url.startsWith("https://www.facebook.com/dialog/share")) {
         String content = uri.getQueryParameter("href");
         Uri parseUri = Uri.parse(url);
         String campaign = parseUri.getQueryParameter("utm_campaign");
         if (TextUtils.isEmpty(campaign)) {
            campaign = parseUri.getQueryParameter("utm_source");
         }
         return true;
      }
      // MailTo.parse splits the link into recipient, subject, body and cc for the send intent.
      if (url != null && url.startsWith("mailto:")) {
         MailTo mt = MailTo.parse(url);
         Intent i = buildEmailIntent(mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
         try {
            view.getContext().startActivity(i);
         } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
         }
         // Returns true even when no mail app exists, so the WebView never tries to load the
         // mailto: URL itself.
         return true;
      }
      // The null check matters because a switch on a null String throws NullPointerException.
      if (host != null && allowedHosts != null && allowedHosts.contains(host)) {
         // Open known social hosts in their native apps when installed
         boolean foundInstalledApp = false;
         switch (host) {
            case "twitter.com":
            case "www.twitter.com":
               foundInstalledApp = AppUtils.isPackageInstalled(view.getContext(), "com.twitter.android");
               break;
            case "facebook.com":
            case "www.facebook.com":
               foundInstalledApp = AppUtils.isPackageInstalled(view.getContext(), "com.facebook.katana");
               if (foundInstalledApp) {
                  url = "fb://facewebmodal/f?href=" + url;
               }
               break;
            case "www.instagram.com":
               foundInstalledApp = AppUtils.isPackageInstalled(view.getContext(), "com.instagram.android");
               break;
            case "medium.com":
               foundInstalledApp = AppUtils.isPackageInstalled(view.getContext(), "com.medium.reader");
               break;
         }
         if (foundInstalledApp) {
            try {
               final Intent intent = new Intent();
               intent.setAction(Intent.ACTION_VIEW);
               final Uri newUri = Uri.parse(url);
               intent.setData(newUri);
               view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ex) {
               ex.printStackTrace();
            }
            // Also returns true after a failed startActivity, so the page is not loaded in the
            // WebView either.
            return true;
         } else if (!(view.getContext() instanceof WebViewActivity)) {
            Navigator.openWebPage(url, "", "");
            return true;
         }
      }
      return super.shouldOverrideUrlLoading(view, url);
   }

   /**
    * The recipient is wrapped in a one-element array, as EXTRA_EMAIL expects. The cc string is
    * wrapped the same way, as EXTRA_CC expects. The mail MIME type steers the chooser toward email apps.
    */
   private Intent buildEmailIntent(String t, String subject, String body, String cc) {
      Intent i = new Intent(Intent.ACTION_SEND);
      i.putExtra(Intent.EXTRA_EMAIL, new String[]{t});
      i.putExtra(Intent.EXTRA_TEXT, body);
      i.putExtra(Intent.EXTRA_SUBJECT, subject);
      i.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
      i.setType("message/rfc822");
      return i;
   }
}
