/*
 * Runs one of five actions on b, chosen by a. In each branch b is cast to the type that branch
 * expects, so a b that does not match its a throws ClassCastException. Any a other than 0 to 3
 * falls to the FullyDrawnReporter branch.
 */
package androidx.activity

import androidx.fragment.app.FragmentActivity

class e_2(@JvmField val b: Any, @JvmField val a: Int) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                val e = b as ComponentActivity.ReportFullyDrawnExecutorImpl
                e.b?.run()
                e.b = null
            }
            1 -> {
                (b as FragmentActivity).invalidateMenu()
            }
            2 -> {
                val activity = b as ComponentActivity
                // Only the two exceptions whose messages match these exact texts are swallowed. An
                // exception of either type with any other message, or with no message, is
                // rethrown.
                try {
                    ComponentActivity.`access$onBackPressed$s1027565324`(activity)
                } catch (e: IllegalStateException) {
                    if (e.message?.equals("Can not perform this action after onSaveInstanceState") != true) throw e
                } catch (e: NullPointerException) {
                    if (e.message?.equals("Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference") != true) throw e
                }
            }
            3 -> {
                ComponentDialog.a(b as ComponentDialog)
            }
            else -> {
                val r = b as FullyDrawnReporter
                // The flag reset and the check that may invoke r.b all run while holding r.c.
                synchronized(r.c) {
                    r.e = false
                    if (r.d == 0 && !r.f) { r.b.invoke(); r.a() }
                }
            }
        }
    }
}
