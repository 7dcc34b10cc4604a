#!/usr/bin/env bash
# Runs in generate-sources (pom.xml): stages the sources that are built, unpacks the AARs and
# makes R and the resource package with aapt. BASE, TARGET and FRAMEWORK_RES come from the pom.
set -euo pipefail
cd "$BASE"
src=src/main/java
staged=$TARGET/staged-src
gen=$TARGET/generated-sources/r
mkdir -p "$staged" "$gen" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

# 1. Sources: src/main/java less the paths that left-out.txt names (a folder leaves out all below it).
mapfile -t out < <(sed -e 's/[[:space:]].*//' -e '/^#/d' -e '/^$/d' left-out.txt)
is_out() {
  local f=$1 p
  for p in "${out[@]}"; do
    [[ $f == "$p" || $f == "${p%/}"/* ]] && return 0
  done
  return 1
}
declare -A keep=()
while IFS= read -r f; do
  rel=${f#$src/}
  is_out "$rel" && continue
  keep[$rel]=1
  if [[ ! -e $staged/$rel || $f -nt $staged/$rel ]]; then
    mkdir -p "$staged/$(dirname "$rel")"
    cp -p "$f" "$staged/$rel"
  fi
done < <(find "$src" -type f \( -name '*.kt' -o -name '*.java' \))
while IFS= read -r f; do
  rel=${f#$staged/}
  [[ -n ${keep[$rel]:-} ]] || rm -f "$f"
done < <(find "$staged" -type f)

# 2. AARs: classes.jar (and libs/*.jar) into the class path; test-only ones into test-classes.
res_dirs=() pkgs=()
for aar in "$TARGET"/aars/*.aar; do
  [[ -e $aar ]] || continue
  name=$(basename "$aar" .aar)
  dir=$TARGET/aar/$name
  dest=$TARGET/classes
  [[ $name == monitor ]] && dest=$TARGET/test-classes
  if [[ ! -e $dir/.done || $aar -nt $dir/.done ]]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [[ -e $jar ]] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/versions/*'
    done
    # aapt v1 reads older resource syntax: three text fixes (shared/BUILD-NOTES.md).
    if [[ -d $dir/res ]]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr name="android:lStar"[[:space:]]*\/>/d' \
        -e '/<declare-styleable/,/<\/declare-styleable>/ s#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e '/<declare-styleable/,/<\/declare-styleable>/ s#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g'
      # and it takes no forward @id/ reference to an id that a later file declares (Material's layouts)
      find "$dir/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    fi
    touch "$dir/.done"
  fi
  if [[ -d $dir/res && $dest != "$TARGET/test-classes" ]]; then
    res_dirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [[ -n $pkg ]] && pkgs+=("$pkg")
  fi
done

# 3. R classes and the resource package that Robolectric loads.
# Packages whose R the code uses and no committed R.java holds: aapt makes R for them too
# (one a line; add yours).
pkgs+=(
  com.calverex.dimencompat
  com.calverex.react_sweeper_common
  com.calverex.smart.activator.device.discover
  com.calverex.smart.activator.ui.kit
  com.calverex.smart.appshell
  com.calverex.smart.base
  com.calverex.smart.baseuicomponents
  com.calverex.smart.basic.wrapper
  com.calverex.smart.bleota
  com.calverex.smart.commonbiz.business
  com.calverex.smart.device.info
  com.calverex.smart.home.api
  com.calverex.smart.sharemanager
  com.calverex.smart.device.net.usecase
  com.calverex.smart.download
  com.calverex.smart.dp.parser
  com.calverex.smart.gallery.preview
  com.calverex.smart.home.api
  com.calverex.smart.jsbridge
  com.calverex.smart.location.ui
  com.calverex.smart.map.ui
  com.calverex.smart.messagepush
  com.calverex.smart.multimedia.qrcode
  com.calverex.smart.ota.ui.kit
  com.calverex.smart.panel.commons
  com.calverex.smart.panel.usecase
  com.calverex.smart.panelcaller
  com.calverex.smart.personal.setting.plug
  com.calverex.smart.plugin.tuniinteractionmanager
  com.calverex.smart.rnplugin.trctpanelmanager
  com.calverex.smart.rnplugin.trctpointmap
  com.calverex.smart.rnplugin.trctpublicmanager
  com.calverex.smart.rnplugin.trctscenepanelmanager
  com.calverex.smart.sharemanager
  com.calverex.smart.theme
  com.calverex.smart.theme.dynamic.resource
  com.calverex.smart.thingpackconfig
  com.calverex.smart.thingsmart_device_detail.api
  com.calverex.smart.timer.ui
  com.calverex.smart.uiadapter
  com.calverex.smart.uibizcomponents.api
  com.calverex.smart.uibizcomponents.pull
  com.calverex.smart.uicommoncomponents
  com.calverex.smart.uispecs
)
# The ids that the committed R.java files and the code hold: a public.xml in a res folder of its
# own, ahead of the others (build/pin-ids.py).
attr_type=$(python3 build/pin-ids.py "$src" build/code-ids.txt "$TARGET/pinned-res/values/public.xml" \
  src/main/res "${res_dirs[@]/#-S/}")
extra=$(IFS=:; echo "${pkgs[*]:-}")
aapt package -f -m --auto-add-overlay --no-version-vectors -I "$FRAMEWORK_RES" \
  -M src/main/AndroidManifest.xml -S "$TARGET/pinned-res" -S src/main/res "${res_dirs[@]}" \
  $([[ -d src/main/assets ]] && echo -A src/main/assets) \
  ${extra:+--extra-packages "$extra"} -J "$gen" -F "$TARGET/resources.ap_"
# core reads ColorStateListItem_android_lStar; the attr was dropped above, so it aliases lStar.
grep -rl 'ColorStateListItem_lStar' "$gen" | xargs -r sed -i -E \
  's#(public static final int ColorStateListItem_lStar *= *[0-9]+;)#\1 public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;#'
python3 build/swap-types.py "$attr_type" "$gen" "$TARGET/resources.ap_"
echo "android_resource_apk=$TARGET/resources.ap_" > "$TARGET/test-classes/com/android/tools/test_config.properties"
