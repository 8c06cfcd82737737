package library.polar;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class StreamToStringConverter {

    protected static final int IO_BUFFER_SIZE = 4 * 1024;
    /**
     * Reads the whole stream into a String and closes it.
     * @param in the stream to read.
     * @param task the task doing the read, checked for cancellation when isDisconnect is set.
     * @param isDisconnect whether reading stops once the task is missing or cancelled.
     * @return the read content, or null on I/O error or cancellation.
     */
  public static String readStream(BufferedInputStream in, BaseAPIManager.RequestAsyncTask task, boolean isDisconnect){
        ByteArrayOutputStream dataStream = null;
        String returnString = null;
        byte[] b;
        try {
            b = new byte[IO_BUFFER_SIZE];
            // available() is only an initial size hint; the buffer grows as more data arrives.
            dataStream = new ByteArrayOutputStream(in.available());
            int read;
            boolean cancelled = false;
            // The loop ends when read returns 0 or -1. Cancellation is checked after each read, so
            // the chunk read at that moment is discarded.
            while ((read = in.read(b)) > 0) {
                if (isDisconnect && (task == null || task.isCancelled())) {
                    cancelled = true;
                    break;
                }
                dataStream.write(b,0,read);
            }
            if (!cancelled) {
                // Bytes are decoded with the platform default charset.
                returnString = dataStream.toString();
            }
        }catch(IOException ioException){
        }finally {
            // Both streams are closed even after an error, and failures while closing are ignored.
            try {
                if(in != null) {
                    in.close();
                }
                if(dataStream != null) {
                    dataStream.close();
                }
            } catch(final IOException e) {
            }
        }
        return returnString;
    }
}
