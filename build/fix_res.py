"""Copies an AAR's res/ folder to a new place in the form that Debian's aapt (v1) reads:
<id name="x"/> becomes <item type="id" name="x"/>, and an attribute named twice in one
declare-styleable keeps its first entry, and a framework attribute
named there loses the format that aapt v1 refuses to give it again.
A folder for an API level above the framework's (Debian's framework-res is Android 10, API 29)
is left out: its values name framework resources aapt does not know (Material's -v31 dynamic colors).
A dimen given as a fraction (30%) is written as an item of format fraction, the form aapt v1 takes.
A layout's "@id/x" becomes "@+id/x": aapt v1 refuses an id named before the line that makes it.
Further arguments name AAR res folders fixed before this one: a top-level attribute that one
of them defines in the same words is dropped here (aapt v1 refuses an enum defined twice).
A layout that an earlier folder holds under the same name with other content (ExoPlayer 2's UI and
media3-ui both have exo_player_view, exo_player_control_view, ...) is renamed here to NAME__FOLDER,
with this folder's @layout/NAME references; the pairs go to DST.renames, and resources.sh points
this library's R.layout.NAME at the renamed layout, so each library's view inflates its own."""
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
for d in os.listdir(dst):
    level = re.search(r'-v(\d+)$', d)
    if level and int(level.group(1)) > 29:
        shutil.rmtree(os.path.join(dst, d))
    elif d.startswith('layout'):
        for n in os.listdir(os.path.join(dst, d)):
            path = os.path.join(dst, d, n)
            text = open(path, encoding='utf-8').read()
            if '"@id/' in text:
                open(path, 'w', encoding='utf-8').write(text.replace('"@id/', '"@+id/'))
layouts = lambda folder: {(d, n) for d in os.listdir(folder) if d.startswith('layout')
                          for n in os.listdir(os.path.join(folder, d))}
clash = set()
for folder in earlier:
    for d, n in layouts(dst) & layouts(folder):
        if open(os.path.join(dst, d, n), 'rb').read() != open(os.path.join(folder, d, n), 'rb').read():
            clash.add(n[:-4])
tag = re.sub(r'\W', '_', os.path.basename(dst))
renames = {name: name + '__' + tag for name in sorted(clash)}
if renames:
    ref = re.compile(r'@layout/(' + '|'.join(map(re.escape, renames)) + r')\b')
    for d in os.listdir(dst):
        for n in os.listdir(os.path.join(dst, d)):
            path = os.path.join(dst, d, n)
            if n.endswith('.xml'):
                text = open(path, encoding='utf-8').read()
                fixed = ref.sub(lambda m: '@layout/' + renames[m.group(1)], text)
                if fixed != text:
                    open(path, 'w', encoding='utf-8').write(fixed)
            if d.startswith('layout') and n[:-4] in renames:
                os.rename(path, os.path.join(dst, d, renames[n[:-4]] + '.xml'))
with open(dst + '.renames', 'w') as out:
    out.writelines('%s %s\n' % pair for pair in renames.items())
for folder in os.listdir(dst):
    if not folder.startswith('values'):
        continue
    for name in os.listdir(os.path.join(dst, folder)):
        path = os.path.join(dst, folder, name)
        text = open(path, encoding='utf-8').read()
        fixed = re.sub(r'<!--.*?-->', '', text, flags=re.S)
        fixed = re.sub(r'<id name=', '<item type="id" name=', fixed)
        fixed = re.sub(r'<dimen name="([^"]*)">([^<]*%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', fixed)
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
