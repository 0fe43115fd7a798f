/*
 * Exposes the app's custom permission name as a string constant for code lookups.
 */
package com.dalmedor.janrisun.farmingservice;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dalmedor.janrisun.farmingservice.permission.JPUSH_MESSAGE";
    }
}
