// Stand-in for the Tapjoy SDK's TJPlacement (an ad service that can't be had here): after connect, a
// request reports onRequestSuccess (content available) and then onContentReady (content ready);
// showContent puts up a plain full-screen video panel on the activity given to Tapjoy.
package com.tapjoy;

import standin.StandIn;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentAvailable;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        if (!Tapjoy.isConnected() || name == null || name.isEmpty()) {
            StandIn.later(() -> listener.onRequestFailure(this, new TJError(-1, "Not connected, or no placement name")));
            return;
        }
        StandIn.later(() -> {
            contentAvailable = true;
            listener.onRequestSuccess(this);
        });
        StandIn.later(() -> {
            contentReady = true;
            listener.onContentReady(this);
        });
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        contentAvailable = false;
        StandIn.panel(Tapjoy.getActivity(), "Video", () -> {
            if (videoListener != null) {
                videoListener.onVideoComplete(this);
            }
            listener.onContentDismiss(this);
        });
        StandIn.later(() -> {
            listener.onContentShow(this);
            if (videoListener != null) {
                videoListener.onVideoStart(this);
            }
        });
    }
}
