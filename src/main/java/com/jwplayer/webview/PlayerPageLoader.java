/*
 * Builds the HTML page that hosts the web player and loads it into the WebView. loadManifest reads
 * the asset manifest, keeps its non-blank, non-'#' lines as file names and passes them to
 * injectScripts. That method adds a script tag before </head> for each allowed name, then inline
 * scripts holding the cipher-processed license key and the player config as JSON. It then loads
 * the page with a base URL under the /assets/ path.
 */
package com.jwplayer.webview;

import android.content.Context;
import android.util.Base64;
import android.webkit.WebView;

import app.crypto.XxteaCipher;

import com.jwplayer.api.json.helpers.JsonHelper;
import com.jwplayer.pub.api.license.LicenseUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import playback.Constants;

import settings.PlayerConfig;

import support.AssetUtil;
import support.CastingModule;
import support.ModuleLoader;

import webbridge.WebPageConfig;

import webclient.InterceptClient;

public final class PlayerPageLoader {

    private final Context context;
    private final WebView webView;
    private final InterceptClient interceptClient;
    private final WebPageConfig config;
    private final PlayerConfig playerConfig;
    private final LicenseUtil licenseUtil;
    private final XxteaCipher cryptoUtil;
    private final AssetUtil assetUtil;
    private final JsonHelper jsonHelper;

    public PlayerPageLoader(Context context, WebView webView, InterceptClient interceptClient, WebPageConfig config, PlayerConfig playerConfig, LicenseUtil licenseUtil, XxteaCipher cryptoUtil, AssetUtil assetUtil, JsonHelper jsonHelper) {
        this.context = context;
        this.webView = webView;
        this.interceptClient = interceptClient;
        this.config = config;
        this.playerConfig = playerConfig;
        this.licenseUtil = licenseUtil;
        this.cryptoUtil = cryptoUtil;
        this.assetUtil = assetUtil;
        this.jsonHelper = jsonHelper;
    }

    /**
     * Names must be bare file names, since the allow-list check is an exact string match.
     */
    private void injectScripts(List<String> scriptNames) {
        String licenseKey = licenseUtil.getLicenseKey(context);
        Integer configValue = Constants.CONFIG_VALUE;

        String content = AssetUtil.readAsset(context, "jwplayer/jwplayer_container_debug.html");
        ArrayList<String> whitelist = new ArrayList<>();
        whitelist.add("mobile_workarounds.js");
        whitelist.add("jwplayer.js");
        whitelist.add("jwplayer.core.js");
        whitelist.add("vast.js");
        whitelist.add("");
        whitelist.add("html5_provider_mobile.js");
        whitelist.add("native_provider_pool.js");
        whitelist.add("native-playlistItem-callback.js");
        whitelist.add("related-sdk.js");
        whitelist.add("skippable-ad-vmap-extension.js");
        // The loaded flag lives on the shared CastingModule.IMA object, so once a lookup succeeds,
        // later calls skip it.
        CastingModule imaModule = CastingModule.IMA;
        if (!imaModule.loaded) {
            imaModule.loaded = ModuleLoader.isClassPresent("com.jwplayer.modules.ImaModuleIndicator");
        }
        // Ad plugin scripts are allowed only when the IMA indicator class is present; the block
        // below does the same for Chromecast.
        if (imaModule.loaded) {
            whitelist.add("dai-plugin-sdk.js");
            whitelist.add("ima-plugin-sdk.js");
        }
        CastingModule castingModule = CastingModule.CHROMECAST;
        if (!castingModule.loaded) {
            castingModule.loaded = ModuleLoader.isClassPresent("com.jwplayer.modules.ChromecastModuleIndicator");
        }
        if (castingModule.loaded) {
            whitelist.add("casting-provider-sdk.js");
            whitelist.add("casting-plugin-sdk.js");
        }
        // Each match puts a tag just before </head>, so the next tag lands after it and tags keep
        // manifest order; a name listed twice gets two tags.
        Iterator<String> iterator = scriptNames.iterator();
        while (iterator.hasNext()) {
            String scriptName = iterator.next();
            if (whitelist.contains(scriptName)) {
                content = content.replace("</head>", "<script type=\"text/javascript\" src=\"" + scriptName + "\"></script></head>");
            }
        }
        WebPageConfig webPageConfig = this.config;
        Objects.requireNonNull(webPageConfig);
        String decodedKey = "";
        byte[] encryptedKey = null;
        try {
            // Flag 2 is Base64.NO_WRAP; malformed Base64 throws IllegalArgumentException, which is
            // swallowed and leaves decodedKey unchanged.
            byte[] decrypted = XxteaCipher.decrypt(Base64.decode(licenseKey, 2), "");
            String stripped = decrypted != null ? new String(decrypted, "UTF-8").replaceAll("", "") : null;
            decodedKey = stripped;
        } catch (UnsupportedEncodingException ignored) {
            decodedKey = null;
        } catch (IllegalArgumentException ignored) {
        }
        WebPageConfig pageConfig = this.config;
        Objects.requireNonNull(pageConfig);
        try {
            encryptedKey = decodedKey.getBytes("UTF-8");
            byte[] keyBytes = "".getBytes("UTF-8");
            if (encryptedKey.length != 0) {
                // XXTEA encryption of the decoded license key
                int[] data = XxteaCipher.bytesToInts(encryptedKey);
                int[] keyWords = XxteaCipher.bytesToInts(XxteaCipher.padKey(keyBytes));
                if (data.length != 0) {
                    // A one-word block gets a zero second word so that the neighbour mixing below
                    // always has two words: [d0] becomes [d0, 0].
                    if (data.length <= 1) {
                        data = new int[]{data[0], 0};
                    }
                    int length = data.length;
                    int last = data[length - 1];
                    // Longer blocks get fewer rounds: 2 words give 52/2 + 6 = 32, and 13 words
                    // give 4 + 6 = 10.
                    int roundCount = (52 / length) + 6;
                    int sum = 0;
                    int z = last;
                    int rounds = roundCount;
                    while (true) {
                        int remaining = rounds - 1;
                        if (rounds <= 0) {
                            break;
                        }
                        sum -= 1640531527;
                        int mask = 3;
                        // Bits 2 and 3 of the sum, xored with the word index and masked to 0..3,
                        // choose the key word for each step.
                        int e = (sum >>> 2) & 3;
                        int p = 0;
                        while (p < length) {
                            int next = p + 1;
                            // y is the next word, wrapping to data[0]; z starts as the original
                            // last word, then carries each newly written word into the next step.
                            int y = data[next % length];
                            int current = data[p];
                            int prev = z;
                            z = ((((prev >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (prev << 4))) ^ ((y ^ sum) + (prev ^ keyWords[(e ^ p) & mask]))) + current;
                            data[p] = z;
                            p = next;
                            mask = 3;
                        }
                        rounds = remaining;
                    }
                }
                encryptedKey = XxteaCipher.intsToBytes(data);
            }
        } catch (UnsupportedEncodingException e) {
            encryptedKey = null;
        }
        // This tag follows the library tags added above, and the config tag added next lands after
        // it.
        String withKey = content.replace("</head>", "<script>jwplayer.key='" + (encryptedKey != null ? Base64.encodeToString(encryptedKey, 2) : null) + "';</script></head>");
        // The base URL uses the host and /assets/ prefix that WebViewConfigurator maps to the
        // app's assets handler, so relative src names resolve under that prefix.
        webView.loadDataWithBaseURL("https://intercept.example/assets/jwplayer/jwplayer_container_debug.html", withKey.replace("</head>", "<script>analyticsValues=" + this.jsonHelper.toJson(this.playerConfig).toString() + ";</script></head>"), "text/html", "UTF-8", "about:blank");
    }

    /**
     * jwplayer/js/vast.js becomes vast.js; a path with no slash stays whole because lastIndexOf
     * returns -1.
     */
    private static List<String> fileNames(List<String> paths) {
        ArrayList<String> out = new ArrayList<>();
        Iterator<String> iterator = paths.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next();
            out.add(path.substring(path.lastIndexOf("/") + 1));
        }
        return out;
    }

    /**
     * An unreadable manifest is logged and treated as empty, so the page still loads, but with no
     * library tags.
     */
    public final void loadManifest() {
        List<String> manifest;
        InputStream stream = null;
        try {
            stream = this.context.getAssets().open("jwplayer/manifest");
            manifest = AssetUtil.readLines(stream);
        } catch (IOException ex) {
            ex.printStackTrace();
            manifest = new ArrayList<>();
        } finally {
            AssetUtil.closeQuietly(stream);
        }

        ArrayList<String> filtered = new ArrayList<>();
        Iterator<String> iterator = manifest.iterator();
        while (iterator.hasNext()) {
            String line = iterator.next();
            // Blank lines and lines starting with # are dropped; other lines are kept untrimmed.
            if (!line.isEmpty()) {
                if (line.startsWith("#")) {
                    continue;
                }
                filtered.add(line);
            }
        }

        injectScripts(fileNames(filtered));
    }
}
