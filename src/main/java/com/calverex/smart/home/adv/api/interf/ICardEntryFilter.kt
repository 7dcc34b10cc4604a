package com.calverex.smart.home.adv.api.interf

import com.calverex.smart.home.adv.api.bean.add.AddEntryBean

/** Keeps an entry out of the "add card" list when it answers false. */
fun interface ICardEntryFilter {
    fun accept(entry: AddEntryBean): Boolean
}
