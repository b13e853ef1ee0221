/*
 * Stand-in for the licence check of the larger program, which this project does not hold. It
 * reads no key, setting, date or file, and always refuses.
 */
package com.privavik.eclipse.core;

public class vU {

    /**
     * The licence check: always refuses.
     * @throws IllegalStateException always
     */
    public static void B__111164asdlkfjw2asl_23(boolean first, boolean second) {
        throw new IllegalStateException("No licence: the licence check refuses this installation."); //$NON-NLS-1$
    }
}
