// Run by gmavenplus in generate-sources, after Maven resolved the dependencies. Maven never puts an
// AAR on a class path: this unpacks each one, points the artifact at its classes.jar (and adds the
// jars in its libs/), makes R with Debian's aapt from src/main/res and the AARs' res, and writes the
// test_config.properties that Robolectric reads to find the resources and the manifest.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

import java.util.zip.ZipFile

def framework = '/usr/share/android-framework-res/framework-res.apk'
def target = new File(project.build.directory)
def base = project.basedir
def onClassPath = new DefaultArtifactHandler('jar')
onClassPath.addedToClasspath = true

// aapt v1 knows the framework attributes of API 29 only: any newer android:X is dropped from AAR res.
def known = ['aapt', 'dump', 'resources', framework].execute().text
        .findAll(/android:attr\/(\w+):/) { it[1] } as Set
def unknown = { String name -> !known.contains(name) }

def resDirs = [new File(base, 'src/main/res')]
def packages = [] as LinkedHashSet
def libs = []
project.artifacts.findAll { it.type == 'aar' }.each { aar ->
    def dir = new File(target, "aar/${aar.groupId}-${aar.artifactId}")
    if (!dir.exists()) {
        new ZipFile(aar.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { entry ->
                def file = new File(dir, entry.name)
                file.parentFile.mkdirs()
                file.bytes = zip.getInputStream(entry).bytes
            }
        }
        dir.eachFileRecurse { f ->
            if (!f.path.contains('/res/') || !f.name.endsWith('.xml')) return
            def text = f.getText('UTF-8')
            def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    .replaceAll(/<attr name="android:(\w+)"[^>]*\/>/) { all, n -> unknown(n) ? '' : all }
                    .replaceAll(/(?s)<item name="android:(\w+)">.*?<\/item>/) { all, n -> unknown(n) ? '' : all }
                    .replaceAll(/\sandroid:(\w+)="[^"]*"/) { all, n -> unknown(n) ? '' : all }
            if (fixed != text) f.write(fixed, 'UTF-8')
        }
    }
    def res = new File(dir, 'res')
    if (res.exists() && res.list().length > 0) {
        resDirs << res
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
    aar.file = new File(dir, 'classes.jar')
    aar.artifactHandler = onClassPath
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { jar ->
        def lib = new DefaultArtifact(aar.groupId, "${aar.artifactId}-${jar.name - '.jar'}", aar.version,
                aar.scope, 'jar', null, onClassPath)
        lib.file = jar
        libs << lib
    }
}
project.artifacts.addAll(libs)

def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def apk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', framework, '-J', rDir.path, '-F', apk.path,
           '--extra-packages', packages.join(':')] + resDirs.collectMany { ['-S', it.path] }
def aapt = cmd.execute()
def out = new StringBuilder()
aapt.consumeProcessOutput(out, out)
if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$out")
project.addCompileSourceRoot(rDir.path)

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_resource_apk=${apk.path}
android_merged_manifest=${manifest.path}
android_merged_assets=${new File(target, 'assets').path}
android_custom_package=br.com.miroro.focussprint
"""
