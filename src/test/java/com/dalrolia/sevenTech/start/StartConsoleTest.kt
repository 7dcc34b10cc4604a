package com.dalrolia.sevenTech.start

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.JUnitCore

/** The start as a person uses it: console lines on standard input, what changes on standard output. */
class StartConsoleTest {

    @Test
    fun routeOpensAScreenThatTheConsoleShowsClicksAndCloses() {
        val input = System.`in`
        val output = System.out
        val cloudUrl = System.getProperty("thing.cloud.url")
        // The app's crash capture takes the process's uncaught-exception handler: later tests get theirs back.
        val crashHandler = Thread.getDefaultUncaughtExceptionHandler()
        val printed = ByteArrayOutputStream()
        System.setIn(ByteArrayInputStream("route thingSmart://about\nclick Rate us\nscreen\nback\n".toByteArray()))
        System.setOut(PrintStream(printed, true))
        val result = try {
            JUnitCore().run(StartConsole::class.java)
        } finally {
            System.setIn(input)
            System.setOut(output)
            Thread.setDefaultUncaughtExceptionHandler(crashHandler)
            if (cloudUrl == null) System.clearProperty("thing.cloud.url") else System.setProperty("thing.cloud.url", cloudUrl)
        }
        val text = printed.toString()
        assertTrue(result.failures.joinToString { it.trace }, result.wasSuccessful())
        for (shown in listOf("opens: $ABOUT", "screen: $ABOUT", "\"Current version\"", "  picture: ",
                "opens: android.intent.action.VIEW market://details?id=com.dalrolia.sevenTech", "closes: ")) {
            assertTrue(text, text.contains(shown))
        }
    }

    private companion object {
        const val ABOUT = "com.calverex.smart.personal.about.activity.AboutActivity"
    }
}
