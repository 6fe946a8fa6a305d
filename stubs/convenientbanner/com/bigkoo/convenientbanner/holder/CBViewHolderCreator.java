// Stand-in for ConvenientBanner 2.0.x, which no registry here serves.
package com.bigkoo.convenientbanner.holder;

/** Makes a new Holder for each banner page. */
public interface CBViewHolderCreator<T> {
    T createHolder();
}
