/*
 * Builds display labels for media tracks from a Format, taking localized strings from a Resources
 * target; the same class also serves as an app set id success callback and as the holder of a
 * reusable byte buffer. getTrackName works out the track type, then builds the label from role,
 * language, size, channel and bitrate parts, which joinLabels merges while skipping empty ones.
 * Every method reads the shared target field, so an instance works only in the role its
 * constructor set up.
 */
package app.callbacks;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.ui.R;
import androidx.media3.ui.TrackNameProvider;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;

import io.bidmachine.o_2;

import java.util.Locale;

/**
 * The type of target depends on use. Label methods cast it to Resources, onSuccess casts it to
 * o_2, and parseWebVtt expects a ParsableByteArray. A mismatched target throws ClassCastException.
 */
public class TrackLabelFormatter implements OnSuccessListener, TrackNameProvider {
    public Object target;

    /**
     * Leaves target null, so it must be assigned before any method that casts it.
     */
    public TrackLabelFormatter() {
    }

    public TrackLabelFormatter(Object target) {
        this.target = target;
    }

    @Override
    public String getTrackName(Format format) {
        // Track types: 2 is video, 1 is audio, -1 is unknown; -1 also marks an unset format value.
        int trackType = MimeTypes.getTrackType(format.sampleMimeType);
        int channelCount = format.channelCount;
        int height = format.height;
        int width = format.width;
        // When the sample MIME type gives no type, the codecs string is tried for video and then
        // for audio; after that, a known width or height means video, and a known channel count or
        // sample rate means audio. For example, codecs that match neither with width 1280 give
        // type 2.
        if (trackType == -1) {
            if (MimeTypes.getVideoMediaMimeType(format.codecs) != null) {
                trackType = 2;
            } else if (MimeTypes.getAudioMediaMimeType(format.codecs) != null) {
                trackType = 1;
            } else if (width != -1 || height != -1) {
                trackType = 2;
            } else {
                if (channelCount != -1 || format.sampleRate != -1) {
                    trackType = 1;
                }
            }
        }

        Resources resources = (Resources) this.target;
        String trackName;
        int bitrate = format.bitrate;
        // Bitrate is shown in megabits, so 2500000 passes 2.5 to the bitrate string; an unknown
        // width or height drops the resolution part.
        if (trackType == 2) {
            trackName =
                    joinLabels(
                            buildRoleLabel(format),
                            width == -1 || height == -1 ? "" :
                                    resources.getString(R.string.exo_track_resolution, width, height),
                            bitrate == -1 ? "" : resources.getString(R.string.exo_track_bitrate, bitrate / 1000000f));
        } else if (trackType == 1) {
            // Channel counts map as follows: 1 is mono, 2 is stereo, 6 or 7 is 5.1, 8 is 7.1, and
            // any other count of 3 or more is generic surround. A count of zero or an unknown
            // count adds nothing.
            trackName =
                    joinLabels(
                            buildLanguageLabel(format),
                            channelCount == -1 || channelCount < 1 ? "" :
                                    channelCount == 1 ? resources.getString(R.string.exo_track_mono)
                                            : channelCount == 2 ? resources.getString(R.string.exo_track_stereo)
                                            :
                                            channelCount == 6 || channelCount == 7 ? resources.getString(R.string.exo_track_surround_5_point_1)
                                                    : channelCount == 8 ? resources.getString(R.string.exo_track_surround_7_point_1)
                                                    : resources.getString(R.string.exo_track_surround),
                            bitrate == -1 ? "" : resources.getString(R.string.exo_track_bitrate, bitrate / 1000000f));
        } else {
            // Every other type, including one still unresolved, gets only the language and role
            // label.
            trackName = buildLanguageLabel(format);
        }

        if (trackName.length() != 0) {
            return trackName;
        }

        // When every part is empty, a non-blank language code is shown raw inside the unknown-name
        // string; a null or whitespace-only code gives the plain unknown label.
        String language = format.language;
        return language != null && !language.trim().isEmpty()
                ? resources.getString(com.ixtenix.talkingtomtimerush.R.string.exo_track_unknown_name, language)
                : resources.getString(R.string.exo_track_unknown);
    }

    public String buildLanguageLabel(Format format) {
        String language = format.language;
        String languageName;
        // A missing tag or the code "und" gives no language name, which leaves only the roles or
        // format.label.
        if (TextUtils.isEmpty(language) || "und".equals(language)) {
            languageName = "";
        } else {
            Locale languageLocale = Locale.forLanguageTag(language);
            // From API 24 the display-category default locale is used.
            Locale defaultLocale = Util.SDK_INT >= 24 ? Locale.getDefault(Locale.Category.DISPLAY) : Locale.getDefault();
            languageName = languageLocale.getDisplayName(defaultLocale);
            if (!TextUtils.isEmpty(languageName)) {
                try {
                    // Uppercases only the first code point, so surrogate pairs stay whole. For
                    // example, with a French display locale "fr" becomes "français" and then
                    // "Français".
                    int end = languageName.offsetByCodePoints(0, 1);
                    languageName = languageName.substring(0, end).toUpperCase(defaultLocale) + languageName.substring(end);
                } catch (IndexOutOfBoundsException e) {
                }
            }
        }

        String languageWithRole = joinLabels(languageName, buildRoleLabel(format));
        // Falls back to format.label, then to an empty string.
        return !TextUtils.isEmpty(languageWithRole) ? languageWithRole : !TextUtils.isEmpty(format.label) ? format.label : "";
    }

    /**
     * Adds one localized string for each flag present, in a fixed order: bit 2 alternate, bit 4
     * supplementary, bit 8 commentary, and either bit of 0x440 closed captions. With none of these
     * set it returns an empty string.
     */
    public String buildRoleLabel(Format format) {
        String roles = (format.roleFlags & 2) != 0
                ? ((Resources) this.target).getString(R.string.exo_track_role_alternate)
                : "";

        int roleFlags = format.roleFlags;
        Resources resources = (Resources) this.target;
        if ((roleFlags & 4) != 0) {
            roles = joinLabels(roles, resources.getString(R.string.exo_track_role_supplementary));
        }
        if ((format.roleFlags & 8) != 0) {
            roles = joinLabels(roles, resources.getString(R.string.exo_track_role_commentary));
        }
        if ((format.roleFlags & 0x440) != 0) {
            roles = joinLabels(roles, resources.getString(R.string.exo_track_role_closed_captions));
        }

        return roles;
    }

    /**
     * Merges non-empty parts from left to right through the exo_item_list format, so three parts
     * nest as item_list(item_list(a, b), c). A null part throws NullPointerException.
     */
    public String joinLabels(String... parts) {
        String joinedParts = "";
        for (String part : parts) {
            if (part.length() > 0) {
                if (TextUtils.isEmpty(joinedParts)) {
                    joinedParts = part;
                } else {
                    joinedParts = ((Resources) this.target).getString(R.string.exo_item_list, joinedParts, part);
                }
            }
        }

        return joinedParts;
    }

    /**
     * The id is copied into the target only when the result's scope equals 2; any other scope
     * leaves the target untouched.
     */
    @Override
    public void onSuccess(Object result) {
        AppSetIdInfo info = (AppSetIdInfo) result;
        if (info.getScope() == 2) {
            ((o_2) target).b = info.getId();
        }
    }

    public TrackLabelFormatter(int classId) {
        // Id 4 gives a SparseArray target; any other id gives a ParsableByteArray.
        switch (classId) {
            case 4:
                target = new SparseArray<>();
                break;
            default:
                this.target = new ParsableByteArray();
        }
    }

    /**
     * Sets up the variant that getTrackName and its helpers need.
     */
    public TrackLabelFormatter(Resources resources) {
        this.target = resources;
    }

}
