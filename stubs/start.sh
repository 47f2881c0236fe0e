#!/usr/bin/env bash
# The start command: MariaDB with the sample rows, the web API's answers (stubs/api) on port 8080,
# then Robolectric, the host, opens the launcher activity, prints its texts and draws
# target/launcher.png.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/db.sh sample
python3 -m http.server 8080 --bind 127.0.0.1 --directory stubs/api >/dev/null 2>&1 &
api=$!
trap 'kill $api' EXIT
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
