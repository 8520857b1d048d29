/*
 * Creates bid tokens for header bidding. For an ads format it builds a default ad request and
 * collects header-bidding ad units from that request's display and video placement formats. If any
 * are found, it registers a BidToken with its own expiration and writes the token and the
 * placement into the caller's RequestTokenPayload builder. Live tokens stay in tokens until they
 * expire or removeToken stops their timer and drops them. Per-format entries in tokenConfigs
 * choose which ad networks are asked and how long tokens last.
 */
package io.bidmachine;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.media3.exoplayer.analytics.m0_2;

import com.explorestack.protobuf.Any;
import com.explorestack.protobuf.Message;
import com.explorestack.protobuf.adcom.Placement;

import banner.BannerRequest;
import banner.BannerSize;
import common.BidMachineError;
import interstitial.InterstitialRequest;
import io.bidmachine.protobuf.RequestTokenPayload;
import io.bidmachine.protobuf.TokenConfiguration;
import io.bidmachine.protobuf.headerbidding.HeaderBiddingPlacement;
import nativead.NativeRequest;
import rewarded.RewardedRequest;
import tracking.TrackEventParams;
import utils.ErrorLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class BidTokenManager {

    /**
     * Keyed by AdsFormat and looked up by the exact format first, then by its parent.
     */
    @NonNull
    public static final ConcurrentHashMap<Object, TokenConfiguration> tokenConfigs = new ConcurrentHashMap<>();
    /**
     * Live tokens keyed by BidToken id, which is also the token hash value written into the
     * payload.
     */
    @NonNull
    public static final ConcurrentHashMap<String, BidToken> tokens = new ConcurrentHashMap<>();
    @NonNull
    public static final BidMachineTrackingObject trackingObject = new BidMachineTrackingObject();

    /**
     * Creates no token and leaves the builder untouched when the format has no request mapping or
     * no ad units are found. Any exception is swallowed after removing the token whose id the
     * builder carries, so the caller never sees an exception.
     */
    public static void createBidToken(@NonNull final Context context,
                                      @NonNull final RequestTokenPayload.Builder requestTokenPayloadBuilder,
                                      @Nullable final AdsFormat adsFormat) {
        try {
            final AdRequest adRequest = createAdRequest(adsFormat);
            if (adRequest == null) {
                return;
            }

            NetworkRegistry.registerAndInitializeCoreNetworks(context);

            // The configuration is chosen in this order: the format's own entry, then its parent's
            // entry, then a default whose only set value is an expiration time of 300 and which
            // lists no ad networks.
            TokenConfiguration configuration = tokenConfigs.get(adsFormat);
            if (configuration == null) {
                AdsFormat parent = adsFormat.getParent();
                configuration = parent == null ? null : tokenConfigs.get(parent);
            }
            if (configuration == null) {
                configuration = TokenConfiguration.newBuilder()
                        .setExpirationTime(300)
                        .build();
            }

            final HeaderBiddingPlacement.Builder headerBiddingPlacementBuilder = HeaderBiddingPlacement.newBuilder();
            // collectPlacementFormats returns an untyped list, cast here. Only display and video
            // placement builders add ad units; other builder types are skipped.
            for (Message.Builder formatBuilder : (List<Message.Builder>) adRequest
                    .collectPlacementFormats(context, configuration.getAdNetworksList(), null)) {
                if (formatBuilder instanceof Placement.DisplayPlacement.Builder) {
                    Placement.DisplayPlacement.Builder displayFormatBuilder = (Placement.DisplayPlacement.Builder) formatBuilder;
                    addAdUnits(headerBiddingPlacementBuilder, displayFormatBuilder.getExtProtoList());
                } else if (formatBuilder instanceof Placement.VideoPlacement.Builder) {
                    Placement.VideoPlacement.Builder videoFormatBuilder = (Placement.VideoPlacement.Builder) formatBuilder;
                    addAdUnits(headerBiddingPlacementBuilder, videoFormatBuilder.getExtProtoList());
                }
            }

            // If after the collection of adUnits, none of them was found, we will interrupt the collection of the token
            if (headerBiddingPlacementBuilder.getAdUnitsList().isEmpty()) {
                return;
            }

            // The token is stored before its expiration starts, so the expiry listener's
            // removeToken can find it.
            final BidToken bidToken = new BidToken(adRequest, configuration.getExpirationTime(), new TokenExpirationListener());
            tokens.put(bidToken.getId(), bidToken);
            bidToken.startExpiration();

            // The payload is filled only after the token is registered, so the hash written here
            // names a token that was stored.
            requestTokenPayloadBuilder.getPlacementBuilder().setHbPlacement(headerBiddingPlacementBuilder);
            requestTokenPayloadBuilder.setTokenHashValue(bidToken.getId());

            ErrorLogger.log("BidTokenManager", new m0_2(bidToken, 8));
        } catch (Throwable t) {
            // getTokenHashValue reads whatever the builder holds at the moment of failure, which
            // is the new token's id only if the failure came after it was set.
            removeToken(requestTokenPayloadBuilder.getTokenHashValue());
        }
    }

    /**
     * Returns the removed token, or null if the id is not stored. Stopping the expiration keeps a
     * removed token's timer from firing later.
     */
    @Nullable
    public static BidToken removeToken(@NonNull String tokenHashValue) {
        BidToken bidToken = tokens.remove(tokenHashValue);
        if (bidToken != null) {
            bidToken.stopExpiration();
        }
        return bidToken;
    }

    /**
     * Appends the ad units of every entry that unpacks as HeaderBiddingPlacement, in list order
     * and without dropping duplicates. Entries of another type fail to unpack and are skipped.
     */
    public static void addAdUnits(@NonNull HeaderBiddingPlacement.Builder hbPlacementBuilder,
                                  @NonNull List<Any> anyList) {
        for (Any any : anyList) {
            try {
                HeaderBiddingPlacement headerBiddingPlacement = any.unpack(HeaderBiddingPlacement.class);
                hbPlacementBuilder.addAllAdUnits(headerBiddingPlacement.getAdUnitsList());
            } catch (Throwable t) {
                // Do nothing
            }
        }
    }

    /**
     * Maps a format to a request with default settings. A format without a case leaves the result
     * null, which makes createBidToken return early.
     */
    @Nullable
    public static AdRequest<?, ?, ?> createAdRequest(@Nullable AdsFormat adsFormat) {
        AdRequest<?, ?, ?> adRequest = null;
        switch (adsFormat) {
            case Banner_320x50:
            case Banner: {
                BannerRequest.Builder bannerRequestBuilder = new BannerRequest.Builder();
                bannerRequestBuilder.size = BannerSize.Size_320x50;
                adRequest = bannerRequestBuilder.build();
                break;
            }
            case Banner_300x250: {
                BannerRequest.Builder bannerRequestBuilder = new BannerRequest.Builder();
                bannerRequestBuilder.size = BannerSize.Size_300x250;
                adRequest = bannerRequestBuilder.build();
                break;
            }
            case Banner_728x90: {
                BannerRequest.Builder bannerRequestBuilder = new BannerRequest.Builder();
                bannerRequestBuilder.size = BannerSize.Size_728x90;
                adRequest = bannerRequestBuilder.build();
                break;
            }
            case Interstitial:
                adRequest = new InterstitialRequest.Builder()
                        .adContentType(AdContentType.All)
                        .build();
                break;
            case InterstitialVideo:
                adRequest = new InterstitialRequest.Builder()
                        .adContentType(AdContentType.Video)
                        .build();
                break;
            case InterstitialStatic:
                adRequest = new InterstitialRequest.Builder()
                        .adContentType(AdContentType.Static)
                        .build();
                break;
            case Rewarded:
                adRequest = ((RewardedRequest.Builder) new RewardedRequest.Builder()
                        .setAdContentType(AdContentType.All))
                        .build();
                break;
            case RewardedVideo:
                adRequest = ((RewardedRequest.Builder) new RewardedRequest.Builder()
                        .setAdContentType(AdContentType.Video))
                        .build();
                break;
            case RewardedStatic:
                adRequest = ((RewardedRequest.Builder) new RewardedRequest.Builder()
                        .setAdContentType(AdContentType.Static))
                        .build();
                break;
            case Native: {
                NativeRequest.Builder nativeRequestBuilder = new NativeRequest.Builder();
                MediaAssetType[] mediaAssetTypes = {MediaAssetType.All};
                ArrayList<MediaAssetType> builderAssetTypes = nativeRequestBuilder.mediaAssetTypes;
                // The builder's existing media asset types are cleared first, so the request asks
                // for All only.
                builderAssetTypes.clear();
                builderAssetTypes.addAll(Arrays.asList(mediaAssetTypes));
                adRequest = nativeRequestBuilder.build();
                break;
            }
        }
        return adRequest;
    }

    /**
     * Closes the GetBidToken tracking event with the format's ads type, or null when no format is
     * given, and no extra parameters.
     */
    public static void trackGetBidTokenFinish(@Nullable AdsFormat adsFormat,
                                              @Nullable BidMachineError bidMachineError) {
        trackingObject.eventFinish(TrackEventType.GetBidToken,
                adsFormat != null ? adsFormat.getAdsType() : null,
                (TrackEventParams) null,
                bidMachineError);
    }

    /**
     * Receives the expired BidToken. After logging, the token is dropped from tokens and its ad
     * request is destroyed.
     */
    public static final class TokenExpirationListener implements ExpirationListener {
        @Override
        public void onExpired(@NonNull Object expirationObject) {
            final BidToken bidToken = (BidToken) expirationObject;
            ErrorLogger.log("BidTokenManager", new BidTokenLogTask(bidToken, 3));
            removeToken(bidToken.getId());
            bidToken.destroyAdRequest();
        }
    }

}
