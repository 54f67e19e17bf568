#!/bin/sh
# Compiles the whole tree (first-commit sources, stubs/sdk, generated R) and prints the errors left, by file.
# With "fixpoint" it also drops failing files until the rest compiles, and lists those in target/whole/compiles.txt.
T=target/whole
rm -rf $T; mkdir -p $T/out
CP="target/classes:$(cat target/cp.txt)"
{ ls target/aars/library-2.4.1/src/com/viewpagerindicator/CirclePageIndicator.java target/aars/library-2.4.1/src/com/viewpagerindicator/PageIndicator.java; find src/main/java stubs/sdk target/generated-sources/r -name "*.java"; } | sort > $T/all.txt
cp $T/all.txt $T/set.txt
while :; do
  javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -proc:none -cp "$CP" -d $T/out @$T/set.txt > $T/log.txt 2>&1
  grep -oE '^[^ :]+\.java:[0-9]+: error' $T/log.txt | sed 's/:[0-9]*: error//' | sort | uniq -c | sort -rn > $T/byfile.txt
  [ -f $T/first.txt ] || { cp $T/byfile.txt $T/first.txt; cat $T/first.txt; echo "whole tree: $(grep -c ': error' $T/log.txt) errors in $(wc -l < $T/byfile.txt) of $(wc -l < $T/all.txt) files"; }
  [ "$1" = fixpoint ] && [ -s $T/byfile.txt ] || break
  awk '{print $2}' $T/byfile.txt | grep -vxFf - $T/set.txt > $T/next.txt; mv $T/next.txt $T/set.txt
done
[ "$1" = fixpoint ] && grep -E '^(src/main/java|stubs/sdk)/' $T/set.txt | sed -E 's#^(src/main/java|stubs/sdk)/##' > $T/compiles.txt && echo "compile alone: $(wc -l < $T/compiles.txt) source files"
exit 0
