/*
 * Decodes fixed-length tracker packets into fields and tracks when exhaling last happened.
 * translate checks length, header and checksum before it overwrites any measurement field, so a
 * bad packet leaves the previous values in place while the flags report the failure. Each correct
 * packet may update lastActiveTime. checkFifteenSeconds, which the caller invokes after translate,
 * compares it with the latest time.
 */
package co.beltetix.module.seven.dataTranslation;

/**
 * One packet of the Beltetix tracker, decoded, plus the state kept across packets.
 *
 * After the start command (see Bluetooth) the tracker sends one 34-byte packet per sample.
 * Multi-byte fields are unsigned and big-endian unless noted.
 * <pre>
 * offset size field
 *  0     2    header 0xA5 0x5A
 *  2     1    sequence number, wraps at 256
 *  3     1    status: 0 measuring, 1 the test is over (last packet)
 *  4     4    tracker time, ms since the start command
 *  8     4    barometric pressure, 1/32 Pa (101325 Pa = 3242400); 0 when the sensor fails
 * 12     2    pressure resolution, the sensor's oversampling ratio
 * 14     4    exhaled volume since the start, 0.01 mL
 * 18     2    exhaled flow, mL/s
 * 20     2    gas temperature, 0.01 degC (signed)
 * 22     3    reference photodiode: light through the cartridge's clear window
 * 25     3    O2 photodiode: light through the cartridge's O2 spot
 * 28     3    CO2 photodiode: light through the cartridge's CO2 spot
 * 31     2    reserved, 0
 * 33     1    checksum: the sum of bytes 0 to 32, modulo 256
 * </pre>
 * The photodiodes read up to FULL_SCALE; each spot darkens as the gas it reacts with flows past,
 * and the absorbance log10(reference / spot) grows with the amount of that gas.
 */
public class DataTranslation {

    public static final int PACKET_LENGTH = 34;
    public static final int HEADER_0 = 0xA5;
    public static final int HEADER_1 = 0x5A;
    public static final int FULL_SCALE = 0xFFFFFF;
    /** Exhaled flow above this (mL/s) counts as breathing out. */
    public static final int FLOW_THRESHOLD = 30;
    /** No exhalation for longer than this (ms) counts as inactivity. */
    public static final long INACTIVITY_LIMIT = 15000;

    /**
     * These three flags describe only the last packet passed to translate.
     */
    private boolean thirty_four;
    private boolean data_correct;
    private boolean data_non_zero;

    private int status;
    private long time;
    private long pressure;
    private int resolution;
    private long volume;
    private int flow;
    private double temperature;
    private int reference;
    private int o2;
    private int co2;

    /**
     * -1 until the first correct packet; after that, the time of the last packet with flow above
     * the threshold.
     */
    private long lastActiveTime = -1;
    /**
     * Never cleared here, so once raised it stays raised for this object.
     */
    private boolean fifteenSecondFlag;

    /**
     * Decodes a packet into this object. Only a packet with the header and a matching checksum is
     * marked correct, and only a correct one changes the fields.
     */
    public void translate(byte[] packet, int length) {
        thirty_four = length == PACKET_LENGTH;
        // Cleared before any check, so a short packet reports false for all three flags.
        data_correct = false;
        data_non_zero = false;
        if (!thirty_four) {
            return;
        }
        int sum = 0;
        for (int i = 0; i < PACKET_LENGTH - 1; i++) {
            sum += packet[i] & 0xFF;
            // Any non-zero byte after the header, checksum excluded, marks the packet non-zero;
            // this is judged before and apart from the checksum.
            if (i >= 2 && packet[i] != 0) {
                data_non_zero = true;
            }
        }
        // The low 8 bits of the sum of bytes 0 to 32 must equal byte 33; for example, a sum of
        // 0x1F3 needs checksum 0xF3.
        data_correct = (packet[0] & 0xFF) == HEADER_0 && (packet[1] & 0xFF) == HEADER_1
                && (sum & 0xFF) == (packet[PACKET_LENGTH - 1] & 0xFF);
        if (!data_correct) {
            return;
        }
        status = packet[3] & 0xFF;
        time = unsigned(packet, 4, 4);
        pressure = unsigned(packet, 8, 4);
        resolution = (int) unsigned(packet, 12, 2);
        volume = unsigned(packet, 14, 4);
        flow = (int) unsigned(packet, 18, 2);
        // The cast to short sign-extends: raw 0xFF38 becomes -200, which is -2.00 degC.
        temperature = (short) unsigned(packet, 20, 2) / 100.0;
        reference = (int) unsigned(packet, 22, 3);
        o2 = (int) unsigned(packet, 25, 3);
        co2 = (int) unsigned(packet, 28, 3);
        // The first correct packet always sets it, so inactivity is counted from the start even
        // before any breath.
        if (lastActiveTime < 0 || flow > FLOW_THRESHOLD) {
            lastActiveTime = time;
        }
    }

    private static long unsigned(byte[] b, int offset, int size) {
        long value = 0;
        for (int i = offset; i < offset + size; i++) {
            // Big-endian: bytes 0x01 0x02 give 0x0102; at most four bytes are read, which fits a
            // long without sign trouble.
            value = (value << 8) | (b[i] & 0xFF);
        }
        return value;
    }

    /** Raises the inactivity flag when no breath went out for more than 15 seconds. */
    public void checkFifteenSeconds() {
        // Example: last active at 20000 ms and now 35001 ms give 15001 > 15000, which raises the
        // flag; exactly 15000 does not.
        if (lastActiveTime >= 0 && time - lastActiveTime > INACTIVITY_LIMIT) {
            fifteenSecondFlag = true;
        }
    }

    public boolean isFifteenSecondFlag() {
        return fifteenSecondFlag;
    }

    public boolean isthirty_four() {
        return thirty_four;
    }

    public boolean isData_correct() {
        return data_correct;
    }

    public boolean isData_non_zero() {
        return data_non_zero;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public long getPressure() {
        return pressure;
    }

    public int getResolution() {
        return resolution;
    }

    public long getVolume() {
        return volume;
    }

    public int getFlow() {
        return flow;
    }

    public double getTemperature() {
        return temperature;
    }

    public int getReference() {
        return reference;
    }

    public int getO2() {
        return o2;
    }

    public int getCo2() {
        return co2;
    }
}
