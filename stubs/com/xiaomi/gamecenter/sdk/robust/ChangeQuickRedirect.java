// Replacement for the game-center SDK's hot-patch hook: a patch installed in a class's
// changeQuickRedirect field that may take over that class's guarded methods.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
    /** Whether this patch takes the method with this number. */
    boolean isSupported(int methodNumber, Object current, Object[] params);

    /** Runs the patched method in place of its own body and gives back its result. */
    Object accessDispatch(int methodNumber, Object current, Object[] params);
}
