/*
 * Holds the app's C2D_MESSAGE custom permission name as a constant.
 */
package com.cydarel.breaker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.cydarel.breaker.permission.C2D_MESSAGE";
    }
}
