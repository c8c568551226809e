// Replacement for the game-center SDK's hot-patch dispatcher: hands a guarded call to the
// installed patch when it takes that method; with none installed the method runs its own body.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramsClass,
                                         Class returnType) {
        PatchProxyResult proxyResult = new PatchProxyResult();
        if (redirect != null && redirect.isSupported(methodNumber, isStatic ? null : current, params)) {
            proxyResult.isSupported = true;
            proxyResult.result = redirect.accessDispatch(methodNumber, isStatic ? null : current, params);
        }
        return proxyResult;
    }
}
