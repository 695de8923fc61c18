/*
 * Formats a meter count as distance text, for example 999 gives "999m" and 1234 gives "1.23km".
 */
package com.garvetor.qbank.engine.tools

import java.text.NumberFormat

object UtilTool {
    fun calDistanceText(meter: Int): String {
        return if (meter >= 1000) {
            val format = NumberFormat.getNumberInstance()
            format.maximumFractionDigits = 2
            format.format(meter.toDouble() / 1000) + "km"
        } else {
            String.format("%dm", meter)
        }
    }
}
