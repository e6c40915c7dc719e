/*
 * Returns data unchanged and ignores key.
 */
package util

/** The app's hidden strings. No decoder ships here: each comes back as it was given. */
object Strings {
    @JvmStatic
    fun decode(data: String, key: String): String = data
}
