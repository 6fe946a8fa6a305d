/*
 * Contract for creating an AbstractShare subclass from its Class, which may throw the reflection
 * exceptions declared.
 */
package com.calratec.customer.share.base

abstract class AbstractShareFactory {
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
    abstract fun <S : AbstractShare> createShare(shareClass: Class<S>): S?
}
