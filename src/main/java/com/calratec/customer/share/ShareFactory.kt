/*
 * Builds share implementations by reflection: it looks up the class by name and creates it through
 * its no-argument constructor.
 */
package com.calratec.customer.share

import com.calratec.customer.share.base.AbstractShare
import com.calratec.customer.share.base.AbstractShareFactory

class ShareFactory : AbstractShareFactory() {
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
    override fun <S : AbstractShare> createShare(shareClass: Class<S>): S {
        // Each call makes a new instance. A class without an accessible no-argument constructor
        // throws one of the declared exceptions.
        return Class.forName(shareClass.name).newInstance() as S
    }

}
