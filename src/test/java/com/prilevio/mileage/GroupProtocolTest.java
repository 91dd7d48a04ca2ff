package com.prilevio.mileage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prilevio.mileage.packet.decode.ZCPacket;
import com.prilevio.mileage.packet.decode.ZCPacketBaseDecoder;
import com.prilevio.mileage.packet.req.ReqBaseGroupPacket;
import com.prilevio.mileage.packet.req.ReqCreateGroupPacket;
import com.prilevio.mileage.packet.req.ReqDeleteGroupPacket;
import com.prilevio.mileage.packet.req.ReqJoinGroupPacket;
import com.prilevio.mileage.packet.req.ReqLocation;
import com.prilevio.mileage.packet.req.ReqLocationPlacePacket;
import com.prilevio.mileage.packet.req.ReqModifyPacket;
import com.prilevio.mileage.packet.req.ReqQueryGPSPacket;
import com.prilevio.mileage.packet.req.ReqRegisterPacket;
import com.prilevio.mileage.packet.resp.RespCreateGroupPacket;
import com.prilevio.mileage.packet.resp.RespDeleteGroupNotifyPacket;
import com.prilevio.mileage.packet.resp.RespDissolveGroupPacket;
import com.prilevio.mileage.packet.resp.RespGPSNotifyPacket;
import com.prilevio.mileage.packet.resp.RespGroupInfoPacket;
import com.prilevio.mileage.packet.resp.RespJoinGroupNotifyPacket;
import com.prilevio.mileage.packet.resp.RespJoinGroupPacket;
import com.prilevio.mileage.packet.resp.RespLocationPlaceNotifyPacket;
import com.prilevio.mileage.packet.resp.RespLoginPacket;
import com.prilevio.mileage.packet.resp.RespModifyNotifyPacket;
import com.prilevio.mileage.packet.resp.RespQueryFriendGPSPacket;
import com.prilevio.socket.tcp.client.helper.stickpackage.SpecifiedStickPackageHelper;
import com.prilevio.stub.GroupServer;
import com.prilevio.test.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Collections;

/**
 * The app's encoders, the 0x7E framer and the app's decoders against the group server, for the
 * messages the group jobs use: two members create, join, set the destination, report positions,
 * query, modify, clear the destination, remove and dissolve.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupProtocolTest {

    @Test
    public void teamMessagesRoundTrip() throws Exception {
        Servers.start();
        GroupServer.start(3667).reset();
        try (Peer a = new Peer("TA0000000001", "甲车"); Peer b = new Peer("TB0000000002", "乙车")) {
            ReqCreateGroupPacket.Builder create = new ReqCreateGroupPacket.Builder().setGroupName("");
            a.send(create, 0x8001, 5);
            RespCreateGroupPacket created = a.next(0xF003);
            assertEquals(0, created.getRet());
            String[] gid = created.getGroupId().split("&");
            assertEquals("TA0000000001", gid[0]);
            Integer.parseInt(gid[1]);
            assertTrue(created.getGroupCode().matches("\\d{6}"));

            // seq 0x7E inside the request: the server reads by length and answers without 0x7E
            ReqJoinGroupPacket.Builder join = new ReqJoinGroupPacket.Builder();
            join.setGroupCode(created.getGroupCode());
            b.send(join, 0x8003, 0x7E);
            RespJoinGroupPacket joined = b.next(0xF005);
            assertEquals(0, joined.getRet());
            assertEquals(created.getGroupId(), joined.getGroupId());
            assertEquals(1, joined.getItems().size());
            RespGroupInfoPacket.GroupItem admin = joined.getItems().get(0);
            assertEquals("TA0000000001", admin.getDeviceId());
            assertEquals("甲车", admin.getNick());
            assertEquals(1, admin.getStatus());
            RespJoinGroupNotifyPacket newcomer = a.next(0xF006);
            assertEquals("TB0000000002", newcomer.getDeviceId());
            assertEquals("乙车", newcomer.getNick());
            b.send(join, 0x8003, 6);
            assertEquals(3, ((RespJoinGroupPacket) b.next(0xF005)).getRet());

            a.send(new ReqLocationPlacePacket.Builder().setLatitude(22.52f).setLongitude(114.11f), 0x8007, 7);
            RespLocationPlaceNotifyPacket place = b.next(0xF00C);
            assertEquals(22.52f, place.getLatitude(), 1e-5f);
            assertEquals(114.11f, place.getLongitude(), 1e-5f);
            a.next(0xF00C);

            b.send(location(22.6f, 114.2f), 0x0003, 8);
            RespGPSNotifyPacket gps = a.next(0xF009);
            assertEquals("TB0000000002", gps.getDeviceId());
            assertEquals(22.6f, gps.getLatitude(), 1e-5f);
            assertEquals(114.2f, gps.getLongitude(), 1e-5f);
            assertEquals(1715065689000L, gps.getTime());

            a.send(new ReqQueryGPSPacket.Builder().setIds(new String[]{"TB0000000002"}), 0x8009, 9);
            RespQueryFriendGPSPacket.GroupItem queried = ((RespQueryFriendGPSPacket) a.next(0xF00E))
                    .getItemList().get("TB0000000002");
            assertEquals(114.2f, queried.getLongitude(), 1e-5f);

            b.send(new ReqModifyPacket.Builder().setHead("h.png").setNick(""), 0x8006, 10);
            RespModifyNotifyPacket modified = a.next(0xF00B);
            assertEquals("h.png", modified.getHead());
            assertEquals("乙车", modified.getNick());

            a.send(new ReqBaseGroupPacket.Builder(), 0x8008, 11);
            assertEquals("TA0000000001", ((RespJoinGroupNotifyPacket) b.next(0xF00D)).getDeviceId());

            a.send(new ReqDeleteGroupPacket.Builder().setIds(new String[]{"TB0000000002"}), 0x8005, 12);
            assertEquals(Collections.singletonList("TB0000000002"),
                    ((RespDeleteGroupNotifyPacket) b.next(0xF008)).getDeviceList());
            assertEquals(Collections.singletonList("TA0000000001"), GroupServer.start(3667).membersOf(created.getGroupCode()));

            a.send(new ReqBaseGroupPacket.Builder(), 0x8002, 13);
            assertTrue(a.next(0xF004) instanceof RespDissolveGroupPacket);
        }
    }

    /** A position as ZCSendService builds it, dated 24-05-07 07:08:09 UTC. */
    private static ReqLocation.Builder location(float lat, float lon) {
        ReqLocation.LocationAddition addition = new ReqLocation.LocationAddition();
        addition.setAdditionId(0x50);
        addition.setAdditionInfoSize(1);
        ReqLocation.LocationItem item = new ReqLocation.LocationItem();
        item.setLocAdditionList(Collections.singletonList(addition));
        item.setLocDate(new byte[]{24, 5, 7, 7, 8, 9});
        item.setLatitude(lat);
        item.setLongitude(lon);
        return new ReqLocation.Builder().setLocationItemList(Collections.singletonList(item));
    }

    /** One client connection speaking through the app's packet classes; registered on creation. */
    private static final class Peer implements AutoCloseable {
        private final Socket socket = new Socket("127.0.0.1", 3667);
        private final InputStream in = socket.getInputStream();
        private final SpecifiedStickPackageHelper framer = new SpecifiedStickPackageHelper(new byte[]{0x7e}, new byte[]{0x7e});
        private final ZCPacketBaseDecoder decoder = new ZCPacketBaseDecoder();

        Peer(String id, String nick) throws IOException {
            socket.setSoTimeout(5000);
            ReqRegisterPacket.Builder register = new ReqRegisterPacket.Builder().setDeviceUUID(id)
                    .setType(1).setNick(nick).setHead("null").setDeviceType("ANDROID15");
            send(register, 0x0002, 1);
            assertEquals(0, ((RespLoginPacket) next(0x0202)).getAck());
            assertEquals(0, ((RespGroupInfoPacket) next(0xF002)).getFlag());
        }

        void send(ZCPacket.Builder packet, int type, int seq) throws IOException {
            packet.setMsgType(type).setSeq((byte) seq);
            socket.getOutputStream().write(packet.getBytes());
        }

        /** The next frame of this type, decoded; frames of other types are skipped. */
        @SuppressWarnings("unchecked")
        <T extends ZCPacket> T next(int type) throws IOException {
            while (true) {
                byte[] frame = framer.execute(in);
                ZCPacket packet = decoder.decode(frame, 0, frame.length);
                if (packet.getHeader().getMsgType() == (short) type) return (T) packet;
            }
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
