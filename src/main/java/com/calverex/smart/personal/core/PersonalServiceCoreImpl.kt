/*
 * Empty implementation of IPersonalServiceCore that adds no members.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.personal.core.api.IPersonalServiceCore

internal class PersonalServiceCoreImpl : IPersonalServiceCore
