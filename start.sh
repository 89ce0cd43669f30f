#!/usr/bin/env bash
# Starts the app in Robolectric (its host here) with the backend stand-in, and prints what the screen shows.
# Commands on standard input: see src/test/java/qdhd/miyunkeji/xiupai/AppRun.java (tap TEXT, tapid ID [N], type ID TEXT, search ID, scroll ID, back, wait).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" qdhd.miyunkeji.xiupai.AppRun
