package com.calverex.basic.split

/** The split rules when the app does not split: every default of SplitRuleContainer. */
object NoSplit : SplitRuleContainer
