/*
 * A single shared holder of the token, reached through Instance(); the token stays null until
 * something assigns it.
 */
package com.example.dangerouscargodriver.entry.controller

//登录状态：token 由登录写入
class AuthController private constructor() {
    var token: String? = null

    companion object {
        private val instance = AuthController()

        fun Instance() = instance
    }
}
