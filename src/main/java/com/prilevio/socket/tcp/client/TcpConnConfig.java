/*
 * Holds connection settings, with defaults of a 5000 ms connect timeout, no heartbeat, and framing
 * by a single 0x7e byte at both ends. An instance can only be obtained from the nested Builder,
 * whose setters change the instance it created.
 */
package com.prilevio.socket.tcp.client;

import com.prilevio.socket.tcp.client.helper.stickpackage.AbsStickPackageHelper;
import com.prilevio.socket.tcp.client.helper.stickpackage.SpecifiedStickPackageHelper;

/**
 * tcp连接配置
 */
public class TcpConnConfig {
    /**
     * 读取方式
     */
    public enum ReadStrategy {
        /**
         * 由粘包处理读到包尾
         */
        AutoReadToTrailer
    }

    private int connTimeout = 5000;
    private boolean isReconnect = false;
    /**
     * CBTcpClient starts a heartbeat only for values above 0 and uses the same value as the sleep
     * between heartbeat bytes in milliseconds.
     */
    private long sendHeartTimeMillis = 0;
    private ReadStrategy readStrategy = ReadStrategy.AutoReadToTrailer;
    private AbsStickPackageHelper stickPackageHelper = new SpecifiedStickPackageHelper(new byte[]{0x7e}, new byte[]{0x7e});

    private TcpConnConfig() {
    }

    public int getConnTimeout() {
        return connTimeout;
    }

    public boolean isReconnect() {
        return isReconnect;
    }

    public long getSendHeartTimeMillis() {
        return sendHeartTimeMillis;
    }

    public ReadStrategy getReadStrategy() {
        return readStrategy;
    }

    public AbsStickPackageHelper getStickPackageHelper() {
        return stickPackageHelper;
    }

    public static class Builder {
        /**
         * Each Builder creates its own instance, and create returns that same object rather than a
         * copy, so setters called after create still change it.
         */
        private TcpConnConfig config = new TcpConnConfig();

        public Builder setStickPackageHelper(AbsStickPackageHelper helper) {
            config.stickPackageHelper = helper;
            return this;
        }

        public Builder setIsReconnect(boolean isReconnect) {
            config.isReconnect = isReconnect;
            return this;
        }

        public Builder setSendHeartTimeMillis(long millis) {
            config.sendHeartTimeMillis = millis;
            return this;
        }

        public Builder setReadStrategy(ReadStrategy readStrategy) {
            config.readStrategy = readStrategy;
            return this;
        }

        public TcpConnConfig create() {
            return config;
        }
    }
}
