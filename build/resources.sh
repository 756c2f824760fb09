#!/bin/bash
# Build step (generate-sources): unpacks the AARs Maven copied to target/aar, puts their classes
# into target/classes, runs aapt to make R and the resource package Robolectric reads, and writes
# Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aars $T/generated-sources/r $T/test-classes/com/android/tools
RES_ARGS=""
PKGS="com.selnelio.ui:com.selnelio.tools:selnelio.venus:com.bytedance.sdk.openadsdk.adhost:com.pingplusplus.android:third.push:third.social:third.ad.tt"
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? -le 11 ]
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS="$RES_ARGS -S $dir/res"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES_ARGS \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PKGS"
ROOT=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$ROOT/$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.evvimex.zishuo
P
# The stand-in JNI libraries of the media engine (stubs/native), for this machine's architecture.
sh stubs/native/build.sh $T/native
# The test JVM's trust store (-Djavax.net.ssl.trustStore in pom.xml): the replacement server's certificate
# for the speech service it stands in for on 127.0.0.1:443 (stubs/server/standin-tls.pem).
rm -f $T/standin-trust.p12
"${JAVA_HOME:+$JAVA_HOME/bin/}keytool" -importcert -noprompt -alias standin-speech -file stubs/server/standin-tls.pem \
  -keystore $T/standin-trust.p12 -storetype PKCS12 -storepass standin >/dev/null 2>&1
