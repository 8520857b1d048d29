#!/bin/bash
# Unzips each AAR copied to target/aar-files into target/aar/<name>/ and merges the classes
# (classes.jar and libs/*.jar) into target/classes, so that this module's jar carries them.
set -euo pipefail
target="$1"
mkdir -p "$target/aar" "$target/classes"
for dir in "$target"/aar/*/; do
  [ -d "$dir" ] && [ ! -f "$target/aar-files/$(basename "$dir").aar" ] && rm -rf "$dir"
done
for f in "$target"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$f" -d "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"
    # Kotlin finds top-level functions (lifecycleScope, ...) through META-INF/*.kotlin_module.
    [ -f "$jar" ] && { unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true; }
  done
done
true
