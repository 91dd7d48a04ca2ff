package com.prilevio.socket.tcp.client.helper.stickpackage;

import java.io.IOException;
import java.io.InputStream;

/**
 * 粘包处理：从流中取出一个完整的包，流结束时返回null
 */
public interface AbsStickPackageHelper {
    /**
     * Blocks on the stream until a frame is complete; CBTcpClient disconnects when it returns
     * null.
     */
    byte[] execute(InputStream is) throws IOException;
}
