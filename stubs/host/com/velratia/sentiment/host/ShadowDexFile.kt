// Stand-in for the app's dex files under Robolectric, which has none: a shadow of dalvik.system.DexFile whose entries
// are the classes compiled into the classpath folder that holds ARouter's generated route tables. ARouter (in debug
// mode, as BaseApplication sets it) scans the dex files for those tables; on a device the dex files answer.
package com.velratia.sentiment.host

import dalvik.system.DexFile
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.util.Collections
import java.util.Enumeration

@Implements(DexFile::class)
class ShadowDexFile {

    @Implementation
    protected fun __constructor__(fileName: String?) {
    }

    /**
     * Every DexFile lists the same classes here, whatever file it was opened on, unlike the real
     * DexFile, which lists its own file's classes.
     */
    @Implementation
    protected fun entries(): Enumeration<String> = Collections.enumeration(classNames)

    @Implementation
    protected fun close() {
    }

    companion object {
        private const val ROUTES = "com/alibaba/android/arouter/routes"

        @JvmStatic
        @Implementation
        protected fun loadDex(sourcePathName: String?, outputPathName: String?, flags: Int): DexFile =
            DexFile(sourcePathName)

        private val classNames: List<String> by lazy {
            ShadowDexFile::class.java.classLoader!!.getResources(ROUTES).toList()
                .filter { it.protocol == "file" }
                .flatMap { url ->
                    val root = File(url.toURI()).parentFile.parentFile.parentFile.parentFile.parentFile
                    root.walk().filter { it.isFile && it.name.endsWith(".class") }
                        .map { it.relativeTo(root).path.removeSuffix(".class").replace(File.separatorChar, '.') }
                        .toList()
                }
        }
    }
}
