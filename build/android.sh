#!/usr/bin/env bash
# Android steps of the Maven build (no Gradle here), called by maven-antrun-plugin:
#   main: unpacks the main AARs (classes onto target/classes), then makes the R classes and
#         target/resources.ap_ with Debian's aapt;  test: puts the test-only AARs' classes on the test class path.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = aar, $2 = where its classes go
    local name dir
    name=$(basename "$1" .aar); dir=$T/aar/$name
    [ "$dir/.done" -nt "$1" ] && return 0
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
    # aapt v1 rejects two aapt2-only forms in AAR values
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    case "$name" in android-observablescrollview-*) ;; # jetified by the pom
    *) for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
           [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
       done ;;
    esac
    touch "$dir/.done"
}

if [ "$1" = test ]; then
    mkdir -p $T/test-classes
    for aar in $T/aars/test/*.aar; do
        [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
    done
    exit 0
fi

mkdir -p $T/classes $T/generated-sources/r
res_dirs=(-S src/main/res); packages=()
for aar in $T/aars/main/*.aar; do
    unpack "$aar" $T/classes
    dir=$T/aar/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -f "src/main/java/${pkg//.//}/R.java" ] || packages+=("$pkg")
    fi
done

apk=$T/resources.ap_
if [ -f $apk ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml $T/aars/main -newer $apk -print -quit)" ] \
   && [ ! src/main/assets -nt $apk ]; then
    exit 0
fi
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK "${res_dirs[@]}" "${assets[@]}" \
    -J $T/generated-sources/r --extra-packages "$extra" -F $apk
