/*
 * Appends uubeefrom=app, joined with & when the URL already has a ? and with ? otherwise.
 */
package com.garvetor.qbank.engine.tools

object WebviewTool {
    fun addFromParam(url: String): String {
        return url + if (url.contains('?')) "&uubeefrom=app" else "?uubeefrom=app"
    }
}
