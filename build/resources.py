#!/usr/bin/env python3
"""Links the app's resources with those of every AAR (copied to target/aar by Maven's dependency
plugin), the way the Android build would.

- unpacks each AAR's classes.jar and libs/*.jar into target/classes (Maven puts no AAR on a class
  path, and javac and Surefire both read that folder);
- runs Debian's aapt: R.java for the app and for every library package into
  target/generated-sources/r, and the resource package target/app.ap_ that Robolectric loads;
- writes com/android/tools/test_config.properties, which tells Robolectric where they are.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, "target")

# Each .aar that Maven copied (target/aar, in repository layout) is unzipped beside itself once.
aars = []
for archive in sorted(glob.glob(os.path.join(target, "aar", "**", "*.aar"), recursive=True)):
    folder = archive[:-4]
    if not os.path.isdir(folder):
        with zipfile.ZipFile(archive) as z:
            z.extractall(folder + ".tmp")
        os.replace(folder + ".tmp", folder)
    aars.append(folder)
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
res = os.path.join(base, "src", "main", "res")
assets = os.path.join(base, "src", "main", "assets")
framework = "/usr/share/android-framework-res/framework-res.apk"

# 1. Every AAR's classes go where javac and Surefire already look: the output folder.
classes = os.path.join(target, "classes")
stamp = os.path.join(target, "aar-classes.done")
if not os.path.exists(stamp) or open(stamp).read() != "\n".join(aars):
    for aar in aars:
        for part in [os.path.join(aar, "classes.jar")] + sorted(glob.glob(os.path.join(aar, "libs", "*.jar"))):
            if os.path.exists(part):
                with zipfile.ZipFile(part) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/") or n.startswith("META-INF/services/")])
    open(stamp, "w").write("\n".join(aars))

# 2. Library resources: this aapt refuses <id name="x"/> inside <resources>.
packages, res_dirs = [], []
for aar in aars:
    text = open(os.path.join(aar, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', text).group(1)
    r = os.path.join(aar, "res")
    if os.path.isdir(r) and os.listdir(r):
        for values in glob.glob(os.path.join(r, "values*", "*.xml")):
            xml = open(values, encoding="utf-8").read()
            fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', xml)
            if fixed != xml:
                open(values, "w", encoding="utf-8").write(fixed)
        res_dirs.append(r)
        if package not in packages and package != "org.prinovia.android":
            packages.append(package)

gen = os.path.join(target, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
apk = os.path.join(target, "app.ap_")
cmd = ["aapt", "package", "-f", "-m", "-J", gen, "-M", manifest, "-S", res]
for r in res_dirs:
    cmd += ["-S", r]
cmd += ["--auto-add-overlay", "--extra-packages", ":".join(packages), "-I", framework, "-F", apk]
if os.path.isdir(assets):
    cmd += ["-A", assets]
result = subprocess.run(cmd)
if result.returncode != 0:
    sys.exit(result.returncode)
# The project holds its own org.prinovia.android.Manifest.
own = os.path.join(gen, "org", "prinovia", "android", "Manifest.java")
if os.path.exists(own):
    os.remove(own)

# 3. Where Robolectric finds them.
config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\n" % apk)
    f.write("android_merged_manifest=%s\n" % manifest)
    f.write("android_merged_assets=%s\n" % assets)
    f.write("android_custom_package=org.prinovia.android\n")
