// Resolves Android (AAR) dependency graphs with Maven's own resolver, because Maven
// puts no AAR on a class path and Gradle-made POMs mix typed (aar) and untyped refs.
// For each root set it:
//   * walks the graph (compile+runtime scopes, highest version wins, like Gradle),
//   * installs each AAR's classes.jar as the jar of the same coordinates in the local repo,
//   * installs a flat POM (groupId android.generated, artifactId = set name, version 1)
//     listing every node with exclusions *:* so the app depends on it as type pom,
//   * extracts AAR res/manifests and runs Debian's aapt: R.java for the app package plus
//     every library package and every package whose R the sources import, and a resource
//     apk + test_config.properties for Robolectric,
//   * copies the sources, less the files named in build/left-out.txt, to target/android/src.
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.VersionRangeRequest
import org.eclipse.aether.installation.InstallRequest
import org.apache.maven.artifact.versioning.ComparableVersion
import java.util.zip.ZipFile

def sys = session.container.lookup(RepositorySystem)
def rs = session.repositorySession
def repos = project.remoteProjectRepositories
def props = project.properties
def out = new File(project.build.directory, 'android')
def lrm = rs.localRepositoryManager
def localFile = { a -> new File(lrm.repository.basedir, lrm.getPathForLocalArtifact(a)) }

def descCache = [:]
def describe = { String g, String a, String v ->
    descCache.computeIfAbsent("$g:$a:$v".toString()) {
        sys.readArtifactDescriptor(rs, new ArtifactDescriptorRequest(new DefaultArtifact(g, a, '', 'pom', v), repos, null))
    }
}
def fixVersion = { da ->
    String v = da.version
    if (v ==~ /\[[^,\]]+\]/) return v[1..-2]
    if (v.startsWith('[') || v.startsWith('(')) return sys.resolveVersionRange(rs, new VersionRangeRequest(da, repos, null)).highestVersion.toString()
    v
}

def pins = (props['android.pins'] ?: '').trim().split(/\n/)*.trim().findAll { it }.collect { it.split(/\s+/) as List }
def pinOf = { String g, String a ->
    def hit = pins.find { p -> "$g:$a".toString() ==~ p[0].replace('.', '\\.').replace('*', '.*') }
    hit ? hit[1] : null
}
def excludes = (props['android.excludes'] ?: '').trim().split(/\s+/).findAll { it }
def excluded = { String g, String a -> excludes.any { x -> "$g:$a".toString() ==~ (x.contains(':') ? x : x + ':*').replace('.', '\\.').replace('*', '.*') } }

// Walk a root set to a fixpoint; returns [[g, a, v], ...]
def walk = { List roots ->
    Map selected = [:]
    Set visited = null
    boolean changed = true
    while (changed) {
        changed = false
        visited = new LinkedHashSet()
        def stack = roots.collect { [it[0], it[1], it[2], [] as Set] }
        while (stack) {
            def (g, a, v, ex) = stack.remove(stack.size() - 1)
            if (excluded(g, a)) continue
            v = pinOf(g, a) ?: v
            def ga = "$g:$a".toString()
            def cur = selected[ga]
            if (cur == null || new ComparableVersion(v) > new ComparableVersion(cur)) {
                if (cur != null && visited.contains(ga)) changed = true
                selected[ga] = v
            }
            if (!visited.add(ga)) continue
            describe(g, a, selected[ga]).dependencies.each { dep ->
                if (dep.optional || !(dep.scope in ['compile', 'runtime', ''])) return
                def da = dep.artifact
                if (ex.contains("${da.groupId}:${da.artifactId}".toString()) || ex.contains("${da.groupId}:*".toString())) return
                Set ex2 = new HashSet(ex)
                dep.exclusions.each { ex2 << "${it.groupId}:${it.artifactId}".toString() }
                stack << [da.groupId, da.artifactId, fixVersion(da), ex2]
            }
        }
    }
    visited.collect { ga -> (ga.split(':') as List) + [selected[ga]] }
}

def resolve = { g, a, ext, v ->
    try { sys.resolveArtifact(rs, new ArtifactRequest(new DefaultArtifact(g, a, '', ext, v), repos, null)).artifact.file }
    catch (Exception e) { null }
}

// Debian's aapt is v1 and its framework-res.apk is API 29: rewrite what it cannot take.
def fwAttrs = new ProcessBuilder(props['android.aapt'] ?: 'aapt', 'dump', 'resources', props['android.framework']).start()
        .inputStream.text.findAll(/android:attr\/(\w+)/) { it[1] } as Set
def sanitize = { String name, String t, Map macros ->
    def unknown = { String a -> !fwAttrs.contains(a) }
    // aapt2-only <macro>: inline each @macro/ use, drop the definitions
    3.times { t = t.replaceAll(/@macro\/(\w+)/) { all, m -> macros[m] ?: all } }
    if (name ==~ /res\/values[^\/]*\/.*/) {
        t = t.replaceAll(/(?s)<macro name="\w+">.*?<\/macro>/, '')
        t = t.replaceAll(/<dimen name="(\w+)">([\d.]+%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
        t = t.replaceAll(/(?s)<font name="(\w+)">(.*?)<\/font>/, '<item type="font" name="$1">$2</item>')
        t = t.replaceAll(/<attr format="[^"]*" name="android:(\w+)"/, '<attr name="android:$1"')
        t = t.replaceAll(/<id(\s)/, '<item type="id"$1').replaceAll('</id>', '</item>')   // aapt2-only shorthand
        // <declare-styleable> ref to a newer framework attr (e.g. android:lStar): declare a local one, same R field name
        t = t.replaceAll(/<attr name="android:(\w+)"\s*\/>/) { all, a -> unknown(a) ?
                "<attr name=\"android_$a\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>" : all }
        t = t.replaceAll(/(?s)<item name="android:(\w+)"[^>]*>.*?<\/item>/) { all, a -> unknown(a) ? '' : all }
    } else {
        t = t.replaceAll(/\s+android:(\w+)="[^"]*"/) { all, a -> unknown(a) ? '' : all }
        t = t.replaceAll(/="@id\//, '="@+id/')            // aapt1 wants a forward id declared
    }
    t
}
def aars = [:]          // g:a:v -> extracted dir (of the last, widest set)
def sets = props['android.sets'].trim().split(/\s+/)
def installs = [:]
def roots = []          // sets are cumulative: 'test' is walked with the roots of 'main', so versions agree
sets.each { set ->
    roots += props["android.${set}"].trim().split(/\s+/).collect { it.split(':') as List }
    def nodes = walk(roots)
    def missing = nodes.findAll { g, a, v -> resolve(g, a, 'pom', v) == null }.collect { it.join(':') }
    if (missing) throw new RuntimeException("android-deps: not on the repositories: $missing (raise their version with a root)")
    aars.clear()
    def deps = new StringBuilder()
    nodes.each { g, a, v ->
        def pom = resolve(g, a, 'pom', v)
        def packaging = ((pom?.text =~ /<packaging>([^<]+)<\/packaging>/) ?: [[null, 'jar']])[0][1]
        if (packaging == 'pom') return
        if (packaging == 'aar') {
            def jarArt = new DefaultArtifact(g, a, '', 'jar', v)
            def dir = new File(out, "aars/$g-$a-$v")
            if (!aars.containsKey("$g:$a:$v".toString())) {
                def aar = resolve(g, a, 'aar', v)
                if (aar == null) return                       // KMP root: no classes of its own
                if (!new File(dir, 'AndroidManifest.xml').exists()) {
                    dir.mkdirs()
                    new ZipFile(aar).withCloseable { z ->
                        def macros = [:]
                        z.entries().findAll { it.name ==~ /res\/values[^\/]*\/.*\.xml/ }.each { e ->
                            (z.getInputStream(e).text =~ /(?s)<macro name="(\w+)">(.*?)<\/macro>/).each { macros[it[1]] = it[2].trim() }
                        }
                        z.entries().findAll { !it.directory && !(it.name ==~ /res\/[^\/]*-(watch|v3\d)[^\/]*\/.*/) }.each { e ->
                            if (e.name == 'classes.jar' || e.name == 'AndroidManifest.xml' || e.name == 'R.txt' ||
                                e.name.startsWith('res/') || (e.name.startsWith('libs/') && e.name.endsWith('.jar'))) {
                                def f = new File(dir, e.name); f.parentFile.mkdirs()
                                f.withOutputStream { o -> o << z.getInputStream(e) }
                                if (e.name.startsWith('res/') && e.name.endsWith('.xml')) f.text = sanitize(e.name, f.text, macros)
                            }
                        }
                    }
                }
                def classes = new File(dir, 'classes.jar')
                if (!classes.exists()) { classes.parentFile.mkdirs(); new java.util.jar.JarOutputStream(new FileOutputStream(classes)).close() }
                if (!localFile(jarArt).exists()) installs["$g:$a:$v".toString()] = jarArt.setFile(classes)
                aars["$g:$a:$v".toString()] = dir
                new File(dir, 'libs').listFiles()?.each { lib ->     // jars bundled inside the AAR (e.g. emoji2)
                    def c = 'aarlib-' + lib.name - '.jar'
                    def libArt = new DefaultArtifact(g, a, c, 'jar', v)
                    if (!localFile(libArt).exists()) installs["$g:$a:$c:$v".toString()] = libArt.setFile(lib)
                    deps << "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><classifier>$c</classifier>" +
                            "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n"
                }
            }
        }
        deps << "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version>" +
                "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n"
    }
    def flat = new File(out, "android.generated-${set}.pom")
    flat.parentFile.mkdirs()
    flat.text = """<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>android.generated</groupId><artifactId>$set</artifactId><version>1</version><packaging>pom</packaging>
<dependencies>
$deps</dependencies></project>
"""
    installs[set] = new DefaultArtifact('android.generated', set, '', 'pom', '1').setFile(flat)
    log.info("android-deps: set '$set' has ${nodes.size()} nodes")
}
sys.install(rs, new InstallRequest(artifacts: installs.values()))

// ---- resources: aapt (Debian's, v1) against Debian's framework-res.apk ----
// The manifest, layouts and left-out list name the older Java package by a {legacy} token: fill it
// from the source tree
def srcRoot = new File(props['android.sources'])
def legacyPkg = null
srcRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    if (f.name == 'StartActivity.java') legacyPkg = srcRoot.toPath().relativize(f.parentFile.toPath()).toString().replace('/', '.')
}
def legacy = legacyPkg ?: 'legacy'
def manifest = new File(out, 'AndroidManifest.xml')
manifest.text = new File(props['android.manifest']).text.replace('{legacy}', legacy)
def resIn = new File(props['android.res'])
def resOut = new File(out, 'res'); resOut.deleteDir()
resIn.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def o = new File(resOut, resIn.toPath().relativize(f.toPath()).toString()); o.parentFile.mkdirs()
    if (f.name.endsWith('.xml')) o.text = f.text.replace('{legacy}', legacy) else o.bytes = f.bytes
}
def libDirs = aars.values().findAll { new File(it, 'res').exists() }
def pkgOf = { File m -> (m.text =~ /package="([^"]+)"/)[0][1] }
def extra = aars.values().findAll { new File(it, 'R.txt').exists() && new File(it, 'R.txt').size() > 0 }
        .collect { pkgOf(new File(it, 'AndroidManifest.xml')) }.unique() - [pkgOf(manifest)]
def rDir = new File(out, 'r'); rDir.deleteDir(); rDir.mkdirs()
def apk = new File(out, 'resources.apk')
def cmd = [props['android.aapt'] ?: 'aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', props['android.framework'], '-J', rDir.path, '-F', apk.path,
           '-S', resOut.path] + libDirs.collectMany { ['-S', new File(it, 'res').path] }
def assetsIn = new File(resIn.parentFile, 'assets')   // src/main/assets, packed into the APK as Android packs it
if (assetsIn.isDirectory()) cmd += ['-A', assetsIn.path]
def leftOut = new File(project.basedir, 'build/left-out.txt').readLines()
        .collect { it.replaceAll(/#.*/, '').trim().split(/\s+/)[0].replace('{legacy}', legacy.replace('.', '/')) }
        .findAll { it } as Set
def srcOut = new File(out, 'src'); srcOut.deleteDir()
def imported = [] as Set
srcRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = srcRoot.toPath().relativize(f.toPath()).toString()
    if (leftOut.contains(rel)) return
    def t = f.getText('UTF-8')
    (t =~ /(?m)^import\s+([\w.]+)\.R\s*;?\s*$/).each { imported << it[1] }
    def o = new File(srcOut, rel); o.parentFile.mkdirs(); o.setText(t, 'UTF-8')
}
extra = (extra + imported).unique() - [pkgOf(manifest)]
if (extra) cmd += ['--extra-packages', extra.join(':')]
def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
def text = p.inputStream.text
if (p.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + text.readLines().take(60).join('\n'))
def cfg = new File(out, 'test-config/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${manifest.absolutePath}\nandroid_resource_apk=${apk.absolutePath}\nandroid_custom_package=${pkgOf(manifest)}\n"
log.info("android-deps: aapt made R for ${extra.size() + 1} packages from ${libDirs.size()} AAR res dirs")
