#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes onto the class paths, makes R with
# aapt2 from the AARs' resources and src/main/res, and writes Robolectric's test_config.properties.
set -euo pipefail
target=$1
top=$(cd "$(dirname "$0")/.." && pwd)
fwres=/usr/share/android-framework-res/framework-res.apk
aars="$target/aars" out="$target/aar" flat="$target/aapt"
rm -rf "$out" "$flat" "$target/generated-sources/r"
mkdir -p "$out" "$flat" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
packages="com.elrito.android.ui:com.elrito.android.videoplayer:com.elrito.android.webbrowser"
libs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "$out/$name" && unzip -qo "$aar" -d "$out/$name"
  classes="$target/classes"
  case "$name" in androidx.test.*) classes="$target/test-classes" ;; esac
  [ -f "$out/$name/classes.jar" ] && unzip -qo "$out/$name/classes.jar" -d "$classes" -x 'META-INF/*'
  if [ -d "$out/$name/res" ] && [ -n "$(ls -A "$out/$name/res")" ]; then
    aapt2 compile --dir "$out/$name/res" -o "$flat/$name.zip"
    libs+=(-R "$flat/$name.zip")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/$name/AndroidManifest.xml" | head -1)"
  fi
done
chmod -R u+rwX,go+rX "$target/classes" "$target/test-classes"
app=()
if [ -d "$top/src/main/res" ]; then
  aapt2 compile --dir "$top/src/main/res" -o "$flat/app.zip"
  app=(-R "$flat/app.zip")
fi
aapt2 link -I "$fwres" --manifest "$top/src/main/AndroidManifest.xml" --auto-add-overlay \
  --java "$target/generated-sources/r" --extra-packages "$packages" "${libs[@]}" "${app[@]}" \
  -o "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.elrito.techtoday
PROPS
