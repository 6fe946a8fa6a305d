#!/usr/bin/env bash
# Android build steps Maven can't do: AAR classes onto the class path, the sources in the build, aapt (R + resources apk).
# Usage: android-prep.sh <basedir> <target dir> <app package> <android-all jar>
set -euo pipefail; shopt -s nullglob
BASE=$1 OUT=$2 PKG=$3 ANDROID_ALL=$4
FW=/usr/share/android-framework-res/framework-res.apk
log() { echo "[android-prep] $*"; }

if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  [ "$(id -u)" = 0 ] || { echo "aapt and android-framework-res are needed (apt-get install aapt android-framework-res)" >&2; exit 1; }
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi

# 1. AARs: unpack, classes onto the class path, aapt-10 fixes to their values
unpack() { # scope list classes-dir
  local scope=$1 list=$2 dest=$3 files=() f dir
  [ -s "$list" ] || return 0
  IFS=':' read -r -a files < "$list" || true
  mkdir -p "$dest"
  for f in "${files[@]}"; do
    dir="$OUT/aars/$scope/$(basename "$f" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"; unzip -o -q "$f" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -o -q "$dir/classes.jar" -d "$dest"
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -o -q "$j" -d "$dest"; done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
      # aapt 10 wants forward id references declared: @id/x -> @+id/x in layouts
      find "$dir/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
    fi
  done
  log "$scope: ${#files[@]} AARs unpacked"
}
unpack main "$OUT/aars/main.txt" "$OUT/classes"
unpack test "$OUT/aars/test.txt" "$OUT/test-classes"

# 2. The sources in the build: src/main/java and stubs/*/ (but the server), less tools/out-of-build.txt
SRC="$OUT/app-src"; rm -rf "$SRC"; mkdir -p "$SRC"
declare -A out=()
while read -r l; do l=${l%%#*}; l=${l//[[:space:]]/}; [ -n "$l" ] && out[$l]=1; done < "$BASE/tools/out-of-build.txt"
n=0
link_tree() { # root
  local root=$1 f rel
  while IFS= read -r -d '' f; do
    rel=${f#"$root"/}
    [ -n "${out[${f#"$BASE"/}]:-}" ] && continue
    mkdir -p "$SRC/$(dirname "$rel")"; ln -s "$f" "$SRC/$rel"; n=$((n+1))
  done < <(find "$root" -type f \( -name '*.kt' -o -name '*.java' \) -print0)
}
link_tree "$BASE/src/main/java"
for s in "$BASE"/stubs/*/; do [ "$(basename "$s")" = server ] || link_tree "${s%/}"; done
log "sources in the build: $n (${#out[@]} listed out)"

# 3. Framework attrs newer than framework-res (API 29), with their real ids from android-all
FX="$OUT/android/framework-ext"; mkdir -p "$FX/res/values"
last=$(aapt dump resources "$FW" 2>/dev/null | grep -oE 'resource 0x0101[0-9a-f]{4} android:attr/' | sort | tail -1 | grep -oE '0x0101[0-9a-f]{4}')
{ echo '<resources>'; javap -constants -cp "$ANDROID_ALL" 'android.R$attr' | grep -oE 'int [A-Za-z0-9_]+ = [0-9]+' |
  while read -r _ name _ id; do if [ "$id" -gt $((last)) ]; then echo "<attr name=\"$name\"/>"; fi; done; echo '</resources>'; } > "$FX/res/values/attrs.xml"
{ echo '<resources>'; javap -constants -cp "$ANDROID_ALL" 'android.R$attr' | grep -oE 'int [A-Za-z0-9_]+ = [0-9]+' |
  while read -r _ name _ id; do if [ "$id" -gt $((last)) ]; then printf '<public type="attr" name="%s" id="0x%08x"/>\n' "$name" "$id"; fi; done; echo '</resources>'; } > "$FX/res/values/public.xml"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$FX/AndroidManifest.xml"
aapt package -f -x -M "$FX/AndroidManifest.xml" -S "$FX/res" -F "$FX/framework-ext.apk"
log "framework extension: $(grep -c '<public' "$FX/res/values/public.xml") attrs"

# 4. aapt: R for the app and every library package, and the resources apk
GEN="$OUT/generated-sources/aapt"; rm -rf "$GEN"; mkdir -p "$GEN" "$OUT/android/assets"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$OUT/android/assets/"
args=(); pkgs=(com.netease.nim.uikit)
for d in "$OUT"/aars/main/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  args+=(-S "${d}res")
  p=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
res=(); [ -d "$BASE/src/main/res" ] && res=(-S "$BASE/src/main/res")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" -I "$FX/framework-ext.apk" \
  "${res[@]}" "${args[@]}" -A "$OUT/android/assets" -J "$GEN" --extra-packages "$extra" \
  -F "$OUT/android/resources.ap_" 2>&1 | { grep -vE "is beyond type entryCount|ResTable_typeSpec entry count inconsistent" || true; }
find "$GEN" -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*.*?\*/}{}gs'
log "aapt: ${#args[@]} library res args, packages: $extra"
# the class path, for checking pieces with javac by hand
echo "$ANDROID_ALL:$OUT/classes:$(cat "$OUT/jars.txt")" > "$OUT/cp.txt"
