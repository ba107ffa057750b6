/*
 * One no-argument callback, called on an implementer to signal completion.
 */
package com.branedex.investcal.Class

interface onSetCommFinishListener {
    fun onSetCommComplete()
}
