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
        // the cloud stand-in on another port: the SDK finds it there (the login answers)
        val port = java.net.ServerSocket(0).use { it.localPort }
        val portSetting = System.setProperty("thing.cloud.port", port.toString())
        val input = System.`in`
        val output = System.out
        val cloudUrl = System.getProperty("thing.cloud.url")
        // The app's crash capture takes the process's uncaught-exception handler: later tests get theirs back.
        val crashHandler = Thread.getDefaultUncaughtExceptionHandler()
        val printed = ByteArrayOutputStream()
        val timer = "route thingSmart://alarm {\"extra_devid\":\"dev1\",\"extra_gwid\":\"dev1\""
        System.setIn(ByteArrayInputStream(("cloud newUser [\"email\",\"me@example.com\",\"secret12\",\"1\"]\n" +
            "call seven_tech_tuya loginWithEmail {\"countryCode\":\"1\",\"email\":\"me@example.com\",\"password\":\"secret12\"}\n" +
            "route thingSmart://about\nclick Rate us\nscreen\nback\n" +
            // a typed extra: a repeat mode (an int) hides the repeat row
            "$timer,\"extra_repeat_mode\":1}\nclick Add Schedule\nscreen\nback\nback\n" +
            // the days chosen on their page come back to the page that asked
            "$timer}\nclick Add Schedule\nclick Repeat\nclick Monday\nback\nscreen\n").toByteArray()))
        System.setOut(PrintStream(printed, true))
        val result = try {
            JUnitCore().run(StartConsole::class.java)
        } finally {
            System.setIn(input)
            System.setOut(output)
            Thread.setDefaultUncaughtExceptionHandler(crashHandler)
            if (cloudUrl == null) System.clearProperty("thing.cloud.url") else System.setProperty("thing.cloud.url", cloudUrl)
            if (portSetting == null) System.clearProperty("thing.cloud.port") else System.setProperty("thing.cloud.port", portSetting)
        }
        val text = printed.toString()
        assertTrue(result.failures.joinToString { it.trace }, result.wasSuccessful())
        for (shown in listOf("cloud stand-in at http://127.0.0.1:$port", "success true", "opens: $ABOUT", "screen: $ABOUT",
                "\"Current version\"", "  picture: ", "opens: android.intent.action.VIEW market://details?id=com.dalrolia.sevenTech", "closes: ",
                "result to $SETTING: ok", "#tv_add_alarm_repeat_setting AppCompatTextView \"Mon\"")) {
            assertTrue(text, text.contains(shown))
        }
        // the repeat row shows only on the page opened without a repeat mode
        assertTrue(text, text.split("> ").count { it.startsWith("screen") && it.contains("screen: $SETTING") && it.contains("\"Repeat\"") } == 1)
    }

    private companion object {
        const val ABOUT = "com.calverex.smart.personal.about.activity.AboutActivity"
        const val SETTING = "com.calverex.smart.timer.ui.activity.TimerSettingActivity"
    }
}
