/*
 * Builds a 64-character string from digits and ASCII letters, with each character drawn
 * independently from SecureRandom.
 */
package com.calratec.customer.utils

import java.security.SecureRandom

object TokenUtil {
    fun generateToken(): String {
        val source = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
        val random = SecureRandom()
        return (0..63)
            .map { random.nextInt(source.length) }
            .map { source[it] }
            .joinToString("")
    }
}
