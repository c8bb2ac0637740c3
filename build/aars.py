#!/usr/bin/env python3
"""generate-sources step: AAR classes -> target/classes, AAR res + app res -> aapt 1 -> R sources + res.apk.
Run by exec-maven-plugin from the project root after dependency:copy-dependencies put every AAR in target/aars."""
import pathlib, re, shutil, subprocess, zipfile, io, sys
root = pathlib.Path.cwd(); tgt = root / 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PKG = 'com.example.sparkfundapp'
classes, gen, libres = tgt / 'classes', tgt / 'generated-sources' / 'aapt', tgt / 'aar-res'
# ---- TLS for the backend stand-in (stubs/): a self-signed cert for the app's six backend host names ----
HOSTS = ['api.crowdfunding.example', 'backend.example', 'portal.example', 'fundraiser-portal.example',
         'crowdfund.example', 'app-server.example']
tls = tgt / 'tls'
if not (tls / 'truststore.p12').exists():
    tls.mkdir(parents=True, exist_ok=True)
    kt = ['keytool', '-storepass', 'changeit', '-noprompt']
    subprocess.run(kt + ['-genkeypair', '-alias', 'portal', '-keyalg', 'RSA', '-keysize', '2048', '-validity', '3650',
                         '-dname', 'CN=backend.example', '-ext', 'SAN=' + ','.join('dns:' + h for h in HOSTS) + ',dns:localhost,ip:127.0.0.1',
                         '-storetype', 'PKCS12', '-keystore', str(tls / 'server.p12')], check=True)
    subprocess.run(kt + ['-exportcert', '-alias', 'portal', '-keystore', str(tls / 'server.p12'), '-file', str(tls / 'portal.crt')], check=True)
    subprocess.run(kt + ['-importcert', '-alias', 'portal', '-file', str(tls / 'portal.crt'),
                         '-storetype', 'PKCS12', '-keystore', str(tls / 'truststore.p12')], check=True)

# ---- up to date? (a clean build always runs the rest) ----
apk = tgt / 'res.apk'
inputs = [root / 'pom.xml', pathlib.Path(__file__), root / 'src/main/AndroidManifest.xml',
          root / 'src/main/java' / APP_PKG.replace('.', '/') / 'R.java', *(root / 'src/main/res').rglob('*')]
if apk.exists() and gen.exists() and max(f.stat().st_mtime for f in inputs) < apk.stat().st_mtime:
    sys.exit(0)
for d in (gen, libres): shutil.rmtree(d, ignore_errors=True); d.mkdir(parents=True)
classes.mkdir(parents=True, exist_ok=True)

def unjar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as j:
        for n in j.namelist():
            if not n.endswith('/') and not n.startswith('META-INF/'):
                j.extract(n, classes)

pkgs, resdirs = [], []
for aar in sorted((tgt / 'aars').glob('*.aar')):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for n in names:
            if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                unjar(z.read(n))
        pkgs.append(re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1))
        res = [n for n in names if n.startswith('res/') and not n.endswith('/')
               and not re.match(r'res/[^/]*-v(3[1-9]|[4-9]\d)(-|/)', n)]   # API 31+ dirs need a newer framework
        if res:
            out = libres / aar.stem
            for n in res: z.extract(n, out)
            resdirs.append(out / 'res')

# ---- make modern AAR res acceptable to aapt 1 ----
files = [f for r in resdirs for f in r.rglob('*.xml')]
macros = {}
for f in files:
    if f.parent.name.startswith('values'):
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read_text(encoding='utf-8')))
def expand(v, depth=0):
    return re.sub(r'@macro/([\w.]+)', lambda m: expand(macros[m.group(1)].strip(), depth + 1), v) if depth < 20 else v
def dedupe(m):
    seen, out = set(), []
    for part in re.split(r'(<attr\b[^>]*?/>|<attr\b.*?</attr>)', m.group(0), flags=re.S):
        n = re.match(r'<attr\b[^>]*name="([^"]+)"', part)
        if n and n.group(1) in seen: continue
        if n: seen.add(n.group(1))
        out.append(part)
    return ''.join(out)
for f in files:
    s = t = f.read_text(encoding='utf-8')
    if f.parent.name.startswith('values'):
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)            # <id> tag
        t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', t)
        t = t.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')  # API 31 attr, same R field name
        t = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', '', t)
        t = re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe, t, flags=re.S)
        t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', t)
    else:
        t = t.replace('"@id/', '"@+id/')                                                      # forward id refs
    if '@macro/' in t: t = expand(t)
    if t != s: f.write_text(t, encoding='utf-8')

# ---- public.xml: pin the app's ids to the checked-in R.java ----
appres = root / 'src/main/res'
rjava = (root / 'src/main/java' / APP_PKG.replace('.', '/') / 'R.java').read_text(encoding='utf-8')
text = ' '.join(f.read_text(encoding='utf-8') for f in appres.rglob('*.xml'))
defined = {(f.parent.name.split('-')[0], f.stem) for f in appres.rglob('*') if f.is_file()}
defined |= {(t, n.replace('.', '_')) for t, n in re.findall(r'<(string|color|dimen|style|bool|integer|plurals|array|string-array)\s+name="([^"]+)"', text)}
defined |= {(t, n) for n, t in re.findall(r'<item name="([^"]+)" type="(\w+)"', text)}
defined |= {(t, n) for t, n in re.findall(r'<item type="(\w+)" name="([^"]+)"', text)}
defined |= {('id', n) for n in re.findall(r'@\+id/(\w+)', text)}
styles = {n.replace('.', '_'): n for n in re.findall(r'<style name="([^"]+)"', text)}
pub, typ = ['<resources>'], None
for line in rjava.splitlines():
    m = re.search(r'static final class (\w+)', line)
    if m: typ = m.group(1); continue
    m = re.search(r'static int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
    if m and (typ, m.group(1)) in defined:
        name = styles.get(m.group(1), m.group(1)) if typ == 'style' else m.group(1)
        if typ == 'id': pub.append(f'  <item type="id" name="{name}"/>')
        pub.append(f'  <public type="{typ}" name="{name}" id="{m.group(2)}"/>')
pubdir = tgt / 'aapt-public' / 'values'; pubdir.mkdir(parents=True, exist_ok=True)
(pubdir / 'public.xml').write_text('\n'.join(pub + ['</resources>\n']), encoding='utf-8')

# ---- aapt ----
extra = sorted(set(pkgs) - {APP_PKG})
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
       '-M', str(root / 'src/main/AndroidManifest.xml'), '-S', str(pubdir.parent), '-S', str(appres)]
for r in resdirs: cmd += ['-S', str(r)]
cmd += ['-I', FRAMEWORK, '--extra-packages', ':'.join(extra), '-J', str(gen), '-F', str(tgt / 'res.apk')]
r = subprocess.run(cmd)
if r.returncode: sys.exit(r.returncode)
(gen / APP_PKG.replace('.', '/') / 'R.java').unlink()   # the app's R is the checked-in one
# every library R is the same full table: keep one, make the others empty subclasses (static fields resolve
# through the superclass), which cuts javac time from ~33 s to a few seconds
base = gen / extra[0].replace('.', '/') / 'R.java'
src = base.read_text(encoding='utf-8').replace('public static final class ', 'public static class ')
base.write_text(src, encoding='utf-8')
kinds = re.findall(r'public static class (\w+) \{', src)
for p in extra[1:]:
    body = ''.join(f'  public static class {k} extends {extra[0]}.R.{k} {{}}\n' for k in kinds)
    (gen / p.replace('.', '/') / 'R.java').write_text(f'package {p};\npublic final class R {{\n{body}}}\n', encoding='utf-8')
print(f'aars.py: {len(pkgs)} AARs, {len(resdirs)} res dirs, {len(pub) // 1} public lines')

