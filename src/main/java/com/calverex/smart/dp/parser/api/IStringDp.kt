/*
 * A data point type that adds no members to IDpParser.
 */
package com.calverex.smart.dp.parser.api

interface IStringDp : IDpParser<Any?>
