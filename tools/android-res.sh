#!/usr/bin/env bash
# Android step of the Maven build, run by maven-antrun-plugin in generate-sources, after
# maven-dependency-plugin (initialize) has copied every AAR to target/aar-files/{main,test}.
#
#   bash tools/android-res.sh <basedir> <build dir> <extra R packages, colon separated>
#
#  1. unzips each AAR; puts the classes of the app's AARs (classes.jar, libs/*.jar) into
#     <build>/classes (so javac and surefire see them) and those of test-only AARs
#     (androidx.test:monitor from Robolectric) into <build>/test-classes;
#  2. makes aapt v1 (Debian package aapt) link the app's res/ plus every AAR's res/ against
#     the API-29 framework-res.apk (package android-framework-res) into
#       <build>/android/resources.ap_     the resource APK that Robolectric loads
#       <build>/generated-sources/r/...   R.java for the manifest package, for the extra
#                                         packages and for every AAR package whose code uses R,
#                                         all with the same ids
#       <build>/android/R.txt             every symbol with its id
#  3. a library R.java written by hand in src/main/java (androidx/cardview/R.java) is kept and
#     none is generated for its package; its color/dimen/style/... ids are pinned with a
#     generated public.xml and checked. Its attr ids cannot be: aapt v1 needs attr to be the
#     first type (0x7f01....) and aborts with "First type is not attr!" otherwise;
#  4. writes com/android/tools/test_config.properties, which tells Robolectric where the
#     manifest and the resource APK are (the assets are in the APK).
set -euo pipefail

BASEDIR=$(cd "${1:?basedir}" && pwd)
TARGET=$(mkdir -p "${2:?build dir}" && cd "$2" && pwd)
EXTRA_APP_PACKAGES=${3:-}

AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
JAVA_SRC=$BASEDIR/src/main/java
AAR_FILES=$TARGET/aar-files   # main/*.aar (runtime class path), test/*.aar (test class path)
AARS=$TARGET/aars             # one unzipped folder per AAR of main/
TEST_AARS=$TARGET/test-aars   # one per test-only AAR
OUT=$TARGET/android
GEN=$TARGET/generated-sources/r
TEST_CFG_DIR=$TARGET/generated-test-resources/android

die() { echo "android-res.sh: $*" >&2; exit 1; }
command -v "$AAPT" >/dev/null || die "'$AAPT' not found: apt-get install aapt android-framework-res"
[ -f "$FRAMEWORK_RES" ] || die "$FRAMEWORK_RES missing: apt-get install android-framework-res"
command -v unzip >/dev/null || die "unzip not found: apt-get install unzip"

manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
APP_PACKAGE=$(manifest_package "$MANIFEST")
[ -n "$APP_PACKAGE" ] || die "no package=\"...\" in $MANIFEST"

rm -rf "$OUT" "$GEN" "$TEST_CFG_DIR" "$AARS" "$TEST_AARS"
mkdir -p "$OUT/assets" "$OUT/values-gen/values" "$GEN" "$TEST_CFG_DIR/com/android/tools" \
         "$AARS" "$TEST_AARS" "$TARGET/classes" "$TARGET/test-classes"
shopt -s nullglob

# ---- 1. unzip the AARs, copy their classes --------------------------------------------
for f in "$AAR_FILES"/main/*.aar; do unzip -q -o "$f" -d "$AARS/$(basename "$f" .aar)"; done
for f in "$AAR_FILES"/test/*.aar; do          # test/ has every AAR: keep the test-only ones
    [ -f "$AAR_FILES/main/$(basename "$f")" ] || unzip -q -o "$f" -d "$TEST_AARS/$(basename "$f" .aar)"
done
aar_dirs=("$AARS"/*)
[ ${#aar_dirs[@]} -gt 0 ] || die "no AARs in $AAR_FILES/main (maven-dependency-plugin copy-aars)"

copy_classes() { # <aar folder> <destination>
    local jar
    for jar in "$1"/classes.jar "$1"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
    rm -f "$2/module-info.class" "$2/META-INF/MANIFEST.MF"
}
for d in "${aar_dirs[@]}"; do copy_classes "$d" "$TARGET/classes"; done
for d in "$TEST_AARS"/*; do copy_classes "$d" "$TARGET/test-classes"; done

# ---- 2a. make newer AAR resources readable for aapt v1 -----------------------------------
#   <id name="x"/>  (lifecycle 2.3, savedstate 1.1)          -> <item type="id" name="x"/>
#   <attr format="float" name="android:alpha"/> inside a declare-styleable (constraintlayout
#   2.0: "Attribute android:alpha has already been defined")  -> <attr name="android:alpha"/>
for d in "${aar_dirs[@]}"; do
    for f in "$d"/res/values*/*.xml; do
        sed -i -E \
            -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
            "$f"
    done
done

# ---- 2b. resource folders and R packages ------------------------------------------------
RES_DIRS=()                        # the app first: on a name clash the first -S wins
[ -d "$APP_RES" ] && RES_DIRS+=("$APP_RES")
R_PACKAGES=()
[ -n "$EXTRA_APP_PACKAGES" ] && IFS=: read -r -a R_PACKAGES <<< "$EXTRA_APP_PACKAGES"
HANDWRITTEN=()
for d in "${aar_dirs[@]}"; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_DIRS+=("$d/res"); fi
    [ -d "$d/assets" ] && cp -R "$d/assets/." "$OUT/assets/"
    pkg=$(manifest_package "$d/AndroidManifest.xml")
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] || continue
    if [ -f "$JAVA_SRC/${pkg//.//}/R.java" ]; then
        HANDWRITTEN+=("$pkg")
    elif [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; then   # an empty R.txt: its code uses no R
        R_PACKAGES+=("$pkg")
    fi
done
[ -d "$APP_ASSETS" ] && cp -R "$APP_ASSETS/." "$OUT/assets/"
EXTRA=$(printf '%s\n' "${R_PACKAGES[@]}" | sort -u | paste -sd: -)

# aapt v1 rejects a layout that refers (@id/x) to an id made (@+id/x) only further on
# (material 1.4 timepicker): declare every @+id of every res folder up front.
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    { grep -rhoE '@\+id/[A-Za-z0-9_]+' "${RES_DIRS[@]}" || true; } \
        | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
    echo '</resources>'
} > "$OUT/values-gen/values/ids.xml"

# ---- 3. hand-written library R classes: pin their non-attr ids ---------------------------
# "int NAME = VALUE;" under "class TYPE" -> "TYPE NAME 0x7fxxxxxx"
: > "$OUT/pinned-ids.txt"
for pkg in "${HANDWRITTEN[@]}"; do
    awk '
        /class[ \t]+[A-Za-z_]+/ { for (i = 1; i <= NF; i++) if ($i == "class") { t = $(i + 1); sub(/[{].*/, "", t) } }
        /static[ \t]+final[ \t]+int[ \t]+[A-Za-z0-9_]+[ \t]*=/ && t != "styleable" {
            line = $0; sub(/.*int[ \t]+/, "", line); split(line, kv, /[ \t]*=[ \t]*/)
            v = kv[2]; sub(/[ \t]*;.*/, "", v); print t, kv[1], v
        }' "$JAVA_SRC/${pkg//.//}/R.java" \
    | while read -r t n v; do printf '%s %s 0x%08x\n' "$t" "$n" "$v"; done >> "$OUT/pinned-ids.txt"
    echo "android-res.sh: note: $pkg.R is hand-written: kept, none generated;" \
         "its attr ids cannot match the table (see tools/android-res.sh)" >&2
done
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    while read -r type name id; do
        [ "$type" = attr ] && continue                  # impossible with aapt v1, see above
        [ "$type" = style ] && name=${name//_/.}         # field Base_CardView = style Base.CardView
        echo "  <public type=\"$type\" name=\"$name\" id=\"$id\"/>"
    done < "$OUT/pinned-ids.txt"
    echo '</resources>'
} > "$OUT/values-gen/values/public.xml"

# ---- aapt --------------------------------------------------------------------------------
RES_ARGS=(-S "$OUT/values-gen")    # ids + public ids only: no values, so no clash
for r in "${RES_DIRS[@]}"; do RES_ARGS+=(-S "$r"); done
[ -n "$EXTRA" ] && RES_ARGS+=(--extra-packages "$EXTRA")
"$AAPT" package -f -m --auto-add-overlay \
    -M "$MANIFEST" \
    -I "$FRAMEWORK_RES" \
    "${RES_ARGS[@]}" \
    -A "$OUT/assets" \
    -J "$GEN" \
    --output-text-symbols "$OUT" \
    -F "$OUT/resources.ap_"

while read -r type name id; do                           # the pinned ids did land
    [ "$type" = attr ] && continue
    got=$(awk -v t="$type" -v n="$name" '$2 == t && $3 == n { print $4 }' "$OUT/R.txt")
    [ -n "$got" ] && [ $((got)) -eq $((id)) ] || die "pinned $type/$name: wanted $id, aapt gave '${got:-nothing}'"
done < "$OUT/pinned-ids.txt"

# ---- 4. Robolectric: build-system config. Robolectric 4.18.1 (DefaultManifestFactory) reads
# only these three keys; assets are served from the resource APK (aapt -A).
cat > "$TEST_CFG_DIR/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "android-res.sh: ${#aar_dirs[@]} AARs; R classes for $APP_PACKAGE:$EXTRA"
