#!/bin/bash
# Starts the app: the clinic server stand-in on localhost, then SplashNew under Robolectric.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8765}
python3 stubs/server/clinic_server.py "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
mvn -B -q -Pstart test "-Dserver.url=http://127.0.0.1:$PORT/cms/api/index.php?"
