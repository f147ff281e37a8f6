#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, generate-sources).

Unpacks the AARs that maven-dependency-plugin copied into target/aars: their classes go into
target/classes (test-only AARs into target/test-aar-classes), their resources are rewritten where
Debian's aapt v1 can't read them. One aapt run over the app's and the AARs' resources then makes
R.java for the app package, the resource table that Robolectric loads, and an R.java for every AAR
package with that AAR's own symbols and the app's final values.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
APP_PACKAGE = 'com.bramerel.translation'
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
GEN = os.path.join(TARGET, 'generated-sources', 'aapt')
AAPT_OUT = os.path.join(TARGET, 'aapt')


def unpack(aar, classes_dir):
    out = os.path.join(TARGET, 'aar', os.path.basename(aar)[:-4])
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir)
    return out


def rewrite_res(src, dst):
    """Copies an AAR's res/ and makes it readable for aapt v1."""
    shutil.copytree(src, dst)
    ids = set()
    for path in glob.glob(os.path.join(dst, '*', '*.xml')):
        with open(path, encoding='utf-8') as f:
            text = f.read()
        ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', text))
        if os.path.basename(os.path.dirname(path)).startswith('values'):
            text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
            text = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
        with open(path, 'w', encoding='utf-8') as f:
            f.write(text)
    if ids:
        os.makedirs(os.path.join(dst, 'values'), exist_ok=True)
        with open(os.path.join(dst, 'values', 'zz_declared_ids.xml'), 'w', encoding='utf-8') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            for name in sorted(ids):
                f.write('    <item type="id" name="%s"/>\n' % name)
            f.write('</resources>\n')


def read_symbols(path):
    """R.txt rows as {(type, name): (java type, value)}."""
    symbols = {}
    with open(path, encoding='utf-8') as f:
        for line in f:
            parts = line.strip().split(' ', 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_r(package, names, values):
    by_type = {}
    for key in sorted(names):
        if key in values:
            by_type.setdefault(key[0], []).append((key[1],) + values[key])
    out = os.path.join(GEN, *package.split('.'))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('/* Made by tools/prepare_android.py from aapt\'s symbols. */\npackage %s;\n\n' % package)
        f.write('public final class R {\n')
        for res_type, rows in sorted(by_type.items()):
            f.write('  public static final class %s {\n' % res_type)
            for name, java_type, value in rows:
                f.write('    public static %s %s = %s;\n' % (java_type, name, value))
            f.write('  }\n')
        f.write('}\n')


def main():
    classes = os.path.join(TARGET, 'classes')
    test_classes = os.path.join(TARGET, 'test-aar-classes')
    for path in (GEN, AAPT_OUT, os.path.join(TARGET, 'res')):
        shutil.rmtree(path, ignore_errors=True)
        os.makedirs(path)
    os.makedirs(classes, exist_ok=True)

    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', 'test', '*.aar'))):
        unpack(aar, test_classes)

    res_dirs = [os.path.join(ROOT, 'src', 'main', 'res')]
    libraries = {}
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', 'main', '*.aar'))):
        out = unpack(aar, classes)
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and os.listdir(res):
            copy = os.path.join(TARGET, 'res', os.path.basename(out))
            rewrite_res(res, copy)
            res_dirs.append(copy)
        r_txt = os.path.join(out, 'R.txt')
        if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
                package = re.search(r'package="([^"]+)"', f.read()).group(1)
            libraries.setdefault(package, set()).update(read_symbols(r_txt).keys())

    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST,
               '-I', FRAMEWORK_RES, '-J', GEN, '--output-text-symbols', AAPT_OUT,
               '-F', os.path.join(AAPT_OUT, 'resources.ap_')]
    for res in res_dirs:
        command += ['-S', res]
    subprocess.run(command, check=True)

    values = read_symbols(os.path.join(AAPT_OUT, 'R.txt'))
    for package, names in libraries.items():
        if package != APP_PACKAGE:
            write_r(package, names, values)

    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_resource_apk=%s\n' % os.path.join(AAPT_OUT, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    main()
