#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# every AAR dependency to target/aar-files/main (compile/runtime scope) and
# target/aar-files/test (test scope). It
#   1. unzips each AAR to target/aars/<file>/ (or target/test-aars/<file>/) and puts its
#      classes.jar (and libs/*.jar) on the class path by unzipping them into target/classes
#      (main AARs) or target/test-classes (test AARs);
#   2. runs Debian's aapt once over the app's res and every library's res (app first, so it
#      wins) against the API 29 framework-res.apk, producing
#        - target/generated-sources/aapt/**/R.java: the app's R and, via --extra-packages,
#          an R class for every library package (AARs ship no R.class);
#        - target/robolectric/resources.ap_: the compiled resources Robolectric loads
#          (named by src/test/resources-filtered/com/android/tools/test_config.properties);
#   3. writes target/robolectric/AndroidManifest.xml, the app's manifest with a <uses-sdk>
#      added when it has none (as the Gradle plugin would from minSdk/targetSdk): without it
#      Robolectric reports targetSdkVersion 24 and minSdkVersion 0.
# Usage: aar-resources.sh BASEDIR BUILD_DIR [MIN_SDK [TARGET_SDK [FRAMEWORK_RES_APK [APP_ID]]]]
# APP_ID, when given, gets an R of its own with the same ids as the app's.
set -euo pipefail

base=$1
target=$2
min_sdk=${3:-21}
target_sdk=${4:-35}
framework=${5:-/usr/share/android-framework-res/framework-res.apk}
app_id=${6:-}

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

src_manifest=$base/src/main/AndroidManifest.xml
gen=$target/generated-sources/aapt
apkdir=$target/robolectric
mkdir -p "$target/classes" "$target/test-classes" "$gen" "$apkdir"

# 3. (first, as aapt reads it) The manifest Robolectric and aapt see.
manifest=$apkdir/AndroidManifest.xml
if grep -q '<uses-sdk' "$src_manifest"; then
  cp "$src_manifest" "$manifest.tmp"
else
  perl -0pe 's#(<manifest\b[^>]*>)#$1\n    <uses-sdk android:minSdkVersion="'"$min_sdk"'" android:targetSdkVersion="'"$target_sdk"'" />#s' \
    "$src_manifest" > "$manifest.tmp"
fi
if cmp -s "$manifest.tmp" "$manifest"; then rm "$manifest.tmp"; else mv "$manifest.tmp" "$manifest"; fi

# The package attribute of an AndroidManifest.xml.
package_of() {
  tr '\n' ' ' < "$1" | grep -o 'package="[^"]*"' | head -n1 | sed 's/package="\(.*\)"/\1/'
}

# 1. Unzip the AARs, then their classes onto the class path. Redone only when the set of AAR
#    files (names and sizes) differs from the last run's. (Classes of an AAR dropped from the
#    pom stay in target/classes until `mvn clean`.)
unpack_aars() {   # $1 = dir of .aar files, $2 = dir for one subdir per AAR, $3 = classes dir
  local from=$1 aars=$2 to=$3 f d j inputs
  [ -d "$from" ] || return 0
  inputs=$(cd "$from" && find . -maxdepth 1 -name '*.aar' -printf '%f %s\n' | sort)
  if [ -f "$aars/.inputs" ] && [ "$inputs" = "$(cat "$aars/.inputs")" ]; then
    return 0
  fi
  rm -rf "$aars" && mkdir -p "$aars"
  for f in "$from"/*.aar; do
    [ -f "$f" ] || continue
    d=$aars/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$to"; fi
    done
    # AARs are built with aapt2; two of its value forms are unknown to aapt (v1): rewrite them
    # to their aapt equivalents. <id name="x"/> -> <item type="id" name="x"/>; a format on a
    # reference to a framework attr (<attr name="android:x" format="..."/>) is dropped.
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' {} +
      # aapt2 lets a layout use @id/x before any @+id/x; aapt needs the id declared first.
      # Declare every id of the library's R.txt in a values file of its own.
      if [ -f "$d/R.txt" ]; then
        mkdir -p "$d/res/values"
        declared=$(find "$d/res" -path '*/values*' -name '*.xml' -exec cat {} + \
          | grep -oE '<item [^>]*type="id"[^>]*>' | sed -E 's/.*name="([^"]*)".*/\1/' | sort -u || true)
        { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
          awk '$2 == "id" { print $3 }' "$d/R.txt" | sort -u | comm -23 - <(printf '%s\n' "$declared") \
            | sed 's#.*#    <item type="id" name="&"/>#'
          echo '</resources>'; } > "$d/res/values/aapt1-ids.xml"
      fi
    fi
  done
  printf '%s\n' "$inputs" > "$aars/.inputs"
}
unpack_aars "$target/aar-files/main" "$target/aars" "$target/classes"
unpack_aars "$target/aar-files/test" "$target/test-aars" "$target/test-classes"
rm -f "$target/classes/META-INF/MANIFEST.MF" "$target/test-classes/META-INF/MANIFEST.MF"
# Copied afresh by every build, so that the next run sees exactly the pom's current AARs.
rm -rf "$target/aar-files"

# 2. Resources: app first, then the libraries (first -S wins with --auto-add-overlay).
app_package=$(package_of "$manifest")
res_args=()
[ -d "$base/src/main/res" ] && res_args+=(-S "$base/src/main/res")
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
extra=(${app_id:+"$app_id"})
if [ -d "$target/aars" ]; then
  for d in "$target"/aars/*/; do
    d=${d%/}
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
    fi
    if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then
      asset_args+=(-A "$d/assets")
    fi
    if [ -f "$d/AndroidManifest.xml" ]; then
      p=$(package_of "$d/AndroidManifest.xml")
      if [ -n "$p" ] && [ "$p" != "$app_package" ]; then
        extra+=("$p")
      fi
    fi
  done
fi
extra_packages=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)

# Skip aapt when nothing it reads changed since its last run.
apk=$apkdir/resources.ap_
if [ -f "$apk" ] && [ -z "$(find "$manifest" "$base/src/main/res" "$target/aars" -newer "$apk" 2>/dev/null | head -n1)" ]; then
  exit 0
fi

# aapt2 also lets the app's own XML use @id/x before (or without) any @+id/x; aapt does not.
# Declare every id the app's XML files name in an overlay of its own, right after the app's res.
app_ids=$target/generated-res/app-ids
rm -rf "$app_ids" && mkdir -p "$app_ids/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  if [ -d "$base/src/main/res" ]; then
    find "$base/src/main/res" -name '*.xml' -not -path '*/values*' -exec cat {} + \
      | grep -oE '"@\+?id/[A-Za-z0-9_.]+"' | sed -E 's/"@\+?id\/(.*)"/\1/' | sort -u \
      | sed 's#.*#    <item type="id" name="&"/>#' || true
  fi
  echo '</resources>'; } > "$app_ids/values/ids.xml"
if [ ${#res_args[@]} -gt 0 ] && [ "${res_args[1]}" = "$base/src/main/res" ]; then
  res_args=("${res_args[@]:0:2}" -S "$app_ids" "${res_args[@]:2}")
else
  res_args=(-S "$app_ids" "${res_args[@]}")
fi

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$framework" \
  "${res_args[@]}" \
  ${asset_args[@]+"${asset_args[@]}"} \
  ${extra_packages:+--extra-packages "$extra_packages"} \
  -J "$gen" \
  -F "$apk"
