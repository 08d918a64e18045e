/*
 * Character tests and cleanup for strings, using Unicode digit and whitespace rules.
 */
@file:JvmName("TextExtensions")

package com.ralvirex.premiumapp3.utils

fun String.containsDigits(): Boolean = any { it.isDigit() }

val String.withWhitespacesRemoved: String
    get() = filterNot { it.isWhitespace() }
