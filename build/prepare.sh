#!/usr/bin/env bash
# Run by Maven (pom.xml, phase initialize) with the jetifier class path as its argument.
# Maven puts no AAR on a class path, so this unpacks the AARs copied to target/aars, puts their
# classes on the compile (main) and test class paths, reverse-jetifies utilcode (built on androidx)
# into support-library code, compiles the resources with Debian's aapt into R and a resources apk,
# and writes the config Robolectric reads.
set -euo pipefail
jetifier_cp=$1
top=$(pwd)
T=$top/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

if [ ! -f "$T/aar/.done" ]; then
    rm -rf "$T/aar" && mkdir -p "$T/aar"
    for kind in main test; do
        out=$T/classes; [ $kind = test ] && out=$T/test-classes
        for aar in "$T"/aars/$kind/*.aar; do
            name=$(basename "$aar" .aar)
            dir=$T/aar/$kind/$name
            mkdir -p "$dir"
            case $name in
                *utilcode-*) java -cp "$jetifier_cp" build/Jetify.java "$aar" "$T/aar/$name.aar"
                            aar=$T/aar/$name.aar ;;
            esac
            (cd "$dir" && jar xf "$aar")
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -f "$jar" ] && (cd "$out" && jar xf "$jar")
            done
        done
    done
    rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"
    touch "$T/aar/.done"
fi

res_args=(); packages=()
for dir in "$T"/aar/main/*/; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
echo "${res_args[*]}" > "$T/aapt-S-args.txt"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.valriria.cellinfo
PROPS
