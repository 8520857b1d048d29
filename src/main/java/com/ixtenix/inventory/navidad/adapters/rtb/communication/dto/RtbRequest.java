/*
 * Mutable OpenRTB-style bid request that Jackson writes without its null fields. The object
 * sections are untyped maps: they can be set whole through setters, or layered with extra content
 * through the first mergeWith overload, which deep-merges via merge. The string lists are joined
 * with a supplied list through the second overload, via join. Both overloads store a new
 * collection in the field instead of changing the old one, so a map or list handed in earlier
 * through a setter or field is left as it was.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class RtbRequest {

    public String id;

    public Map<String, ?> app;

    public Map<String, ?> device;

    public Map<String, ?> source;

    public Map<String, ?> user;

    /**
     * Impressions have no merge overload; they are replaced only through setImpressions or the
     * field.
     */
    @JsonProperty("imp")
    public List<Impression> impressions;

    @JsonProperty("tmax")
    public Integer maxExchangeTimeMillis;

    @JsonProperty("regs")
    public Map<String, ?> regulations;

    @JsonProperty("ext")
    public Map<String, Object> extension;

    public Integer test;

    /** OpenRTB at: the auction type (1 first price, 2 second price). */
    @JsonProperty("at")
    public Integer auctionType;

    /** OpenRTB allimps: 1 when all impressions of the context are offered. */
    @JsonProperty("allimps")
    public Integer allImpressions;

    /**
     * site and the seven string lists below have no getter or setter, so they are filled through
     * mergeWith or by writing the public fields.
     */
    public Map<String, ?> site;

    @JsonProperty("wseat")
    public List<String> seatsWhiteList;

    @JsonProperty("bseat")
    public List<String> seatsBlackList;

    @JsonProperty("cur")
    public List<String> allowedCurrencies;

    @JsonProperty("wlang")
    public List<String> languageWhiteList;

    @JsonProperty("bcat")
    public List<String> blockedCategories;

    @JsonProperty("badv")
    public List<String> blockedAdvertisersByDomain;

    @JsonProperty("bapp")
    public List<String> blockedApplications;

    /** The object sections of the request that mergeWith lays a supplied section over. */
    public enum RequestPart { APP, USER, SITE, SOURCE, DEVICE, REGULATIONS, EXTENSIONS }

    /** The string lists of the request that mergeWith joins with a supplied list. */
    public enum RequestList { W_SEAT, B_SEAT, CUR, W_LANG, B_CAT, B_ADV, B_APP }

    /**
     * Lays the supplied section over this request's one: supplied keys win, nested maps are merged
     * the same way. A null section changes nothing.
     */
    public void mergeWith(RequestPart part, Map<String, ?> supplied) {
        // Once supplied is non-null, switching on a null part throws NullPointerException.
        if (supplied == null) return;
        switch (part) {
            case APP: app = merge(app, supplied); break;
            case USER: user = merge(user, supplied); break;
            case SITE: site = merge(site, supplied); break;
            case SOURCE: source = merge(source, supplied); break;
            case DEVICE: device = merge(device, supplied); break;
            case REGULATIONS: regulations = merge(regulations, supplied); break;
            // default catches EXTENSIONS, the only constant without its own case; a constant added
            // to RequestPart without a case would also be merged into extension.
            default: extension = merge(extension, supplied); break;
        }
    }

    /** Joins the supplied list to this request's one, without repeats, in first-seen order. */
    public void mergeWith(RequestList list, List<String> supplied) {
        if (supplied == null) return;
        switch (list) {
            case W_SEAT: seatsWhiteList = join(seatsWhiteList, supplied); break;
            case B_SEAT: seatsBlackList = join(seatsBlackList, supplied); break;
            case CUR: allowedCurrencies = join(allowedCurrencies, supplied); break;
            case W_LANG: languageWhiteList = join(languageWhiteList, supplied); break;
            case B_CAT: blockedCategories = join(blockedCategories, supplied); break;
            case B_ADV: blockedAdvertisersByDomain = join(blockedAdvertisersByDomain, supplied); break;
            // Likewise default stands for B_APP, so a new RequestList constant without a case
            // would be joined into blockedApplications.
            default: blockedApplications = join(blockedApplications, supplied); break;
        }
    }

    /**
     * Copies base into a new insertion-ordered map, then recurses for each key whose old and
     * supplied values are both maps, and otherwise takes the supplied value. Example: base
     * {a:{x:1,y:2}, b:[1]} over {a:{y:5}, b:[2], c:null} gives {a:{x:1,y:5}, b:[2], c:null}. Lists
     * are replaced whole and a null value is stored, not skipped. Nested maps at keys left
     * untouched are shared with base, not copied.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> merge(Map<String, ?> base, Map<String, ?> over) {
        Map<String, Object> result = base == null ? new LinkedHashMap<>() : new LinkedHashMap<>(base);
        for (Map.Entry<String, ?> entry : over.entrySet()) {
            Object old = result.get(entry.getKey());
            Object value = entry.getValue();
            result.put(entry.getKey(), old instanceof Map && value instanceof Map
                    ? merge((Map<String, ?>) old, (Map<String, ?>) value) : value);
        }
        return result;
    }

    /**
     * Example: base [a, b] with supplied [b, c, a] gives [a, b, c]. A null base starts empty, and
     * repeats already inside base collapse too, so [a, a] with an empty list gives [a].
     */
    private static List<String> join(List<String> base, List<String> supplied) {
        LinkedHashSet<String> joined = base == null ? new LinkedHashSet<>() : new LinkedHashSet<>(base);
        joined.addAll(supplied);
        return new ArrayList<>(joined);
    }


    public String getId() {
        return id;
    }

    public Map<String, ?> getApp() {
        return app;
    }

    public Map<String, ?> getDevice() {
        return device;
    }

    public List<Impression> getImpressions() {
        return impressions;
    }

    public Integer getMaxExchangeTimeMillis() {
        return maxExchangeTimeMillis;
    }

    public Map<String, ?> getRegulations() {
        return regulations;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public Map<String, ?> getSource() {
        return source;
    }

    public Integer getTest() {
        return test;
    }

    public Map<String, ?> getUser() {
        return user;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setApp(Map<String, ?> app) {
        this.app = app;
    }

    public void setDevice(Map<String, ?> device) {
        this.device = device;
    }

    public void setImpressions(List<Impression> impressions) {
        this.impressions = impressions;
    }

    public void setMaxExchangeTimeMillis(Integer maxExchangeTimeMillis) {
        this.maxExchangeTimeMillis = maxExchangeTimeMillis;
    }

    public void setRegulations(Map<String, ?> regulations) {
        this.regulations = regulations;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public void setSource(Map<String, ?> source) {
        this.source = source;
    }

    public void setTest(Integer test) {
        this.test = test;
    }

    public void setAuctionType(Integer auctionType) {
        this.auctionType = auctionType;
    }

    public void setAllImpressions(Integer allImpressions) {
        this.allImpressions = allImpressions;
    }

    public void setUser(Map<String, ?> user) {
        this.user = user;
    }
}
