#!/usr/bin/env bash
# Explodes the AARs that android-libs resolved and merges their classes into one class tree,
# so that Maven can put them on the class path as the android-libs jar.
#   merge-aars.sh AAR_REPO ORDER_FILE MAIN_OUT TEST_OUT EXPLODED
# AAR_REPO   target/aar-files (maven-dependency-plugin copy-dependencies, repository layout)
# ORDER_FILE aar-order.txt ("main|test g:a:v", consumers first), written by lock-android-deps.py
# MAIN_OUT   class tree of the main AARs (packaged as the android-libs jar)
# TEST_OUT   class tree of the test-only AARs (packaged with classifier test-aars)
# EXPLODED   one folder per AAR (res/, AndroidManifest.xml...) plus res-dirs.txt, which lists
#            "scope package resdir" in ORDER_FILE order for aapt (--extra-packages, -S)
# Kotlin finds top-level functions through META-INF/*.kotlin_module, so those are renamed per
# AAR to keep two AARs' files of the same name (core_release.kotlin_module...) apart;
# META-INF/services files are concatenated.
set -euo pipefail
repo=$1 order=$2 main_out=$3 test_out=$4 exploded=$5
stamp=$exploded/.stamp
if [[ -f $stamp && $stamp -nt $order ]]; then
  echo "merge-aars: up to date"; exit 0
fi
rm -rf "$exploded" "$test_out"
mkdir -p "$exploded" "$main_out" "$test_out"
: > "$exploded/res-dirs.txt"
: > "$exploded/class-list.txt"
n=0
while read -r scope coord; do
  [[ -z $scope || $scope == \#* ]] && continue
  IFS=: read -r g a v <<< "$coord"
  aar=$repo/${g//.//}/$a/$v/$a-$v.aar
  [[ -f $aar ]] || { echo "merge-aars: missing $aar" >&2; exit 1; }
  dir=$exploded/$g/$a
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  out=$main_out; [[ $scope == test ]] && out=$test_out
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [[ -f $jar ]] || continue
    tmp=$(mktemp -d)
    unzip -q -o "$jar" -d "$tmp"
    unzip -Z1 "$jar" | grep '\.class$' | sed "s|\$| $g:$a|" >> "$exploded/class-list.txt" || true
    if [[ -d $tmp/META-INF ]]; then
      rm -f "$tmp/META-INF/MANIFEST.MF"
      for f in "$tmp"/META-INF/*.kotlin_module; do
        [[ -f $f ]] && mv "$f" "$tmp/META-INF/${g}_${a}_$(basename "$f")"
      done
      if [[ -d $tmp/META-INF/services ]]; then
        mkdir -p "$out/META-INF/services"
        for f in "$tmp"/META-INF/services/*; do cat "$f" >> "$out/META-INF/services/$(basename "$f")"; echo >> "$out/META-INF/services/$(basename "$f")"; done
        rm -rf "$tmp/META-INF/services"
      fi
    fi
    cp -r "$tmp"/. "$out"/
    rm -rf "$tmp"
  done
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
    echo "$scope $pkg $dir/res" >> "$exploded/res-dirs.txt"
  fi
  n=$((n+1))
done < "$order"
dups=$(cut -d' ' -f1 "$exploded/class-list.txt" | sort | uniq -d | wc -l)
echo "merge-aars: $n AARs merged, $(wc -l < "$exploded/res-dirs.txt") with resources, $dups classes in more than one AAR"
if [[ $dups -gt 0 ]]; then
  cut -d' ' -f1 "$exploded/class-list.txt" | sort | uniq -d | head -5 | while read -r c; do grep "^$c " "$exploded/class-list.txt" | tr '\n' ' '; echo; done >&2 || true
fi
# make the AARs' res/ readable by Debian's aapt (v1): see AarResFix.java
java_bin=java; [[ -n ${JAVA_HOME:-} ]] && java_bin=$JAVA_HOME/bin/java
"$java_bin" "$(dirname "$0")/AarResFix.java" "$exploded/res-dirs.txt"
touch "$stamp"
