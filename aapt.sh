# Unpacks the AARs (classes into target/classes); aapt makes R.java and target/res.apk.
set -e
mkdir -p target/r
cd target
S= P=
for a in $(sed -n 's/.*:aar=//p' deps); do
  d=aar/$(basename $a .aar); mkdir -p $d
  unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  if [ -d $d/res ]; then
    find $d/res -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g;s/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    S="$S -S $d/res"
  fi
  [ -s $d/R.txt ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F res.apk --extra-packages ${P#:}
javac -nowarn -d classes $(find r -name R.java)
