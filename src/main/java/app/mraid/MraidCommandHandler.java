/*
 * Dispatches MRAID commands, each arriving as a command name plus a string parameter map, to the
 * controller the handler was built with. The name is resolved through MraidCommand.byName and the
 * switch runs on the constant's ordinal, so cases 0 to 9 follow the enum's declaration order;
 * reordering that enum would send commands to the wrong case. Each case parses its parameters with
 * ParamParser, casts the controller to MraidAdController and reads or changes its numeric state,
 * views and orientation settings. Rejected requests are reported by throwing RequestException,
 * RouteException or NoSuchMethodException rather than by a return value.
 */
package app.mraid;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.applovin.impl.adview.a0_2;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.O7InventoryEmptyActivity;

import java.util.Map;
import java.util.Objects;

import adconfig.AdConfigRunner;
import app.browser.GeometryUtils;
import closebutton.CloseButtonPosition;
import closebutton.CloseButtonType;
import app.deeplink.DeepLinkRouter;
import app.deeplink.RouteException;
import app.net.errors.RequestException;
import formatting.SizeFormatter;
import intents.OrientationMapper;
import orientation.OrientationState;
import params.ParamParser;
import provider.Helpers;
import app.render.InlineVideoFormats;
import session.VastSession;
import session.VastTrackingListener;
import states.StateUtils;
import tracking.CompanionTracker;
import app.util.ContinuationHelper;
import app.video.MraidAdController;
import app.video.VastDataNode;
import viewbounds.ViewBounds;
import ads.views.AdViewContainers;
import webview.AdWebView;
import ads.webview2.InterstitialAdView;

public class MraidCommandHandler extends DeepLinkRouter {

    /**
     * Typed as MraidCommandTarget, but every case that uses it casts it to MraidAdController, so
     * any other implementation fails with ClassCastException on its first such command.
     */
    public MraidCommandTarget controller;

    public MraidCommandHandler(MraidCommandTarget controller) {
        this.controller = controller;
    }

    @Override
    public void handle(String command, Map<String, String> map) throws NoSuchMethodException, RouteException {
        // Orientation used by setOrientationProperties: "landscape" leaves it at 2, "portrait"
        // sets 1 and "none" sets 3.
        int orientation = 2;
        // Only expand fills this, from its optional url parameter.
        Uri uri = null;
        MraidCommand mraidCommand = MraidCommand.byName.get(command);
        // An unknown name maps to UNSPECIFIED, ordinal 9, which throws NoSuchMethodException
        // below.
        switch ((mraidCommand == null ? MraidCommand.UNSPECIFIED : mraidCommand).ordinal()) {
            // open: reports the click to the listener, opens the URL in an external browser or
            // through the playback state, then records the click for measurement.
            case 0: {
                Uri parseUri = ParamParser.parseUri(map.get("url"));
                MraidAdController adController = (MraidAdController) this.controller;
                VastTrackingListener vastTrackingListener = adController.listener;
                if (vastTrackingListener != null) {
                    vastTrackingListener.onClicked();
                }
                boolean openedExternally = false;
                // When the config asks for an external browser, a VIEW intent is tried first; any
                // exception from startActivity leaves openedExternally false, so the URL still
                // opens in-app below.
                if (((AdConfigRunner) adController.sdkParams).config.useExternalBrowser) {
                    Intent intent = new Intent("android.intent.action.VIEW", parseUri);
                    Activity activity = ((VastSession) adController.adContext).getActivity();
                    try {
                        activity.startActivity(intent);
                        openedExternally = true;
                    } catch (Exception e) {
                        Objects.requireNonNull(MraidAdController.LOGGER);
                    }
                }
                if (!openedExternally) {
                    adController.playbackState.openUrl(parseUri.toString(), ((VastSession) adController.adContext).getActivity(), null);
                }
                CompanionTracker companionTracker = adController.measurement;
                if (companionTracker != null) {
                    companionTracker.trackClick();
                }
                return;
            }
            // close: takes no parameters and hands straight off to the controller.
            case 1:
                ((MraidAdController) this.controller).close();
                return;
            case 2: {
                // false is the fallback value passed to the parser.
                boolean useCustomClose = ParamParser.parseBoolean(map.get("shouldUseCustomClose"), false);
                MraidAdController adController = (MraidAdController) this.controller;
                // Throws NullPointerException when the controller has no adConfig, before the
                // close button is touched.
                Objects.requireNonNull(adController.adConfig);
                adController.updateCloseButton(useCustomClose);
                return;
            }
            // resize: validates size and offsets in dp, converts them to pixels, positions the
            // rectangle relative to the view's current position and applies it, ending in state 3.
            case 3: {
                int width = ParamParser.parseInt(map.get("width"));
                // Width and height must lie in 0..100000 and offsets in -100000..100000, all
                // checked before the controller state is looked at.
                GeometryUtils.checkIntRange(width, 0, 100000);
                int height = ParamParser.parseInt(map.get("height"));
                GeometryUtils.checkIntRange(height, 0, 100000);
                int offsetX = ParamParser.parseInt(map.get("offsetX"));
                GeometryUtils.checkIntRange(offsetX, -100000, 100000);
                int offsetY = ParamParser.parseInt(map.get("offsetY"));
                GeometryUtils.checkIntRange(offsetY, -100000, 100000);
                String closePositionName = map.get("customClosePosition");
                // An absent or empty customClosePosition keeps TOP_RIGHT; a non-empty name missing
                // from CloseButtonPosition.byName throws RequestException.
                CloseButtonPosition closeButtonPosition = CloseButtonPosition.TOP_RIGHT;
                if (!TextUtils.isEmpty(closePositionName)) {
                    closeButtonPosition = (CloseButtonPosition) CloseButtonPosition.byName.get(closePositionName);
                    if (closeButtonPosition == null) {
                        throw new RequestException(a0_2.b("Invalid close position: ", closePositionName));
                    }
                }
                // Uses true as the fallback, so bounds are enforced only when the parameter parses
                // to false.
                boolean allowOffscreen = ParamParser.parseBoolean(map.get("allowOffscreen"), true);
                MraidAdController adController = (MraidAdController) this.controller;
                if (com.appsflyer.internal.e_2.a(adController.state, 1, 5)) {
                    return;
                }
                // State 4 is the state expand sets, so resizing an expanded ad is refused.
                if (StateUtils.matches(adController.state, 4)) {
                    throw new RequestException("Mustn't resize from an already expanded ad");
                }
                // Resize applies only to non-interstitial ads whose web view still exists; the two
                // throws at the end of this block cover the other cases.
                if (!adController.isInterstitial()) {
                    VastDataNode vastDataNode = (VastDataNode) adController.adDisplay;
                    InterstitialAdView interstitialView = vastDataNode.getInterstitialView();
                    AdWebView webView = interstitialView.getWebView();
                    if (webView != null) {
                        ViewBounds viewBounds = interstitialView.getViewProperties().bounds;
                        Context context = ((VastSession) adController.adContext).context;
                        int widthPx = ContinuationHelper.dpToPx(width, context);
                        int heightPx = ContinuationHelper.dpToPx(height, context);
                        int offsetYPx = ContinuationHelper.dpToPx(offsetY, context);
                        int offsetXPx = ContinuationHelper.dpToPx(offsetX, context);
                        Rect currentPosition = viewBounds.currentPosition;
                        // The rectangle starts at the current position shifted by the pixel
                        // offsets; for example, current left 100 and top 200, offsets 30px and
                        // 40px and size 300x250px give Rect(130, 240, 430, 490).
                        int left = currentPosition.left + offsetXPx;
                        int top = currentPosition.top + offsetYPx;
                        Rect resizedRect = new Rect(left, top, widthPx + left, heightPx + top);
                        // With allowOffscreen false the rectangle must fit maxBounds and is then
                        // moved inside it: left 900 and width 300 in maxBounds 0..1080 gives
                        // min(900, 780) = 780, then max(0, 780) = 780.
                        if (!allowOffscreen) {
                            Rect maxBounds = viewBounds.maxBounds;
                            // A rectangle larger than maxBounds in either dimension cannot be
                            // shifted inside, so it is rejected; the message reports the requested
                            // dp values and the screen size.
                            if (resizedRect.width() > maxBounds.width() || resizedRect.height() > maxBounds.height()) {
                                StringBuilder message = Helpers.buildMessage("Ad resized out of bounds -> (", width, "x", height, ", offset:");
                                SizeFormatter.appendOffset(message, offsetX, "x", offsetY, ") but max size of view is -> (");
                                message.append(viewBounds.screenBounds.width());
                                message.append("x");
                                message.append(viewBounds.screenBounds.height());
                                message.append(")");
                                throw new RequestException(message.toString());
                            }
                            // Shift the resized ad back inside the allowed bounds
                            resizedRect.offsetTo(Math.max(maxBounds.left, Math.min(resizedRect.left, maxBounds.right - resizedRect.width())), Math.max(maxBounds.top, Math.min(resizedRect.top, maxBounds.bottom - resizedRect.height())));
                        }
                        // Margins are offsets from maxBounds' top-left corner, so a rectangle
                        // starting at maxBounds.left gets leftMargin 0.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(resizedRect.width(), resizedRect.height());
                        layoutParams.leftMargin = resizedRect.left - viewBounds.maxBounds.left;
                        layoutParams.topMargin = resizedRect.top - viewBounds.maxBounds.top;
                        // In state 2 the web view is detached, the old view is hidden (4 is
                        // INVISIBLE), and a new view hosting the web view is added to the
                        // activity's content view with these params; otherwise the existing view
                        // takes the params only in state 3.
                        if (StateUtils.matches(adController.state, 2)) {
                            interstitialView.detachWebView();
                            interstitialView.setVisibility(4);
                            InterstitialAdView resizedView = vastDataNode.createView(2, webView, false, adController);
                            AdViewContainers.findContentView(interstitialView, ((VastSession) adController.adContext).getActivity()).addView(resizedView, layoutParams);
                            interstitialView = resizedView;
                        } else {
                            interstitialView = vastDataNode.getInterstitialView();
                            if (StateUtils.matches(adController.state, 3) && interstitialView != null) {
                                interstitialView.setLayoutParams(layoutParams);
                            }
                        }
                        // The resized view gets a close button without an image, at the requested
                        // position.
                        if (interstitialView != null) {
                            interstitialView.setCloseButtonType(CloseButtonType.NO_IMAGE);
                            interstitialView.setCloseButtonPosition(closeButtonPosition, false);
                        }
                        // The state changes only after the view is updated, so any throw earlier
                        // leaves it unchanged.
                        adController.setState(3);
                        return;
                    }
                    throw new RequestException("WebView was already destroyed, can't resize.");
                }
                throw new RequestException("Mustn't resize from an interstitial ad");
            }
            // expand: brings the ad to full size and state 4; a url, which would ask for a second
            // part, is refused.
            case 4: {
                String url = map.get("url");
                if (url != null) {
                    uri = ParamParser.parseUri(url);
                }
                boolean useCustomClose = ParamParser.parseBoolean(map.get("shouldUseCustomClose"), false);
                MraidAdController adController = (MraidAdController) this.controller;
                VastDataNode vastDataNode = (VastDataNode) adController.adDisplay;
                InterstitialAdView interstitialView = vastDataNode.getInterstitialView();
                AdWebView webView = interstitialView.getWebView();
                if (webView != null) {
                    // Interstitial ads, and controller states this check does not accept, return
                    // silently without expanding.
                    if (adController.isInterstitial() || !com.appsflyer.internal.e_2.a(adController.state, 2, 3)) {
                        return;
                    }
                    // The url is rejected only here, after the state checks, so a silent return
                    // above takes priority over this error.
                    if (uri != null) {
                        throw new RequestException("Two part expansion not supported");
                    }
                    Activity activity = ((VastSession) adController.adContext).getActivity();
                    // Stored orientation settings are applied to the activity before
                    // O7InventoryEmptyActivity is started for result with request code 9999 and
                    // the view is rebuilt.
                    adController.mraidBridge.applyTo(activity);
                    activity.startActivityForResult(new Intent(activity, O7InventoryEmptyActivity.class), 9999);
                    // As in resize, state 2 moves the web view into a new view, whose friendly
                    // obstructions are registered with the measurement tracker before it is added
                    // to the content view.
                    if (StateUtils.matches(adController.state, 2)) {
                        interstitialView.detachWebView();
                        interstitialView.setVisibility(4);
                        InterstitialAdView expandedView = vastDataNode.createView(2, webView, false, adController);
                        CompanionTracker companionTracker = adController.measurement;
                        if (companionTracker != null) {
                            companionTracker.trackExpanded(webView, expandedView.getFriendlyObstructions());
                        }
                        AdViewContainers.findContentView(interstitialView, activity).addView(expandedView);
                        interstitialView = expandedView;
                    } else {
                        interstitialView = vastDataNode.getInterstitialView();
                    }
                    if (interstitialView != null) {
                        // -1 is MATCH_PARENT in both dimensions.
                        interstitialView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                    }
                    // Close button and state change come last, once the view is in place.
                    adController.updateCloseButton(useCustomClose);
                    adController.setState(4);
                    return;
                }
                throw new RequestException("Can't expand, view already destroyed.");
            }
            // setOrientationProperties: stores the requested orientation on mraidBridge when the
            // activity can honour it, otherwise throws RequestException.
            case 5: {
                boolean allowOrientationChange = ParamParser.parseFlag(map.get("allowOrientationChange"));
                String forceOrientation = map.get("forceOrientation");
                if ("portrait".equals(forceOrientation)) {
                    orientation = 1;
                } else if (!"landscape".equals(forceOrientation)) {
                    if ("none".equals(forceOrientation)) {
                        orientation = 3;
                    } else {
                        throw new RouteException(a0_2.b("Invalid orientation: ", forceOrientation));
                    }
                }
                MraidAdController adController = (MraidAdController) this.controller;
                Activity activity = ((VastSession) adController.adContext).getActivity();
                boolean canForceOrientation = false;
                // With mraidBridge disabled, or with a null activity for orientations 1 and 2,
                // canForceOrientation stays false and the request fails.
                if (adController.mraidBridge.enabled) {
                    if (orientation == 3) {
                        canForceOrientation = true;
                    } else if (activity != null) {
                        try {
                            PackageManager packageManager = activity.getPackageManager();
                            ActivityInfo activityInfo = packageManager.getActivityInfo(new ComponentName(activity, activity.getClass()), 0);
                            // An activity declared with a fixed orientation (anything but -1,
                            // SCREEN_ORIENTATION_UNSPECIFIED) accepts only that same orientation,
                            // compared through OrientationMapper.toScreenOrientation.
                            if (activityInfo.screenOrientation != -1) {
                                canForceOrientation = activityInfo.screenOrientation == OrientationMapper.toScreenOrientation(orientation);
                            } else {
                                // Without a fixed orientation the activity has to handle orientation (0x80) and screen size (0x400) changes itself
                                int configChanges = activityInfo.configChanges;
                                canForceOrientation = (configChanges & 0x80) != 0 && (configChanges & 0x400) != 0;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            canForceOrientation = false;
                        }
                    }
                }
                if (canForceOrientation) {
                    OrientationState orientationState = adController.mraidBridge;
                    orientationState.allowOrientationChange = allowOrientationChange;
                    orientationState.forceOrientation = orientation;
                    // Settings are applied at once only when expanded (state 4) or interstitial;
                    // otherwise they are just stored, and expand applies mraidBridge later.
                    if (StateUtils.matches(adController.state, 4) || adController.isInterstitial()) {
                        orientationState.applyTo(activity);
                        return;
                    }
                    return;
                }
                throw new RequestException(android.support.v4.media.c_2.a("Can't force orientation to ").append(OrientationMapper.describe(orientation)).toString());
            }
            // playVideo: opens the uri with a VIEW intent on the ad's activity; a null
            // sessionTracker throws NullPointerException before the intent is sent.
            case 6: {
                Uri videoUri = ParamParser.parseUri(map.get("uri"));
                MraidAdController adController = (MraidAdController) this.controller;
                InlineVideoFormats inlineVideoFormats = adController.sessionTracker;
                Activity activity = ((VastSession) adController.adContext).getActivity();
                Objects.requireNonNull(inlineVideoFormats);
                activity.startActivity(new Intent("android.intent.action.VIEW", videoUri));
                return;
            }
            // storePicture and createCalendarEvent are always refused with RouteException.
            case 7:
                throw new RouteException("Store picture not supported");
            case 8:
                throw new RouteException("Create calendar event not supported");
            case 9:
                throw new NoSuchMethodException("Mraid command not specified");
            // Cases 0 to 9 cover every MraidCommand ordinal, so this branch is not reached with
            // the current enum.
            default:
                return;
        }
    }
}
