#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AndroidX AARs onto the class path (test-only ones
# into test-classes) and packages the app's and the libraries' resources with Debian's aapt, which
# also writes the libraries' R classes. The app's own R is the committed src/main/java/.../R.java.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
gen=$target/generated-sources/aapt
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$gen"
mkdir -p "$target/classes" "$target/test-classes" "$gen"
res_dirs=()
packages=()

# $1: the AAR, $2: the folder its classes go to, $3: "res" when its resources are packaged
unpack() {
    local dir="$target/aar/$(basename "$1" .aar)"
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    if [ "$3" = res ] && [ -d "$dir/res" ]; then
        # aapt 1 refuses <id name="x"/> inside values files: it wants <item type="id" .../>.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec \
            sed -i 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
        res_dirs+=(-S "$dir/res")
    fi
    if [ "$3" = res ] && [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes" res
done
for aar in "$target"/aars/test/*.aar; do
    if [ ! -f "$target/aars/main/$(basename "$aar")" ]; then unpack "$aar" "$target/test-classes" none; fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -I "$framework" -J "$gen" -F "$target/resources.ap_" \
    -S src/main/res "${res_dirs[@]}" --extra-packages "$extra"
# The committed R keeps the app's numbers, which res/values/public.xml pins aapt to.
rm -f "$gen/com/melvotia/ayd/R.java"
