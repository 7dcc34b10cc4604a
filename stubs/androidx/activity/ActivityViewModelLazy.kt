/*
 * Stand-in for androidx.activity:activity-ktx's viewModels() (the ktx artifact is not served
 * here): the activity's ViewModel of that class, made on first use.
 */
package androidx.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

inline fun <reified VM : ViewModel> ComponentActivity.viewModels(): Lazy<VM> =
    lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[VM::class.java] }
