#!/usr/bin/env bash
# Builds the application, starts the portal stand-in and opens the phone (MicroEmulator) window.
# Needs a display: run it in a desktop session, or under Xvfb with DISPLAY set.
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests
port=${PORTAL_PORT:-8089}
phone=$PWD/target/phone
# The phone's memory card: MicroEmulator's JSR-75 roots c/ and e/ with a few folders.
mkdir -p "$phone/.microemulator/filesystem/c/Pictures" "$phone/.microemulator/filesystem/c/Music" \
         "$phone/.microemulator/filesystem/e/Download"
java -cp target/classes stubs.PortalServer "$port" stubs/data &
portal=$!
trap 'kill $portal' EXIT
export ALSA_CONFIG_PATH=$PWD/stubs/alsa-null.conf
java -Dfile.encoding=UTF-8 -Duser.home="$phone" -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" \
  -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main \
  --resizableDevice 240 320 --appclassloader system --impl org.microemu.cldc.file.FileSystem \
  --propertiesjad IMedia.jad com.vtc.imedia.IMedia
