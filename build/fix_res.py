"""Copies an AAR's res/ folder to a new place in the form that Debian's aapt (v1) reads:
<id name="x"/> becomes <item type="id" name="x"/>, and an attribute named twice in one
declare-styleable keeps its first entry, and a framework attribute
named there loses the format that aapt v1 refuses to give it again.
Further arguments name AAR res folders fixed before this one: a top-level attribute that one
of them defines in the same words is dropped here (aapt v1 refuses an enum defined twice)."""
import os, re, shutil, sys
import xml.etree.ElementTree as ET

src, dst, earlier = sys.argv[1], sys.argv[2], sys.argv[3:]
top_attr = re.compile(r'\n    <attr\b[^>]*?(?:/>|>.*?</attr>)', re.S)
defined = set()
for folder in earlier:
    for root, _, names in os.walk(folder):
        if os.path.basename(root).startswith('values'):
            for name in names:
                defined.update(m.group(0) for m in top_attr.finditer(open(os.path.join(root, name), encoding='utf-8').read()))
shutil.rmtree(dst, ignore_errors=True)
shutil.copytree(src, dst)
for folder in os.listdir(dst):
    if not folder.startswith('values'):
        continue
    for name in os.listdir(os.path.join(dst, folder)):
        path = os.path.join(dst, folder, name)
        text = open(path, encoding='utf-8').read()
        fixed = re.sub(r'<!--.*?-->', '', text, flags=re.S)
        fixed = re.sub(r'<id name=', '<item type="id" name=', fixed)
        fixed = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r'\1/>', fixed)
        fixed = re.sub(r'(<item type="id" name="[^"]*")>\s*</id>', r'\1/>', fixed)
        fixed = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', fixed)
        fixed = top_attr.sub(lambda m: '' if m.group(0) in defined else m.group(0), fixed)
        if '<declare-styleable' in fixed:
            def dedupe(match):
                seen, out = set(), []
                for attr in re.finditer(r'\s*<attr\b[^>]*?(?:/>|>.*?</attr>)', match.group(2), re.S):
                    key = re.search(r'name="([^"]*)"', attr.group(0)).group(1)
                    if key not in seen:
                        seen.add(key)
                        out.append(attr.group(0))
                return match.group(1) + ''.join(out) + match.group(3)
            fixed = re.sub(r'(<declare-styleable\b[^>]*?(?<!/)>)(.*?)(\s*</declare-styleable>)', dedupe, fixed, flags=re.S)
        if fixed != text:
            open(path, 'w', encoding='utf-8').write(fixed)
