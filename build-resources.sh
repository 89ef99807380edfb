#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs onto the class paths, makes R with aapt and
# tells Robolectric where the manifest and the linked resources are.
set -e
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
# unpack AAR DEST: unzips the AAR into $n and its classes into DEST.
unpack() {
    n=$T/aar/$(basename "$1" .aar)
    mkdir -p "$n"
    unzip -qo "$1" -d "$n"
    [ ! -f "$n/classes.jar" ] || unzip -qo "$n/classes.jar" -x 'META-INF/*' -d "$2"
}
RES="-S src/main/res"
PKGS=""
for a in $T/aars/main/*.aar; do
    unpack "$a" $T/classes
    if [ -d "$n/res" ]; then
        RES="$RES -S $n/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml")"
    fi
done
for a in $T/aars/test/*.aar; do
    unpack "$a" $T/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $RES --extra-packages "${PKGS#:}" \
    -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" com.midevex.featherphotoframes \
    > $T/test-classes/com/android/tools/test_config.properties
