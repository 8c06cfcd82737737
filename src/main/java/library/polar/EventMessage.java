/*
 * Pairs a MessageType, fixed at construction, with an optional string parameter that can be set or
 * replaced later.
 */
package library.polar;

public class EventMessage {

    private String mParam;

    private MessageType mMessageType;

    public MessageType getMessageType() {
        return mMessageType;
    }


    public EventMessage(MessageType messageType)
    {
        mMessageType = messageType;
    }

    /**
     * Null until setAdditionalParam is called.
     */
    public String getAdditionalParam() {
        return mParam;
    }

    public void setAdditionalParam(String mParam) {
        this.mParam = mParam;
    }

    /**
     * Each constant names one kind of notification; the class attaches no behavior to any of them.
     */
    public enum MessageType {

        VIDEO_UNIT_BUTTON_READY,
        INIT_SDK,
        INIT_SDK_FAIL_NO_SERVER_RESULT,
        INIT_SDK_FAIL_VALIDATION_EXCEPTION,
        INIT_FEED_BUTTON,
        PLAYER_OPEN,
        MAXIMIZED_PLAYER_OPEN,
        MAXIMIZED_PLAYER_CLOSE,
        PLAYER_CLOSE,
        HTML_FULL_VIEW_CLOSE,
        INTERSTITIAL_AD_CLOSE,
        PARENTAL_DIALOG_CLOSE,
        WEB_PLAYER_DIALOG_CLOSED,
        CLOSE_VIDEO_UNIT,
        OPENED,
        CLOSED,
        READY,
        LOAD_FAILED,
        NO_OFFERS,
        REWARDED,
        REWARDED_VIDEO_STARTED

    }
}
