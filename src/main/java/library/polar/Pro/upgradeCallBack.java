/*
 * Callback with one method for a completed outcome and one for an uncompleted one.
 */
package library.polar.Pro;

public interface upgradeCallBack {
    void completed();

    void unCompleted();
}
