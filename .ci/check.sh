#!/usr/bin/env bash
# Compiles the given Java files (and what they reference from src/main/java, stubs/ and the R classes)
# against the build's class path, without writing into target/classes. For checking work in progress.
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -q initialize
out=$(mktemp -d)
lombok=$(tr ':' '\n' < target/cp.txt | grep lombok | head -1)
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:-options -d "$out" -processorpath "$lombok" \
  -cp "$(cat target/cp.txt):target/classes" \
  -sourcepath src/main/java:stubs:target/generated-sources/r -implicit:none -Xmaxerrs 500 "$@"
rc=$?; rm -rf "$out"; exit $rc
