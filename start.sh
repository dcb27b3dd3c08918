#!/usr/bin/env bash
# Builds the MIDlet jar, starts the server stand-in (stubs/server/StubServer.java) on 127.0.0.1
# and runs the MIDlet in MicroEmulator, which reaches the server through it as its HTTP proxy.
# Arguments go to MicroEmulator (e.g. --device, or org.microemu.app.Headless via MAIN=).
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8765}
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/emulator.cp
java stubs/server/StubServer.java "$PORT" &
server=$!
trap 'kill $server' EXIT
sleep 2
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" \
    -cp "$(cat target/emulator.cp)" "${MAIN:-org.microemu.app.Main}" "$@" target/lormemex.jar
