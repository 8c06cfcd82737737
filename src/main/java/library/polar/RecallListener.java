/*
 * Callback interface with one no-argument method, Failed.
 */
package library.polar;

public interface RecallListener {
    void Failed();
}
