/*
 * Wraps an integer status and an optional AdSwitchResult payload, both printed by toString.
 */
package com.software.museum.entity

class QryAdSwitchResult {
    var status = 0
    /**
     * Stays null until assigned, and toString then prints "data: null".
     */
    var data: AdSwitchResult? = null
    override fun toString(): String {
        return "status: $status data: $data"
    }
}
