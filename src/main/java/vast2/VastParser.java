/*
 * Turns a VAST XML string into a VastAds tree and follows wrapper ads down to inline ads.
 * parseWrapper parses the text and returns at once if any ad is inline. Otherwise it fetches each
 * wrapper's ad tag URI over HTTP and parses the body by calling itself with a higher depth count.
 * When a nested parse yields ads, the wrapper's impressions, errors and creative tracking are
 * appended into those ads before they are returned. Each result pair holds either the ads or an
 * error message, never both.
 */
package vast2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.net.HttpClientHelper;
import app.net.HttpResponse;
import androidx.core.util.Pair;
import ads.vast2.VastAdNode;
import ads.vast2.VastAds;
import ads.vast2.VastCompanion;
import ads.vast2.VastCreative;
import ads.vast2.VastIcon;
import ads.vast2.VastInline;
import ads.vast2.VastLinear;
import ads.vast2.VastNonLinearAds;
import ads.vast2.VastWrapper;

public class VastParser {

    public static final Logger logger = LoggerFactory.getLogger("O7InvRen");

    /**
     * callCount counts wrapper levels and grows with each nested call. Once it exceeds 5 the chain
     * stops with an error, so a chain starting at 0 parses at most six documents.
     */
    public Pair<VastAds, String> parseWrapper(final String vastAdResponse, int callCount) {
        if(callCount > 5) return new Pair<>(null,"Vast wrapper max levels");

        ByteArrayInputStream stream;
        try {
            // The string is encoded with the platform default charset into the byte stream that
            // the DOM parser reads.
            stream = new ByteArrayInputStream(vastAdResponse.getBytes(Charset.defaultCharset().name()));
        } catch (UnsupportedEncodingException e) {
            return new Pair<>(null, "Vast content malfunctioned");
        }

        Document document = null;
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // External entities in fetched content must not be resolved
            try {
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // parser does not support these features
            }
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document  = documentBuilder.parse(stream);
            // Normalizing merges adjacent text nodes, so each element's text is read as a single
            // node.
            document.getDocumentElement().normalize();
        } catch (final Exception e1)
        {
            // Any parse failure ends in the missing-VAST-tag result below; it is not reported
            // separately.
            document = null;
        }

        if(document == null || document.getElementsByTagName("VAST").getLength() <= 0) {
            return new Pair<>(null,"Vast content missing VAST tag");
        }

        final NodeList nodeList = document.getElementsByTagName("VAST");
        // Only the first VAST element is used, and any later ones are ignored.
        final Node firstNodeElement = nodeList.item(0);
        final VastAds vastAds = new VastAds(firstNodeElement);

        boolean isInline = false;
        // One inline ad is enough to return the whole response unchanged, wrappers included, with
        // no fetching.
        for(VastAdNode vastAd : vastAds.ads) {
            if (vastAd.inLine != null) {
                isInline = true;
                break;
            }
        }

        if (isInline) {
            return new Pair<>(vastAds, null);
        }

        // This list only decides whether any wrapper exists; the loop below reads the wrappers
        // directly from the ad nodes.
        ArrayList<VastWrapper> wrappers = new ArrayList<>();
        for(VastAdNode vastAd : vastAds.ads) {
            final VastWrapper wrapper = vastAd.wrapper;
            if(wrapper != null) {
                wrappers.add(wrapper);
            }
        }
        if(!wrappers.isEmpty()) {
            for (final VastAdNode vastAdNode : vastAds.ads) {
                if (vastAdNode.wrapper == null) continue;
                String url = vastAdNode.wrapper.adTagUri;
                HttpResponse response = null;
                try {
                    // An IOException from the fetch ends the whole parse with an error, and later
                    // wrappers are not tried.
                    response = HttpClientHelper.fetch(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    return new Pair<>(null, "Wrapper http error");
                }
                final String wrapperBody = response.body;

                // A null body skips to the next wrapper.
                if (wrapperBody != null) {
                    // The pre-increment also raises callCount for the next wrapper in this loop.
                    // Starting from 1, a second wrapper fetched at this level is parsed with 3,
                    // not 2.
                    final Pair<VastAds, String> result = parseWrapper(wrapperBody, ++callCount);
                    final VastAds ad = result.first;
                    if (ad != null) {
                        // Document-level errors from this wrapper response are added to the nested
                        // result's errors.
                        ad.errors.addAll(vastAds.errors);
                        if (!vastAds.ads.isEmpty()) {
                            // When the wrapper and nested ad counts differ, only the first nested
                            // ad is kept.
                            if(vastAds.ads.size() != ad.ads.size() && ad.ads.size() > 0) {
                                // For example, one wrapper ad over a nested response of three ads
                                // keeps only the first nested ad, while equal counts keep every
                                // nested ad.
                                final VastAdNode firstAdNode = ad.ads.get(0);
                                ad.ads.clear();
                                ad.ads.add(firstAdNode);
                            }
                            // Carry the wrapper's tracking data over to the wrapped inline ads
                            for (int wrappedAdIndex = 0; wrappedAdIndex < ad.ads.size(); wrappedAdIndex++) {
                                // The fetched wrapper ad's impressions, errors and creative
                                // tracking are appended to each nested ad.
                                final VastAdNode currentAdNode = vastAdNode;
                                final VastInline wrappedInline = ad.ads.get(wrappedAdIndex).inLine;
                                if (wrappedInline != null) {
                                    // Every nested ad takes its data from the same outer wrapper
                                    // node, not from a wrapper matched by index.
                                    final VastWrapper currentWrapper = currentAdNode.wrapper;
                                    wrappedInline.impressions.addAll(currentWrapper.impressions);
                                    wrappedInline.errors.addAll(currentWrapper.errors);

                                    // Creatives are merged as a cross product: each wrapper
                                    // creative's tracking goes into every nested creative, so two
                                    // wrapper creatives and three nested ones give six merges.
                                    for (final VastCreative currentCreative : currentWrapper.creatives) {
                                        for (final VastCreative wrappedCreative : wrappedInline.creatives) {
                                            final VastLinear currentLinear = currentCreative.linear;
                                            final VastLinear wrappedLinear = wrappedCreative.linear;
                                            if (wrappedLinear != null && currentLinear != null) {
                                                // How the two event collections are combined is left
                                                // to the nested linear's mergeTrackingEvents.
                                                wrappedLinear.mergeTrackingEvents(currentLinear.trackingEvents, wrappedLinear.trackingEvents);
                                                wrappedLinear.clickTrackings.addAll(currentLinear.clickTrackings);
                                                final VastIcon currentIcon = currentLinear.icon;
                                                final VastIcon wrappedIcon = wrappedLinear.icon;
                                                // Icon trackings are carried over only when both
                                                // sides have an icon.
                                                if (wrappedIcon != null && currentIcon != null) {
                                                    wrappedIcon.iconViewTrackings.addAll(currentIcon.iconViewTrackings);
                                                    wrappedIcon.iconClickTrackings.addAll(currentIcon.iconClickTrackings);
                                                }
                                            }
                                            final VastNonLinearAds currentNonLinear = currentCreative.nonLinearAds;
                                            final VastNonLinearAds wrappedNonLinear = wrappedCreative.nonLinearAds;
                                            if (wrappedNonLinear != null && currentNonLinear != null) {
                                                wrappedNonLinear.nonLinearClickTrackings.addAll(currentNonLinear.nonLinearClickTrackings);
                                            }
                                            // Companions are also paired all against all, so each
                                            // nested companion gets the clicks and events of every
                                            // wrapper companion in this creative.
                                            for (final VastCompanion currentCompanion : currentCreative.companions) {
                                                for (final VastCompanion wrappedCompanion : wrappedCreative.companions) {
                                                    wrappedCompanion.clickTrackings.addAll(currentCompanion.clickTrackings);
                                                    wrappedCompanion.mergeTrackingEvents(currentCompanion.eventTrackings, wrappedCompanion.eventTrackings);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The first wrapper whose nested parse yields ads wins, and the remaining
                        // wrappers are not fetched.
                        return new Pair<>(ad, null);
                    }
                }
            }
        }
        // Reached when there are no wrapper ads, or when every fetched body was null or failed to
        // parse; nested error messages are dropped here.
        return new Pair<>(null, "No ad present");
    }
}
