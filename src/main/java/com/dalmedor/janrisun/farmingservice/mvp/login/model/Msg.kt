/*
 * Carries a message type plus either a menu index or a fragment name; whichever one is not passed
 * defaults to 0 or null.
 */
package com.dalmedor.janrisun.farmingservice.mvp.login.model

class Msg {
    val type: Int
    val menuIndex: Int
    val fragment: String?

    constructor(type: Int, menuIndex: Int) {
        this.type = type
        this.menuIndex = menuIndex
        this.fragment = null
    }

    constructor(type: Int) {
        this.type = type
        this.menuIndex = 0
        this.fragment = null
    }

    constructor(type: Int, fragment: String) {
        this.type = type
        this.fragment = fragment
        this.menuIndex = 0
    }

    companion object {
        /**
         * Values for type; the constructors do not check that type is one of them.
         */
        const val GOTO_FRAGMENT = 0
        const val CHOOSE_MENU = 1
        const val CLICK_BACK = 2
    }
}
