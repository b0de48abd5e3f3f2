/*
 * Returns func's result, or initResult after printing the stack trace if func throws an Exception.
 */
package com.teltavia.basecomponet.config

fun <T> catchException(initResult: T, func: () -> T): T {
    var result = initResult
    try {
        result = func()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}
