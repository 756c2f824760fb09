#!/bin/sh
# Builds the stand-in native libraries (libvenus, libaudio-encoder, libstackblur) with the
# machine's gcc and the JDK's jni.h, for whichever architecture the machine is (x86 or Arm).
# usage: stubs/native/build.sh OUTDIR      (the libraries land in OUTDIR)
set -e
OUT=${1:?usage: build.sh OUTDIR}
HERE=$(cd "$(dirname "$0")" && pwd)
if [ -z "$JAVA_HOME" ]; then
  JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
INC="$JAVA_HOME/include"
[ -f "$INC/jni.h" ] || { echo "build.sh: no jni.h under $INC (set JAVA_HOME to a JDK)" >&2; exit 1; }
CC=${CC:-gcc}
CFLAGS="-O2 -Wall -fPIC -shared -I$INC -I$INC/linux"
mkdir -p "$OUT"
$CC $CFLAGS -o "$OUT/libvenus.so" "$HERE"/venus/*.c
$CC $CFLAGS -o "$OUT/libaudio-encoder.so" "$HERE"/audio-encoder/*.c
$CC $CFLAGS -o "$OUT/libstackblur.so" "$HERE"/stackblur/*.c
