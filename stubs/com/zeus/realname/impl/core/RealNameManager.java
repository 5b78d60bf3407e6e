/*
 * Stand-in for the real-name verification service, which is not part of this app: nobody is
 * verified and no age is known.
 */
package com.zeus.realname.impl.core;

public class RealNameManager {

    public static boolean isRealNameVerified() {
        return false;
    }

    public static int getAge() {
        return 0;
    }
}
