/*
 * Turns a JSON ad-event payload into a typed event object. It picks the event class from the
 * ordinal of the AdEventType constant and hands each new event the dispatcher inherited from
 * EventParser. Each case reads the keys its event needs: getX calls make a key mandatory and let
 * JSONException escape from parse, while optX calls supply defaults. Shared fields such as client
 * type and ad position go through CoroutineUtils, and nested structures go to CompanionParser,
 * VmapParser, AdScheduleParser and AdBreakParser. Verifications and ad breaks are parsed entry by
 * entry with per-entry catches, so one malformed entry does not fail the whole event.
 */
package app.player.parse;

import androidx.annotation.Nullable;
import androidx.leanback.widget.CoroutineUtils;
import androidx.media3.exoplayer.drm.DrmMultiTypeHandler;

import app.adtype.AdPosition;
import app.event.BareEvent;
import app.event.ConfigEvent;
import app.event.EmptyEvent;
import app.event.ErrorEvent;
import app.event.EventBase;
import app.event.FinishEvent;
import app.event.HideEvent;
import app.event.IndexedEvent;
import app.event.IntEvent;
import app.event.IntPositionEvent;
import app.event.ItemListEvent;
import app.event.MetaEvent;
import app.event.PlainEvent;
import app.event.PositionEvent;
import app.event.ReadyEvent;
import app.event.RestartEvent;
import app.event.ResumeEvent;
import app.event.SeekEvent;
import app.event.SourceEvent;
import app.event.StartEvent;
import app.event.StringEvent;
import app.event.StringPairEvent;
import app.event.TimeEvent;
import enums.IntEnums;
import errors.ReasonErrors;
import app.eventtype.AdEventType;
import parsers.AdBreakParser;
import parsers.AdScheduleParser;
import parsers.CompanionParser;
import parsers.VmapParser;
import playback.PlayerState2;
import state.model.RequestInfo;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdEventParser extends EventParser {
    @Override
    @Nullable
    public final EventBase parse(Enum event, JSONObject json) throws JSONException {
        // The cast throws ClassCastException if another enum type is passed. Switching on ordinal
        // ties each case to the declaration order of the AdEventType constants, so reordering
        // those constants remaps every case.
        AdEventType adEvent = (AdEventType) event;
        switch (adEvent.ordinal()) {
            // Ordinals 0 to 2 read both position and client type, but only 0 and 1 pass the client
            // type on, as an IndexedEvent or an IntEvent.
            case 0:
                CoroutineUtils.parseAdPosition(json);
                return new IndexedEvent(this.dispatcher, CoroutineUtils.parseClientType(json));
            case 1:
                CoroutineUtils.parseAdPosition(json);
                return new IntEvent(this.dispatcher, CoroutineUtils.parseClientType(json));
            case 2:
                CoroutineUtils.parseAdPosition(json);
                CoroutineUtils.parseClientType(json);
                return new PlainEvent(this.dispatcher);
            // Here tag and creativetype are required, so a payload lacking either throws before
            // the BareEvent is built.
            case 3:
                CoroutineUtils.parseClientType(json);
                json.getString("tag");
                json.getString("creativetype");
                return new BareEvent(this.dispatcher);
            // companions must be present and every element must be an object, because getJSONArray
            // and getJSONObject throw otherwise; each element goes through CompanionParser in
            // order.
            case 4:
                json.getString("tag");
                JSONArray companionArray = json.getJSONArray("companions");
                ArrayList companions = new ArrayList();
                for (int i = 0; i < companionArray.length(); i++) {
                    companions.add(CompanionParser.parse(companionArray.getJSONObject(i)));
                }
                return new EmptyEvent(this.dispatcher);
            // Unlike ordinal 3, tag and creativetype are optional here and default to the empty
            // string.
            case 5:
                int clientType = CoroutineUtils.parseClientType(json);
                json.optString("tag", "");
                json.optString("creativetype", "");
                return new IntPositionEvent(this.dispatcher, clientType);
            case 6:
                // The tag falls back to vmap and then to "unknown": for {"vmap":"a.xml"}, errorTag
                // is "a.xml" and errorMessage is "unknown". The inner optString runs even when tag
                // is present.
                String errorTag = json.optString("tag", json.optString("vmap", "unknown"));
                String errorMessage = json.optString("message", "unknown");
                json.optInt("adErrorCode", -1);
                json.optInt("code", -1);
                return new StringPairEvent(this.dispatcher, errorTag, errorMessage);
            // Reads the same error fields as ordinal 6 with the same defaults, but the TimeEvent
            // carries none of them.
            case 7:
                json.optString("vmap", "unknown");
                json.optString("message", "unknown");
                json.optInt("adErrorCode", -1);
                json.optInt("code", -1);
                return new TimeEvent(this.dispatcher);
            // Impression case: most fields are optional and default to null, but tag is required,
            // and podcount and sequence default to -1.
            case 8:
                AdPosition impressionPosition = CoroutineUtils.parseAdPosition(json);
                json.optString("adsystem", null);
                String adTitle = json.optString("adtitle", null);
                json.optString("adId", null);
                String clickThroughUrl = json.optString("clickThroughUrl", null);
                int impressionClientType = CoroutineUtils.parseClientType(json);
                String impressionCreativeType = json.optString("creativetype", null);
                json.optString("linear", null);
                // mediafile is optional, and when it is present its file entry is read with
                // optString, so a missing file does not throw.
                JSONObject mediaFile = json.optJSONObject("mediafile");
                if (mediaFile != null) {
                    mediaFile.optString("file");
                }
                String impressionTag = json.getString("tag");
                json.optString("vastversion", null);
                json.optString("wrapper", null);
                json.optString("creativeId", null);
                json.optString("creativeAdId", null);
                int podCount = json.optInt("podcount", -1);
                int sequence = json.optInt("sequence", -1);
                // vmap, when present, must be an object, or getJSONObject throws.
                if (json.has("vmap")) {
                    VmapParser.parse(json.getJSONObject("vmap"));
                }
                json.optString("universalAdIdRegistry", null);
                json.optString("universalAdIdValue", null);
                // conditionalAdOptOut is read only when present, and then it must hold a boolean
                // value or getBoolean throws; mediaFileCompliance below follows the same rule.
                if (json.has("conditionalAdOptOut")) {
                    json.getBoolean("conditionalAdOptOut");
                }
                JSONArray categoryArray = json.optJSONArray("categories");
                // categories stays null when the key is absent or is not an array. Otherwise it is
                // an array of the same length holding each string in order, so ["a","b"] gives two
                // entries.
                String[] categories = categoryArray != null ? new String[categoryArray.length()] : null;
                if (categoryArray != null) {
                    for (int i = 0; i < categoryArray.length(); i++) {
                        categories[i] = categoryArray.getString(i);
                    }
                }
                if (json.has("mediaFileCompliance")) {
                    json.getBoolean("mediaFileCompliance");
                }
                JSONArray reasonArray = json.optJSONArray("nonComplianceReasons");
                // Follows the same null-or-copied rule as categories.
                String[] nonComplianceReasons = reasonArray != null ? new String[reasonArray.length()] : null;
                if (reasonArray != null) {
                    for (int i = 0; i < reasonArray.length(); i++) {
                        nonComplianceReasons[i] = reasonArray.getString(i);
                    }
                }
                // skipOffset is an Integer so that an absent key stays null, distinct from 0; a
                // present non-integer value makes getInt throw.
                Integer skipOffset = json.has("skipoffset") ? Integer.valueOf(json.getInt("skipoffset")) : null;
                JSONArray verificationArray = json.optJSONArray("adVerifications");
                // verifications is null when adVerifications is absent, and an empty list when the
                // array exists but no entry in it is complete.
                ArrayList verifications = verificationArray != null ? new ArrayList() : null;
                if (verificationArray != null) {
                    for (int i = 0; i < verificationArray.length(); i++) {
                        JSONObject verificationJson = (JSONObject) verificationArray.get(i);
                        RequestInfo requestInfo = null;
                        if (verificationJson != null) {
                            ArrayList notExecutedTrackers = new ArrayList();
                            // An entry becomes a RequestInfo only if vendor,
                            // verificationParameters, trackers.verificationNotExecuted and
                            // javaScriptResource.url are all present. Any missing one throws
                            // inside the try, leaves requestInfo null and drops the entry. With
                            // three entries where the second lacks vendor, verifications holds
                            // two.
                            try {
                                String vendor = verificationJson.getString("vendor");
                                String verificationParameters = verificationJson.getString("verificationParameters");
                                JSONArray trackerArray = verificationJson.getJSONObject("trackers").getJSONArray("verificationNotExecuted");
                                for (int j = 0; j < trackerArray.length(); j++) {
                                    notExecutedTrackers.add((String) trackerArray.get(j));
                                }
                                requestInfo = new RequestInfo(vendor, verificationJson.getJSONObject("javaScriptResource").getString("url"), notExecutedTrackers, verificationParameters);
                            } catch (JSONException ignored) {
                                // incomplete verifications are skipped
                            }
                        }
                        if (requestInfo != null) {
                            verifications.add(requestInfo);
                        }
                    }
                }
                // The constructor takes position, click-through URL, client type, creative type,
                // tag, pod count, sequence, verifications and skip offset; the title is not a
                // constructor argument and is assigned afterwards.
                ItemListEvent impressionEvent = new ItemListEvent(this.dispatcher, impressionPosition, clickThroughUrl, impressionClientType, impressionCreativeType, impressionTag, podCount, sequence, verifications, skipOffset);
                // app/player/ui/AdPresenter shows the impression's title
                impressionEvent.title = adTitle;
                return impressionEvent;
            // Ad-metadata case: adBreakId, adPlayId, viewable (read as an int) and type are
            // required. Every other key is optional, and the returned SeekEvent carries only the
            // skip offset, which is -1 when absent.
            case 11:
                CoroutineUtils.parseClientType(json);
                json.getString("adBreakId");
                json.getString("adPlayId");
                json.optString("offset", "");
                json.optString("id", null);
                json.optString("tag", null);
                CoroutineUtils.parseAdPosition(json);
                json.optInt("sequence", -1);
                json.optInt("witem", -1);
                json.optInt("wcount", -1);
                json.optString("adsystem", null);
                int metaSkipOffset = json.optInt("skipoffset", -1);
                JSONObject metaSchedule = json.optJSONObject("adSchedule");
                if (metaSchedule != null) {
                    // The schedule is rebuilt from its string form into a separate JSONObject. Any
                    // JSONException from its required item, breakid, offset or tags keys is
                    // printed and swallowed, so a malformed schedule does not fail this event.
                    String scheduleJson = metaSchedule.toString();
                    try {
                        JSONObject scheduleObject = new JSONObject(scheduleJson);
                        // the schedule may be wrapped in its own "adSchedule" key
                        if (scheduleObject.has("adSchedule")) {
                            scheduleObject = scheduleObject.getJSONObject("adSchedule");
                        }
                        scheduleObject.getInt("item");
                        scheduleObject.getString("breakid");
                        scheduleObject.getString("offset");
                        JSONArray tagArray = scheduleObject.getJSONArray("tags");
                        ArrayList tags = new ArrayList();
                        for (int i = 0; i < tagArray.length(); i++) {
                            tags.add(tagArray.getString(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                json.optString("adtitle", null);
                json.optString("description", null);
                json.optString("adId", null);
                json.optString("creativeId", null);
                json.optString("creativeAdId", null);
                if (json.has("conditionalAdOptOut")) {
                    json.getBoolean("conditionalAdOptOut");
                }
                json.optInt("vastversion", -1);
                json.optString("clickThroughUrl", null);
                json.optString("linear", null);
                if (json.has("mediaFileCompliance")) {
                    json.getBoolean("mediaFileCompliance");
                }
                JSONArray metaReasonArray = json.optJSONArray("nonComplianceReasons");
                if (metaReasonArray != null) {
                    String[] metaReasons = new String[metaReasonArray.length()];
                    for (int i = 0; i < metaReasonArray.length(); i++) {
                        metaReasons[i] = metaReasonArray.getString(i);
                    }
                }
                JSONObject metaMediaFile = json.optJSONObject("mediafile");
                if (metaMediaFile != null) {
                    metaMediaFile.optString("file");
                }
                json.getInt("viewable");
                json.optString("creativetype", null);
                json.optString("adMessage", null);
                // companions is optional here, unlike in ordinal 4, but each element that is
                // present must still be an object.
                JSONArray metaCompanionArray = json.optJSONArray("companions");
                if (metaCompanionArray != null) {
                    ArrayList metaCompanions = new ArrayList();
                    for (int i = 0; i < metaCompanionArray.length(); i++) {
                        metaCompanions.add(CompanionParser.parse(metaCompanionArray.getJSONObject(i)));
                    }
                }
                json.optString("skipMessage", null);
                json.optString("skipText", null);
                json.getString("type");
                json.optString("universalAdIdRegistry", null);
                json.optString("universalAdIdValue", null);
                JSONArray metaCategoryArray = json.optJSONArray("categories");
                if (metaCategoryArray != null) {
                    String[] metaCategories = new String[metaCategoryArray.length()];
                    for (int i = 0; i < metaCategoryArray.length(); i++) {
                        metaCategories[i] = metaCategoryArray.getString(i);
                    }
                }
                return new SeekEvent(this.dispatcher, metaSkipOffset);
            // Pause case: creativetype, newstate, oldstate and tag are required. Both states are
            // upper-cased with Locale.US, so "paused" becomes "PAUSED" whatever the device locale.
            // Each must name a PlayerState2 constant, or valueOf throws IllegalArgumentException
            // out of parse, because the catch below covers only the reason lookup.
            case 12:
                json.getString("creativetype");
                String pauseNewState = json.getString("newstate");
                Locale pauseLocale = Locale.US;
                PlayerState2.valueOf(pauseNewState.toUpperCase(pauseLocale));
                PlayerState2.valueOf(json.getString("oldstate").toUpperCase(pauseLocale));
                json.getString("tag");
                String pauseReason = json.optString("pauseReason", "");
                if (pauseReason != null && !pauseReason.isEmpty()) {
                    try {
                        // Underscores are stripped and the comparison is case-sensitive:
                        // "click_through" becomes "clickthrough" and matches that name, while
                        // "Clickthrough" matches none and is reported.
                        String pauseKey = pauseReason.replace("_", "");
                        int[] pauseReasons = IntEnums.values(5);
                        int length = pauseReasons.length;
                        int i = 0;
                        // look the reason up by name; an unmatched name is reported
                        while (true) {
                            if (i >= length) {
                                DrmMultiTypeHandler.reportUnknownReason(pauseReason);
                                break;
                            }
                            int reason = pauseReasons[i];
                            String reasonName;
                            if (reason == 1) {
                                reasonName = "interaction";
                            } else if (reason == 2) {
                                reasonName = "clickthrough";
                            } else if (reason == 3) {
                                reasonName = "viewable";
                            } else if (reason == 4) {
                                reasonName = "external";
                            } else if (reason == 5) {
                                reasonName = "unknown";
                            } else {
                                // A value with no name ends parsing with a NullPointerException,
                                // which the IllegalArgumentException catch below does not catch.
                                throw null;
                            }
                            if (reasonName.equals(pauseKey)) {
                                break;
                            }
                            i++;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                return new FinishEvent(this.dispatcher);
            // The play case mirrors the pause case, using playReason and six reason values that
            // add autostart; the same underscore stripping and case-sensitive match apply.
            case 13:
                json.getString("creativetype");
                String playNewState = json.getString("newstate");
                Locale playLocale = Locale.US;
                PlayerState2.valueOf(playNewState.toUpperCase(playLocale));
                // Only the old state is passed on to SourceEvent.
                PlayerState2 oldState = PlayerState2.valueOf(json.getString("oldstate").toUpperCase(playLocale));
                json.getString("tag");
                String playReason = json.optString("playReason", "");
                if (playReason != null && !playReason.isEmpty()) {
                    try {
                        String playKey = playReason.replace("_", "");
                        int[] playReasons = IntEnums.values(6);
                        int length = playReasons.length;
                        int i = 0;
                        // look the reason up by name; an unmatched name is reported
                        while (true) {
                            if (i >= length) {
                                ReasonErrors.reportUnknownReason(playReason);
                                break;
                            }
                            String reasonName;
                            switch (playReasons[i]) {
                                case 1:
                                    reasonName = "autostart";
                                    break;
                                case 2:
                                    reasonName = "interaction";
                                    break;
                                case 3:
                                    reasonName = "clickthrough";
                                    break;
                                case 4:
                                    reasonName = "viewable";
                                    break;
                                case 5:
                                    reasonName = "external";
                                    break;
                                case 6:
                                    reasonName = "unknown";
                                    break;
                                default:
                                    throw null;
                            }
                            if (reasonName.equals(playKey)) {
                                break;
                            }
                            i++;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                // The lowercase adschedule key, unlike ordinal 11's adSchedule, is parsed outside
                // any catch, so a malformed schedule fails the whole parse.
                if (json.has("adschedule")) {
                    AdScheduleParser.parse(json.getJSONObject("adschedule"));
                }
                return new SourceEvent(this.dispatcher, oldState);
            // offset defaults to the empty string, while tag is required; all four values go into
            // the MetaEvent.
            case 14:
                AdPosition offsetPosition = CoroutineUtils.parseAdPosition(json);
                int offsetClientType = CoroutineUtils.parseClientType(json);
                String offset = json.optString("offset", "");
                String offsetTag = json.getString("tag");
                return new MetaEvent(this.dispatcher, offsetPosition, offsetClientType, offset, offsetTag);
            // tag and adbreaks are required, but each ad break is parsed in its own try, so a
            // malformed break is printed and skipped. Of three breaks where the second is invalid,
            // two are kept.
            case 15:
                json.getString("tag");
                CoroutineUtils.parseClientType(json);
                JSONArray adBreakArray = json.getJSONArray("adbreaks");
                ArrayList adBreaks = new ArrayList();
                for (int i = 0; i < adBreakArray.length(); i++) {
                    try {
                        adBreaks.add(AdBreakParser.parse(adBreakArray.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return new ErrorEvent(this.dispatcher);
            // Only creativetype reaches the StringEvent, but tag must still be present; ordinal 17
            // likewise requires both tag and creativetype.
            case 16:
                CoroutineUtils.parseClientType(json);
                String creativeType = json.getString("creativetype");
                json.getString("tag");
                return new StringEvent(this.dispatcher, creativeType);
            case 17:
                json.getString("tag");
                json.getString("creativetype");
                return new HideEvent(this.dispatcher);
            // duration and position are required and read as doubles, so
            // {"duration":30,"position":12.5} yields a PositionEvent with 30.0 and 12.5.
            case 18:
                CoroutineUtils.parseClientType(json);
                json.optString("creativetype", null);
                double duration = json.getDouble("duration");
                double position = json.getDouble("position");
                json.optInt("sequence", -1);
                json.getString("tag");
                return new PositionEvent(this.dispatcher, duration, position);
            // Ordinals 19 and 20 read nothing from the payload.
            case 19:
                return new RestartEvent(this.dispatcher);
            case 20:
                return new ResumeEvent(this.dispatcher);
            // skipoffset and adschedule are read only when present. The other keys use optX
            // defaults that differ from ordinal 11: witem and wcount fall back to 0 and viewable
            // to 1.
            case 21:
                JSONObject scheduleJsonObject = json.has("adschedule") ? json.getJSONObject("adschedule") : null;
                if (json.has("skipoffset")) {
                    json.getInt("skipoffset");
                }
                json.optString("id", null);
                json.optString("tag", null);
                CoroutineUtils.parseClientType(json);
                CoroutineUtils.parseAdPosition(json);
                json.optString("offset", null);
                json.optInt("witem", 0);
                json.optInt("wcount", 0);
                json.optString("adBreakId", null);
                json.optString("adPlayId", null);
                json.optInt("viewable", 1);
                json.optString("creativetype", null);
                json.optString("type", null);
                ConfigEvent scheduledAdEvent = new ConfigEvent(this.dispatcher);
                // The schedule is parsed only when the adschedule object itself nests another
                // adschedule key, and then the outer object is what AdScheduleParser receives. Its
                // JSONException is printed, and the ConfigEvent is still returned.
                if (scheduleJsonObject != null && scheduleJsonObject.has("adschedule")) {
                    try {
                        ConfigEvent.ConfigHolder schedule = (ConfigEvent.ConfigHolder) AdScheduleParser.parse(scheduleJsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return scheduledAdEvent;
            // Ordinals 10 and 9 appear after 21, but a switch matches by value, so their placement
            // has no effect. Here tag is required and xml defaults to the empty string.
            case 10:
                CoroutineUtils.parseClientType(json);
                json.getString("tag");
                json.optString("type", null);
                json.optString("xml", "");
                return new ReadyEvent(this.dispatcher);
            // tag, timeLoading and type are required; adschedule, when present, is parsed outside
            // any catch, so its errors fail the parse.
            case 9:
                CoroutineUtils.parseClientType(json);
                json.optString("adBreakId", null);
                json.optString("adPlayId", null);
                json.optString("offset", "");
                json.optString("id", null);
                json.getString("tag");
                CoroutineUtils.parseAdPosition(json);
                json.optInt("sequence", -1);
                json.optInt("witem", 0);
                json.optInt("wcount", 0);
                json.optString("adsystem", null);
                if (json.has("adschedule")) {
                    AdScheduleParser.parse(json.getJSONObject("adschedule"));
                }
                json.getInt("timeLoading");
                json.getString("type");
                return new StartEvent(this.dispatcher);
            // Cases cover ordinals 0 to 21, so only ordinals 22 and above reach here and get null,
            // which the @Nullable return allows.
            default:
                adEvent.name();
                return null;
        }
    }
}
