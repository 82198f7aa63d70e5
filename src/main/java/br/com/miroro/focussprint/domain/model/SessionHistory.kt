/*
 * Pairs a date-time string with a count of focus minutes for one history entry.
 */
package br.com.miroro.focussprint.domain.model

data class SessionHistory(
    val dateTime: String,
    val focusMinutes: Int
)
