#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources):  android-res.sh BASEDIR BUILDDIR [EXTRA_PKGS]
# 1. unpacks every AAR that maven-dependency-plugin copied to BUILDDIR/aar-files/{main,test}
#    and extracts its classes.jar (+ libs/*.jar) into BUILDDIR/classes (test-only AARs: test-classes),
#    because Maven itself never puts an AAR on a class path;
# 2. runs aapt (v1) over src/main/res + every AAR's res -> R.java for the app and for each AAR
#    package (same ids), plus the binary resource apk BUILDDIR/resources.ap_;
# 3. writes com/android/tools/test_config.properties, which tells Robolectric where the
#    manifest and the resource apk are.
set -euo pipefail
base=$1 out=$2 extra=${3:-}
fw=/usr/share/android-framework-res/framework-res.apk
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)

rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/generated-sources/r" "$out/classes" "$out/test-classes"

res=() pkgs=()
for scope in main test; do
  dest=$out/classes; [ "$scope" = test ] && dest=$out/test-classes
  for f in "$out/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=$out/aar/$(basename "$f" .aar)
    [ -d "$d" ] && continue                      # already unpacked as a main AAR
    unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
    if [ "$scope" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
[ -n "$extra" ] && pkgs+=("$extra")

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$fw" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$out/generated-sources/r" \
  -F "$out/resources.ap_"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
EOF
