#!/usr/bin/env python3
"""Builds the Android resources for the Maven build and the Robolectric tests.

1. Unpacks each AAR that Maven copied to target/aars (its classes into target/classes) and
   androidx.test:monitor into target/test-classes.
2. Runs aapt over src/main/res, stubs/res and the AARs' res, with public.xml pinning the ids of
   the committed R.java (0x76TTEEEE); the generated R of this package is dropped.
3. aapt can only number the app's package 0x7f: the package byte is rewritten to 0x76 in the
   resources apk and in the generated R of the AAR packages.
4. Writes com/android/tools/test_config.properties so that Robolectric finds the resources.

Usage: resources.py <target dir> <framework-res.apk>
"""
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

OLD, NEW = 0x7F, 0x76


def unpack_aars(target):
    res_dirs, packages = [], []
    for folder, classes in (("aars", "classes"), ("test-aars", "test-classes")):
        src = os.path.join(target, folder)
        if not os.path.isdir(src):
            continue
        for name in sorted(os.listdir(src)):
            if not name.endswith(".aar"):
                continue
            out = os.path.join(target, "aar-unpacked", name[:-4])
            with zipfile.ZipFile(os.path.join(src, name)) as aar:
                aar.extractall(out)
            jar = os.path.join(out, "classes.jar")
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as j:
                    j.extractall(os.path.join(target, classes))
            res = os.path.join(out, "res")
            if classes == "classes" and os.path.isdir(res) and os.listdir(res):
                res_dirs.append(res)
                manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
                packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    return res_dirs, packages


def fix_id(value):
    return (NEW << 24) | (value & 0xFFFFFF) if value >> 24 == OLD else value


def fix_values(data):
    """Res_value references (size 8, res0 0, type 1 or 2) to the app package."""
    return re.sub(rb"(\x08\x00\x00[\x01\x02]...)\x7f", lambda m: m.group(1) + b"\x76", data, flags=re.S)


def fix_arsc(data):
    data = bytearray(fix_values(data))
    pos = struct.unpack_from("<H", data, 2)[0]
    while pos < len(data):
        ctype, header, size = struct.unpack_from("<HHI", data, pos)
        if ctype == 0x0200:  # package: its id, then its type chunks
            struct.pack_into("<I", data, pos + 8, NEW)
            sub = pos + header
            while sub < pos + size:
                stype, sheader, ssize = struct.unpack_from("<HHI", data, sub)
                if stype == 0x0201:
                    fix_type_chunk(data, sub, sheader)
                sub += ssize
        pos += size
    return bytes(data)


def fix_type_chunk(data, pos, header):
    count, entries_start = struct.unpack_from("<II", data, pos + 12)
    for i in range(count):
        offset = struct.unpack_from("<I", data, pos + header + 4 * i)[0]
        if offset == 0xFFFFFFFF:
            continue
        entry = pos + entries_start + offset
        size, flags = struct.unpack_from("<HH", data, entry)
        if flags & 1:  # a bag: its parent and the attribute named by each item
            parent, items = struct.unpack_from("<II", data, entry + 8)
            struct.pack_into("<I", data, entry + 8, fix_id(parent))
            for k in range(items):
                item = entry + size + 12 * k
                struct.pack_into("<I", data, item, fix_id(struct.unpack_from("<I", data, item)[0]))


def fix_xml(data):
    data = bytearray(fix_values(data))
    pos = struct.unpack_from("<H", data, 2)[0]
    while pos < len(data):
        ctype, header, size = struct.unpack_from("<HHI", data, pos)
        if ctype == 0x0180:  # the resource ids of the attribute names
            for at in range(pos + header, pos + size, 4):
                struct.pack_into("<I", data, at, fix_id(struct.unpack_from("<I", data, at)[0]))
        pos += size
    return bytes(data)


def rewrite_apk(path):
    with zipfile.ZipFile(path) as apk:
        items = [(info, apk.read(info)) for info in apk.infolist()]
    with zipfile.ZipFile(path, "w") as apk:
        for info, data in items:
            if info.filename == "resources.arsc":
                data = fix_arsc(data)
            elif info.filename.endswith(".xml"):
                data = fix_xml(data)
            info.compress_type = zipfile.ZIP_STORED
            apk.writestr(info, data)


def main(target, framework):
    base = os.path.dirname(os.path.abspath(target))
    res_dirs, packages = unpack_aars(target)
    out = os.path.join(target, "res-build")
    gen = os.path.join(out, "gen")
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(out, "resources.apk")
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest]
    for res in [os.path.join(base, "src", "main", "res"), os.path.join(base, "stubs", "res")] + res_dirs:
        if os.path.isdir(res):
            command += ["-S", res]
    command += ["-I", framework, "-F", apk, "-J", gen, "--extra-packages", ":".join(packages)]
    subprocess.run(command, check=True)
    os.remove(os.path.join(gen, "com", "jd", "lib", "favourites", "R.java"))
    for folder, _, files in os.walk(gen):
        for name in files:
            path = os.path.join(folder, name)
            text = open(path, encoding="utf-8").read()
            open(path, "w", encoding="utf-8").write(text.replace("0x7f", "0x76"))
    rewrite_apk(apk)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\n"
                "android_custom_package=com.jd.lib.favourites\n" % (apk, manifest))


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
