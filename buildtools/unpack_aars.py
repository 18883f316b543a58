"""Unpacks AAR libraries for a plain-jar module: classes into the module's classes folder,
res/, AndroidManifest.xml and R.txt of each library into one folder a library (for aapt)."""
import io, os, shutil, sys, zipfile

src, classes, aars = sys.argv[1:4]
stamp = os.path.join(aars, '.unpacked')
names = '\n'.join(sorted(os.listdir(src)))
if os.path.exists(stamp) and open(stamp).read() == names:
    sys.exit(0)
# Unpacked beside the old output, then swapped in, so a build reading the old one never sees
# a half-written folder.
final_classes, final_aars = classes, aars
classes, aars = classes + '.new', aars + '.new'
for d in (classes, aars):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)


def unjar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for n in z.namelist():
            if n.endswith('/') or (n.startswith('META-INF/') and not n.endswith('.kotlin_module')
                                   and not n.startswith('META-INF/services/')):
                continue
            out = os.path.join(classes, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(z.read(n))


for name in sorted(os.listdir(src)):
    if not name.endswith('.aar'):
        continue
    lib = os.path.join(aars, name[:-4])
    with zipfile.ZipFile(os.path.join(src, name)) as z:
        for n in z.namelist():
            if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                unjar(z.read(n))
            elif n.startswith('res/') or n in ('AndroidManifest.xml', 'R.txt'):
                if n.endswith('/'):
                    continue
                out = os.path.join(lib, n)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, 'wb') as f:
                    f.write(z.read(n))

with open(os.path.join(aars, '.unpacked'), 'w') as f:
    f.write(names)
for new, final in ((classes, final_classes), (aars, final_aars)):
    shutil.rmtree(final + '.old', ignore_errors=True)
    if os.path.exists(final):
        os.rename(final, final + '.old')
    os.rename(new, final)
    shutil.rmtree(final + '.old', ignore_errors=True)
