#!/usr/bin/env bash
# The Android build steps that Maven has no plugin for here, run by exec-maven-plugin in
# generate-sources: unpack the AARs that maven-dependency-plugin copied to target/aars, compile the
# resources with Debian's aapt into R classes and a resource apk (which Robolectric reads through
# src/test/resources/com/android/tools/test_config.properties), and generate the Safe Args classes
# from the navigation graph with navigation-safe-args-generator.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target gen=target/generated-sources app=co.belbenor.droidhub
rm -rf $t/aars/x $gen/r $gen/safe-args
mkdir -p $t/aars/x $gen/r $gen/safe-args $t/classes $t/test-classes
res=() pkgs=()
for aar in $t/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aars/x/$name
  unzip -qo "$aar" -d "$dir"
  out=$t/test-classes
  [ -f $t/aars/main/$name.aar ] && out=$t/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  if [ $out = $t/classes ] && [ -s "$dir/R.txt" ]; then
    if [ -d "$dir/res" ]; then
      # aapt of API 29 knows ids only in the long form
      sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/' "$dir"/res/values/*.xml
      res+=(-S "$dir/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $gen/r -F $t/resources.ap_
cat > $t/SafeArgs.java <<'JAVA'
import androidx.navigation.safe.args.generator.*;
import java.io.File;
class SafeArgs {
    public static void main(String[] a) {
        GeneratorOutput out = NavSafeArgsGeneratorKt.SafeArgsGenerator(a[0], a[0], new File(a[1]), new File(a[2]), true, false).generate();
        if (!out.getErrors().isEmpty()) { System.err.println(out.getErrors()); System.exit(1); }
    }
}
JAVA
java -cp "$t/safe-args/*" $t/SafeArgs.java $app src/main/res/xml/nav_graph.xml $gen/safe-args
