#!/usr/bin/env bash
# Starts the app under Robolectric as a phone would: the stand-in servers from stubs/ on 127.0.0.1,
# App created from the manifest, the launcher activity opened (README, "Start"). Prints each screen
# and its texts and writes target/start-N.png. A dialog is answered with -Dstart.tap=agree (default)
# or -Dstart.tap=disagree.
cd "$(dirname "$0")"
mvn -B -q -ntp test -Dtest=Start -Dtest.redirect=false -Dsurefire.failIfNoSpecifiedTests=false "$@" 2>&1 |
  grep -v -E '^ResourceType W|^Invalid ID|^Intent = Intent|/proc/0/cmdline|^\[Robolectric\] WARN|^.\[0m'
exit "${PIPESTATUS[0]}"
