#!/usr/bin/env bash
# Maven's build step for Android libraries: unzips each AAR of AAR_DIR and its jars into
# CLASS_DIR; with "r", also runs aapt over src/main/res and the AARs' res, which writes R
# (target/generated-sources/r) and the resource package (target/resources.ap_) for Robolectric.
# Usage: bash aars.sh AAR_DIR CLASS_DIR [r]
set -euo pipefail
aars=$1 classes=$2
target=$(dirname "$aars")
res=() packages=()
mkdir -p "$classes"
for aar in "$aars"/*.aar; do
  dir=$target/unpacked/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -x 'META-INF/*' -d "$classes" || [ $? -eq 11 ]
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
[ "${3:-}" = r ] || exit 0
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"
