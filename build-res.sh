# Unpacks the AARs that Maven copied to target/, puts their classes where javac and the tests see them,
# and links the app's resources with theirs through Debian's aapt into R classes and target/res.ap_.
set -e
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar-unpacked
for a in $t/test-aars/*.aar; do unzip -qo -p "$a" classes.jar > $t/tmp.jar && unzip -qo $t/tmp.jar -d $t/test-classes; done
res="" pkgs=""
# The support libraries come last and never overwrite: they carry older copies of some androidx classes.
for a in $(ls $t/aars/*.aar | grep -v '/com.android.support') $(ls $t/aars/com.android.support*.aar); do
  d=$t/aar-unpacked/$(basename "$a" .aar)
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  case "$a" in */com.android.support*) over=-n ;; *) over=-o ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q $over "$j" -d $t/classes; done
  if [ -d "$d/res" ]; then
    # aapt v1 rejects <id name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    case "$a" in */com.android.support*) ;; *) res="$res -S $d/res" ;; esac
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs${pkgs:+:}$p"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/res.ap_ --extra-packages "$pkgs"
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/res.ap_
android_custom_package=com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness
EOF
