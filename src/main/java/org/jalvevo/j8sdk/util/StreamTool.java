/*
 * Drains an InputStream fully into a byte array in 4096-byte chunks.
 */
package org.jalvevo.j8sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamTool {

    private StreamTool() {
    }

    /** Reads the stream to its end, closes it and returns its bytes. */
    public static byte[] readInputStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                // Only the len bytes just read are copied, since the last chunk may not fill the
                // buffer.
                out.write(buffer, 0, len);
            }
        } finally {
            // Closes the stream even when a read throws; an empty stream returns an empty array.
            inStream.close();
        }
        return out.toByteArray();
    }
}
