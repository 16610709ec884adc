/*
 * Callback contract with a single argument-less onDismiss hook.
 */
package org.prinovia.android.u131nterface;

public interface DialogListener {
    public void onDismiss();
}
