#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml (and ids.xml) so that aapt gives every resource under res/
the id that the committed R.java gives it. Run from the project root after adding a resource."""
import glob, os, re, sys

RES = 'src/main/res'
r_java = open('src/main/java/com/jy/bus/R.java', encoding='utf-8').read()
ids = {}
for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', r_java, re.S):
	for name, value in re.findall(r'public static final int (\w+) = (\d+);', body):
		ids[(cls, name)] = int(value)

found = set()
for path in glob.glob(RES + '/*/*'):
	folder = os.path.basename(os.path.dirname(path)).split('-')[0]
	name = os.path.basename(path).split('.')[0]
	if folder == 'values':
		if os.path.basename(path) in ('public.xml', 'ids.xml'):
			continue
		for kind, n in re.findall(r'<(string|color|dimen|style|bool|integer|string-array)\s+name="([\w.]+)"', open(path, encoding='utf-8').read()):
			found.add(('array' if kind == 'string-array' else kind, n.replace('.', '_')))
	else:
		found.add((folder, name))
		if folder == 'layout':
			for n in re.findall(r'@\+?id/(\w+)', open(path, encoding='utf-8').read()):
				found.add(('id', n))

missing = sorted(k for k in found if k not in ids)
if missing:
	sys.exit('not in R.java: ' + ', '.join('%s/%s' % k for k in missing))
with open(RES + '/values/ids.xml', 'w', encoding='utf-8') as f:
	f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for kind, name in sorted(found):
		if kind == 'id':
			f.write('\t<item type="id" name="%s"/>\n' % name)
	f.write('</resources>\n')
with open(RES + '/values/public.xml', 'w', encoding='utf-8') as f:
	f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for kind, name in sorted(found, key=lambda k: ids[k]):
		f.write('\t<public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, ids[(kind, name)]))
	f.write('</resources>\n')
