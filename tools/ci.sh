#!/usr/bin/env bash
# One command for CI and developers: installs the Debian packages the build needs (only those
# missing), then builds and runs the Robolectric tests. Extra arguments go to Maven.
#   bash tools/ci.sh                 # e.g. from .ci/run
# No -q: Surefire's "Tests run: ..." lines must reach the log (and -q would hide them).
set -euo pipefail
cd "$(dirname "$0")/.."

need=()
command -v aapt >/dev/null 2>&1 || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null 2>&1 || need+=(unzip)
command -v mvn >/dev/null 2>&1 || need+=(maven)
command -v javac >/dev/null 2>&1 || need+=(openjdk-17-jdk-headless)
if [ ${#need[@]} -gt 0 ]; then
    echo "ci.sh: installing ${need[*]}"
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq
    apt-get install -y -qq --no-install-recommends "${need[@]}"
fi

exec mvn -B -ntp test "$@"
