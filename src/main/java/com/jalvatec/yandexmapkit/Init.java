/*
 * Declares an empty abstract base type in this package.
 */
package com.jalvatec.yandexmapkit;

public abstract class Init {

}
