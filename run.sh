#!/usr/bin/env bash
# Starts mosquitto and the stand-in server, then the app under Robolectric (RunApp), from MOAInitActivity.
# Screens are printed and drawn to target/run/*.png. Login as another seeded user: -Drun.user=lisi
set -eu
cd "$(dirname "$0")"
pgrep -x mosquitto >/dev/null || mosquitto -d
mvn -B -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false "$@" | grep -a '\[run\]'
