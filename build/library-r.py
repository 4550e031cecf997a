#!/usr/bin/env python3
"""Writes R.java of each AAR's package with just the names of the AAR's R.txt, ids from the app's R.

usage: library-r.py APP_R_JAVA GEN_DIR AAR_DIR...
"""
import os
import re
import sys

app_r, gen, aars = sys.argv[1], sys.argv[2], sys.argv[3:]
text = open(app_r, encoding="utf-8").read()
# class bodies of the app's R: type -> {name: declaration line}
decls = {}
for m in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", text, re.S):
    kind, body = m.group(1), m.group(2)
    table = decls.setdefault(kind, {})
    for d in re.finditer(r"public static final (int\[\]|int) (\w+)\s*=\s*(.*?);", body, re.S):
        table[d.group(2)] = f"public static {d.group(1)} {d.group(2)} = {d.group(3)};"

wanted = {}
for aar in aars:
    rtxt, manifest = os.path.join(aar, "R.txt"), os.path.join(aar, "AndroidManifest.xml")
    if not (os.path.isfile(rtxt) and os.path.isfile(manifest)):
        continue
    pkg = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
    if not pkg or pkg.group(1) == "com.brabera":
        continue
    names = wanted.setdefault(pkg.group(1), {})
    for line in open(rtxt, encoding="utf-8"):
        parts = line.split()
        if len(parts) >= 3:
            names.setdefault(parts[1], set()).add(parts[2])

for pkg, names in wanted.items():
    out = [f"package {pkg};", "", "public final class R {"]
    for kind in sorted(names):
        rows = [decls.get(kind, {}).get(n) for n in sorted(names[kind])]
        rows = [r for r in rows if r]
        if rows:
            out.append(f"    public static final class {kind} {{")
            out += ["        " + r for r in rows]
            out.append("    }")
    out.append("}")
    path = os.path.join(gen, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write("\n".join(out) + "\n")
