#!/usr/bin/env python3
"""Trades two resource type ids, 1 and T, in aapt's output: the R.java files under GEN_DIR and
the resource package (resources.arsc and every compiled XML in it). build/pin-ids.py pinned
attr as type 1, which aapt v1 needs, and the type that the code holds as 1 as T.
Usage: swap-types.py T GEN_DIR RESOURCES_AP
"""
import os
import re
import struct
import sys
import zipfile

t, gen, ap = int(sys.argv[1]), sys.argv[2], sys.argv[3]
SWAP = {1: t, t: 1}
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def rid(v):
    tid = v >> 16 & 0xff
    return v & 0xff00ffff | SWAP[tid] << 16 if v >> 24 == 0x7f and tid in SWAP else v


def fix_u32(b, off):
    struct.pack_into('<I', b, off, rid(struct.unpack_from('<I', b, off)[0]))


def fix_value(b, off):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if b[off + 3] in REF_TYPES:
        fix_u32(b, off + 4)


def chunks(b, start, end):
    while start < end:
        ctype, hsize, size = struct.unpack_from('<HHI', b, start)
        yield start, ctype, hsize, size
        start += size


def fix_table(b):
    _, hsize, size = struct.unpack_from('<HHI', b, 0)
    for pk, ctype, phs, psize in chunks(b, hsize, size):
        if ctype != 0x0200:
            continue
        type_strings = struct.unpack_from('<I', b, pk + 8 + 4 + 256)[0]
        # type names: string i names type i + 1; swap the offsets of the two
        n = struct.unpack_from('<I', b, pk + type_strings + 8)[0]
        offs = pk + type_strings + 28
        if n >= t:
            a, c = struct.unpack_from('<I', b, offs)[0], struct.unpack_from('<I', b, offs + 4 * (t - 1))[0]
            struct.pack_into('<I', b, offs, c)
            struct.pack_into('<I', b, offs + 4 * (t - 1), a)
        for c, ctype, chs, csize in chunks(b, pk + phs, pk + psize):
            if ctype in (0x0201, 0x0202):
                b[c + 8] = SWAP.get(b[c + 8], b[c + 8])
            if ctype != 0x0201:
                continue
            count, entries = struct.unpack_from('<II', b, c + 12)
            for i in range(count):
                o = struct.unpack_from('<I', b, c + chs + 4 * i)[0]
                if o == 0xffffffff:
                    continue
                e = c + entries + o
                esize, flags = struct.unpack_from('<HH', b, e)
                if flags & 1:  # a bag: parent, count, then (name, value) maps
                    fix_u32(b, e + 8)
                    m = e + esize
                    for _ in range(struct.unpack_from('<I', b, e + 12)[0]):
                        fix_u32(b, m)
                        fix_value(b, m + 4)
                        m += 12
                else:
                    fix_value(b, e + esize)


def fix_xml(b):
    _, hsize, size = struct.unpack_from('<HHI', b, 0)
    for c, ctype, chs, csize in chunks(b, hsize, size):
        if ctype == 0x0180:  # resource map: the attribute names' ids
            for o in range(c + chs, c + csize, 4):
                fix_u32(b, o)
        elif ctype == 0x0102:  # start element: attributes' typed values
            ext = c + chs
            astart, asize, acount = struct.unpack_from('<HHH', b, ext + 8)
            for i in range(acount):
                fix_value(b, ext + astart + i * asize + 12)
        elif ctype == 0x0104:  # cdata
            fix_value(b, c + chs + 4)


if t != 1:
    for d, _, files in os.walk(gen):
        for f in files:
            if f.endswith('.java'):
                p = os.path.join(d, f)
                s = open(p, encoding='utf-8').read()
                s = re.sub(r'0x7f([0-9a-f]{2})([0-9a-f]{4})',
                           lambda m: '0x7f%02x%s' % (SWAP.get(int(m.group(1), 16), int(m.group(1), 16)), m.group(2)), s)
                open(p, 'w', encoding='utf-8').write(s)
    with zipfile.ZipFile(ap) as z:
        items = [(i, z.read(i.filename)) for i in z.infolist()]
    with zipfile.ZipFile(ap + '.tmp', 'w') as z:
        for info, data in items:
            b = bytearray(data)
            if info.filename == 'resources.arsc':
                fix_table(b)
            elif info.filename.endswith('.xml') and b[:2] == b'\x03\x00':
                fix_xml(b)
            z.writestr(info, bytes(b))
    os.replace(ap + '.tmp', ap)
