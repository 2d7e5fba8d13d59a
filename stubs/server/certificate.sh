#!/bin/sh
# Makes the stand-in servers' self-signed certificate (for the magazine, Weibo and Tencent host names) and
# the trust store that the test JVM is given, in the folder named by $1.
set -e
out=${1:-target/stubs}
mkdir -p "$out"
[ -f "$out/trust.p12" ] && [ -f "$out/standin-cert.pem" ] && exit 0
rm -f "$out/trust.p12"
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=api.weibo.com" \
    -addext "subjectAltName=DNS:api.magazine.example,DNS:api.weibo.com,DNS:upload.api.weibo.com,DNS:open.t.qq.com" \
    -keyout "$out/standin-key.pem" -out "$out/standin-cert.pem" 2>/dev/null
keytool -importcert -noprompt -alias standin -file "$out/standin-cert.pem" \
    -keystore "$out/trust.p12" -storetype PKCS12 -storepass standin >/dev/null
