package com.syvebex.hometown.heroes;

/**
 * Holds the C2D_MESSAGE permission name, prefixed with this package name.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.syvebex.hometown.heroes.permission.C2D_MESSAGE";
    }
}
