// Stand-in for Google Play services' wearable Channel: one end of a two-way byte stream between this device
// and a watch node; each direction is a buffer in this process.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Arrays;

public final class Channel {
    private final String nodeId;
    private final String path;
    final Pipe in;
    final Pipe out;

    Channel(String nodeId, String path, Pipe in, Pipe out) {
        this.nodeId = nodeId;
        this.path = path;
        this.in = in;
        this.out = out;
    }

    /**
     * The node at the other end.
     */
    public String getNodeId() {
        return nodeId;
    }

    public String getPath() {
        return path;
    }

    public PendingResult<GetInputStreamResult> getInputStream(GoogleApiClient client) {
        return new PendingResult<>(new GetInputStreamResult(in.input));
    }

    public PendingResult<GetOutputStreamResult> getOutputStream(GoogleApiClient client) {
        return new PendingResult<>(new GetOutputStreamResult(out.output));
    }

    /**
     * Closes both directions: reads end after the bytes already sent, writes fail.
     */
    public PendingResult<Status> close(GoogleApiClient client, int errorCode) {
        // The error code is dropped, so the other end never sees it, unlike Google Play services,
        // which passes it to the peer's ChannelListener.onChannelClosed as the app-specific error
        // code.
        in.close();
        out.close();
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public static final class GetInputStreamResult implements Result {
        private final InputStream inputStream;

        GetInputStreamResult(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        public InputStream getInputStream() {
            return inputStream;
        }
    }

    public static final class GetOutputStreamResult implements Result {
        private final OutputStream outputStream;

        GetOutputStreamResult(OutputStream outputStream) {
            this.outputStream = outputStream;
        }

        public OutputStream getOutputStream() {
            return outputStream;
        }
    }

    /**
     * One direction of a channel: writes never wait, reads wait for bytes until the writer closes.
     */
    static final class Pipe {
        private byte[] buffer = new byte[1024];
        private int start;
        private int end;
        private boolean closed;

        final InputStream input = new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return take(b, off, len);
            }

            @Override
            public int available() {
                synchronized (Pipe.this) {
                    return end - start;
                }
            }
        };

        final OutputStream output = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                put(b, off, len);
            }

            @Override
            public void close() {
                Pipe.this.close();
            }
        };

        synchronized void close() {
            closed = true;
            notifyAll();
        }

        private synchronized void put(byte[] b, int off, int len) throws IOException {
            if (closed) {
                throw new IOException("channel closed");
            }
            if (end + len > buffer.length) {
                buffer = Arrays.copyOfRange(buffer, start, start + Math.max(2 * buffer.length, end - start + len));
                end -= start;
                start = 0;
            }
            System.arraycopy(b, off, buffer, end, len);
            end += len;
            notifyAll();
        }

        private synchronized int take(byte[] b, int off, int len) throws IOException {
            if (len == 0) {
                return 0;
            }
            while (start == end && !closed) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            }
            if (start == end) {
                return -1;
            }
            int n = Math.min(len, end - start);
            System.arraycopy(buffer, start, b, off, n);
            start += n;
            return n;
        }
    }
}
