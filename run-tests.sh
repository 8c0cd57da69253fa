#!/usr/bin/env bash
# Builds the program and runs its tests: starts what they need (an X display under Xvfb and the
# local XMPP server, server/prosody.sh), runs `mvn test`, and stops both again.
set -e
cd "$(dirname "$0")"
DISPLAY_NUMBER=${TEST_DISPLAY_NUMBER:-77}
Xvfb ":$DISPLAY_NUMBER" -screen 0 1280x1024x24 -nolisten tcp >/dev/null 2>&1 &
XVFB_PID=$!
export PROSODY_DIR="$PWD/target/prosody-test"
rm -rf "$PROSODY_DIR"
trap 'server/prosody.sh stop >/dev/null 2>&1 || true; kill $XVFB_PID 2>/dev/null || true' EXIT
server/prosody.sh start
DISPLAY=":$DISPLAY_NUMBER" mvn -B test "$@"
