#!/usr/bin/env bash
# Android build step for Maven; run by maven-antrun-plugin in phase generate-sources.
#   $1 = ${project.basedir}   $2 = ${project.build.directory}   $3 = java binary (the JDK running Maven)
#   $4 = class path of jetifier-processor and its dependencies (antrun's maven.plugin.classpath)
#   $5.. = extra packages that get an R class (besides the manifest package)
# Expects the AARs that maven-dependency-plugin:copy-dependencies put in
#   $2/aar-files/main (scopes compile+runtime)   and   $2/aar-files/all (every scope, test too).
# Steps:
#   0. jetifies (android.support.* -> androidx.*, like android.enableJetifier=true) AARs that need it
#   1. explodes every AAR into $2/aar/<artifact>-<version>
#   2. unzips classes.jar (+ libs/*.jar) of main AARs into $2/classes and of test-only AARs
#      (androidx.test:monitor, ...) into $2/test-classes: both are on the Kotlin/javac/surefire class
#      paths already, so no class path configuration is needed anywhere
#   3. runs Debian's aapt over src/main/res + the res of every main AAR: R.java for the manifest
#      package, the extra packages and every library package with a non-empty R.txt, into
#      $2/generated-sources/r, and the packaged resources (+ assets) $2/resources.ap_
#   4. writes com/android/tools/test_config.properties (read by Robolectric) into $2/test-classes
set -euo pipefail

base=$(cd "$1" && pwd)
out=$(mkdir -p "$2" && cd "$2" && pwd)
java_bin=$3
jetifier_cp=$4
shift 4
extra_pkgs=("$@")

aapt_bin=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml

command -v "$aapt_bin" >/dev/null || { echo "android-resources: $aapt_bin not found (apt-get install aapt)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-resources: unzip not found (apt-get install unzip)" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-resources: $framework missing (apt-get install android-framework-res)" >&2; exit 1; }
[ -f "$manifest" ] || { echo "android-resources: $manifest missing" >&2; exit 1; }

exploded=$out/aar
gen=$out/generated-sources/r
rm -rf "$exploded" "$gen"
mkdir -p "$exploded" "$gen" "$out/classes" "$out/test-classes/com/android/tools"

# 0. support-library AARs (io.github.scwang90 2.1.0 is one) -> androidx, in place
"$java_bin" -cp "$jetifier_cp" "$base/tools/Jetify.java" "$out/aar-files/all"

res_args=()
asset_args=()
pkgs=("${extra_pkgs[@]}")

for f in "$out"/aar-files/all/*.aar; do
  [ -e "$f" ] || continue
  name=$(basename "$f" .aar)
  d=$exploded/$name
  unzip -q -o "$f" -d "$d"                                                  # 1.

  if [ -e "$out/aar-files/main/$name.aar" ]; then dest=$out/classes; else dest=$out/test-classes; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do                              # 2.
    [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
  done
  [ "$dest" = "$out/classes" ] || continue                                   # test AARs: classes only

  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    # aapt 1 knows <item type="id" name=".."/> but not the <id name=".."/> form of newer AARs;
    # Debian's framework-res.apk is API 29 and has no android:lStar (API 31), which androidx.core >= 1.7
    # declares in a styleable: a local attr named android_lStar keeps the R field
    # ColorStateListItem_android_lStar that core's code reads (no-op for core <= 1.6.0)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
    res_args+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done

app_res=()
[ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
app_assets=()
[ -d "$base/src/main/assets" ] && app_assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")

# 3. the first -S wins; later ones are overlays (--auto-add-overlay lets them add resources)
set -x
"$aapt_bin" package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$framework" \
  "${app_res[@]}" "${res_args[@]}" \
  "${app_assets[@]}" "${asset_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen" \
  -F "$out/resources.ap_"
{ set +x; } 2>/dev/null

# 4. the build-system API that Robolectric reads (AGP writes the same file)
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
EOF
echo "android-resources: $(find "$gen" -name R.java | wc -l) R.java, $(( ${#res_args[@]} / 2 )) AAR res dirs, resources.ap_ $(stat -c %s "$out/resources.ap_") bytes"
