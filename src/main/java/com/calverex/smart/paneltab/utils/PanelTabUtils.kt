/*
 * Forwards to L.d, L.e, L.i and L.w, prefixing every tag with "panelTab-", so tag "Foo" is logged
 * as "panelTab-Foo".
 */
package com.calverex.smart.paneltab.utils

import com.calverex.smart.android.common.utils.L

private const val PREFIX_TAG = "panelTab-"

fun panelD(tag: String, msg: String){
    L.d("$PREFIX_TAG$tag", msg)
}

fun panelE(tag: String, msg: String){
    L.e("$PREFIX_TAG$tag", msg)
}

fun panelI(tag: String, msg: String){
    L.i("$PREFIX_TAG$tag", msg)
}

fun panelW(tag: String, msg: String){
    L.w("$PREFIX_TAG$tag", msg)
}
