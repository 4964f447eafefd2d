#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes into
# target/classes and makes R for the app and every library with Debian's aapt.
set -e
cd "$(dirname "$0")"
t=target; mkdir -p $t/classes $t/gen
res=(); pkgs=com.zenvora.bizhush
for aar in $t/aar/*.aar; do
  d=$t/unpacked/$(basename "$aar" .aar)
  [ -d "$d" ] || { mkdir -p $d; unzip -qo "$aar" -d "$d"; [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $t/classes
    v=$d/res/values/values.xml
    [ ! -f "$v" ] || sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="dimension" name="android:translation\([XYZ]\)"/<attr name="android:translation\1"/g' "$v"; }
  [ ! -d "$d/res" ] || res+=(-S "$d/res")
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/gen --extra-packages "$pkgs" -F $t/res.apk
javac -nowarn -d $t/classes $(find $t/gen -name '*.java')
