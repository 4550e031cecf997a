#!/usr/bin/env bash
# Android library + resource step for a Maven build without the Android SDK.
#  1. unzip each AAR in target/aar-files/ to target/aars/<name>/
#  2. extract its classes.jar (and libs/*.jar) into target/classes (so javac and surefire see them)
#  3. aapt (v1, Debian) links app res + every AAR's res against framework-res.apk (API 29):
#       target/generated-sources/aapt/**/R.java   (com.brabera + every library package)
#       target/resources.ap_                      (binary resource apk that Robolectric loads)
set -euo pipefail
base="$1"; target="$2"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

classes="$target/classes"; mkdir -p "$classes" "$target/aars"
extract() { # zip dest
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else (mkdir -p "$2" && cd "$2" && jar xf "$1"); fi
}
for f in "$target"/aar-files/*.aar; do
  d="$target/aars/$(basename "$f" .aar)"
  if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d"; extract "$f" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$classes"; done
    # aapt2-only syntax that aapt v1 rejects:
    #  - a format on a framework attr inside declare-styleable (constraintlayout 2.x:
    #    <attr format="float" name="android:alpha"/>)
    #  - the <id name="x"/> shorthand (lifecycle 2.3+, savedstate 1.1+): aapt v1 wants <item type="id" .../>
    #  - a <dimen> holding a fraction (material 1.6: <dimen name="m3_fab_corner_size">30%</dimen>)
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
      -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
      -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    #  - "@id/x" pointing at an id that is only created (@+id) in a file aapt v1 reads later (material 1.4)
    [ -d "$d/res" ] && find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    # resources qualified for API 30+ refer to framework resources that API-29 framework-res lacks
    [ -d "$d/res" ] && find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
    touch "$d/.done"
  fi
done
rm -rf "$classes/META-INF/MANIFEST.MF"

res=(-S "$base/src/main/res")
for d in "$target"/aars/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
done

gen="$target/generated-sources/aapt"
rm -rf "$gen"; mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res[@]}" "${assets[@]}" \
  -J "$gen" --extra-packages "com.welmetix.welmetix:com.paytm.intentupi" \
  -F "$target/resources.ap_"

# Each library's R holds just the names of its R.txt (what the Android build does), with the ids
# of the app's R: aapt v1 would write the whole R into every package.
python3 "$base/build/library-r.py" "$gen/com/brabera/R.java" "$gen" "$target"/aars/*/
echo "aapt: $(find "$gen" -name R.java | wc -l) R.java files, $(stat -c %s "$target/resources.ap_") byte resource apk"
