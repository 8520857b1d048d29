/*
 * Opens deep links and URLs from an Android Context, using browser_fallback_url values, a store
 * link or the internal MRAID browser when no activity handles the intent. launchApplicationIntent
 * chooses the route, launchUri wraps a URI in a VIEW intent and looks up store schemes in
 * StoreLink.urlsByStore, and launchIntent starts the activity and retries with fallback URLs on
 * ActivityNotFoundException. launchApplicationIntent and launchUri call each other, so a URI can
 * pass through both before it starts. A route that finds no handler ends in DeepLinkException.
 */
package app.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtenix.inventory.renderer.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser;

import dq.UrlScheme;
import intents.StoreLink;
import app.net.errors.DeepLinkException;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IntentLauncher {
      public static final Logger logger = LoggerFactory.getLogger("O7InvRen");
   
      /**
       * True when at least one activity matches the intent; a NullPointerException from the
       * package-manager query, such as from a null context, counts as no match.
       */
      public static boolean canResolveIntent(Context context, Intent intent){
         boolean empty;
         try {
            empty = context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
         } catch(NullPointerException e){
            return false;
         }
         return !empty;
      }
   
      /**
       * A resolvable intent is started directly; otherwise a non-empty browser_fallback_url extra
       * is used, and failing that a store link built from the intent's package.
       */
      public static void launchApplicationIntent(Context context, Intent intent) throws DeepLinkException {
         if(canResolveIntent(context, intent)){
            String errorMessage = "Couldn't open the following intent -> " + intent + " in launchApplicationIntent.";
            if(!(context instanceof Activity)){
               // Only a non-Activity context gets this flag; launchIntent adds it again, which
               // changes nothing since addFlags ORs bits in.
               intent.addFlags(268435456);
            }
   
            launchIntent(context, intent, errorMessage, (Integer)null);
         } else {
            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
            if(TextUtils.isEmpty(fallbackUrl)){
               String scheme = intent.getScheme();
               // A scheme listed in StoreLink.urlsByStore, or an intent with no package, cannot be
               // turned into a store link, so it fails here.
               if((StoreLink)((HashMap)StoreLink.urlsByStore).get(scheme) != null || intent.getPackage() == null){
                  throw new DeepLinkException("Intent could not be handled appropriately.");
               }
               // No fallback given: send the user to the store page of the target package.
               launchUri(context,
                     Uri.parse(android.support.v4.media.c_2.a("market://details?id=").append(intent.getPackage())
                     .toString()));
            } else {
               Uri uri = Uri.parse(fallbackUrl);
               String scheme = uri.getScheme();
               // http and https fallbacks open in the internal browser; any other scheme goes back
               // through launchUri, which may reach an app or a store template.
               if(!UrlScheme.HTTP.matches(scheme) && !UrlScheme.HTTPS.matches(scheme)){
                  launchUri(context, uri);
               } else {
                  launchInternalBrowser(context, uri);
               }
            }
         }
      }
   
      /**
       * requestCode is used only with an Activity context; otherwise it is ignored and plain
       * startActivity is called with the flag added.
       */
      public static void launchIntent(Context context, Intent intent, String errorMessage, Integer requestCode) throws DeepLinkException {
         try {
            if(context instanceof Activity){
               if(requestCode != null){
                  ((Activity)context).startActivityForResult(intent, requestCode.intValue());
               } else {
                  context.startActivity(intent);
               }
            } else {
               intent.addFlags(268435456);
               context.startActivity(intent);
            }
         } catch(ActivityNotFoundException e){
            // The retry recurses with the same errorMessage and requestCode, so a fallback that
            // also has no handler throws DeepLinkException from the nested call.
            if(intent.hasExtra("browser_fallback_url")){
               Intent fallbackIntent = new Intent("android.intent.action.VIEW");
               fallbackIntent.setData(Uri.parse(intent.getStringExtra("browser_fallback_url")));
               launchIntent(context, fallbackIntent, errorMessage, requestCode);
               return;
            }
   
            // Intent URIs carry extras inline, so the data string is split on ';' and the first
            // S.browser_fallback_url part is decoded after its first '='; for example
            // "S.browser_fallback_url=a=b%20c" yields "a=b c".
            if(intent.getDataString() != null && intent.getDataString().contains("S.browser_fallback_url")){
               String[] parts = intent.getDataString().split(";");
               int count = parts.length;
   
               for(int i = 0; i < count; ++i){
                  String part = parts[i];
                  if(part.startsWith("S.browser_fallback_url")){
                     Intent fallbackIntent = new Intent("android.intent.action.VIEW");
                     fallbackIntent.setData(Uri.parse(URLDecoder.decode(part.split("=", 2)[1])));
                     launchIntent(context, fallbackIntent, errorMessage, requestCode);
                     return;
                  }
               }
            }
   
            // Reached when there is no fallback extra and the data string holds no fallback part.
            throw new DeepLinkException(errorMessage);
         }
   
      }
   
      /**
       * The URL goes to MraidInternalBrowser as the OPEN_URL_KEY string extra, and a failure
       * carries an empty message.
       */
      public static void launchInternalBrowser(Context context, Uri uri) throws DeepLinkException {
         Objects.requireNonNull(logger);
         Intent intent = new Intent(context, MraidInternalBrowser.class);
         Bundle bundle = new Bundle();
         bundle.putString("OPEN_URL_KEY", uri.toString());
         intent.putExtras(bundle);
         launchIntent(context, intent, "", (Integer)null);
      }
   
      public static void launchUri(Context context, Uri uri) throws DeepLinkException {
         Intent intent = new Intent("android.intent.action.VIEW", uri);
         // Looked up before resolving so the store template is ready if no activity handles the
         // URI.
         StoreLink storeLink = (StoreLink)((HashMap)StoreLink.urlsByStore).get(intent.getScheme());
         if(canResolveIntent(context, intent)){
            // Since the intent resolves, launchApplicationIntent starts it directly without
            // reaching its fallback branch.
            launchApplicationIntent(context, intent);
         } else {
            if(storeLink == null){
               throw new DeepLinkException("Not appropriate application url.");
            }
   
            // The URI's query string is the template's only format argument, and the rewritten URL
            // goes through launchApplicationIntent again.
            String url = String.format(storeLink.urlTemplate, new Object[]{intent.getData().getQuery()});
            launchApplicationIntent(context, new Intent("android.intent.action.VIEW", Uri.parse(url)));
         }
      }
   }
