#!/usr/bin/env bash
# Runs in generate-sources (pom.xml): unpacks each library AAR that Maven copied to target/aar,
# puts its classes on the class path, and has Debian's aapt make the R classes (the app's,
# com.dallevio.mainmenu's and each library's) and the resource package Robolectric loads, with the
# app's assets (WebP stored uncompressed, as PNG is, so the sticker provider can hand out their
# descriptors).
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/generated-sources/r" "$T/classes" "$T/test-classes"

# Unpacks an AAR once, and its classes.jar and libs/*.jar into the given classes folder.
unpack() {
    local aar=$1 x=$2 classes=$3
    [ -f "$x/.unpacked" ] && return 0
    unzip -qo "$aar" -d "$x"
    for jar in "$x/classes.jar" "$x"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' 'module-info.class' -d "$classes" 2>/dev/null
    done
    touch "$x/.unpacked"
}

res=() packages=(com.dallevio.mainmenu)
for dir in "$T"/aar/*/; do
    x="${dir}x"
    unpack "$(ls "$dir"*.aar)" "$x" "$T/classes"
    [ -d "$x/res" ] && res+=(-S "$x/res")
    if [ -s "$x/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
for dir in "$T"/test-aar/*/; do
    [ -d "$dir" ] && unpack "$(ls "$dir"*.aar)" "${dir}x" "$T/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 28 \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -S src/main/res "${res[@]}" \
    -A src/main/assets -0 webp \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
