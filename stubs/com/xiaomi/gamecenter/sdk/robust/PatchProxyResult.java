// Replacement for the game-center SDK's hot-patch result: whether a patch took the call, and
// what it returned.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
