#!/usr/bin/env bash
# Build step (generate-sources): unpacks every AAR dependency, puts its classes on the class path
# (target/classes, or target/test-classes for test-only AARs), and runs Debian's aapt over the app's
# res/ with each AAR's res/ as an overlay. aapt writes R.java for the app, for every AAR package and
# for each package whose R class the code names, and the resource apk that Robolectric loads.
# Usage: android-resources.sh TARGET_DIR FRAMEWORK_RES_APK   (reads TARGET_DIR/aars-main.txt, aars-all.txt)
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
gen=$target/generated-sources/r
mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

main_list=$(tr ':' '\n' < "$target/aars-main.txt")
all_list=$(tr ':' '\n' < "$target/aars-all.txt")
packages="com.base.common:com.camera.function.main.ui:androidx.appcompat:androidx.core:androidx.constraintlayout.widget:com.intuit.sdp:com.google.ads.mediation.facebook"
overlays=()
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if grep -qxF "$aar" <<< "$main_list"; then dest=$target/classes; else dest=$target/test-classes; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -x "META-INF/*" -d "$dest" 2>/dev/null || [ $? -eq 11 ]   # 11: empty jar (umbrella AARs)
    done
    touch "$dir/.unpacked"
  fi
  # AndroidX AARs repeat the support library's resources under the same names, with enum/flag attrs
  # that aapt refuses to define twice: the support library's copy is the one merged (the first
  # definition, as Android's resource merger keeps); the AndroidX R classes are still generated.
  if [ -d "$dir/res" ] && grep -qxF "$aar" <<< "$main_list" && [[ "$aar" != */androidx/* ]]; then
    overlays+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done <<< "$all_list"

assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${overlays[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.apk" --extra-packages "$packages"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.camera.function.main
PROPS
