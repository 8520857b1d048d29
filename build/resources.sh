#!/bin/bash
# Links src/main/res with the resources of the unpacked AARs through Debian's aapt:
# writes R.java for the app package and for each library package, the resource APK
# that Robolectric reads, and Robolectric's test_config.properties.
set -euo pipefail
base="$1"; target="$2"; pkg="$3"; aars="$4"
framework=/usr/share/android-framework-res/framework-res.apk
out="$target/generated-sources/r"
rm -rf "$out"; mkdir -p "$out" "$target/test-classes/com/android/tools"
args=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
extra=(); fixed=(); renamed=()
for aar in "$aars"/*/; do
  [ -f "$aar/AndroidManifest.xml" ] || continue
  if [ -d "$aar/res" ]; then
    python3 "$base/build/fix_res.py" "$aar/res" "$target/aar-res/$(basename "$aar")" "${fixed[@]}"
    fixed+=("$target/aar-res/$(basename "$aar")")
    args+=(-S "$target/aar-res/$(basename "$aar")")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$pkg" ] && extra+=("$p")
  [ -s "$target/aar-res/$(basename "$aar").renames" ] && [ -n "$p" ] && renamed+=("$p=$target/aar-res/$(basename "$aar").renames")
done
extras=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id -J "$out" -M "$base/src/main/AndroidManifest.xml" \
  "${args[@]}" -I "$framework" --extra-packages "$extras" -F "$target/resources.apk"
# A library whose layouts fix_res.py renamed reads them through its own R under the old names.
for entry in "${renamed[@]}"; do
  python3 - "$out/$(echo "${entry%%=*}" | tr . /)/R.java" "${entry#*=}" <<'PY'
import re, sys
path, renames = sys.argv[1], dict(line.split() for line in open(sys.argv[2]))
text = open(path).read()
head, body = text.split('public static final class layout {', 1)
body, tail = body.split('\n    }', 1)
value = dict(re.findall(r'public static int (\w+)=(\w+);', body))
body = re.sub(r'public static int (\w+)=(\w+);',
              lambda m: 'public static int %s=%s;' % (m.group(1), value[renames.get(m.group(1), m.group(1))]), body)
open(path, 'w').write(head + 'public static final class layout {' + body + '\n    }' + tail)
PY
done
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=$pkg
PROPS
