// Stand-in for the Pollfish SDK's internal resolver g1 that l1 calls (a survey service that can't be had here).
package com.pollfish.internal;

public interface g1 {
    j a(String name);
}
