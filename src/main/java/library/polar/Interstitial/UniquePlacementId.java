/*
 * Holds a random UUID string made at construction, so getId never returns NO_ID.
 */
package library.polar.Interstitial;

import java.util.UUID;

public class UniquePlacementId {

    public static final String NO_ID = "-1";
    private String mPlacementId = NO_ID;

    public UniquePlacementId() {
        mPlacementId = UUID.randomUUID().toString();
    }

    public String getId() {
        return mPlacementId;
    }

}
