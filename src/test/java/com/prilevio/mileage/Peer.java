/*
 * Acts as an extra group-server client for tests. The socket to the local server on port 3667
 * opens as the object is created. A daemon thread splits the input into frames between 0x7e bytes,
 * decodes them and queues them. The constructor then registers and waits for the login ack and the
 * group info. Tests send packets with send and read replies with next, which blocks, or poll,
 * which does not. Both drop frames of other types from the shared queue, so those frames are lost
 * for later reads.
 */
package com.prilevio.mileage;

import static org.junit.Assert.assertEquals;

import com.prilevio.mileage.packet.decode.ZCPacket;
import com.prilevio.mileage.packet.decode.ZCPacketBaseDecoder;
import com.prilevio.mileage.packet.req.ReqLocation;
import com.prilevio.mileage.packet.req.ReqRegisterPacket;
import com.prilevio.mileage.packet.resp.RespGroupInfoPacket;
import com.prilevio.mileage.packet.resp.RespLoginPacket;
import com.prilevio.socket.tcp.client.helper.stickpackage.SpecifiedStickPackageHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** One client connection of the group server speaking through the app's packet classes; registered on creation. */
public final class Peer implements AutoCloseable {
    /**
     * Field initialisers run before the constructor body, so a refused connection throws out of
     * the constructor.
     */
    private final Socket socket = new Socket("127.0.0.1", 3667);
    private final BlockingQueue<ZCPacket> received = new LinkedBlockingQueue<>();

    public Peer(String id, String nick) throws Exception {
        InputStream in = socket.getInputStream();
        SpecifiedStickPackageHelper framer = new SpecifiedStickPackageHelper(new byte[]{0x7e}, new byte[]{0x7e});
        ZCPacketBaseDecoder decoder = new ZCPacketBaseDecoder();
        Thread reader = new Thread(() -> {
            try {
                // The loop ends when execute returns null. An IOException, as when close shuts the
                // socket, ends it silently, and the daemon flag keeps the thread from holding the
                // JVM open.
                for (byte[] frame; (frame = framer.execute(in)) != null; ) received.add(decoder.decode(frame, 0, frame.length));
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        ReqRegisterPacket.Builder register = new ReqRegisterPacket.Builder().setDeviceUUID(id)
                .setType(1).setNick(nick).setHead("null").setDeviceType("ANDROID15");
        // Registration goes out as type 0x0002 with seq 1. The replies must come in order, ack 0
        // and then flag 0, because next discards whatever arrives before the type it waits for.
        send(register, 0x0002, 1);
        assertEquals(0, ((RespLoginPacket) next(0x0202)).getAck());
        assertEquals(0, ((RespGroupInfoPacket) next(0xF002)).getFlag());
    }

    public void send(ZCPacket.Builder packet, int type, int seq) throws IOException {
        // seq is narrowed to a byte, so values above 127 wrap to negative.
        packet.setMsgType(type).setSeq((byte) seq);
        socket.getOutputStream().write(packet.getBytes());
    }

    /** The next frame of this type, decoded, waiting up to 5 s; frames of other types are skipped. */
    @SuppressWarnings("unchecked")
    public <T extends ZCPacket> T next(int type) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Each poll waits only the time left until the deadline. Once the deadline has passed, the
        // wait is not positive and poll returns at once; null ends the loop, which leads to the
        // AssertionError.
        for (ZCPacket p; (p = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            // The header type is compared as a short, so a type such as 0xF002, which is negative
            // as a short, still matches.
            if (p.getHeader().getMsgType() == (short) type) return (T) p;
        }
        throw new AssertionError("no frame " + Integer.toHexString(type));
    }

    /** The frame of this type if one has come, else null; frames of other types before it are skipped. */
    @SuppressWarnings("unchecked")
    public <T extends ZCPacket> T poll(int type) {
        for (ZCPacket p; (p = received.poll()) != null; ) {
            if (p.getHeader().getMsgType() == (short) type) return (T) p;
        }
        return null;
    }

    /** A position as ZCSendService builds it, dated 24-05-07 07:08:09 UTC. */
    public static ReqLocation.Builder location(float lat, float lon) {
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

    @Override
    public void close() throws IOException {
        // Closing the socket also stops the reader thread, whose blocked read then fails or
        // reaches the end.
        socket.close();
    }
}
