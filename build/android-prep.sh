#!/usr/bin/env bash
# Android steps that Maven has no plugin for, run in generate-sources:
# the source view without not-built.txt, AAR classes on the class path, the merged manifest,
# aapt's R classes and resources apk, and Robolectric's test_config.properties.
set -euo pipefail
base=$1; target=$2; pkg=$3
fwres=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target"

# 1. The compiled view of src/main/java: every file but those listed in not-built.txt (hard links).
rm -rf "$target/built-src"
cp -al "$base/src/main/java" "$target/built-src"
sed -e 's/ *#.*//' -e '/^$/d' "$base/not-built.txt" | while read -r path; do
  rm -f "$target/built-src/$path"
done
if [ -d "$base/stubs" ]; then cp -al "$base/stubs/." "$target/built-src/"; fi
# The host-side stand-ins (stubs/host: the server, the Android Keystore) are test code, in a test source root; the native stand-in is C.
(cd "$base/stubs/host" && find . -type f) | while read -r f; do rm -f "$target/built-src/host/$f"; done
rm -rf "$target/built-src/native"

# 2. AARs: unpack each once; their jars go straight into the class output dirs.
x="$target/aar-x"
list=$( (cd "$target/aar" && find main test -name '*.aar' | sort) )
sum=$(echo "$list" | md5sum | cut -d' ' -f1)
if [ "$(cat "$x/.sum" 2>/dev/null)" != "$sum" ]; then
  rm -rf "$x"; mkdir -p "$x" "$target/classes" "$target/test-classes"
  mains=$(cd "$target/aar/main" && find . -name '*.aar' | sort)
  for scope in main test; do
    for f in $(cd "$target/aar/$scope" && find . -name '*.aar' | sort); do
      # A here-string, not a pipe: grep -q stops at its match, and under pipefail an echo it cut off would read as no match.
      if [ $scope = test ] && grep -qxF "$f" <<< "$mains"; then continue; fi
      name=$(basename "$f" .aar)
      d="$x/$scope/$name"; mkdir -p "$d"
      unzip -qo "$target/aar/$scope/$f" -d "$d" || [ $? -le 11 ]
      out="$target/classes"; [ $scope = test ] && out="$target/test-classes"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] || continue
        unzip -qqo "$j" -d "$out" -x 'module-info.class' 'META-INF/versions/*' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' || [ $? -le 11 ]
      done
      # aapt1 knows neither <id name=".."/> nor framework attributes newer than its framework-res.
      if [ -d "$d/res" ]; then
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' {} +
        grep -rl 'android:lStar' "$d/res" | xargs -r sed -i -e 's/android:lStar/android_lStar/g' -e 's#<declare-styleable name="ColorStateListItem">#&<attr name="android_lStar" format="float"/>#' || true
      fi
    done
  done
  echo "$sum" > "$x/.sum"
fi

# libsignal's JNI library for Linux aarch64 (libsignal-client has only x86_64's).
[ -f "$target/classes/libsignal_jni_aarch64.so" ] || unzip -qo "$target"/native/libsignal-server-*.jar libsignal_jni_aarch64.so -d "$target/classes"
# SQLCipher's native library stand-in, for System.loadLibrary("sqlcipher") (java.library.path is target/native).
[ -f "$target/native/libsqlcipher.so" ] || gcc -shared -fPIC -o "$target/native/libsqlcipher.so" "$base/stubs/native/sqlcipher.c"

# 3. Manifest: the app's merged with every AAR's components and permissions.
java "$base/build/ManifestMerger.java" "$base/src/main/AndroidManifest.xml" "$target/AndroidManifest.xml" "$pkg" $(find "$x/main" "$x/test" -maxdepth 2 -name AndroidManifest.xml | sort)

# 4. aapt: R classes for the app and every AAR with resources, and the resources apk.
resdirs=(-S "$base/src/main/res")
extra=()
for scope in main test; do
  [ -d "$x/$scope" ] || continue
  for d in "$x/$scope"/*/; do
    [ -d "$d/res" ] && resdirs+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
      extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
mkdir -p "$target/generated-sources/r" "$target/merged-assets"
for d in "$x"/*/*/assets; do [ -d "$d" ] && cp -r "$d/." "$target/merged-assets/"; done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$target/merged-assets/"
extras=$(printf '%s\n' "${extra[@]}" | grep -v "^$pkg\$" | sort -u | paste -sd:)
aapt package -f --auto-add-overlay --no-version-vectors -M "$target/AndroidManifest.xml" "${resdirs[@]}" \
  -A "$target/merged-assets" -I "$fwres" -m -J "$target/generated-sources/r" \
  --extra-packages "$extras" -F "$target/resources.ap_"

# 5. Robolectric's view of the build.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$target/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/merged-assets
android_custom_package=$pkg
EOF
