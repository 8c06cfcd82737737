// Stand-in for the Pollfish SDK's internal mapper y1 that l1 extends (a survey service that can't be had here).
package com.pollfish.internal;

public abstract class y1 {
    public abstract j a(Object obj);
}
