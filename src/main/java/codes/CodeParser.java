package codes;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.mbridge.msdk.video.bt.a.e_2;

import java.util.List;

@GwtCompatible
public final class CodeParser {

    public static final Joiner joiner = Joiner.on("");

    public static int parseSegment(
            final List<CharSequence> parentCode,
            final CharSequence source,
            final int start,
            final ImmutableMap.Builder<String, Marker2> map) {

        final int length = source.length();
        int end;
        char codeChar = '\u0000';
        for (end = start; end < length; ++end) {
            codeChar = source.charAt(end);
            if (
                    codeChar == '&' ||
                    codeChar == Marker2.REGISTRY.close ||
                    codeChar == Marker2.REGISTRY.open ||
                    codeChar == Marker2.PRIVATE.open ||
                    codeChar == Marker2.PRIVATE.close
                    ) {
                break;
            }
        }
        // adds parsed segment to parentCode as now processed by children
        final CharSequence segment = source.subSequence(start, end);
        final StringBuilder currentCode = new StringBuilder(segment);
        currentCode.reverse();
        parentCode.add(0, currentCode);

        // if segment ending signifies nested codes
        if (
                codeChar == Marker2.REGISTRY.open ||
                codeChar == Marker2.REGISTRY.close ||
                codeChar == Marker2.PRIVATE.open ||
                codeChar == Marker2.PRIVATE.close
                ) {
            final String code = joiner.join(parentCode);
            if (code.length() > 0) {
                markers:
                {
                    for (final Marker2 marker : Marker2.values()) {
                        if (marker.open == codeChar || marker.close == codeChar) {
                            map.put(code, marker);
                            break markers;
                        }
                    }
                    throw new IllegalArgumentException(e_2.a("No enum corresponding to given code: ", codeChar));
                }
            } else {
                // Ignore ie [:,]
            }
            end++;
        } else {
            end++;
        }
        // opening nested
        if (codeChar != Marker2.REGISTRY.close && codeChar != Marker2.PRIVATE.close) {
            while (end < length) {
                end += parseSegment(parentCode, source, end, map);
                if (source.charAt(end) == Marker2.REGISTRY.close ||
                    source.charAt(end) == Marker2.PRIVATE.close) {
                    end++;
                    break;
                }
            }
        }
        // removed parsed code
        parentCode.remove(0);
        return end - start;
    }

    public static ImmutableMap<String, Marker2> parse(final CharSequence source) {
        final ImmutableMap.Builder<String, Marker2> map = ImmutableMap.builder();
        int start = 0;
        final int length = source.length();
        while (start < length) {
            start += parseSegment(Lists.newLinkedList(), source, start, map);
        }
        return map.build();
    }
}
