#!/usr/bin/env bash
# Builds Back end and runs its tests on a Debian machine, as root: installs what is missing,
# starts MariaDB and PostgreSQL 15 on this machine with the test user and database, and runs
# the tests under Xvfb.
set -euo pipefail
cd "$(dirname "$0")"
export PATH="$PATH:/usr/sbin:/usr/lib/postgresql/15/bin"

DB_USER=backend DB_PASSWORD=backend DB_NAME=backend_test
PGDATA=/var/tmp/backend-pgdata PGPORT=5432

need=()
command -v mvn >/dev/null || need+=(maven)
command -v mariadbd >/dev/null || need+=(mariadb-server)
command -v xvfb-run >/dev/null || need+=(xvfb)
command -v xauth >/dev/null || need+=(xauth)
command -v initdb >/dev/null || need+=(postgresql-15)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q "${need[@]}"
fi

# MariaDB, for the database type MySQL; the second user's password holds URL delimiters
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb <<SQL
CREATE DATABASE IF NOT EXISTS $DB_NAME;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
CREATE USER IF NOT EXISTS '$DB_USER'@'%' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL ON $DB_NAME.* TO '$DB_USER'@'localhost';
GRANT ALL ON $DB_NAME.* TO '$DB_USER'@'%';
CREATE USER IF NOT EXISTS 'backend_amp'@'localhost' IDENTIFIED BY 'a&b=c#d';
GRANT ALL ON $DB_NAME.* TO 'backend_amp'@'localhost';
SQL

# PostgreSQL 15: a cluster of its own, with password logins over TCP
pg() { runuser -u postgres -- "$@"; }
if [ ! -s "$PGDATA/PG_VERSION" ]; then
  install -d -o postgres -m 700 "$PGDATA"
  pg initdb -D "$PGDATA" --auth-local=trust --auth-host=scram-sha-256 >/dev/null
fi
pg pg_ctl -D "$PGDATA" status >/dev/null 2>&1 ||
  pg pg_ctl -D "$PGDATA" -l "$PGDATA/server.log" -o "-p $PGPORT -k /tmp" -w start
pg psql -h /tmp -p $PGPORT -d postgres -qtc "SELECT 1 FROM pg_roles WHERE rolname = '$DB_USER'" | grep -q 1 ||
  pg psql -h /tmp -p $PGPORT -d postgres -qc "CREATE ROLE $DB_USER LOGIN PASSWORD '$DB_PASSWORD'"
pg psql -h /tmp -p $PGPORT -d postgres -qtc "SELECT 1 FROM pg_database WHERE datname = '$DB_NAME'" | grep -q 1 ||
  pg createdb -h /tmp -p $PGPORT -O $DB_USER $DB_NAME

xvfb-run -a -s "-screen 0 1280x1024x24" mvn -B test
