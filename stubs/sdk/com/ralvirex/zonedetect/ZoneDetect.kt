// Stand-in for com.ralvirex.zonedetect.ZoneDetect (a time-zone lookup library that no registry
// serves). It reads the plain table in res/raw/timezone_db.txt: one zone a line, "id south north west
// east"; '#' starts a comment.
package com.ralvirex.zonedetect

import java.io.File
import kotlin.math.roundToInt

class ZoneDetect(dbPath: String) {

    private class Zone(val id: String, val south: Double, val north: Double, val west: Double, val east: Double) {
        val area get() = (north - south) * (east - west)
        fun contains(lat: Double, lon: Double) = lat in south..north && lon in west..east
    }

    private val zones: List<Zone> = File(dbPath).readLines()
        .map { it.substringBefore('#').trim() }
        .filter { it.isNotEmpty() }
        .map { line ->
            val parts = line.split(Regex("\\s+"))
            require(parts.size == 5) { "Bad time zone line: $line" }
            Zone(parts[0], parts[1].toDouble(), parts[2].toDouble(), parts[3].toDouble(), parts[4].toDouble())
        }

    /**
     * The zone id of the smallest box that holds the point; outside every box, the nautical zone of
     * the longitude (e.g. 37.5 east gives "Etc/GMT-3", whose offset is +3 hours).
     */
    fun timeZoneLookup(lat: Double, lon: Double): String? =
        zones.filter { it.contains(lat, lon) }.minByOrNull { it.area }?.id
            ?: (lon / 15).roundToInt().let { offset ->
                when {
                    offset == 0 -> "Etc/GMT"
                    offset > 0 -> "Etc/GMT-$offset"
                    else -> "Etc/GMT+${-offset}"
                }
            }
}
