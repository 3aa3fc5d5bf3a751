// Runs at generate-sources (gmavenplus): puts each AAR's classes.jar on the class path, makes R and the
// resource APK with Debian's aapt, writes Robolectric's test config, and readies the synthetic-view plugin.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def base = project.basedir
def target = new File(project.build.directory)
def pkg = project.properties['android.package']
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'

def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def f = new File(dir, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.bytes = zf.getInputStream(e).bytes
        }
    }
}

// aapt 1 rejects three things that AARs built for aapt 2 hold: fix the unpacked copies.
def fixRes = { File res ->
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def text = f.getText('UTF-8')
        def fixed = text
        if (f.parentFile.name.startsWith('values')) {
            fixed = fixed.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            fixed = fixed.replaceAll(/<attr [^>]*name="android:[^>]*>/) { String tag -> tag.replaceAll(/\s*format="[^"]*"/, '') }
        } else if (f.parentFile.name.startsWith('layout')) {
            fixed = fixed.replace('"@id/', '"@+id/')
        }
        if (fixed != text) f.setText(fixed, 'UTF-8')
    }
}

def copyTree = { File from, File to ->
    from.eachFileRecurse { f ->
        def dest = new File(to, from.toPath().relativize(f.toPath()).toString())
        if (f.directory) dest.mkdirs() else { dest.parentFile.mkdirs(); dest.bytes = f.bytes }
    }
}

def resDirs = [new File(base, 'src/main/res')]
def assets = new File(target, 'merged-assets')
def extraPackages = []
assets.mkdirs()
copyTree(new File(base, 'src/main/assets'), assets)
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aars/${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        unzip(a.file, dir)
        if (new File(dir, 'res').exists()) fixRes(new File(dir, 'res'))
    }
    def classes = new File(dir, 'classes.jar')
    a.file = classes
    a.artifactHandler = jarHandler
    if (new File(dir, 'res').exists()) resDirs << new File(dir, 'res')
    if (new File(dir, 'assets').exists()) copyTree(new File(dir, 'assets'), assets)
    // Only libraries whose classes refer to their own R need it generated.
    def libPkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    def ref = (libPkg.replace('.', '/') + '/R$').getBytes('ISO-8859-1')
    def refersToR = classes.exists() && new ZipFile(classes).withCloseable { zf ->
        zf.entries().find { e -> e.name.endsWith('.class') && new String(zf.getInputStream(e).bytes, 'ISO-8859-1').contains(new String(ref, 'ISO-8859-1')) } != null
    }
    if (refersToR && libPkg != pkg) extraPackages << libPkg
}

def gen = new File(target, 'generated-sources/r')
gen.mkdirs()
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-J', gen.path, '-F', apk.path, '-A', assets.path, '--custom-package', pkg]
if (extraPackages) cmd += ['--extra-packages', extraPackages.unique().join(':')]
resDirs.each { cmd += ['-S', it.path] }
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(new StringBuilder(), err)
if (proc.waitFor() != 0) throw new IllegalStateException('aapt failed:\n' + err)
project.addCompileSourceRoot(gen.path)

def testConfig = new File(target, 'test-classes/com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_merged_assets=${assets.path}
android_resource_apk=${apk.path}
android_custom_package=${pkg}
"""

// The served kotlin-android-extensions plugin is built for the embeddable compiler: move its
// com.intellij references back to where kotlin-maven-plugin's compiler has them.
def kae = new File(target, 'kotlin-android-extensions.jar')
if (!kae.exists()) {
    def version = project.properties['kotlin.version']
    def src = new File(session.settings.localRepository,
            "org/jetbrains/kotlin/kotlin-android-extensions/${version}/kotlin-android-extensions-${version}.jar")
    def shaded = 'org/jetbrains/kotlin/com/intellij/'
    def remapper = new Remapper() {
        @Override
        String map(String name) { name.startsWith(shaded) ? name.substring('org/jetbrains/kotlin/'.length()) : name }
    }
    new ZipOutputStream(new FileOutputStream(kae)).withCloseable { out ->
        new ZipFile(src).withCloseable { zf ->
            zf.entries().findAll { !it.directory }.each { e ->
                def bytes = zf.getInputStream(e).bytes
                def name = e.name
                if (name.endsWith('.class')) {
                    def writer = new ClassWriter(0)
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0)
                    bytes = writer.toByteArray()
                    name = remapper.map(name - '.class') + '.class'
                }
                out.putNextEntry(new ZipEntry(name))
                out.write(bytes)
                out.closeEntry()
            }
        }
    }
}
