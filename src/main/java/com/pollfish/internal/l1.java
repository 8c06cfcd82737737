/*
 * Casts the object to a String and resolves it to a j through the g1 resolver, returning j.a.k0.b
 * when the string or the result is null.
 */
package com.pollfish.internal;

public final class l1 extends y1 {
    public final g1 resolver;

    public l1(g1 resolver) {
        this.resolver = resolver;
    }

    @Override
    public j a(Object obj) {
        String str = (String) obj;
        if (str != null) {
            j resolved = this.resolver.a(str);
            if (resolved != null) {
                return resolved;
            }
        }
        return j.a.k0.b;
    }
}
