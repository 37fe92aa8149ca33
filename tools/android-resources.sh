#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin) in generate-sources, from ${project.basedir}.
# $1     : the local Maven repository (for jarjar, which jetifies SmartRefreshLayout)
# Input  : target/aar/<scope>/*.aar  = AAR dependencies copied by maven-dependency-plugin
# Output : target/src-main    <- src/main/java without the old Java version (com/meldebex/yuqing)
#          target/classes      <- classes.jar (+ libs/*.jar) of compile/runtime/provided AARs: javac, kotlinc, kapt, surefire see them
#          target/test-classes <- classes.jar of test-scope AARs
#          (only compile/runtime AARs have their res/ compiled and an R class generated)
#          target/generated-sources/r/**/R.java and target/resources.ap_ (Debian aapt)
#          target/test-classes/com/android/tools/test_config.properties (Robolectric, binary resources)
set -euo pipefail
T=$PWD/target
rm -rf "$T/src-main" && cp -r src/main/java "$T/src-main" && rm -rf "$T/src-main/com/meldebex/yuqing"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aar/*/*.aar; do
  [ -e "$aar" ] || continue
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"; rm "$aar"   # (rm: no stale AAR after a version change)
  case "$aar" in "$T"/aar/test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  case "${d##*/}" in refresh-*)   # SmartRefreshLayout 2.1.0 still names android.support classes: point them at androidx
    a=$1/org/ow2/asm; java -cp "$1/org/pantsbuild/jarjar/1.7.2/jarjar-1.7.2.jar:$a/asm/9.6/asm-9.6.jar:$a/asm-commons/9.6/asm-commons-9.6.jar:$a/asm-tree/9.6/asm-tree-9.6.jar:$a/asm-analysis/9.6/asm-analysis-9.6.jar" \
      org.pantsbuild.jarjar.Main process tools/jetify-rules.txt "$d/classes.jar" "$d/classes-jetified.jar"
    mv "$d/classes-jetified.jar" "$d/classes.jar" ;;
  esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  case "$aar" in "$T"/aar/test/*|"$T"/aar/provided/*) continue ;; esac   # test/provided AARs: classes only
  if [ -d "$d/res" ]; then
    # aapt2-only syntax that aapt1 rejects, rewritten in the AAR copies: <id name=x/>, a format on a framework
    # attr, and a forward @id/x in a layout
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
done
# every unzipped compile/runtime AAR's res/ (the AARs are unzipped once, then kept)
for d in "$T"/aar/compile/*/ "$T"/aar/runtime/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")  # needs an R class
done
# androidx.test:monitor's kotlin_module is of a metadata format Kotlin 1.7 can't read: test code needs none of it
rm -f "$T"/test-classes/META-INF/*.kotlin_module
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
pkgs=($(printf '%s\n' "${pkgs[@]}" com.velratia.sentiment com.bs.base | sort -u))
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.meldebex.yuqing
PROPS
