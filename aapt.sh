#!/bin/bash
# Builds the app's resources with Debian's aapt2: compiles src/main/res and links it with the
# manifest (and assets) into the apk Robolectric reads, each id pinned to its value in R.java.
# Usage: aapt.sh FRAMEWORK_RES_APK OUT_APK
set -e
cd "$(dirname "$0")"
out=$(dirname "$2")
mkdir -p "$out"
awk '/static final class/ { type = $5 }
     /static final int [A-Za-z0-9_]+=0x/ {
       split($5, kv, "="); name = kv[1]; sub(/;$/, "", kv[2])
       if (type == "style") gsub(/_/, ".", name)
       print "com.galbenex.chaobaidaone:" type "/" name " = " kv[2] }' \
  src/main/java/com/galbenex/chaobaidaone/R.java > "$out/stable-ids.txt"
rm -f "$out/res.zip"
aapt2 compile --dir src/main/res -o "$out/res.zip"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -I "$1" --manifest src/main/AndroidManifest.xml --stable-ids "$out/stable-ids.txt" \
  "${assets[@]}" -o "$2" "$out/res.zip"
