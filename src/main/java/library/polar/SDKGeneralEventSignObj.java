/*
 * EventBus subscriber that turns initialization messages into SDKEventListener calls. INIT_SDK
 * maps to onInitSuccess, and each failure type maps to onInitError with its fixed message. After
 * handling its first delivered event, of any type and even with no listener set, it unregisters
 * itself from the default bus, so it serves one event only. The listener must be set before that
 * event arrives.
 */
package library.polar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class SDKGeneralEventSignObj {
    private static final String ERROR_MSG_NO_SERVER_RESULT = "SDK init failed: No server result.";
    private static final String ERROR_MSG_VALIDATION_FAILED = "SDK init failed: Validation exception.";

    private SDKEventListener mSDKEventListener;

    @Subscribe
    public void onHandleEvent(EventMessage eventMessage) {
        if (mSDKEventListener != null) {
            switch (eventMessage.getMessageType()) {
                case INIT_SDK:
                    mSDKEventListener.onInitSuccess();
                    break;
                case INIT_SDK_FAIL_NO_SERVER_RESULT:
                    mSDKEventListener.onInitError(ERROR_MSG_NO_SERVER_RESULT);
                    break;
                case INIT_SDK_FAIL_VALIDATION_EXCEPTION:
                    mSDKEventListener.onInitError(ERROR_MSG_VALIDATION_FAILED);
                    break;
                default:
                    break;
            }
        }

        EventBus.getDefault().unregister(this);
    }

    public void setSDKListener(SDKEventListener sdkEventListener) {
        mSDKEventListener = sdkEventListener;
    }
}
