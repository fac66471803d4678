#!/usr/bin/env bash
# Builds the plug-in and runs its tests inside an Eclipse workbench: ./build.sh [mvn arguments]
# Maven 3.9.11 comes from Maven Central through the machine's mvn; Tycho 5 needs a JDK 21+.
set -euo pipefail
cd "$(dirname "$0")"
repo="$HOME/.m2/repository/org/apache/maven/apache-maven/3.9.11"
if [ ! -x "$repo/apache-maven-3.9.11/bin/mvn" ]; then
	(cd / && mvn -q dependency:get -Dartifact=org.apache.maven:apache-maven:3.9.11:tar.gz:bin)
	tar -xzf "$repo/apache-maven-3.9.11-bin.tar.gz" -C "$repo"
fi
if [ -z "${JAVA_HOME:-}" ] || ! "$JAVA_HOME/bin/java" -version 2>&1 | grep -qE 'version "(2[1-9]|[3-9][0-9])'; then
	export JAVA_HOME="/usr/lib/jvm/temurin-25-jdk-$(dpkg --print-architecture)"
fi
run=()
[ -n "${DISPLAY:-}" ] || run=(xvfb-run -a -s "-screen 0 1280x1024x24")
exec "${run[@]}" "$repo/apache-maven-3.9.11/bin/mvn" -B clean verify "$@"
