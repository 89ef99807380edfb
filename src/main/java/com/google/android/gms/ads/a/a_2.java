/*
 * Holds seven int constants in a nested holder class, with no methods or mutable state.
 */
package com.google.android.gms.ads.a;

public final class a_2 {
    /**
     * pool of ids
     */
    public static final class a_3 {
        /**
         * Values rise by one through s7, so all seven are distinct; as compile-time constants they
         * are inlined into callers, which need recompiling after any change.
         */
        public final static int s1 = 0x7f0d003f ;
        public final static int s2 = 0x7f0d0040 ;
        public final static int s3 = 0x7f0d0041 ;
        public final static int s4 = 0x7f0d0042 ;
        public final static int s5 = 0x7f0d0043 ;
        public final static int s6 = 0x7f0d0044 ;
        public final static int s7 = 0x7f0d0045 ;
    }
}
