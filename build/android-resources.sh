#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of each unpacked AAR on the class path
# (main AARs into the main output, test AARs into the test output; build/jetify.py first points those
# built on the old support library at AndroidX), then runs Debian's aapt over the
# app's res/ and the AARs' res/ to write R for the app's and the libraries' packages and the resource apk
# that Robolectric loads.
set -euo pipefail
build="$1"; base="$2"
framework=/usr/share/android-framework-res/framework-res.apk
gen="$build/generated-sources/r"

unpack_classes() { # $1 = folder of AAR files, $2 = folder to unpack them in, $3 = class output
  [ -d "$1" ] || return 0
  mkdir -p "$2" "$3"
  for file in "$1"/*.aar; do
    aar="$2/$(basename "$file" .aar)"
    [ -f "$aar/.classes-done" ] && continue
    rm -rf "$aar"; unzip -qo "$file" -d "$aar"
    python3 "$base/build/jetify.py" "$aar" # AARs built on the old support library: names to AndroidX
    [ -f "$aar/.classes-done" ] && continue
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$3" || [ $? -eq 11 ]; fi
    done
    touch "$aar/.classes-done"
  done
}
unpack_classes "$build/aar-files/main" "$build/aars" "$build/classes"
unpack_classes "$build/aar-files/test" "$build/test-aars" "$build/test-classes"

res_args=(-S "$base/src/main/res")
packages=(live.stream.video.vivi.chat fm.castbox.rtclib)
for aar in "$build"/aars/*/; do
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  if [ -f "$aar/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ -d "$aar/res" ] && packages+=("$pkg")
  fi
done
stamp="$build/resources.ap_"
if [ -f "$stamp" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$build/aars" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
  -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$stamp"
