"""Before the app compiles: the tree of sources to build (src/main/java less left-out.txt, with
stubs/android), R for the app and each library package and the resource APK made by aapt, and the
Robolectric settings that point at them.  Usage: prepare.py ROOT TARGET"""
import os, re, shutil, subprocess, sys, zipfile

root, target = sys.argv[1:3]
libs = os.path.join(root, 'libs', 'target', 'aars')
testlibs = os.path.join(root, 'testlibs', 'target', 'aars')


def fresh(d):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
    return d


# 1. Sources: every file of src/main/java not on left-out.txt, and the stand-ins.
left_out = set()
with open(os.path.join(root, 'left-out.txt')) as f:
    for line in f:
        if line.strip() and not line.startswith('#'):
            left_out.add(line.split()[0])
src = fresh(os.path.join(target, 'src'))
for base in ('src/main/java', 'stubs/android'):
    for d, _, files in os.walk(os.path.join(root, base)):
        for n in files:
            path = os.path.relpath(os.path.join(d, n), root)
            if path in left_out or not n.endswith(('.kt', '.java')):
                continue
            out = os.path.join(src, os.path.relpath(path, base))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            os.symlink(os.path.join(root, path), out)

# 2. Library resources, rewritten where aapt1 does not take the newer forms.
MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')


def rewrite_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = MACRO.sub('', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def styleable(m):
        seen, out = set(), []
        for a in re.finditer(r'<attr\b[^>]*?(/>|>.*?</attr>)', m.group(2), re.S):
            s = a.group(0)
            name = re.search(r'name="([^"]+)"', s).group(1)
            if name in seen:
                continue
            seen.add(name)
            if name.startswith('android:'):
                s = re.sub(r'\s+format="[^"]*"', '', s)
            out.append(s)
        return m.group(1) + '\n'.join(out) + '</declare-styleable>'
    return re.sub(r'(<declare-styleable\b[^>]*>)(.*?)</declare-styleable>', styleable, text, flags=re.S)


def inline_macros(text, macros):
    return re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)


def lib_res(aars_dir, out_dir):
    res_dirs, packages = [], []
    if not os.path.isdir(aars_dir):
        return res_dirs, packages
    for lib in sorted(os.listdir(aars_dir)):
        d = os.path.join(aars_dir, lib)
        rtxt = os.path.join(d, 'R.txt')
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read())
            packages.append(m.group(1))
        res = os.path.join(d, 'res')
        if not os.path.isdir(res):
            continue
        macros = {}
        for vd, _, files in os.walk(res):
            for n in files:
                if n.endswith('.xml') and os.path.basename(vd).startswith('values'):
                    for m in MACRO.finditer(open(os.path.join(vd, n), encoding='utf-8').read()):
                        macros[m.group(1)] = m.group(2)
        for _ in range(3):
            macros = {k: inline_macros(v, macros) for k, v in macros.items()}
        out = os.path.join(out_dir, lib)
        for vd, _, files in os.walk(res):
            for n in files:
                p = os.path.join(vd, n)
                o = os.path.join(out, os.path.relpath(p, res))
                os.makedirs(os.path.dirname(o), exist_ok=True)
                if not n.endswith('.xml'):
                    shutil.copyfile(p, o)
                    continue
                text = inline_macros(open(p, encoding='utf-8').read(), macros)
                if os.path.basename(vd).startswith('values'):
                    text = rewrite_values(text, macros)
                else:
                    text = text.replace('"@id/', '"@+id/')
                open(o, 'w', encoding='utf-8').write(text)
        res_dirs.append(out)
    return res_dirs, packages


libres = fresh(os.path.join(target, 'libres'))
main_res, main_pkgs = lib_res(libs, os.path.join(libres, 'main'))
test_res, test_pkgs = lib_res(testlibs, os.path.join(libres, 'test'))

# 3. The framework table aapt links against: android-all 14's resources.arsc and manifest.
fw = os.path.join(target, 'tools', 'framework-res.apk')
if not os.path.exists(fw):
    with zipfile.ZipFile(os.path.join(target, 'tools', 'android-all.jar')) as z, \
            zipfile.ZipFile(fw, 'w', zipfile.ZIP_STORED) as o:
        for n in ('resources.arsc', 'AndroidManifest.xml'):
            o.writestr(n, z.read(n))

# 4. aapt: R for the app and every library package, and one resource APK with one id table.
app_pkg = 'it.inps.mobile.app.tablet'
manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
rdir = fresh(os.path.join(target, 'generated-sources', 'r'))


def aapt(apk, res_dirs, packages, java_dir=None):
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-I', fw, '-F', apk, '-S', os.path.join(root, 'src', 'main', 'res'),
           '-A', os.path.join(root, 'src', 'main', 'assets')]
    for r in res_dirs:
        cmd += ['-S', r]
    extra = sorted(set(packages) - {app_pkg})
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    if java_dir:
        cmd += ['-m', '-J', java_dir]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')


apk = os.path.join(target, 'resources.ap_')
aapt(apk, main_res + test_res, main_pkgs + test_pkgs, rdir)

conf = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(conf, exist_ok=True)
with open(os.path.join(conf, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
            % (manifest, apk, app_pkg))
