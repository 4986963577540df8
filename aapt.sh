# Unpacks the AARs, makes R and the resource package with Debian's aapt, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")"
T=target; S=""; P="android.support.v14.preference"
rm -rf $T/aar $T/merged-assets
mkdir -p $T/generated-sources/r $T/classes/com/android/tools $T/aar $T/merged-assets
cp -r src/main/assets/. $T/merged-assets/
for f in $T/aar-files/*.aar; do
  n=$(basename $f .aar)
  unzip -q -o $f -d $T/aar/$n
  unzip -q -o $T/aar/$n/classes.jar -d $T/classes
  [ -d $T/aar/$n/res ] && S="$S -S $T/aar/$n/res"
  [ -d $T/aar/$n/assets ] && cp -r $T/aar/$n/assets/. $T/merged-assets/
  P="$P:$(grep -o 'package="[^"]*"' $T/aar/$n/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -A $T/merged-assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$P" -F $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/merged-assets
android_custom_package=com.github.brivoro.emvnfccard.pro
P
