#!/bin/sh
# Unpacks the AAR libraries that Maven copied to target/libs into target/classes,
# then has aapt make R (target/gen) and the resource package (target/resources.ap_).
set -e
cd "$(dirname "$0")/.."
root=$(pwd)
T=$root/target
# Nothing to do when the resource package is newer than every input.
if [ -f "$T/resources.ap_" ] && [ -d "$T/gen" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml "$T/libs" -newer "$T/resources.ap_" | head -n 1)" ]; then
  exit 0
fi
rm -rf "$T/aar" "$T/gen"
mkdir -p "$T/aar" "$T/gen" "$T/classes"
pkgs=""
res=""
for f in "$T"/libs/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  mkdir -p "$d"
  (cd "$d" && jar xf "$f")
  if [ -f "$d/classes.jar" ]; then (cd "$T/classes" && jar xf "$d/classes.jar"); fi
  case "$f" in
    *-28.*) ;;
    *) if [ -d "$d/res" ]; then res="$res -S $d/res"; fi ;;
  esac
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -J "$T/gen" \
  -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
