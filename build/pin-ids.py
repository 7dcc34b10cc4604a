#!/usr/bin/env python3
"""Writes the values/public.xml that makes aapt give resources the ids that the code holds.

The committed R.java files under src/main/java, and the numeric ids written in the code
(build/code-ids.txt: "type name id" a line), fix a resource's id. aapt v1 takes those through
<public type= name= id=/>, but refuses one whose resource is not defined: so only the names
that the res folders define (src/main/res and the AARs' res) are pinned; the rest get what is
free. Usage: pin-ids.py SRC_DIR CODE_IDS OUT_XML RES_DIR...; then swap-types.py (beside it).
"""
import os
import re
import sys

src, code_ids, out, res_dirs = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4:]

# 1. The ids that the code holds: (type, name) -> id.
pins = {}


def pin(rtype, name, rid, where):
    old = pins.setdefault((rtype, name), rid)
    if old != rid:
        sys.stderr.write(f"pin-ids: {rtype}/{name} is {old:#x} and {rid:#x} ({where}); keeping the first\n")


for d, _, files in os.walk(src):
    if 'R.java' not in files:
        continue
    path = os.path.join(d, 'R.java')
    rtype = None
    for line in open(path, encoding='utf-8', errors='replace'):
        m = re.search(r'class\s+(\w+)\s*\{', line)
        if m and m.group(1) != 'R':
            rtype = m.group(1)
            continue
        if rtype in (None, 'styleable'):
            continue
        if rtype == 'navigation':  # aapt v1 has no navigation type: the graphs are res/xml files
            rtype = 'xml'
        for m in re.finditer(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line):
            pin(rtype, m.group(1), int(m.group(2), 0), path)
for line in open(code_ids, encoding='utf-8'):
    f = line.split('#')[0].split()
    if len(f) == 3:
        pin(f[0], f[1], int(f[2], 0), code_ids)

# 2. What the res folders define.
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool',
              'integer': 'integer', 'style': 'style', 'attr': 'attr', 'plurals': 'plurals',
              'array': 'array', 'string-array': 'array', 'integer-array': 'array',
              'drawable': 'drawable', 'fraction': 'fraction'}
defined = {}  # (type, name as R spells it) -> name in the res files
for res in res_dirs:
    if not os.path.isdir(res):
        continue
    for sub in os.listdir(res):
        folder = os.path.join(res, sub)
        rtype = sub.split('-')[0]
        for f in os.listdir(folder):
            path = os.path.join(folder, f)
            text = open(path, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
            if rtype != 'values':
                defined[(rtype, f.split('.')[0])] = f.split('.')[0]
            else:
                text = re.sub(r'<!--.*?-->', '', text, flags=re.S)
                for tag, attrs in re.findall(r'<([\w-]+)\b([^>]*)>', text):
                    name = re.search(r'\bname="([^"]+)"', attrs)
                    if not name or name.group(1).startswith('android:'):
                        continue
                    name = name.group(1)
                    if tag == 'item':
                        t = re.search(r'\btype="([^"]+)"', attrs)
                        if t:
                            defined[(t.group(1), name.replace('.', '_'))] = name
                    elif tag in ('enum', 'flag'):
                        defined[('id', name)] = name  # aapt v1 makes an id of each enum and flag value
                    elif tag in VALUE_TAGS:
                        defined[(VALUE_TAGS[tag], name.replace('.', '_'))] = name
            for name in re.findall(r'@\+id/([\w.]+)', text):
                defined[('id', name)] = name

# 3. public.xml: one entry a pinned and defined name; one name an id. aapt v1 stops unless attr
# is the first type ("First type is not attr!"), so attr is pinned as type 1 and the type that
# holds 1 takes attr's; after aapt, swap-types (below) trades the two back in R and the package.
attr_type = next((rid >> 16 & 0xff for (t, _), rid in pins.items() if t == 'attr'), 1)
swap = {1: attr_type, attr_type: 1}
taken = {}
lines = []
for (rtype, name), rid in sorted(pins.items(), key=lambda kv: kv[1]):
    if (rtype, name) not in defined:
        continue
    rid = rid & 0xff00ffff | swap.get(rid >> 16 & 0xff, rid >> 16 & 0xff) << 16
    if rid in taken:
        sys.stderr.write(f"pin-ids: {rid:#x} is {taken[rid]} and {rtype}/{name}; {rtype}/{name} gets a free id\n")
        continue
    taken[rid] = f'{rtype}/{name}'
    lines.append(f'  <public type="{rtype}" name="{defined[(rtype, name)]}" id="{rid:#010x}"/>\n')
    if rtype == 'id':  # aapt v1 reads a layout's @+id only after the public names: declare it here too
        lines.append(f'  <item type="id" name="{name}"/>\n')
os.makedirs(os.path.dirname(out), exist_ok=True)
with open(out, 'w', encoding='utf-8') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- made by build/pin-ids.py -->\n<resources>\n')
    o.writelines(lines)
    o.write('</resources>\n')
print(attr_type)  # for swap-types.py
