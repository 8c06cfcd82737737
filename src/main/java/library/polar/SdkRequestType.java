/*
 * Enumerates the kinds of requests the SDK makes, from country lookup and content loading to event
 * sending.
 */
package library.polar;

public enum SdkRequestType {
    GET_COUNTRY_CODE(),
    LOAD_SDK_CONTENT(),
    LOAD_PAINTER_STATIC_CONTENT(),
    LOAD_PANDA_STATIC_CONTENT(),
    VALIDATE_SDK(),
    GET_SDK_RESOURCES(),
    GET_STYLE(),
    SEND_EVENT(),
    LOAD_WATERFALL()

}
