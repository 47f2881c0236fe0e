#!/usr/bin/env bash
# Starts MariaDB, the stand-in for the company's SQL Server, and loads stubs/sql/proyet.sql (the
# databases Proyet and ERP_CIE, anew). With "sample" it also loads stubs/sql/sample.sql.
set -euo pipefail
cd "$(dirname "$0")"
service mariadb start >/dev/null
mysql < sql/proyet.sql
if [ "${1:-}" = sample ]; then
    mysql < sql/sample.sql
fi
