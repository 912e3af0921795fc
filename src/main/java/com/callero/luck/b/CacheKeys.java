/*
 * Holds the cache key name "person"; CacheManager turns any key into a file name.
 */
package com.callero.luck.b;

public class CacheKeys {

    public static final String PERSON = "person";
}
