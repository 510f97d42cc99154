"""generate-sources: fetches the Android libraries, unpacks their classes, adjusts their res for
aapt1, runs aapt, writes the libraries' R classes and Robolectric's test_config.
Arguments: android.libs, maven.home, the local repository, offline=true|false."""
import io, os, re, shutil, subprocess, sys, zipfile

T = os.path.abspath('target')
LIB, GEN = T + '/libres', T + '/generated-sources/r'
shutil.rmtree(LIB, True)
shutil.rmtree(GEN, True)
os.makedirs(GEN)


def fix(path, text):
    """Rewrites what aapt1 refuses (shared/android-build-notes.md, items 1-3, 5-7)."""
    if '/values' in path:
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
        text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    if '/layout' in path:
        text = re.sub(r'"@id/', '"@+id/', text)
    return text


# A throw-away pom with each library and no dependencies of its own; its class path, from a nested mvn.
libs, mvn, repo, offline = sys.argv[1:]
dep = ('<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type>'
       '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
open(T + '/libs.xml', 'w').write(
    '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>libs</artifactId><version>1</version>'
    '<dependencies>%s</dependencies></project>' % ''.join(dep % tuple((c.split(':') + ['aar'])[:4]) for c in libs.split()))
subprocess.run([mvn + '/bin/mvn', '-B', '-ntp', '-q', '-f', T + '/libs.xml', '-Dmaven.repo.local=' + repo]
               + ['-o'] * (offline == 'offline=true') + ['org.apache.maven.plugins:maven-dependency-plugin:3.8.1:build-classpath',
               '-Dmdep.outputFile=' + T + '/libs.txt'], check=True)

res, pkgs = [], {}
for aar in (open(T + '/aars.txt').read() + os.pathsep + open(T + '/libs.txt').read()).split(os.pathsep):
    aar = aar.strip()
    if aar.endswith('.jar'):
        zipfile.ZipFile(aar).extractall(T + '/classes')
    if not aar.endswith('.aar'):
        continue
    z = zipfile.ZipFile(aar)
    out = LIB + '/' + os.path.basename(aar)[:-4]
    for n in z.namelist():
        if n == 'classes.jar' or n.startswith('libs/') and n.endswith('.jar'):
            zipfile.ZipFile(io.BytesIO(z.read(n))).extractall(T + '/classes')
        elif n.startswith('res/') and not n.endswith('/'):
            v = re.search(r'-v(\d+)/', n)
            if v and int(v.group(1)) >= 30:
                continue
            z.extract(n, out)
    pkg = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()
    if 'R.txt' in z.namelist():
        pkgs.setdefault(pkg, {}).update((k, t) for t, k in re.findall(r'^(\S+) (\w+ \w+) ', z.read('R.txt').decode(), re.M))
    if os.path.isdir(out + '/res'):
        res.append(out + '/res')

# Item 1: inline material's <macro>s.
macros, xml = {}, []
for d in res:
    for root, _, files in os.walk(d):
        xml += [root + '/' + f for f in files if f.endswith('.xml')]
for p in xml:
    t = open(p, encoding='utf-8').read()
    for n, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t):
        macros[n] = v
    open(p, 'w', encoding='utf-8').write(fix(p, re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)))
if macros:
    for p in xml:
        t = open(p, encoding='utf-8').read()
        if '@macro/' in t:
            open(p, 'w', encoding='utf-8').write(re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], t))

cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
       '-S', 'src/main/res'] + sum([['-S', d] for d in res], []) + [
       '-I', '/usr/share/android-framework-res/framework-res.apk',
       '--output-text-symbols', T, '-J', T, '-F', T + '/app.apk']
if os.path.isdir('src/main/assets'):
    cmd += ['-A', 'src/main/assets']
subprocess.run(cmd, check=True)

# Each library's R class: the fields its R.txt names, with aapt's numbers (0 for those only in
# the -v30+ folders left out). The app's R is in src/main/java.
ids = {}
for line in open(T + '/R.txt'):
    kind, typ, name, val = line.rstrip().split(' ', 3)
    ids[typ + ' ' + name] = (kind, val.strip('{ }'))
for pkg, names in pkgs.items():
    if not names:
        continue
    src = ['package %s;\npublic final class R {' % pkg]
    for typ in sorted({n.split()[0] for n in names}):
        src.append('public static final class %s {' % typ)
        for key in sorted(n for n in names if n.startswith(typ + ' ')):
            kind, val = ids.get(key, (names[key], '' if '[' in names[key] else '0'))
            src.append('public static final %s %s = %s;' % (kind, key.split()[1], '{%s}' % val if '[' in kind else val))
        src.append('}')
    os.makedirs(GEN + '/' + pkg.replace('.', '/'))
    open(GEN + '/' + pkg.replace('.', '/') + '/R.java', 'w').write('\n'.join(src) + '}\n')

os.makedirs(T + '/test-classes/com/android/tools', exist_ok=True)
with open(T + '/test-classes/com/android/tools/test_config.properties', 'w') as f:
    f.write(f'android_resource_apk={T}/app.apk\n'
            f'android_merged_manifest={os.path.abspath("src/main/AndroidManifest.xml")}\n'
            f'android_merged_assets={os.path.abspath("src/main/assets")}\n'
            'android_custom_package=com.rendania.driver\n')
