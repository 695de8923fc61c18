#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that copy-dependencies put in
# target/aar, puts their classes on the class path (target/classes) and runs aapt over the app's
# resources and every AAR's resources, making R for the app and for each library package.
set -euo pipefail
base=${1:-.}
cd "$base"
aar_dir=target/aar
out=target/aar-unpacked
gen=target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out" "$gen" target/classes
res_args=()
packages=()
for aar in "$aar_dir"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*'; fi
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d target/classes -x 'META-INF/*'; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]:-}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$gen" -F target/resources.ap_ \
  ${extra:+--extra-packages "$extra"}
