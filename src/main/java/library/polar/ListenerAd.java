/*
 * Callback with one method that receives a string identifier.
 */
package library.polar;

public interface ListenerAd {

    public void onId(String id);

}
