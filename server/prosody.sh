#!/usr/bin/env bash
# Starts and stops the local XMPP server (Prosody 0.12, Debian package "prosody") that the client
# and its tests log in to: server/prosody.cfg.lua, on localhost:5222.
#
#   server/prosody.sh start    start it in the background and register the test accounts
#   server/prosody.sh stop     stop it
#   server/prosody.sh status   tell whether it runs
#
# Data, log and pid go to $PROSODY_DIR (default: target/prosody of the project). The client port
# can be moved with PROSODY_C2S_PORT (default 5222). Test accounts (host localhost):
# test1/test1pw, test2/test2pw, test3/test3pw.
set -e

HERE=$(cd "$(dirname "$0")" && pwd)
export YY_PROJECT_DIR=$(dirname "$HERE")
export PROSODY_DIR=${PROSODY_DIR:-$YY_PROJECT_DIR/target/prosody}
export PROSODY_C2S_PORT=${PROSODY_C2S_PORT:-5222}
CONFIG="$HERE/prosody.cfg.lua"
PIDFILE="$PROSODY_DIR/prosody.pid"
ACCOUNTS="test1:test1pw test2:test2pw test3:test3pw"

running() {
  [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null
}

port_open() {
  (exec 3<>"/dev/tcp/127.0.0.1/$PROSODY_C2S_PORT") 2>/dev/null
}

register_accounts() {
  for account in $ACCOUNTS; do
    prosodyctl --config "$CONFIG" register "${account%%:*}" localhost "${account#*:}" >/dev/null
  done
}

start() {
  if running; then
    echo "Prosody already runs (pid $(cat "$PIDFILE"))."
    return 0
  fi
  command -v prosody >/dev/null || { echo "prosody is not installed (apt-get install prosody)." >&2; exit 1; }
  if port_open; then
    echo "Port $PROSODY_C2S_PORT is taken by another program: stop it or set PROSODY_C2S_PORT." >&2
    exit 1
  fi
  mkdir -p "$PROSODY_DIR/data" "$PROSODY_DIR/certs"
  register_accounts
  nohup prosody --config "$CONFIG" >"$PROSODY_DIR/console.log" 2>&1 </dev/null &
  echo $! >"$PIDFILE"
  for _ in $(seq 1 100); do
    if port_open; then
      echo "Prosody runs on localhost:$PROSODY_C2S_PORT (pid $(cat "$PIDFILE"), data in $PROSODY_DIR)."
      return 0
    fi
    if ! running; then
      break
    fi
    sleep 0.2
  done
  echo "Prosody did not start; see $PROSODY_DIR/console.log and $PROSODY_DIR/prosody.err" >&2
  stop >/dev/null 2>&1 || true
  exit 1
}

stop() {
  if ! running; then
    rm -f "$PIDFILE"
    echo "Prosody does not run."
    return 0
  fi
  pid=$(cat "$PIDFILE")
  kill "$pid"
  for _ in $(seq 1 50); do
    kill -0 "$pid" 2>/dev/null || break
    sleep 0.2
  done
  kill -0 "$pid" 2>/dev/null && kill -9 "$pid"
  rm -f "$PIDFILE"
  echo "Prosody stopped."
}

case "$1" in
  start) start ;;
  stop) stop ;;
  status) if running; then echo "Prosody runs (pid $(cat "$PIDFILE"))."; else echo "Prosody does not run."; exit 1; fi ;;
  *) echo "usage: $0 start|stop|status" >&2; exit 2 ;;
esac
