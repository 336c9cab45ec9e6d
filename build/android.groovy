// Android build steps that Maven lacks, run by gmavenplus at `initialize`:
// 1. unpacks each AAR, puts its classes.jar on the class path in its place;
// 2. gathers src/main/java and stubs/ (less build/not-yet-built.txt) into target/sources;
// 3. merges the libraries' manifests into the app's;
// 4. runs Debian's aapt for the R classes (the app's package and every library's) and resources.ap_;
// 5. writes Robolectric's test_config.properties and robolectric-deps.properties.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import groovy.xml.XmlParser
import java.nio.file.Files
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def appPackage = 'com.dorrania.multipassme'

// 1. AARs
def aarHandler = new DefaultArtifactHandler('aar')
aarHandler.addedToClasspath = true
aarHandler.extension = 'aar'
aarHandler.language = 'java'
def libraries = []
String androidAll = null
project.artifacts.each { a ->
    if (a.artifactId == 'android-all') androidAll = a.file.absolutePath
    if (a.type != 'aar') return
    def dir = new File(target, "aars/${a.groupId}.${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        def zip = new ZipFile(a.file)
        zip.entries().each { e ->
            def out = new File(dir, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << zip.getInputStream(e) }
        }
        zip.close()
        // aapt v1 reads neither <id name="x"/> in values nor a format on an android: attr in a styleable
        if (new File(dir, 'res').exists()) new File(dir, 'res').eachFileRecurse(groovy.io.FileType.FILES) { f ->
            if (!f.parentFile.name.startsWith('values') || !f.name.endsWith('.xml')) return
            f.text = f.text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    .replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
                    .replaceAll(/<attr format="[^"]*"\s+(name="android:[^"]+")/, '<attr $1')
        }
    }
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) {
        // an AAR without code still needs a file on the class path
        new java.util.jar.JarOutputStream(new FileOutputStream(jar)).close()
    }
    a.file = jar
    a.artifactHandler = aarHandler
    libraries << dir
}

// 2. sources in the build
def notYetBuilt = new File(base, 'build/not-yet-built.txt').readLines()*.trim().findAll { it && !it.startsWith('#') } as Set
def sources = new File(project.properties['build.sources'])
sources.deleteDir()
['src/main/java', 'stubs'].each { root ->
    def rootDir = new File(base, root)
    if (!rootDir.exists()) return
    rootDir.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = base.toPath().relativize(f.toPath()).toString()
        if (rel in notYetBuilt || !(f.name.endsWith('.java') || f.name.endsWith('.kt'))) return
        def out = new File(sources, rootDir.toPath().relativize(f.toPath()).toString())
        out.parentFile.mkdirs()
        Files.copy(f.toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING)
    }
}

// 3. merged manifest: the libraries' permissions and application parts join the app's
def android = 'http://schemas.android.com/apk/res/android'
def parse = { File f -> def p = new XmlParser(false, false); p.parse(f) }
def manifest = parse(new File(base, 'src/main/AndroidManifest.xml'))
def application = manifest.application[0]
def names = { node -> (node.children().findAll { it instanceof Node }.collect { it.attribute('android:name') }) as Set }
def libraryPackages = []
libraries.each { dir ->
    def lib = parse(new File(dir, 'AndroidManifest.xml'))
    libraryPackages << lib.attribute('package')
    def permissions = names(manifest)
    lib.children().findAll { it instanceof Node && it.name() == 'uses-permission' && !(it.attribute('android:name') in permissions) }.each {
        manifest.children().add(0, it)
    }
    lib.application[0]?.children()?.findAll { it instanceof Node }?.each { part ->
        def same = application.children().find { it instanceof Node && it.attribute('android:name') == part.attribute('android:name') }
        if (!same) application.append(part)
        else part.children().findAll { it instanceof Node && !(it.attribute('android:name') in names(same)) }.each { same.append(it) }
    }
}
def dropTools
dropTools = { Node node ->
    node.attributes().keySet().removeIf { it.toString().startsWith('tools:') }
    node.children().each { if (it instanceof Node) dropTools(it) }
}
dropTools(manifest)
def mergedManifest = new File(target, 'AndroidManifest.xml')
def text = groovy.xml.XmlUtil.serialize(manifest).replace('${applicationId}', appPackage)
mergedManifest.text = text

// 4. aapt
def rDir = new File(project.properties['r.sources'])
rDir.deleteDir()
rDir.mkdirs()
project.addCompileSourceRoot(rDir.path)
def resourceApk = new File(target, 'resources.ap_')
def command = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
               '-M', mergedManifest.path, '-I', '/usr/share/android-framework-res/framework-res.apk',
               '-m', '-J', rDir.path, '--output-text-symbols', target.path, '-F', resourceApk.path,
               '-S', new File(base, 'src/main/res').path]
libraries.each { dir -> if (new File(dir, 'res').exists()) command += ['-S', new File(dir, 'res').path] }
def extra = (libraryPackages - appPackage).unique()
if (extra) command += ['--extra-packages', extra.join(':')]
def process = command.execute()
def err = new StringBuffer()
process.consumeProcessErrorStream(err)
process.inputStream.eachLine { }
if (process.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + err)

// 5. Robolectric's configuration
def testClasses = new File(project.build.testOutputDirectory)
def config = new File(testClasses, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${mergedManifest.path}\nandroid_resource_apk=${resourceApk.path}\n" +
        "android_custom_package=${appPackage}\n"
new File(testClasses, 'robolectric-deps.properties').text =
        "org.robolectric\\:android-all\\:${project.properties['android.all']}=${androidAll}\n"
