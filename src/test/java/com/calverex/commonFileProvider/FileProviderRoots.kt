package com.calverex.commonFileProvider

import androidx.core.content.FileProvider
import org.junit.rules.ExternalResource

/**
 * Test helper: FileProvider keeps each authority's roots (a test's data folder) for the whole JVM;
 * this rule forgets them before and after a test that shares files.
 */
class FileProviderRoots : ExternalResource() {
    override fun before() = forget()

    override fun after() = forget()

    private fun forget() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}
