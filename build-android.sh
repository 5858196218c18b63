#!/usr/bin/env bash
# Maven can't resolve the AndroidX graphs itself: this fetches the closure listed in android-deps.txt
# (group:artifact:version[:type[:scope]]), unpacks its classes into target/classes (test ones into
# target/test-classes) and builds the resource table with Debian's aapt from the app's res and every
# library's res, with an R class per library package in target/aapt/gen. The app's R is the committed
# one; res/values/public.xml pins its ids.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
# Hilt skips a root whose output from an earlier build is on the class path: start target/classes anew
rm -rf "$t/classes"
mkdir -p "$t/android-deps" "$t/aars" "$t/aapt/gen" "$t/classes" "$t/test-classes/com/android/tools"
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
  grep -v '^#' android-deps.txt | while IFS=: read -r g a v type scope; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${type:-jar}</type><scope>${scope:-compile}</scope>"
    echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
  done
  echo '</dependencies></project>'
} > "$t/android-deps/pom.xml"
mvn -B -q -f "$t/android-deps/pom.xml" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies \
  -Dmdep.useSubDirectoryPerScope=true -DoutputDirectory="$t/android-deps"
res=(-S src/main/res)
pkgs=
for scope in compile test; do
  classes=$t/classes
  [ $scope = test ] && classes=$t/test-classes
  for f in "$t/android-deps/$scope"/*; do
    if [ "${f%.aar}" = "$f" ]; then unzip -qo "$f" -d "$classes"; continue; fi
    d=$t/aars/$(basename "$f" .aar)
    rm -rf "$d" && unzip -qo "$f" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"; done
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
    # aapt v1 wants <item type="id"/> for <id/>, and knows no android:lStar (API 31)
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e 's#<attr name="android:lStar"[[:space:]]*/>##g' {} +
    res+=(-S "$d/res")
    pkgs+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1):
  done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs%:}" \
  -J "$t/aapt/gen" -F "$t/aapt/resources.ap_"
rm -r "$t/aapt/gen/com/ellarel"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.ellarel.stopgame\n' \
  "$t/aapt/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
