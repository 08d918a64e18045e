package com.ralvirex.premiumapp3.utils

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.Serializable
import java.util.Locale

/**
 * A date and time of day where it happens (e.g. a pickup's local time), with no time zone. In
 * JSON it is the text "yyyy-MM-ddTHH:mm:ss" (month 1-12).
 */
@JsonAdapter(LocalDate.Adapter::class)
data class LocalDate(
    val year: Int,
    val month: Int,
    val day: Int,
    val hour: Int = 0,
    val minute: Int = 0,
    val second: Int = 0
) : Serializable {

    override fun toString(): String =
        String.format(Locale.ROOT, "%04d-%02d-%02dT%02d:%02d:%02d", year, month, day, hour, minute, second)

    companion object {
        private val PATTERN = Regex("""(\d{4})-(\d{2})-(\d{2})(?:[T ](\d{2}):(\d{2})(?::(\d{2}))?)?.*""")

        /** Reads "yyyy-MM-dd[THH:mm[:ss]]" (anything after the seconds is ignored), else null. */
        fun parse(text: String?): LocalDate? {
            val values = PATTERN.matchEntire(text?.trim() ?: return null)?.groupValues ?: return null
            val number = { i: Int -> values[i].toIntOrNull() ?: 0 }
            return LocalDate(number(1), number(2), number(3), number(4), number(5), number(6))
        }
    }

    class Adapter : TypeAdapter<LocalDate>() {
        override fun write(out: JsonWriter, value: LocalDate?) {
            if (value == null) out.nullValue() else out.value(value.toString())
        }

        override fun read(reader: JsonReader): LocalDate? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            return parse(reader.nextString())
        }
    }
}
