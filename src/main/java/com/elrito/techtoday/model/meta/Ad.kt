/*
 * Base for ads, tagged with a Type whose wire text maps back to the enum without regard to case.
 */
package com.elrito.techtoday.model.meta

@SuppressWarnings("SpellCheckingInspection")
abstract class Ad(val type: Type) {

    enum class Type(private val text: String) {
        Unknown(""),
        AdMob("ad_mob"),
        Gemini("gemini");

        override fun toString() = text

        companion object {
            /**
             * Text that matches no entry, ignoring case, yields Unknown, while "GEMINI" gives
             * Gemini.
             */
            fun fromString(text: String): Type = values().firstOrNull {
                text.equals(it.text, true)
            } ?: Unknown
        }
    }
}
