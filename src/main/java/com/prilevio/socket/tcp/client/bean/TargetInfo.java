/*
 * Identifies a connection target by ip and port, with value-based equals and hashCode so that
 * equal targets share one CBTcpClient.
 */
package com.prilevio.socket.tcp.client.bean;

/**
 * 连接目标：ip + 端口
 */
public class TargetInfo {
    private String ip;
    private int port;

    public TargetInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TargetInfo)) return false;
        TargetInfo that = (TargetInfo) o;
        // Two targets with the same port whose ips are both null also count as equal.
        return port == that.port && (ip != null ? ip.equals(that.ip) : that.ip == null);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: 31 times the ip's hash, or 0 when ip is null, plus the port.
        return 31 * (ip != null ? ip.hashCode() : 0) + port;
    }

    @Override
    public String toString() {
        // This text appears in CBTcpClient's thread names and log lines.
        return ip + ":" + port;
    }
}
