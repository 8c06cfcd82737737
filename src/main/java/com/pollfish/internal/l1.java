package com.pollfish.internal;

/**
 * Maps a String through the resolver; any other object type fails the cast.
 */
public final class l1 extends y1 {
    public final g1 resolver;

    public l1(g1 g1VarResolver) {
        this.resolver = g1VarResolver;
    }

    @Override
    public j a(Object obj) {
        String str = (String) obj;
        if (str != null) {
            j jVarA = this.resolver.a(str);
            if (jVarA != null) {
                return jVarA;
            }
        }
        // Null input or a name the resolver can't resolve gets this fallback rather than null.
        return j.a.k0.b;
    }
}
