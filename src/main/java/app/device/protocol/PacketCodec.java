/*
 * Static helpers that build byte payloads for a device protocol and turn reply bytes into integer
 * codes. Builders return new arrays. Parsers check the length and usually a leading status byte,
 * return a fixed fallback code (-1, -2 or 3 depending on the method), and otherwise read fixed
 * offsets.
 */
package app.device.protocol;

import com.taltalia.publico.utils.LogUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class PacketCodec {

    /**
     * The layout is type, a zero byte, subType, a status byte, twelve zero bytes, then the content
     * in the platform default charset. For example, content "ab" gives an 18-byte packet with a
     * and b at offsets 16 and 17. A null content throws.
     */
    public static byte[] buildPacket(int type, int subType, boolean status, String content) {
        byte[] contentBytes = content.getBytes();

        byte[] header = new byte[12];
        Arrays.fill(header, (byte) 0);

        ByteBuffer bytes = ByteBuffer.allocate(4 + header.length + contentBytes.length);
        bytes.put((byte) type)
                .put((byte) 0x00)
                .put((byte) subType)
                .put((byte) (status ? 0x01 : 0x00))
                .put(header)
                .put(contentBytes);

        return bytes.array();
    }

    /**
     * Needs a zero first byte, then returns a second byte of 0, 1 or 2 as is; any other second
     * byte or a short array gives -1.
     */
    public static int parseCallState(byte[] data) {
        if (!hasMinLength(data, 2)) return -1;
        if (data[0] != 0x00) return -1;
        switch (data[1]) {
            case 0x00: return 0;
            case 0x01: return 1;
            case 0x02: return 2;
            default: return -1;
        }
    }

    public static int parseHangUpType(byte[] data) {
        if (!hasMinLength(data, 1)) return -1;
        LogUtil.i("ReceiveHangUpData type = " + data[0]);
        return data[0];
    }

    /**
     * A zero first byte means success; otherwise a second byte of 2 maps to -10029, and anything
     * else maps to -1.
     */
    public static int parseResultCode(byte[] data) {
        if (!hasMinLength(data, 2)) return -1;
        if (data[0] == 0x00) return 0;
        if (data[1] == 0x02) return -10029;
        return -1;
    }

    public static int parseStatusCode(byte[] data) {
        if (!hasMinLength(data, 2)) return -1;
        // data[1] is a signed byte, so values from 0x80 upward come back negative.
        return data[0] != 0x00 ? -1 : data[1];
    }

    public static byte[] buildEmptyPayload() {
        return new byte[]{0};
    }

    /**
     * Null gives -2, and fewer than 21 bytes or a byte 6 unequal to type gives -1. After that, a
     * first byte of 0 returns byte 1, a first byte of 1 returns -10, and any other first byte is
     * returned itself.
     */
    public static int parseAnswerCode(int type, byte[] data) {
        if (data == null) return -2;
        if (data.length < 21 || type != data[6]) return -1;
        if (data[0] == 0x00) return data[1];
        if (data[0] == 0x01) return -10;
        return data[0];
    }

    /**
     * Runs the same checks as parseAnswerCode, but a zero first byte returns 0 instead of byte 1.
     */
    public static int parseAnswerStatus(int type, byte[] data) {
        if (data == null) return -2;
        if (data.length < 21 || type != data[6]) return -1;
        if (data[0] == 0x01) return -10;
        return data[0];
    }

    public static byte[] buildBytePayload(int value) {
        return new byte[]{(byte) value};
    }

    public static byte[] buildFlagPayload(int value, boolean flag) {
        return new byte[]{(byte) value, (byte) (flag ? 0x01 : 0x00)};
    }

    public static byte[] buildDefaultPayload() {
        return new byte[]{0};
    }

    public static byte[] buildChannelPayload(int channel) {
        return new byte[]{(byte) channel, 0};
    }

    public static byte[] buildStopPayload() {
        return new byte[]{0};
    }

    public static byte[] buildModePayload(int mode) {
        byte[] payload = new byte[1];
        switch (mode) {
            case 2:
                payload[0] = 0x02;
                break;
            case 1:
                payload[0] = 0x01;
                break;
            default:
                payload[0] = 0x00;
                break;
        }
        return payload;
    }

    /**
     * Only offset 5 is set, and the other nineteen bytes stay zero.
     */
    public static byte[] buildHeaderPadded(int type) {
        byte[] header = new byte[20];
        header[5] = (byte) type;
        return header;
    }

    /**
     * Accepts a two-byte form (subType, state) or a longer form (0, subType, state). State 0 maps
     * to 2 and 1 maps to 1; any other state, null, or a subType mismatch gives 3.
     */
    public static int parseChannelState(int subType, byte[] data) {
        if (data == null) return 3;
        if (data.length == 2 && data[0] == subType) {
            return mapChannelState(data[1]);
        }
        if (data.length >= 3 && data[0] == 0x00 && data[1] == subType) {
            return mapChannelState(data[2]);
        }
        return 3;
    }

    private static int mapChannelState(int state) {
        switch (state) {
            case 0: return 2;
            case 1: return 1;
            default: return 3;
        }
    }

    /**
     * Reads the mode at offset 2 after a zero status byte, using the same mapping as
     * mapChannelState: 0 gives 2, 1 gives 1, otherwise 3.
     */
    public static int parseDeviceMode(byte[] data) {
        if (data == null) return 3;
        if (data.length < 3) return 3;
        if (data[0] != 0x00) return 3;
        int mode = data[2];
        if (mode == 0) return 2;
        if (mode == 1) return 1;
        return 3;
    }

    /**
     * Copies data bytes 2 to 5 into header offsets 1 to 4, so data needs at least six bytes or the
     * method throws an index exception. The bytes after offset 5 stay zero.
     */
    public static byte[] buildRequestHeader(byte[] data, int channel, int resultType) {
        byte[] header = new byte[20];
        header[0] = (byte) resultType;
        header[1] = data[2];
        header[2] = data[3];
        header[3] = data[4];
        header[4] = data[5];
        header[5] = (byte) channel;
        return header;
    }

    private static boolean hasMinLength(byte[] data, int min) {
        return data != null && data.length >= min;
    }
}
