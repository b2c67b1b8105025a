#!/usr/bin/env bash
# Installs and starts MariaDB when needed, then creates the databases f1 and f1_test and the
# user f1 (password f1). Run as root; running it again is harmless.
set -euo pipefail

if ! command -v mariadbd >/dev/null 2>&1; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi

if ! mariadb-admin ping --silent >/dev/null 2>&1; then
  service mariadb start || (mysqld_safe >/dev/null 2>&1 &)
  for _ in $(seq 30); do
    mariadb-admin ping --silent >/dev/null 2>&1 && break
    sleep 1
  done
fi

mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS f1 CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS f1_test CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'f1'@'localhost' IDENTIFIED BY 'f1';
GRANT ALL PRIVILEGES ON f1.* TO 'f1'@'localhost';
GRANT ALL PRIVILEGES ON f1_test.* TO 'f1'@'localhost';
SQL
