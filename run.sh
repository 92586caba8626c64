#!/usr/bin/env bash
# Builds the game and starts it in MicroEmulator at 240x320 (under Xvfb when there is no display).
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests process-classes dependency:build-classpath -Dmdep.outputFile=target/emu.cp \
    -DincludeScope=compile -DexcludeArtifactIds=cldcapi11
if [ -z "$DISPLAY" ]; then
    export DISPLAY=:91
    Xvfb "$DISPLAY" -screen 0 1024x768x24 -nolisten tcp &
    trap 'kill $!' EXIT
    sleep 1
fi
java -cp "target/classes:$(cat target/emu.cp)" org.microemu.app.Main --logCallLocation false \
    --resizableDevice 240 320 unnamed.ShooterMidlet --propertiesjad shooter.jad "$@"
