#!/usr/bin/env bash
# Unzips the AARs (their classes into the class dirs), makes R and the resource table with
# Debian's aapt, writes Robolectric's test_config.properties, and links into $SRC_DIR the
# sources that build/excluded.txt does not leave out.
set -euo pipefail
res=(); pkgs="$EXTRA_PKGS"
mkdir -p "$CLASSES" "$TEST_CLASSES" "$R_DIR"
for scope in main test; do
  dest=$CLASSES; [ $scope = test ] && dest=$TEST_CLASSES
  for aar in "$AAR_DIR"/$scope/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}; rm -rf "$d"; unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF'; fi
    done
    if [ $scope = main ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      # aapt1 does not know aapt2's short form <id name="x"/>
      # and reads a format on a framework attr as a second definition of it
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's|<id name=|<item type="id" name=|g' -e 's|</id>|</item>|g' \
        -e 's|<attr format="[a-z|]*" name="android:|<attr name="android:|g' {} +
    fi
    # an R class only for libraries whose code has one (non-empty R.txt)
    if [ $scope = main ] && { [ -s "$d/R.txt" ] || [ ! -e "$d/R.txt" ]; }; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
      if [ -n "$pkg" ]; then pkgs="$pkgs:$pkg"; fi
    fi
  done
done
app_res=(-S "$BASEDIR/src/main/res")
[ -d "$BASEDIR/stubs/res" ] && app_res+=(-S "$BASEDIR/stubs/res")
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" "${app_res[@]}" "${res[@]}" \
  -A "$BASEDIR/src/main/assets" \
  --extra-packages "$pkgs" -J "$R_DIR" -F "$RES_APK"
mkdir -p "$TEST_CLASSES/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\nandroid_merged_assets=%s\n' \
  "$BASEDIR/src/main/AndroidManifest.xml" "$RES_APK" "$APP_PKG" "$BASEDIR/src/main/assets" \
  > "$TEST_CLASSES/com/android/tools/test_config.properties"

# sources in the build: src/main/java and stubs/android, less what build/excluded.txt names
rm -rf "$SRC_DIR"; mkdir -p "$SRC_DIR"
excluded=$(grep -v '^\s*#' "$BASEDIR/build/excluded.txt" | sed '/^\s*$/d' || true)
cd "$BASEDIR"
for root in src/main/java stubs/android; do
  [ -d "$root" ] || continue
  find "$root" -type f \( -name '*.kt' -o -name '*.java' \) | sort | while read -r f; do
    skip=
    while read -r x; do
      [ -n "$x" ] || continue
      case "$f" in "$x"|"$x"/*) skip=1; break;; esac
    done <<< "$excluded"
    [ -n "$skip" ] && continue
    rel=${f#"$root"/}
    mkdir -p "$SRC_DIR/$(dirname "$rel")"
    ln -s "$BASEDIR/$f" "$SRC_DIR/$rel"
  done
done
