#!/usr/bin/env bash
# Called by the build (pom.xml, generate-sources) from target/: unpacks the AARs that Maven copied
# to target/aar, merges their classes into the folder the build names (aar.classes), and runs
# Debian's aapt over the app's and the libraries' resources. aapt writes R for the app and for
# every library package, and the resource apk that Robolectric reads through
# com/android/tools/test_config.properties.
set -euo pipefail
base=$1 framework=$2 classes=$3
rm -rf aar-x "$classes" generated-sources/r
mkdir -p aar-x "$classes" generated-sources/r test-classes/com/android/tools
res=() packages=()
for f in aar/*.aar; do
  n=aar-x/$(basename "$f" .aar)
  unzip -qo "$f" -d "$n"
  if [ -f "$n/classes.jar" ]; then unzip -qo "$n/classes.jar" -d "$classes" -x 'META-INF/*'; fi
  if [ -d "$n/res" ]; then
    # aapt 1 reads ids only in the <item type="id"> form.
    if [ -f "$n/res/values/values.xml" ]; then
      sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' "$n/res/values/values.xml"
    fi
    res+=(-S "$n/res")
  fi
  packages+=("$(grep -o 'package="[^"]*"' "$n/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -A "$base/src/main/assets" -S "$base/src/main/res" "${res[@]}" \
  -I "$framework" -J generated-sources/r -F resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.cytedex.answer.wiki
PROPS
