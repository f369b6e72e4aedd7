#!/usr/bin/env bash
# Starts one of the project's programs: ./run.sh <main class> [args...]
# Builds the classes first if they are not there. BUILD_DIR picks another build folder.
set -e
here=$(cd "$(dirname "$0")" && pwd)
build=${BUILD_DIR:-$here/target}
[ -f "$build/classpath.txt" ] || mvn -q -B -f "$here/pom.xml" compile -Dbuild.dir="$build"
j3d=/usr/share/java
exec java --add-exports java.desktop/sun.awt.image=ALL-UNNAMED --add-exports java.desktop/sun.awt=ALL-UNNAMED \
  -Djava.library.path=/usr/lib/jni \
  -cp "$build/classes:$j3d/j3dcore.jar:$j3d/j3dutils.jar:$j3d/vecmath.jar:$(cat "$build/classpath.txt")" "$@"
