// Stand-in for the Tapjoy SDK's TJActionRequest (an ad service that can't be had here).
package com.tapjoy;

public interface TJActionRequest {
}
