package org.prinovia.android;

/* Declare custom permissions. */
public final class Manifest {
    /**
     * The lowercase name matches android.Manifest.permission, so references read
     * Manifest.permission.X.
     */
    public static final class permission {
        /**
         * Permission that is needed to read the push provider
         */
        public static final String PUSH_PROVIDER = "org.prinovia.android.permission.PUSH_PROVIDER";
        /**
         * Permission that is needed to write the push provider
         */
        public static final String PUSH_WRITE_PROVIDER = "org.prinovia.android.permission.PUSH_WRITE_PROVIDER";
        /**
         * Permission checks compare against this exact string.
         */
        public static final String PROCESS_PUSH_MSG = "org.prinovia.android.permission.PROCESS_PUSH_MSG";
    }
}
