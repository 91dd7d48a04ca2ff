/*
 * Tests the app's group client against a local stub server on port 3667, and tests the packet
 * decoder on its own. The connect test registers the API with a recording callback and waits for
 * the group info. It then registers the same device id from a raw socket so that the server forces
 * the app's connection out. The recorder's status and packet lists, kept in arrival order, show
 * what happened. The decode test reads one frame from the middle of a larger array.
 */
package com.prilevio.mileage;

import static com.prilevio.test.Kit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prilevio.mileage.api.ZCGroupApi;
import com.prilevio.mileage.callback.IGroupCallback;
import com.prilevio.mileage.packet.decode.ZCPacket;
import com.prilevio.mileage.packet.decode.ZCPacketBaseDecoder;
import com.prilevio.mileage.packet.req.ReqRegisterPacket;
import com.prilevio.mileage.packet.resp.RespForcedExitPacket;
import com.prilevio.mileage.packet.resp.RespGroupInfoPacket;
import com.prilevio.mileage.packet.resp.RespLoginPacket;
import com.prilevio.stub.GroupServer;
import com.prilevio.test.Servers;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZCGroupApiTest {

    /** G1: connect and register with the demo account's phone SN; the ack and the group info arrive; a drop is noticed. */
    @Test
    public void connectRegistersGetsGroupInfoAndNoticesDrop() throws Exception {
        Servers.start();
        GroupServer.start(3667).reset();
        RespUserInfo user = new RespUserInfo();
        user.setPhoneNumber("13800138000");
        // The phone SN is the device id the API registers with. The second socket reuses it below,
        // which triggers the forced exit.
        user.setPhoneSn("A1B2C3D4E5F6");
        AppCacheManager.get().setUserInfo(user);
        Recorder recorder = new Recorder();
        ZCGroupApi api = ZCGroupApi.getInstance(RuntimeEnvironment.getApplication());
        api.addCallback(recorder);
        try {
            api.connect();
            // The group info comes after the login ack, so once it is recorded the ack can be
            // checked too.
            waitFor(() -> recorder.get(0xF002) != null);
            assertTrue(api.isConnected());
            assertEquals(Boolean.TRUE, recorder.status.get(0));
            assertEquals(0, ((RespLoginPacket) recorder.get(0x0202)).getAck());
            assertEquals(0, ((RespGroupInfoPacket) recorder.get(0xF002)).getFlag());

            // the same device registers on another connection: the server forces this one out and closes it
            try (Socket other = new Socket("127.0.0.1", 3667)) {
                other.getOutputStream().write(new ReqRegisterPacket.Builder().setDeviceUUID("A1B2C3D4E5F6")
                        .setDeviceType("ANDROID15").setSeq((byte) 1).setMsgType(2).getBytes());
                // The wait sits inside try-with-resources, so the other socket stays open until
                // the drop has been seen.
                waitFor(() -> recorder.status.contains(false));
            }
            // The forced-exit packet arrives as type 0xF001. After it, the API reports itself
            // disconnected and the cache no longer counts the socket as registered.
            assertTrue(recorder.get(0xF001) instanceof RespForcedExitPacket);
            assertFalse(api.isConnected());
            assertFalse(AppCacheManager.get().isSocketRegister());
        } finally {
            // Removing the recorder and disconnecting in finally keeps a failed assertion from
            // leaving the getInstance object connected and observed in later tests.
            api.removeCallback(recorder);
            api.disconnect();
        }
    }

    /** A frame lying inside a larger buffer is decoded from its own offset and length. */
    @Test
    public void frameInsideALargerBufferDecodesInPlace() {
        byte[] buffer = {1, 2, 0x7e, 0, 2, 2, 2, 9, 9, 0, 0x7e, 3, 4, 5};
        // Offset 2 and length 9 cover indices 2 to 10. The two leading and three trailing bytes
        // must be ignored, so a decoder reading from index 0 or to the array's end would not give
        // this packet.
        RespLoginPacket login = (RespLoginPacket) new ZCPacketBaseDecoder().decode(buffer, 2, 9);
        assertEquals(9, login.getSeq());
        assertEquals(0, login.getAck());
    }

    /**
     * Records every status change and packet in arrival order. get returns the earliest packet of
     * a type, or null if none has come.
     */
    private static final class Recorder implements IGroupCallback {
        final List<Boolean> status = new ArrayList<>();
        final List<ZCPacket> packets = new ArrayList<>();

        @Override
        public void onConnectStatusChange(boolean connect) {
            status.add(connect);
        }

        @Override
        public void onCallback(boolean isSuccess, ZCPacket message) {
            packets.add(message);
        }

        ZCPacket get(int type) {
            for (ZCPacket p : packets) if (p.getHeader().getMsgType() == (short) type) return p;
            return null;
        }
    }
}
