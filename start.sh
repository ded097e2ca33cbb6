#!/usr/bin/env bash
# Starts the app under Robolectric as a phone would: the stand-in servers from stubs/ on 127.0.0.1,
# App created from the manifest, the launcher activity opened (README, "Start"). Prints each screen
# and its texts and writes target/start-N.png. A dialog is answered with -Dstart.tap=agree (default)
# or -Dstart.tap=disagree.
cd "$(dirname "$0")"
# The filter drops the host's noise: aapt resource warnings, Robolectric's notes, and the trace of
# a /proc file that a library reads and the host lacks.
mvn -B -q -ntp test -Dtest=Start -Dtest.redirect=false -Dsurefire.failIfNoSpecifiedTests=false "$@" 2>&1 |
  awk '/\/proc\/0\/cmdline/ { skip = 1; next } skip && /^[ \t]+at / { next } { skip = 0 }
       !/^ResourceType W|^Invalid ID|^Intent = Intent|^\[Robolectric\] WARN|^.\[0m/'
exit "${PIPESTATUS[0]}"
