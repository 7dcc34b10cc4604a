/*
 * Declares an empty singleton object with no members.
 */
package com.dalrolia.sevenTech

object GpuLimits
