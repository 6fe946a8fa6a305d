/*
 * Orders countries by sort letter, placing "@" before every other letter and "#" after every other
 * letter.
 */
package com.calratec.customer.utils

import com.calratec.customer.bean.cloud.CountrySortModel

class CountryComparator : Comparator<CountrySortModel> {
    override fun compare(o1: CountrySortModel, o2: CountrySortModel): Int {
        return if (o1.sortLetters == o2.sortLetters) {
            0
        } else if (o1.sortLetters == "@"
            || o2.sortLetters == "#"
        ) {
            -1
        } else if (o1.sortLetters == "#" || o2.sortLetters == "@") {
            1
        } else {
            // Reached only when neither value is "@" or "#"; for example, "B" against "D" gives a
            // negative result. Both letters must be non-null here.
            o1.sortLetters!!.compareTo(o2.sortLetters!!)
        }
    }
}
