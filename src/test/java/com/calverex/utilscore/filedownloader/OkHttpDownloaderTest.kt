/*
 * Tests OkHttpDownloader against local JDK HTTP and HTTPS servers. Each test gives the downloader
 * a single-thread executor and a listener that records only the 100% progress step, finishes (by
 * file name) and error codes. The test then polls with waitFor, idling the main looper, until the
 * expected number of events arrives. The cases are: a normal download, a repeat call for a file
 * already present, a directory in the file's place, bad or unreachable URLs, a 404, and an HTTPS
 * server whose certificate the platform does not trust.
 */
package com.calverex.utilscore.filedownloader

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

@RunWith(RobolectricTestRunner::class)
class OkHttpDownloaderTest {
    /**
     * The 50,000 bytes cycle through 0..250, so a truncated or shifted copy fails the
     * contentEquals check.
     */
    private val body = ByteArray(50_000) { (it % 251).toByte() }
    /**
     * Port 0 lets the system pick a free port. The tests read it back from server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Only /pack.zip has a context. Any other path gets a 404 from HttpServer, which the
        // missing.zip case relies on.
        createContext("/pack.zip") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val folder = File(RuntimeEnvironment.getApplication().cacheDir, "downloads")
    private val events = mutableListOf<String>()
    private val listener = object : Downloader.OnDownloaderListener {
        // Only the 100% step is kept, so the assertions do not depend on how many progress steps
        // the downloader reports on the way.
        override fun onDownloadProgress(progress: Int) { if (progress == 100) events += "100%" }
        override fun onDownloadFinish(filePath: String) { events += "finished ${File(filePath).name}" }
        override fun onDownloadError(errorCode: Int, errorMsg: String) { events += "error $errorCode" }
    }

    @After
    fun stop() = server.stop(0)

    private fun waitFor(count: Int) {
        // waitFor gives up after 5 s without failing. The equality assertion after it then shows
        // what did arrive.
        val until = System.currentTimeMillis() + 5000
        while (events.size < count && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aFileIsDownloadedIntoTheFolder() {
        // Downloads run on this executor, off the test thread, and their callbacks are collected
        // through the main looper.
        val downloader = OkHttpDownloader(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor())
        downloader.setListener(listener)
        downloader.download("http://127.0.0.1:${server.address.port}/pack.zip", folder.path, body.size.toLong())
        waitFor(2)
        // The order matters: progress reaches 100% before the finish event, and the file keeps its
        // name from the URL path.
        assertEquals(listOf("100%", "finished pack.zip"), events)
        assertTrue(File(folder, "pack.zip").readBytes().contentEquals(body))

        events.clear()
        // This is asserted straight after the call with no waiting, because the file from the
        // first download is still in the folder. The test expects the finish to be reported at
        // once, with no progress event.
        downloader.download("http://127.0.0.1:${server.address.port}/pack.zip", folder.path, body.size.toLong(), null, false)
        assertEquals(listOf("finished pack.zip"), events)
    }

    @Test
    fun aFolderInTheFilesPlaceEndsInAnError() {
        // A directory named pack.zip takes the target file's place in the folder.
        File(folder, "pack.zip").mkdirs()
        val downloader = OkHttpDownloader(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor())
        downloader.setListener(listener)
        downloader.download("http://127.0.0.1:${server.address.port}/pack.zip", folder.path, body.size.toLong())
        waitFor(2)
        // The transfer still reaches 100%, then ends with error -6 instead of finishing.
        assertEquals(listOf("100%", "error -6"), events)
    }

    @Test
    fun failuresReachTheListener() {
        val downloader = OkHttpDownloader(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor())
        downloader.setListener(listener)
        // Two failing calls on the same downloader: a string that is not a URL, and port 1, where
        // nothing listens. Their codes must arrive as -5, then -8.
        downloader.download("not a url", folder.path, 0)
        downloader.download("http://127.0.0.1:1/pack.zip", folder.path, 0)
        waitFor(2)
        assertEquals(listOf("error -5", "error -8"), events)

        // a failed HTTP status: no file is kept
        events.clear()
        // A fresh downloader asks for a path the server has no context for, so the server answers
        // 404.
        OkHttpDownloader(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor()).apply { setListener(listener) }
            .download("http://127.0.0.1:${server.address.port}/missing.zip", folder.path, 0)
        waitFor(1)
        assertEquals(listOf("error -5"), events)
        // The failed status leaves no partial file in the folder.
        assertFalse(File(folder, "missing.zip").exists())
    }

    @Test
    fun aLanDownloadRefusesAServerThePlatformDoesNotTrust() {
        // The server's key and certificate come from a PKCS12 test resource, opened with the
        // password "device".
        val keys = KeyStore.getInstance("PKCS12").apply { OkHttpDownloaderTest::class.java.getResourceAsStream("lan-device.p12").use { load(it, "device".toCharArray()) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "device".toCharArray()) }.keyManagers
        val tls = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // The TLS context gets key managers only, so the server presents the test certificate
            // and checks nothing from the client.
            httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) })
            createContext("/pack.zip") { exchange ->
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            // This constructor takes the URL, folder, file name and two more arguments up front,
            // and startDownload then begins the transfer.
            OkHttpDownloader(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor(),
                "https://127.0.0.1:${tls.address.port}/pack.zip", folder.path, "lan.zip", null, true)
                .apply { setListener(listener) }.startDownload()
            waitFor(1)
            // The handshake with the untrusted certificate must end in error 50502 and must never
            // write lan.zip.
            assertEquals(listOf("error 50502"), events)
            assertFalse(File(folder, "lan.zip").exists())
        } finally {
            tls.stop(0)
        }
    }
}
