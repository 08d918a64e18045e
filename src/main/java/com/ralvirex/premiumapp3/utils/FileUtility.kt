/*
 * Copies an input stream into a new temp file and walks a zip stream entry by entry; because each
 * copy first deletes matching temp files, a file returned earlier is removed by the next call.
 */
package com.ralvirex.premiumapp3.utils

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlin.io.use

fun InputStream.toFile(): File? {
    return try {
        val file = File.createTempFile("temp", null)

        // Delete all other temp files.
        val directory = file.parentFile
        directory?.listFiles()?.filter {
            it.isFile &&
            it.name.startsWith("temp") &&
            it.path.endsWith(".tmp") &&
            it != file
        }?.forEach { it.delete() }

        val buf = ByteArray(4096)
        // Both streams are closed here, including the caller's input stream; any failure anywhere
        // in the copy returns null.
        use { inp ->
            FileOutputStream(file).use { out ->
                var len: Int
                while (inp.read(buf).also { len = it } != -1) {
                    out.write(buf, 0, len)
                }
            }
        }
        file
    } catch (t: Throwable) {
        null
    }
}

// For use as extension function on ZipInputStream.
inline fun ZipInputStream.forEach(block: (ZipEntry) -> Unit) {
    while (true) {
        val item = nextEntry ?: break
        try {
            block(item)
        } finally {
            // Runs even if block throws, so the next nextEntry call starts cleanly; the zip stream
            // itself is left open.
            closeEntry()
        }
    }
}
