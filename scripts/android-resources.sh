#!/bin/bash
# Puts the Android libraries (AARs) on Maven's class paths and links the resources with Debian's aapt.
#   main: unzips target/aars/*/*.aar, copies their classes into target/classes, runs aapt
#         (R for the app and each library package into target/generated-sources/r, target/resources.ap_)
#   test: copies the classes of target/test-aars/*/*.aar into target/test-classes
set -e
mode=$1
if [ "$mode" = test ]; then
    for aar in target/test-aars/*/*.aar; do
        dir=target/unpacked-test/$(basename "$aar" .aar)
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        unzip -qo "$dir/classes.jar" -d target/test-classes -x 'META-INF/*'
    done
    exit 0
fi
res=() packages=()
for aar in target/aars/*/*.aar; do
    name=$(basename "$aar" .aar)
    dir=target/unpacked/$name
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes -x 'META-INF/*'
    done
    # support-compat is here for its classes alone; its resources repeat androidx core's
    case $name in support-compat-*) continue ;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" --extra-packages "$extra" \
    -J target/generated-sources/r -F target/resources.ap_
