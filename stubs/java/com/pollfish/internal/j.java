// Stand-in for the Pollfish SDK's internal value j that l1 returns, with the fallback j.a.k0.b
// (a survey service that can't be had here).
package com.pollfish.internal;

public class j {

    public static final class a {
        public static final a k0 = new a();
        public final j b = new j();
    }
}
