package library.polar.GoPro;

/**
 * Interface definition for a callback to be invoked when a selection is made.
 */

public interface ProCallback {

    /**
     * Triggered when a selection is made.
     *
     * @param select Kind of selection
     */
    void onSelect(ProCallback.Select select);


    /**
     * Possible selections.
     */

    enum Select {
        /**
         * The value passed to onSelect, one constant per kind of selection.
         */
        PAY, VIDEO, SURVEY
    }

}
