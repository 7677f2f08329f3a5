#!/bin/sh
# Starts what the program needs on this machine: MariaDB and Redis from Debian (installed when
# missing), the database with src/main/resources/db/*.sql, and the stand-ins of stubs/.
# Safe to run twice.
set -e
cd "$(dirname "$0")/.."
LOG=target/services; mkdir -p $LOG

if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server redis-server >$LOG/apt.log 2>&1
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
    (mariadbd-safe >$LOG/mariadb.log 2>&1 &)
    for i in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS xiaoerke DEFAULT CHARACTER SET utf8mb4;
  CREATE USER IF NOT EXISTS 'xiaoerke'@'localhost' IDENTIFIED BY 'xiaoerke';
  CREATE USER IF NOT EXISTS 'xiaoerke'@'127.0.0.1' IDENTIFIED BY 'xiaoerke';
  GRANT ALL ON xiaoerke.* TO 'xiaoerke'@'localhost'; GRANT ALL ON xiaoerke.* TO 'xiaoerke'@'127.0.0.1';"
for f in src/main/resources/db/*.sql; do
    [ -f "$f" ] && mariadb xiaoerke < "$f"
done

if ! redis-cli ping >/dev/null 2>&1; then
    redis-server --daemonize yes --bind 127.0.0.1 --dir "$PWD/$LOG" --logfile "$PWD/$LOG/redis.log"
    for i in $(seq 1 30); do redis-cli ping >/dev/null 2>&1 && break; sleep 1; done
fi

# stand-ins written in Java run on the test class path
if [ ! -f target/stubs.cp ] || [ pom.xml -nt target/stubs.cp ]; then
    mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/stubs.cp >$LOG/cp.log
fi
port_open() { (exec 3<>/dev/tcp/127.0.0.1/$1) 2>/dev/null; }
if ! port_open 27017; then
    nohup java -Dlogback.configurationFile=src/main/resources/logback.xml -cp "$(cat target/stubs.cp)" stubs/MongoStandIn.java src/main/resources/db/mongo.json >$LOG/mongo.log 2>&1 &
    for i in $(seq 1 60); do port_open 27017 && break; sleep 1; done
fi
# WeChat API + Pay on 7620 (messages to target/wechat-messages.log), OSS on 7621 (objects in target/oss)
start() { port_open $1 || { nohup java stubs/$2.java $1 $3 >$LOG/$2.log 2>&1 & }; }
start 7620 WechatStandIn target/wechat-messages.log
start 7621 OssStandIn target/oss
start 7622 ApiStandIn target/push.log
for p in 7620 7621 7622; do for i in $(seq 1 60); do port_open $p && break; sleep 1; done; done
# the WeChat access tokens of the accounts in Redis (wechat.param.*), written once (they don't expire)
java -cp "$(cat target/stubs.cp)" stubs/TokenStandIn.java >$LOG/TokenStandIn.log 2>&1
echo "services: mariadb, redis, mongo, wechat, oss stand-ins up"
