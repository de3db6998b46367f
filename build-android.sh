#!/usr/bin/env bash
# Adapted from ../shared/recipes/build-android.sh.
# Android glue for the plain-Maven build. exec-maven-plugin runs it in the
# generate-sources phase, right after maven-dependency-plugin has copied every
# AAR dependency (direct and transitive) to target/aar/<scope>/*.aar.
#
#  1. Unpacks each AAR to target/aar-unpacked/<scope>/<name>/ and extracts its
#     classes.jar (and libs/*.jar) into target/classes (compile/runtime AARs)
#     or target/test-classes (test AARs): javac and surefire cannot read .aar.
#  2. Runs aapt over src/main/res plus every AAR's res/. It writes R.java for
#     our package and for each AAR package that has a non-empty R.txt (their
#     classes use e.g. androidx.appcompat.R$styleable) into
#     target/generated-sources/r (a source root via build-helper), and the
#     binary resource table + compiled XML into target/resources.ap_.
#  3. Writes com/android/tools/test_config.properties into target/test-classes
#     so that Robolectric (binary resources mode) loads that apk and manifest.
#
# Usage: build-android.sh <project basedir> <project build directory>
set -euo pipefail

base=$1
out=$2
aapt=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
unpacked=$out/aar-unpacked

if ! command -v "$aapt" >/dev/null || [ ! -f "$framework" ]; then
  echo "build-android.sh: needs $aapt and $framework (apt-get install aapt android-framework-res)" >&2
  exit 1
fi

package_of() { sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q;}' "$1"; }
# unzip is ~20x faster than starting a JVM per `jar xf`; jar (in every JDK) is the fallback.
if command -v unzip >/dev/null; then
  extract() { unzip -qo "$1" -d "$2"; }
else
  extract() { (cd "$2" && jar xf "$1"); }
fi

rm -rf "$unpacked"
res=()   # first -S wins on duplicate resources
if [ -d "$base/src/main/res" ]; then res+=(-S "$base/src/main/res"); fi
pkgs=()
for aar in "$out"/aar/*/*.aar; do
  [ -e "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")")
  dir=$unpacked/$scope/$(basename "$aar" .aar)
  mkdir -p "$dir"
  extract "$aar" "$dir"

  case $scope in
    test) classes=$out/test-classes ;;
    *) classes=$out/classes ;;
  esac
  mkdir -p "$classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then extract "$jar" "$classes"; fi
  done

  if [ -d "$dir/res" ]; then
    # AARs built by newer AGP (lifecycle >= 2.3, savedstate >= 1.1, i.e. appcompat 1.3.x)
    # declare <id name="x"/>, which aapt (v1) rejects; rewrite it as <item type="id" .../>.
    find "$dir/res" -path '*/values*/*.xml' \
      -exec sed -i 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then pkgs+=("$(package_of "$dir/AndroidManifest.xml")"); fi
done
# Drop the copies so that a later build after a version change sees no stale AARs.
rm -rf "$out/aar"

gen=$out/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
args=(package -f -m --auto-add-overlay -M "$manifest" "${res[@]}" -I "$framework"
      -J "$gen" -F "$out/resources.ap_")
if [ -d "$base/src/main/assets" ]; then args+=(-A "$base/src/main/assets"); fi
# The apk only serves the tests, so it also carries the test assets (e.g. offline markers).
if [ -d "$base/src/test/assets" ]; then args+=(-A "$base/src/test/assets"); fi
if [ ${#pkgs[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
fi
"$aapt" "${args[@]}"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
PROPS
