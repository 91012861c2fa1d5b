/*
 * Manages one process-wide RFCOMM connection. connectBTSocket opens it and stores the socket and
 * streams in static fields, sendCommand writes the start command, RawData reads from
 * getInputStream, and disconnectBTSocket or quickDisconnect tear it down. Because the fields are
 * static, every instance sees the same link, and a null stream means there is none.
 */
package co.beltetix.module.six.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.UUID;

/**
 * The RFCOMM link to the Beltetix tracker. The socket and its streams are static, so every
 * Bluetooth object, the shared instance and RawData work on the same connection.
 */
public class Bluetooth {

    /** The serial port profile, which the tracker offers. */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** Header, command 0x01 (start a measurement), checksum: the sum of the bytes before it. */
    public static final byte[] START_COMMAND = {(byte) 0xA5, 0x5A, 0x01, 0x00};

    static {
        // The checksum byte is computed once at class load: 0xA5 + 0x5A + 0x01 = 0x100, which the
        // byte cast cuts to 0x00.
        START_COMMAND[3] = (byte) (START_COMMAND[0] + START_COMMAND[1] + START_COMMAND[2]);
    }

    private static final String tag = "Bluetooth";
    private static final Bluetooth instance = new Bluetooth();

    private static BluetoothSocket socket;
    private static InputStream input;
    private static OutputStream output;

    public static Bluetooth getInstance() {
        return instance;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Opens the link to the tracker at the address, dropping any earlier one. Blocks while
     * connecting, so it must not run on the main thread.
     * @return true when connected
     */
    public boolean connectBTSocket(String mac) {
        // Dropping the old link first means a failed attempt leaves no connection at all.
        disconnectBTSocket();
        BluetoothAdapter adapter = getBluetoothAdapter();
        // An invalid address format returns false before any Bluetooth call is made.
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return false;
        }
        try {
            BluetoothDevice device = adapter.getRemoteDevice(mac);
            BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
            s.connect();
            input = s.getInputStream();
            output = s.getOutputStream();
            // The socket field is set only after both streams are obtained.
            socket = s;
            return true;
        } catch (IOException | SecurityException e) {
            Log.d(tag, "connect failed " + e);
            disconnectBTSocket();
            return false;
        }
    }

    /**
     * Writes the start command to the tracker.
     * @return false when there is no link or the write fails
     */
    public boolean sendCommand(Bluetooth bluetooth) {
        // The stream is static, so the result is the same whichever instance is passed.
        OutputStream out = bluetooth.getOutputStream();
        if (out == null) {
            return false;
        }
        try {
            out.write(START_COMMAND);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.d(tag, "send failed " + e);
            return false;
        }
    }

    public InputStream getInputStream() {
        return input;
    }

    OutputStream getOutputStream() {
        return output;
    }

    /** Stops the polling timer and drops the link before a reconnect. */
    public void quickDisconnect(Timer timer) {
        if (timer != null) {
            // Timer.cancel stops future runs; a task already running is allowed to finish.
            timer.cancel();
        }
        disconnectBTSocket();
    }

    /** Closes the streams and the socket; does nothing when there is no link. */
    public void disconnectBTSocket() {
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.d(tag, "close failed " + e);
        }
        // The fields are nulled even when a close throws, so later calls see no link.
        input = null;
        output = null;
        socket = null;
    }
}
