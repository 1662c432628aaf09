#!/bin/sh
# Backend stand-in (stubs/server): writes into <outdir> what the app's JVM needs to reach it:
#   hosts           this directory's hosts file plus the machine's `hostname`
#   server.p12      self-signed key + cert (SAN: every host in hosts, localhost, 127.0.0.1), password changeit
#   stub.crt        that cert
#   truststore.p12  JDK cacerts + stub.crt, PKCS12, password changeit
# The app's JVM then takes: -Djdk.net.hosts.file=<outdir>/hosts
#   -Djavax.net.ssl.trustStore=<outdir>/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
set -eu
out=${1:?usage: make-certs.sh <outdir>}
here=$(cd "$(dirname "$0")" && pwd)
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}
keytool="$java_home/bin/keytool"
mkdir -p "$out"
cd "$out"
rm -f hosts server.p12 stub.crt truststore.p12
{ cat "$here/hosts"; echo "127.0.0.1 $(hostname)"; } > hosts
san="ip:127.0.0.1$(sed 's/#.*//' "$here/hosts" | awk '{for (i = 2; i <= NF; i++) printf ",dns:%s", $i}')"
"$keytool" -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in" -ext "SAN=$san" \
  -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
"$keytool" -exportcert -rfc -alias stub -keystore server.p12 -storepass changeit -file stub.crt
"$keytool" -importkeystore -srckeystore "$java_home/lib/security/cacerts" -srcstorepass changeit \
  -destkeystore truststore.p12 -deststoretype PKCS12 -deststorepass changeit -noprompt 2>/dev/null
"$keytool" -importcert -noprompt -alias stand-in -file stub.crt -keystore truststore.p12 -storetype PKCS12 -storepass changeit
