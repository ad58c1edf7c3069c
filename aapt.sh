#!/usr/bin/env bash
# Unpacks the support library AARs that Maven copied to target/aar, then makes R.java and the
# resource table (target/resources.ap_) with aapt, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")/target"
rm -rf aar-x gen && mkdir -p aar-x gen classes test-classes/com/android/tools
res=() packages=()
for aar in aar/*/*.aar; do
    dir=aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    out=classes; [[ $aar == aar/test/* ]] && out=test-classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
manifest=$PWD/../src/main/AndroidManifest.xml
aapt package -f -m -J gen -M "$manifest" -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.torsavo.yucaiyuan\n' \
    "$manifest" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
