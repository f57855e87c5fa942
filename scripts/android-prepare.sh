#!/usr/bin/env bash
# Does what the Android Gradle plugin would, for a plain Maven build (run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin copied every AAR to target/aar/<scope>/):
#  - unpacks each AAR; its classes.jar and libs/*.jar go into target/classes (test-scope AARs: target/test-classes);
#  - compiles src/main/res with every compile/runtime AAR's res in one aapt run: R classes into
#    target/generated-sources/r, resources (and src/main/assets) into target/resources.ap_;
#  - writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
shopt -s nullglob

ROOT=$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)
TARGET=$ROOT/target
AARS=$TARGET/aar
WORK=$TARGET/aar-unpacked
GEN=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_
MANIFEST=$ROOT/src/main/AndroidManifest.xml
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null || { echo "android-prepare: aapt is missing (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-prepare: $FRAMEWORK is missing (apt-get install android-framework-res)" >&2; exit 1; }

# unpack ZIP DIR: unzip, or the JDK's jar where unzip is absent
unpack() {
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

# the package attribute of an AndroidManifest.xml
manifest_package() {
  sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n 1
}

APP_PACKAGE=$(manifest_package "$MANIFEST")
rm -rf "$WORK" "$GEN"
mkdir -p "$WORK" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

res_args=()
packages=()
for scope_dir in "$AARS"/*/; do
  scope=$(basename "$scope_dir")
  if [ "$scope" = test ]; then out=$TARGET/test-classes; else out=$TARGET/classes; fi
  for aar in "$scope_dir"*.aar; do
    dir=$WORK/$scope/$(basename "$aar" .aar)
    unpack "$aar" "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unpack "$jar" "$out"; fi
    done
    if [ "$scope" = test ]; then continue; fi   # test-only AARs lend classes, not resources
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects aapt2's <id name="x"/> shorthand
      for values in "$dir"/res/values*/*.xml; do
        sed -i -E 's#<id([[:space:]]+)name="([^"]*)"[[:space:]]*/>#<item type="id"\1name="\2"/>#g' "$values"
      done
      res_args+=(-S "$dir/res")
    fi
    if [ -f "$dir/R.txt" ]; then
      pkg=$(manifest_package "$dir/AndroidManifest.xml")
      if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then packages+=("$pkg"); fi
    fi
  done
done

# The app's own res comes first: on a clash aapt keeps the leftmost -S.
args=(package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK" -J "$GEN" -F "$APK")
if [ -d "$ROOT/src/main/res" ]; then args+=(-S "$ROOT/src/main/res"); fi
args+=("${res_args[@]}")
if [ -d "$ROOT/src/main/assets" ]; then args+=(-A "$ROOT/src/main/assets"); fi
if [ ${#packages[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)")
fi
aapt "${args[@]}"

# Robolectric reads this from the test class path
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
EOF
