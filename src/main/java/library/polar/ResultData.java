/*
 * Serializable container pairing a ResponseStatus with a payload of type T. Both start null and
 * are set independently; serialization succeeds only if the payload is itself serializable.
 */
package library.polar;

import java.io.Serializable;

public class ResultData<T> implements Serializable{
    private static final long serialVersionUID = 1L;
    private ResponseStatus mResponseStatus;

    public ResponseStatus getResponseStatus() {
        return mResponseStatus;
    }

    public void setResponseStatus(ResponseStatus value) {
        mResponseStatus = value;
    }

    public T getData() {
        return mData;
    }

    public void setData(T value) {
        mData = value;
    }

    private T mData;
}
