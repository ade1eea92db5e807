/*
 * Holds four nullable Int fields, each starting at 0, and renders them as one labelled line in
 * toString.
 */
package com.software.museum.entity

class AdSwitchResult {

    var haoping: Int? = 0

    var qidongye: Int? = 0

    var jili: Int? = 0

    var banner: Int? = 0

    override fun toString(): String {
        return "haoping: $haoping qidongye: $qidongye jili: $jili banner: $banner"
    }
}
