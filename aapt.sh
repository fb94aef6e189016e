#!/bin/sh
# Called by the build (pom.xml): links src/main/res with the AARs' res/ through Debian's aapt into
# com.godot.game.R, the libraries' R and target/res.ap_; unpacks each AAR's classes.jar into
# target/classes; points Robolectric at the manifest and resources (test_config.properties).
set -e
cd "$(dirname "$0")"
t=$PWD/target
mkdir -p $t/aar-x $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res= pkgs=
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename $a .aar)
  rm -rf $d && unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $t/classes
  if [ -d $d/res ]; then
    find $d/res -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} \
  -J $t/generated-sources/r -F $t/res.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/res.ap_
android_custom_package=com.godot.game
END
