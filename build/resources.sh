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
extra=(); fixed=()
for aar in "$aars"/*/; do
  [ -f "$aar/AndroidManifest.xml" ] || continue
  if [ -d "$aar/res" ]; then
    python3 "$base/build/fix_res.py" "$aar/res" "$target/aar-res/$(basename "$aar")" "${fixed[@]}"
    fixed+=("$target/aar-res/$(basename "$aar")")
    args+=(-S "$target/aar-res/$(basename "$aar")")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$pkg" ] && extra+=("$p")
done
extras=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id -J "$out" -M "$base/src/main/AndroidManifest.xml" \
  "${args[@]}" -I "$framework" --extra-packages "$extras" -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=$pkg
PROPS
