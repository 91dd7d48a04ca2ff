/*
 * Runs one TCP connection per target through three states guarded by the inherited lock. connect
 * starts a thread that opens the socket, then starts a sender that drains the queue and, when
 * configured, a heartbeat, while the thread reads frames itself. Each worker holds the socket it
 * was started with and stops once mSocket no longer points to it, so threads from one connection
 * never serve a later one. Every event reaches the listeners through runOnUiThread.
 */
package com.prilevio.socket.tcp.client;

import com.prilevio.socket.CBBaseSocket;
import com.prilevio.socket.tcp.client.bean.TargetInfo;
import com.prilevio.socket.tcp.client.bean.TcpMsg;
import com.prilevio.socket.tcp.client.listener.TcpClientListener;
import com.prilevio.socket.utils.CBSocketLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * tcp客户端：每个目标一个实例。连接、收、发各在自己的线程，事件都回到主线程。
 * 连接中发送的消息排队，连上后按顺序发出；收到的数据由粘包处理切成整帧。
 */
public class CBTcpClient extends CBBaseSocket {
    private static final String TAG = "CBTcpClient";
    private static final Map<TargetInfo, CBTcpClient> clients = new HashMap<>();

    private enum State {
        Disconnected, Connecting, Connected
    }

    private final TargetInfo mTargetInfo;
    private TcpConnConfig mTcpConnConfig = new TcpConnConfig.Builder().create();
    /**
     * Copy-on-write lets the UI thread iterate over the listeners while other threads add or
     * remove them.
     */
    private final List<TcpClientListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * 每次连接一个新队列，旧的发送线程不会取走新连接的消息
     */
    private LinkedBlockingQueue<TcpMsg> mMsgQueue;
    private volatile State state = State.Disconnected;
    /**
     * Each worker compares its own socket with this field to know whether its connection is still
     * current; null means disconnected.
     */
    private volatile Socket mSocket;

    private CBTcpClient(TargetInfo targetInfo) {
        mTargetInfo = targetInfo;
    }

    /**
     * Synchronized on the class so the lookup and put happen together; equal ip and port always
     * yield the same instance.
     */
    public static synchronized CBTcpClient getTcpClient(TargetInfo targetInfo) {
        CBTcpClient client = clients.get(targetInfo);
        if (client == null) {
            client = new CBTcpClient(targetInfo);
            clients.put(targetInfo, client);
        }
        return client;
    }

    public void addTcpClientListener(TcpClientListener listener) {
        // The contains check keeps one registration per listener, so no listener gets an event
        // twice.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeTcpClientListener(TcpClientListener listener) {
        mListeners.remove(listener);
    }

    public void config(TcpConnConfig config) {
        // Workers read this field each time they use it, so a new config also changes the framing
        // helper and heartbeat interval of a live connection.
        mTcpConnConfig = config;
    }

    public boolean isConnected() {
        return state == State.Connected;
    }

    public boolean isDisconnected() {
        return state == State.Disconnected;
    }

    public void connect() {
        // The socket and queue are created before the lock and simply dropped if the state check
        // fails; a call while Connecting or Connected starts nothing.
        final Socket socket = new Socket();
        final LinkedBlockingQueue<TcpMsg> queue = new LinkedBlockingQueue<>();
        synchronized (lock) {
            if (state != State.Disconnected) {
                return;
            }
            state = State.Connecting;
            mSocket = socket;
            mMsgQueue = queue;
        }
        daemon(() -> run(socket, queue), "CBTcpClient-" + mTargetInfo);
    }

    /**
     * 只入队；连接中也入队，连上后发出。未连接时丢弃，返回null
     */
    public TcpMsg sendMsg(byte[] data) {
        TcpMsg msg = new TcpMsg(data, mTargetInfo, TcpMsg.MsgType.Send);
        synchronized (lock) {
            if (state == State.Disconnected) {
                return null;
            }
            // While Connecting, the message waits in this connection's queue until the sender
            // thread starts after the connect succeeds.
            mMsgQueue.offer(msg);
        }
        return msg;
    }

    public void disconnect() {
        disconnect("disconnect", null);
    }

    public void disconnect(String msg, Exception e) {
        disconnect(null, msg, e);
    }

    /**
     * expected不为null时只断开仍是当前连接的那个socket
     */
    private void disconnect(Socket expected, String msg, Exception e) {
        Socket socket;
        synchronized (lock) {
            // Late errors from an old connection's threads return here once their socket is no
            // longer current, so listeners hear about each connection's end only once.
            if (state == State.Disconnected || (expected != null && expected != mSocket)) {
                return;
            }
            state = State.Disconnected;
            socket = mSocket;
            mSocket = null;
            mMsgQueue.clear();
            // 唤醒发送线程，它看到socket已换就退出
            mMsgQueue.offer(new TcpMsg(0));
        }
        // Closing the socket makes the blocked reader throw; its own disconnect call then returns
        // early because the state is already Disconnected.
        close(socket);
        CBSocketLog.d(TAG, "disconnect " + mTargetInfo + ": " + msg);
        runOnUiThread(() -> {
            for (TcpClientListener l : mListeners) {
                l.onDisconnected(this, msg, e);
            }
        });
    }

    /**
     * 连接线程：连上后启动发送线程，自己接收
     */
    private void run(Socket socket, LinkedBlockingQueue<TcpMsg> queue) {
        InputStream in;
        try {
            socket.connect(new InetSocketAddress(mTargetInfo.getIp(), mTargetInfo.getPort()), mTcpConnConfig.getConnTimeout());
            in = new BufferedInputStream(socket.getInputStream());
        } catch (IOException e) {
            // A disconnect during Connecting closes this socket, which makes connect throw;
            // mSocket then no longer matches and no second event is sent.
            close(socket);
            synchronized (lock) {
                if (mSocket != socket) {
                    // 连接中被断开，已经通知过
                    return;
                }
                state = State.Disconnected;
                mSocket = null;
            }
            runOnUiThread(() -> {
                for (TcpClientListener l : mListeners) {
                    l.onConnectError(e.getMessage());
                }
            });
            return;
        }
        synchronized (lock) {
            // The client may have been disconnected, or even reconnected, while connect was
            // running; the new socket is then closed without any event.
            if (mSocket != socket) {
                close(socket);
                return;
            }
            state = State.Connected;
        }
        runOnUiThread(() -> {
            for (TcpClientListener l : mListeners) {
                l.onConnected(this);
            }
        });
        // The sender starts only after Connected is set, so messages queued while connecting go
        // out in their queue order once the link is up.
        daemon(() -> send(socket, queue), "CBTcpClient-send");
        if (mTcpConnConfig.getSendHeartTimeMillis() > 0) {
            daemon(() -> heart(socket), "CBTcpClient-heart");
        }
        try {
            while (true) {
                // The helper blocks until one whole frame is read; null means the peer closed the
                // stream.
                byte[] frame = mTcpConnConfig.getStickPackageHelper().execute(in);
                if (frame == null) {
                    disconnect(socket, "read end of stream", null);
                    return;
                }
                TcpMsg msg = new TcpMsg(frame, mTargetInfo, TcpMsg.MsgType.Receive);
                // msg is a fresh final local on each pass, so each posted callback delivers its
                // own frame.
                runOnUiThread(() -> {
                    for (TcpClientListener l : mListeners) {
                        l.onReceive(this, msg);
                    }
                });
            }
        } catch (IOException e) {
            disconnect(socket, "read error: " + e.getMessage(), e);
        }
    }

    /**
     * 发送线程：按入队顺序原样写出
     */
    private void send(Socket socket, LinkedBlockingQueue<TcpMsg> queue) {
        try {
            OutputStream out = socket.getOutputStream();
            while (true) {
                TcpMsg msg = queue.take();
                // The wake-up message from disconnect, or any message taken after the connection
                // changed, is dropped here rather than written.
                if (mSocket != socket) {
                    return;
                }
                // Locking on the socket keeps a data write and a heartbeat byte from interleaving
                // on the same connection.
                synchronized (socket) {
                    out.write(msg.getSourceDataBytes());
                    out.flush();
                }
                runOnUiThread(() -> {
                    for (TcpClientListener l : mListeners) {
                        l.onSend(this, msg);
                    }
                });
            }
        } catch (IOException e) {
            disconnect(socket, "write error: " + e.getMessage(), e);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * 心跳：没有配置心跳内容，所以发一个紧急数据字节（对端默认丢弃，不进入数据流），写失败即断开
     */
    private void heart(Socket socket) {
        try {
            while (mSocket == socket) {
                // The interval is read again on each pass, so it follows the current config.
                Thread.sleep(mTcpConnConfig.getSendHeartTimeMillis());
                if (mSocket != socket) {
                    return;
                }
                synchronized (socket) {
                    socket.sendUrgentData(0xff);
                }
            }
        } catch (IOException e) {
            disconnect(socket, "heart error: " + e.getMessage(), e);
        } catch (InterruptedException ignored) {
        }
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        // Daemon threads do not keep the JVM alive on their own.
        t.start();
    }

    private static void close(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
