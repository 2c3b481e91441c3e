#!/bin/bash
# Run by Maven at process-sources: unpacks the AARs that maven-dependency-plugin copied to target/aars,
# puts their classes into target/classes, and links the app's resources with theirs into
# target/app.apk and the R classes (one R for the app, one for each AAR's package).
set -e
cd "$(dirname "$0")/../.."
gen=target/generated-sources/r
mkdir -p target/classes target/aar "$gen"
res=()
pkgs=()
for aar in target/aars/*.aar; do
	dir=target/aar/$(basename "$aar" .aar)
	rm -rf "$dir"
	unzip -qo "$aar" -d "$dir"
	if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
	if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
	pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/app.apk \
	--extra-packages "$(IFS=:; echo "${pkgs[*]}")"
