#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project folder; $1 is the key password.
# - Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}: their classes go
#   to target/classes (main) or target/test-classes (test), so they are on the class paths.
# - aapt makes R for the app and each library package, and packs the resources Robolectric reads.
# - keytool makes the stand-in server's key pair and the trust store the app's JVM uses; a hosts
#   file points the app's host at this machine.
set -euo pipefail
pass=$1
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r

res=(); pkgs=()
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  for aar in $t/aar/$kind/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
      unzip -qo "$aar" -d "$dir"
      [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
    fi
    [ $kind = main ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  done
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_

if [ ! -f $t/confianza.p12 ]; then
  keytool -genkeypair -alias servidor -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=www.shopping-list.example -ext SAN=dns:www.shopping-list.example,dns:localhost \
    -keystore $t/servidor.p12 -storetype PKCS12 -storepass "$pass" -keypass "$pass"
  keytool -exportcert -alias servidor -keystore $t/servidor.p12 -storepass "$pass" -file $t/servidor.crt
  keytool -importcert -noprompt -alias servidor -file $t/servidor.crt \
    -keystore $t/confianza.p12 -storetype PKCS12 -storepass "$pass"
fi
printf '127.0.0.1 www.shopping-list.example\n127.0.0.1 localhost\n' > $t/hosts
