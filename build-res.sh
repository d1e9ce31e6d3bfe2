#!/usr/bin/env bash
# Generates the R classes and the resource package (target/app.ap_) with Debian's aapt.
# The AARs' res folders join the app's, after two rewrites for aapt's API 29 framework:
# android:lStar (API 31) is dropped, and formats on android: attributes and <id> tags are rewritten.
set -e
aar=target/aar; res=target/aar-res; gen=target/generated-sources/r
rm -rf "$res" "$gen"; mkdir -p "$res" "$gen"
dirs=(-S src/main/res); pkgs=""
for a in activity appcompat appcompat-resources vectordrawable customview emoji2 constraintlayout core fragment lifecycle-runtime lifecycle-viewmodel savedstate play-services-base play-services-basement; do
  unzip -qo "$aar/$a.aar" 'res/*' -d "$res/$a" || continue   # an AAR without res
  dirs+=(-S "$res/$a/res")
  pkgs="$pkgs:$(unzip -p "$aar/$a.aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2)"
done
sed -i -E '/android:lStar/d; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/; s/<id name="([^"]*)"\/>/<item type="id" name="\1"\/>/' $(find "$res" -path '*/values*/*.xml')
aapt package -f -m --auto-add-overlay --non-constant-id -J "$gen" -M src/main/AndroidManifest.xml "${dirs[@]}" \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk -F target/app.ap_
