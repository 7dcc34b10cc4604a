package com.calverex.smart.personal.core.bean

/** A reply of the personal-center cloud API; nothing reads its fields yet. */
class LanguageResourceBean
