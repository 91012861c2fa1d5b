/*
 * Pulls whole packets from the shared Bluetooth input stream into a reused DataTranslation, and
 * can flush the stream to realign on a packet boundary.
 */
package co.beltetix.module.seven.dataTranslation;

import java.io.IOException;
import java.io.InputStream;

import co.beltetix.module.six.bluetooth.Bluetooth;

/**
 * Reads the tracker's packets from the Bluetooth link without blocking: a packet is taken only
 * when all of its 34 bytes have arrived.
 */
public class RawData {

    /**
     * Reads one packet into prev and returns it. When fewer than 34 bytes wait, prev is marked
     * as not a full packet and keeps its values.
     * @param index the number of correct packets so far
     */
    public DataTranslation readBytesjellybean(int index, DataTranslation prev) throws IOException {
        InputStream in = Bluetooth.getInstance().getInputStream();
        byte[] packet = new byte[DataTranslation.PACKET_LENGTH];
        int length = 0;
        // With no link, or fewer than 34 bytes waiting, length stays 0 and translate marks prev as
        // not a full packet.
        if (in != null && in.available() >= DataTranslation.PACKET_LENGTH) {
            int n = 0;
            // read may return fewer bytes than asked, so this loops; a -1 at the end of the stream
            // stops it with a short length.
            while (length < packet.length && n >= 0) {
                n = in.read(packet, length, packet.length - length);
                length += Math.max(n, 0);
            }
        }
        // Reusing prev keeps its cross-packet state, such as the last active time.
        prev.translate(packet, length);
        return prev;
    }

    public DataTranslation readBytesBeforejellybean(int index, DataTranslation prev) throws IOException {
        return readBytesjellybean(index, prev);
    }

    /**
     * Drops whatever is waiting on the link, so reading starts again at a packet boundary.
     * @return true if anything was dropped
     */
    public boolean clearInput() {
        InputStream in = Bluetooth.getInstance().getInputStream();
        try {
            int waiting = in == null ? 0 : in.available();
            if (waiting > 0) {
                // skip may drop fewer bytes than were waiting; the return value reflects only the
                // count seen.
                in.skip(waiting);
            }
            return waiting > 0;
        } catch (IOException e) {
            return false;
        }
    }
}
