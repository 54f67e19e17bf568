#!/bin/sh
# Unpacks the AARs and the apklib, generates R (and liveclass's R2) and the resource package with aapt.
set -e
T=target
mkdir -p $T/generated-sources/r $T/classes
RES=""; PKGS="com.cytato.liveclass:com.cytato.scribble"
for a in $T/aars/*.aar $T/aars/*.apklib; do
  [ -f "$a" ] || continue
  d=${a%.*}; rm -rf $d; mkdir -p $d; (cd $d && unzip -qo ../$(basename $a))
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar)
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    RES="$RES -S $d/res"; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); PKGS="$PKGS:$p"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
R=$T/generated-sources/r/com/cytato/liveclass
sed 's/public final class R {/public final class R2 {/' $R/R.java > $R/R2.java
