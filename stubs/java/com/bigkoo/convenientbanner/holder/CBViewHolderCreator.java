package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for the ConvenientBanner library (not served by any registry): makes a Holder per page.
 */
public interface CBViewHolderCreator {
    Object createHolder();
}
