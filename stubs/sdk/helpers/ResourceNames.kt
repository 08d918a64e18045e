// Stand-in for helpers.ResourceNames, a string helper of the original build that no registry serves.
package helpers

object ResourceNames {

    /** Joins two parts as a string template does, e.g. dial code "+44" and "7700900000". */
    @JvmStatic
    fun combine(first: String?, second: String?): String = "$first$second"
}
