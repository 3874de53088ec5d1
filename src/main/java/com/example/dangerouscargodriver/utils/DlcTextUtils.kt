/*
 * One emptiness test offered three ways, as the member, a top-level function and an extension, all
 * ending in DlcTextUtils.isNotEmpty.
 */
package com.example.dangerouscargodriver.utils

class DlcTextUtils {
    /** 文本为 null 或空时为空；其它值非 null 即不为空 */
    fun isNotEmpty(value: Any?): Boolean =
        if (value is CharSequence) value.isNotEmpty() else value != null
}

fun dlcIsNotEmpty(value: Any?) = DlcTextUtils().isNotEmpty(value)

/**
 * Both top-level functions compile to a static method taking one Object, so the extension needs
 * its own JVM name to avoid a signature clash.
 */
@JvmName("dlcIsNotEmptyExt")
fun Any?.dlcIsNotEmpty() = dlcIsNotEmpty(this)
