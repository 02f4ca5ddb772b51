#!/usr/bin/env bash
# The start: builds, starts the web service stand-in (stubs/server) as a process on 127.0.0.1:${PORT:-8080},
# opens the launcher screen (LoginActivity) under Robolectric against it and saves a picture of the
# screen to target/start-screen.png. The stand-in keeps running until this script ends.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-8080}
mvn -B -ntp -q test-compile
ALL=$(find ~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2 -name '*.jar' | head -n1)
java -cp "target/test-classes:$ALL" standin.StandInServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
mvn -B -ntp surefire:test -Dtest=StartScreenTest -Dservice.url="http://127.0.0.1:$PORT/mrechargewsa/"
