#!/usr/bin/env python3
"""Dev-time resolver: Maven cannot follow Gradle-published AAR/KMP graphs, so this script does.
It reads build/android-deps.txt (`main|test|force|skip g:a[:v]`), follows Gradle .module files
(android/jvm runtime variant, `available-at`) or POMs, lets the highest version win, and writes
android-deps.lock plus the <dependencies> block between the markers in pom.xml.
Run it by hand after changing android-deps.txt; the build itself only reads the pom."""
import json, os, re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = os.environ.get("MAVEN_REPO_URL", "https://repo1.maven.org/maven2")
CACHE = os.path.expanduser("~/.cache/resolve_android_deps")
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))


def fetch(path):
    local = os.path.join(CACHE, path)
    if os.path.exists(local):
        return open(local, "rb").read() or None
    os.makedirs(os.path.dirname(local), exist_ok=True)
    try:
        data = urllib.request.urlopen(f"{REPO}/{path}", timeout=60).read()
    except Exception:
        data = b""
    open(local, "wb").write(data)
    return data or None


def vkey(v):
    return [(0, int(p), "") if p.isdigit() else (-1, 0, p) for p in re.split(r"[.\-]", v)]


def base(g, a, v):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}"


def pick_version(spec):
    if not spec:
        return None
    return spec.get("strictly") or spec.get("requires") or spec.get("prefer")


def variant_rank(attrs):
    if attrs.get("org.gradle.usage") != "java-runtime" or attrs.get("org.gradle.category", "library") != "library":
        return -1
    plat = attrs.get("org.jetbrains.kotlin.platform.type")
    env = attrs.get("org.gradle.jvm.environment")
    if plat == "androidJvm" or env == "android":
        return 3
    if plat == "jvm" or env == "standard-jvm" or plat is None:
        return 2
    return -1


def from_module(g, a, v, seen=0):
    """Returns (g, a, v, type, deps) or None when no .module exists."""
    raw = fetch(base(g, a, v) + ".module")
    if not raw:
        return None
    d = json.loads(raw)
    variants = sorted(d.get("variants", []), key=lambda x: -variant_rank(x.get("attributes", {})))
    var = variants[0] if variants and variant_rank(variants[0].get("attributes", {})) >= 0 else None
    if var is None:
        return (g, a, v, "jar", [], [])
    if "available-at" in var and seen < 3:
        at = var["available-at"]
        return from_module(at["group"], at["module"], at["version"], seen + 1)
    files = var.get("files", [])
    kind = "aar" if any(f["name"].endswith(".aar") for f in files) else "jar"
    if not files:
        kind = "none"
    deps = [(x["group"], x["module"], pick_version(x.get("version"))) for x in var.get("dependencies", [])
            if not x.get("attributes", {}).get("org.gradle.category") == "platform"]
    plats = [(x["group"], x["module"], pick_version(x.get("version"))) for x in var.get("dependencies", [])
             if x.get("attributes", {}).get("org.gradle.category") == "platform"]
    cons = [(x["group"], x["module"], pick_version(x.get("version"))) for x in var.get("dependencyConstraints", [])]
    return (g, a, v, kind, deps, cons + plats)


NS = "{http://maven.apache.org/POM/4.0.0}"


def pom_info(g, a, v):
    raw = fetch(base(g, a, v) + ".pom")
    if not raw:
        return None
    x = ET.fromstring(raw)
    def t(el, name):
        e = el.find(NS + name)
        return e.text.strip() if e is not None and e.text else None
    props = {"project.version": v, "project.groupId": g, "version": v}
    parent = x.find(NS + "parent")
    pman = {}
    if parent is not None:
        pi = pom_info(t(parent, "groupId"), t(parent, "artifactId"), t(parent, "version"))
        if pi:
            props.update(pi["props"]); pman.update(pi["man"])
            props["project.parent.version"] = t(parent, "version")
    pe = x.find(NS + "properties")
    if pe is not None:
        for c in pe:
            props[c.tag.replace(NS, "")] = (c.text or "").strip()
    def sub(s):
        for _ in range(5):
            if s and "${" in s:
                s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    man = dict(pman)
    dm = x.find(NS + "dependencyManagement")
    if dm is not None:
        for dep in dm.iter(NS + "dependency"):
            man[(sub(t(dep, "groupId")), sub(t(dep, "artifactId")))] = sub(t(dep, "version"))
    deps = []
    ds = x.find(NS + "dependencies")
    if ds is not None:
        for dep in ds.findall(NS + "dependency"):
            if t(dep, "scope") in ("test", "provided", "system", "import") or t(dep, "optional") == "true":
                continue
            dg, da = sub(t(dep, "groupId")), sub(t(dep, "artifactId"))
            dv = sub(t(dep, "version")) or man.get((dg, da))
            if dv:
                dv = dv.strip("[]()").split(",")[0]
            deps.append((dg, da, dv))
    return {"props": props, "man": man, "deps": deps, "packaging": sub(t(x, "packaging")) or "jar"}


def resolve(g, a, v):
    m = from_module(g, a, v)
    if m:
        return m
    p = pom_info(g, a, v)
    if p is None:
        sys.exit(f"cannot fetch {g}:{a}:{v}")
    kind = "aar" if p["packaging"] == "aar" else ("none" if p["packaging"] == "pom" else "jar")
    return (g, a, v, kind, p["deps"], [])


def latest(g, a):
    raw = fetch(f"{g.replace('.', '/')}/{a}/maven-metadata.xml")
    return ET.fromstring(raw).find("versioning/release").text


def main():
    roots, forced, skipped = [], {}, set()
    for line in open(os.path.join(root, "build/android-deps.txt")):
        line = line.split("#")[0].strip()
        if not line:
            continue
        scope, coord = line.split()
        parts = coord.split(":")
        if scope == "skip":
            skipped.add(tuple(parts[:2])); continue
        if scope == "force":
            forced[tuple(parts[:2])] = parts[2]; continue
        roots.append((scope, parts[0], parts[1], parts[2] if len(parts) > 2 else None))
    chosen = dict(forced)
    for s, g, a, v in roots:
        chosen.setdefault((g, a), v or latest(g, a))
    for _ in range(20):
        found, scope_of, info, before = {}, {}, {}, dict(chosen)
        queue = [(s, g, a, chosen[(g, a)]) for s, g, a, v in roots]
        while queue:
            s, g, a, v = queue.pop()
            if (g, a) in skipped or not v:
                continue
            v = chosen.get((g, a), v)
            key = (g, a)
            if key in info and (scope_of[key] == "main" or s == "test"):
                continue
            r = resolve(g, a, v)
            rg, ra, rv, kind, deps, cons = r
            for cg, ca, cv in cons:
                if cv and (cg, ca) not in forced and vkey(cv) > vkey(chosen.get((cg, ca), "0")):
                    chosen[(cg, ca)] = cv
            info[key] = r
            scope_of[key] = "main" if s == "main" or scope_of.get(key) == "main" else "test"
            if (rg, ra) != key:
                if (rg, ra) not in forced and vkey(rv) > vkey(chosen.get((rg, ra), "0")):
                    chosen[(rg, ra)] = rv
                queue.append((s, rg, ra, rv))
            for dg, da, dv in deps:
                if (dg, da) in forced:
                    dv = forced[(dg, da)]
                elif dv and vkey(dv) > vkey(chosen.get((dg, da), "0")):
                    chosen[(dg, da)] = dv
                queue.append((s, dg, da, chosen.get((dg, da), dv)))
        if chosen == before:
            break
    rows = []
    for key, (rg, ra, rv, kind, _, _) in info.items():
        if (rg, ra) != key or kind == "none":
            continue
        rows.append((rg, ra, chosen.get(key, rv), kind, scope_of[key]))
    rows.sort()
    with open(os.path.join(root, "android-deps.lock"), "w") as f:
        for r in rows:
            f.write(":".join(r) + "\n")
    block = []
    for g, a, v, kind, s in rows:
        block.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                     + (f"<type>{kind}</type>" if kind == "aar" else "")
                     + ("<scope>test</scope>" if s == "test" else "")
                     + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    pom = open(os.path.join(root, "pom.xml")).read()
    start, end = "    <!-- android-deps:begin -->\n", "    <!-- android-deps:end -->"
    i, j = pom.index(start) + len(start), pom.index(end)
    open(os.path.join(root, "pom.xml"), "w").write(pom[:i] + "\n".join(block) + "\n" + pom[j:])
    print(f"{len(rows)} artifacts, {sum(1 for r in rows if r[3] == 'aar')} AARs")


main()
