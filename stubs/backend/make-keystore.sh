#!/bin/sh
# Makes the PKCS12 key store of the stand-in server (stubs/backend/StandInServer): one self-signed
# certificate whose SAN lists every https host the app calls. The same file serves as the server's
# key store and as the test JVM's trust store:
#   -Djavax.net.ssl.trustStore=<file> -Djavax.net.ssl.trustStorePassword=<password>
# Usage: make-keystore.sh [file (target/standin-keystore.p12)] [password (changeit)]
set -e
FILE=${1:-target/standin-keystore.p12}
PASS=${2:-changeit}
mkdir -p "$(dirname "$FILE")"
rm -f "$FILE"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=stand-in server" -storetype PKCS12 -keystore "$FILE" -storepass "$PASS" -keypass "$PASS" \
  -ext "SAN=dns:api.backend.example,dns:api.example,dns:api.medsync.example,dns:api.shop-service.example,dns:maps.googleapis.com,dns:www.api-host.example,dns:www.backend.example,dns:www.cardservice.example,dns:www.services.example,dns:localhost,ip:127.0.0.1"
