/*
 * Implements Connection over a plain java.net.Socket. connect starts a thread that resolves the
 * address, connects while holding a wake lock and notifies the connect listener, then stays on
 * that thread in a blocking read loop that splits the stream into TLV frames for the data
 * listener. The working flag stops a second connect while a session thread exists; it is cleared
 * only when connecting fails or the read loop ends. disconnect records a reason and closes the
 * socket, so the blocked read fails and the reader thread reports onDisconnected with that reason.
 */
package com.brirevan.im.core.push.connection;

import android.content.Context;
import android.os.SystemClock;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.exception.DisconnectedException;
import com.brirevan.im.core.common.listener.OnConnectListener;
import com.brirevan.im.core.common.listener.OnDataListener;
import com.brirevan.im.core.common.manager.WakeLockManager;
import com.brirevan.im.core.common.manager.WakeLockType;
import com.brirevan.im.core.common.tlv.TLVByteBuffer;
import com.brirevan.im.core.common.utils.TimeFormatUtil;
import com.brirevan.im.core.push.domain.dns.HttpDnsClient;
import com.brirevan.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 *    TCP 连接
 */

public class TCPConnection implements Connection {

    private static final String TAG = LogTag.tag("TCPConnection");
    private InputStream inputStream;
    /**
     * Both timestamps come from SystemClock.elapsedRealtime, so durations are unaffected by
     * wall-clock changes.
     */
    private long connectedTimestamp;
    private long disconnectedTimestamp;
    /**
     * Reset to 0 when each connect starts and set by disconnect; a drop without a disconnect call
     * is therefore reported as 0, which equals NETWORK_ERROR.
     */
    private int disconnectedType;
    /**
     * Milliseconds; also part of the connect wake lock timeout.
     */
    private int connectTimeout = 20 * 1000;
    /**
     * Volatile because isConnected is read from other threads while the connect thread writes it.
     */
    private volatile boolean connected;
    private String domain;
    private OnDataListener onDataListener;
    private OnConnectListener onConnectListener;
    private OutputStream outputStream;
    private Socket socket;
    private int port;
    /**
     * Set under the object lock in connect, and cleared in the failure and disconnect callbacks on
     * the session thread.
     */
    private boolean working;
    private String ip;
    private Context context;

    public TCPConnection(Context context) {
        this.context = context;
    }

    public void setConnectTimeout(int timeout) {
        connectTimeout = timeout;
    }

    /**
     * 当前tcp已连接时长
     */
    public long getConnectedDuration() {
        // While connected the span runs to now, otherwise to the last disconnect time; before any
        // connect both timestamps are 0, giving 0.
        long disconnectedTimestamp;
        if (connected) {
            disconnectedTimestamp = SystemClock.elapsedRealtime();
        } else {
            disconnectedTimestamp = this.disconnectedTimestamp;
        }
        return disconnectedTimestamp - connectedTimestamp;
    }

    public long getConnectedTimestamp() {
        return connectedTimestamp;
    }

    public long getDisconnectedTimestamp() {
        return disconnectedTimestamp;
    }

    public void connect(final String domain, final String ip, final int port) {
        // The synchronized check-and-set lets only one caller start a thread; a call made while
        // working is dropped, not queued, including on a live connection.
        synchronized (this) {
            if (working) {
                LogUtil.w(TAG, "do not connect,working:" + working);
                return;
            }
            working = true;
        }
        new Thread() {
            @Override
            public void run() {
                connectImpl(domain, ip, port);
            }
        }.start();
    }

    private void connectImpl(String domain, String ip, int port) {
        // The timeout adds the HTTP DNS timeout, 5 s, 40 s and the connect timeout; with the
        // default 20 s that is the DNS timeout plus 65 s. The lock is released in the finally
        // block once the connect phase ends.
        final WakeLockManager.Tag connectWakeLock = WakeLockManager.getInstance(context).acquire(
                WakeLockType.TCP_CONNECT.name, HttpDnsClient.getHttpdnsTimeout() + 5 * 1000
                        + 40 * 1000 + connectTimeout);

        LogUtil.d(TAG, "tcp connect start," + "domain:" + domain + ",ip: " + ip + ",port:" + port);
        callOnStartConnect(domain, ip, port);
        try {
            socket = createSocket();

            // ip为空时使用域名连接
            String defaultNetAddress = domain;
            if (!"".equals(ip) && ip != null) {
                defaultNetAddress = ip;
            }
            long dnsStart = SystemClock.elapsedRealtime();
            // InetSocketAddress(String, int) resolves the name synchronously, so dnSpendTime
            // measures the lookup. An unresolved name leaves getAddress null, and socket.connect
            // then throws UnknownHostException, which goes to the failure path.
            InetSocketAddress inetSocketAddress = createInetSocketAddress(defaultNetAddress, port);
            long dnSpendTime = SystemClock.elapsedRealtime() - dnsStart;

            LogUtil.i(TAG, "inetSocketAddress时间间隔(ms):" + dnSpendTime);

            InetAddress inetAddress = inetSocketAddress.getAddress();
            if (inetAddress != null) {
                String localDnsIp = inetAddress.getHostAddress();
                // Replaces ip with the resolved address, so the listener and this.ip receive the
                // numeric address even when only a domain was given.
                ip = localDnsIp;
                LogUtil.i(TAG, "local dns ip:" + localDnsIp);
            }

            long connectStart = SystemClock.elapsedRealtime();
            socket.connect(inetSocketAddress, connectTimeout);

            long connSpendTime = SystemClock.elapsedRealtime() - connectStart;
            LogUtil.i(TAG, "connect时间间隔(ms):" + connSpendTime);

            // The streams and endpoint fields are stored only after a successful connect, so write
            // stays a no-op until then.
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            this.domain = domain;
            this.ip = ip;
            this.port = port;

            LogUtil.i(TAG, "tcp connect success,domain: " + domain + " ,ip: " + ip
                    + " ,port: " + port);

            // Fires before the read loop starts and after outputStream is set, so the listener can
            // already write.
            callOnConnected(domain, ip, port, dnSpendTime, connSpendTime);
        } catch (IOException e) {
            LogUtil.w(TAG, "tcp connect failed:" + domain + " ,ip: " + ip + " ,port: "
                    + port + ",error:" + e.toString());
            callOnConnectFailed(domain, ip, port, e);
            // The early return skips the read loop; the finally block still releases the connect
            // wake lock.
            return;
        } catch (SecurityException e) {
            LogUtil.e(TAG, "", e);
            callOnConnectFailed(domain, ip, port, e);
            return;
        } finally {
            WakeLockManager.getInstance(context).release(connectWakeLock);
        }
        // Reading runs on this same thread, which stays busy until the link ends.
        startReadData();
    }

    private InetSocketAddress createInetSocketAddress(String name, int port) {
        return new InetSocketAddress(name, port);
    }

    private Socket createSocket() {
        return new Socket();
    }

    public void disconnect(int disconnectType) {

        LogUtil.d(TAG, "tcp is disconnect,disconnectType: " + disconnectType);
        // The listener is not called here; the reader thread reports onDisconnected with this type
        // once the closed socket makes read fail.
        disconnectedType = disconnectType;
        closeSocket();

    }

    private void closeSocket() {
        if (socket != null) {
            LogUtil.d(TAG, "close socket");
            try {
                socket.close();
            } catch (IOException e) {
                LogUtil.w(TAG, e);
            }
        } else {
            LogUtil.d(TAG, "socket is closed.");
        }
    }

    /**
     * Does nothing if the socket never connected. On a closed socket the IOException reaches the
     * caller, and onWrite is reported only after a successful flush.
     */
    public void write(byte[] data) throws IOException {
        if (outputStream != null) {
            outputStream.write(data);
            outputStream.flush();
            onWrite(data.length);
            LogUtil.i(TAG, "write [" + data.length +
                    "] bytes");
        }
    }

    private void onWrite(int length) {
        if (onDataListener != null) {
            onDataListener.onWrite(length);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public String getIp() {
        return null;
    }

    public String getDomain() {
        return domain;
    }

    public int getPort() {
        return port;
    }

    public void setOnConnectListener(OnConnectListener onConnectListener) {
        this.onConnectListener = onConnectListener;
    }

    public void setOnDataListener(OnDataListener onDataListener) {
        this.onDataListener = onDataListener;
    }

    private void callOnStartConnect(String domain, String ip, int port) {

        // Cleared before the listener runs, so isConnected is false for the whole connect attempt.
        connected = false;
        disconnectedType = 0;
        if (onConnectListener != null) {
            onConnectListener.onStartConnect(domain, ip, port);
        }

    }

    private void callOnConnected(String domain, String ip, int port, long dnSpendTime,
                                 long tcpSpendTime) {

        connectedTimestamp = SystemClock.elapsedRealtime();
        connected = true;
        if (onConnectListener != null) {
            onConnectListener.onConnected(domain, ip, port, dnSpendTime, tcpSpendTime);
        }

    }

    private void callOnConnectFailed(String domain, String ip, int port, Exception exception) {

        connected = false;
        working = false;
        if (onConnectListener != null) {
            onConnectListener.onConnectFailed(domain, ip, port, exception);
        }

    }

    private void callOnDisconnected(Throwable throwable, int disconnectType) {
        disconnectedTimestamp = SystemClock.elapsedRealtime();
        connected = false;
        // Clearing working lets the next connect call start a new thread.
        working = false;
        LogUtil.w(TAG, "connection is disconnected,disconnectedType:" + disconnectType
                + ",disconnected reason:" + throwable.toString() + ",last connected time:" + TimeFormatUtil.format(disconnectedTimestamp - connectedTimestamp));
        if (onConnectListener != null) {
            onConnectListener.onDisconnected(throwable, disconnectType);
        }

    }

    private void startReadData() {

        // Reads in chunks of up to 1024 bytes; TLVByteBuffer keeps bytes across reads, so a frame
        // split over two reads is joined before it is cut.
        byte[] buffer = new byte[1024];
        TLVByteBuffer dataBuffer = new TLVByteBuffer();
        WakeLockManager.Tag readWakeLock = null;
        int readLength = 0;
        while (true) {
            try {
                readLength = inputStream.read(buffer);
                //read函数的返回结果，>0表示返回读到的字节，-1表示到达了流的末尾；
                //javadoc中解释read的读取时会阻塞并不表示永远不返回，而是当流中没有数据时会阻塞，流一旦断开就会返回-1
                if (readLength != -1) {
                    // Each read that returns data acquires a wake lock with a fixed timeout while
                    // the frames are handled; the variable keeps the latest tag, which is released
                    // when the loop ends.
                    readWakeLock = WakeLockManager.getInstance(context).acquire(
                            WakeLockType.TCP_READ.name, WakeLockType.TCP_READ.timeout);
                    dataBuffer.write(buffer, 0, readLength);
                    LogUtil.i(TAG, "readLength:" + readLength + ", tlvReaderBufferSize:"
                            + dataBuffer.size());
                    readBuffer(dataBuffer);
                    continue;
                }
            } catch (Exception e) {
                LogUtil.w(TAG, e);
                closeSocket();
                callOnDisconnected(e, disconnectedType);
                break;
            } catch (Throwable throwable) {
                closeSocket();
                String errorMsg = "readLength = " + readLength;
                callOnDisconnected(new DisconnectedException(errorMsg), disconnectedType);
                WakeLockManager.getInstance(context).release(readWakeLock);
                throw throwable;
            }
            // 流已断开
            closeSocket();
            String errorMsg = "readLength = " + readLength;
            callOnDisconnected(new DisconnectedException(errorMsg), disconnectedType);
            break;
        }
        WakeLockManager.getInstance(context).release(readWakeLock);
    }

    private void readBuffer(TLVByteBuffer buffer) {

        // Cuts frames while a complete one is available; a partial frame stays in the buffer for
        // the next read, and null or empty frames are logged and skipped.
        while (buffer.hasNextTLVData()) {
            byte[] data = buffer.cutNextTLVData();
            if (data != null && data.length > 0) {
                LogUtil.i(TAG, "cut data[" + data.length + "] bytes, reset buffer" +
                        " bytes:" + buffer.size());
                onRead(data);
            } else {
                LogUtil.e(TAG, "data read completely, but cutted tlv bytes is null or length = 0.");
            }
        }
    }

    private void onRead(byte[] data) {
        if (onDataListener != null) {
            onDataListener.onRead(data);
        }
    }

}
