/*
 * A daemon thread discards fixed-length command reads from the socket until one equals
 * Bluetooth.START_COMMAND. It then writes packets 0 through round((idleSeconds + testLength) *
 * 1000 / sampleMillis), each built by packet from the public fields as they stand at that moment.
 */
package com.beltetix.tracker;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import co.beltetix.module.one.qrcode.QRcodeParse;
import co.beltetix.module.seven.dataTranslation.DataTranslation;
import co.beltetix.module.six.bluetooth.Bluetooth;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * STAND-IN for the Beltetix tracker, the Bluetooth breath-test device; not the device's firmware.
 * Under Robolectric it plays the tracker's end of the RFCOMM socket the app opens (through
 * ShadowBluetoothSocket's streams): after the app's start command it sends one 34-byte packet
 * (format in DataTranslation) per sample of a person breathing with the parameters below, and
 * status 1 in the last one. The cartridge spots darken as a fresh cartridge with the nominal
 * calibration (QRcodeParse) does.
 *
 * Use: new TrackerStandIn() (set fields) .start(mac), before the app connects to mac.
 */
public class TrackerStandIn {

	public enum Cartridge { NONE, USED, FLIPPED, FRESH, TRAINING }

	public double breathRate = 12;          // breaths/min
	public double tidalVolume = 500;        // mL per breath
	public double o2 = 16.5;                // exhaled O2, %
	public double co2 = 4.0;                // exhaled CO2, %
	public Cartridge cartridge = Cartridge.FRESH;
	public double testLength = 30;          // seconds of breathing; the last packet ends the test
	public double idleSeconds = 2;          // before the first breath
	public int sampleMillis = 250;          // tracker time between packets
	public double temperature = 34;         // gas temperature, degC
	public double pressure = 101325;        // Pa

	/** Starts answering on the socket the app will open to mac (any earlier socket is dropped). */
	public TrackerStandIn start(String mac) throws IOException {
		ShadowBluetoothDevice.reset();
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
				.createRfcommSocketToServiceRecord(Bluetooth.SPP_UUID);
		final ShadowBluetoothSocket link = Shadow.extract(socket);
		Thread tracker = new Thread(new Runnable() {
			@Override
			public void run() {
				send(new DataInputStream(link.getOutputStreamSink()), link.getInputStreamFeeder());
			}
		}, "tracker stand-in");
		tracker.setDaemon(true);
		tracker.start();
		return this;
	}

	private void send(DataInputStream commands, OutputStream out) {
		try {
			byte[] command = new byte[Bluetooth.START_COMMAND.length];
			do {
				commands.readFully(command);
			} while (!Arrays.equals(command, Bluetooth.START_COMMAND));
			long last = Math.round((idleSeconds + testLength) * 1000 / sampleMillis);
			// blocks while the app has not read what is waiting
			for (long k = 0; k <= last; k++) {
				out.write(packet(k, k == last));
			}
		} catch (IOException e) {
			// the app closed the link
		}
	}

	/** Packet number k, taken k * sampleMillis after the start command. */
	public byte[] packet(long k, boolean last) {
		long time = k * sampleMillis;
		double breathing = time / 1000.0 - idleSeconds;
		double period = 60 / breathRate;
		double exhale = 0.4 * period;           // breathing out takes 40% of a breath, as a half sine
		double volume = 0;                      // mL
		double flow = 0;                        // mL/s
		if (breathing > 0) {
			double cycles = Math.floor(breathing / period);
			double phase = Math.min(breathing - cycles * period, exhale) / exhale;
			volume = tidalVolume * (cycles + (1 - Math.cos(Math.PI * phase)) / 2);
			flow = phase < 1 ? tidalVolume * Math.PI / (2 * exhale) * Math.sin(Math.PI * phase) : 0;
		}
		double reference = cartridge == Cartridge.NONE ? 0.95 : cartridge == Cartridge.FLIPPED ? 0.05 : 0.7;
		double base = cartridge == Cartridge.USED ? 1.0 : cartridge == Cartridge.FRESH ? 0.1 : 0;
		double litres = cartridge == Cartridge.USED || cartridge == Cartridge.FRESH ? volume / 1000 : 0;
		double a_o2 = base + QRcodeParse.NOMINAL_O2_SENSITIVITY * o2 / 100 * litres;
		double a_co2 = base + QRcodeParse.NOMINAL_CO2_SENSITIVITY * co2 / 100 * litres;
		double light = reference * DataTranslation.FULL_SCALE;

		ByteBuffer p = ByteBuffer.allocate(DataTranslation.PACKET_LENGTH);
		p.put((byte) DataTranslation.HEADER_0).put((byte) DataTranslation.HEADER_1)
				.put((byte) k).put((byte) (last ? 1 : 0)).putInt((int) time)
				.putInt((int) Math.round(pressure * 32)).putShort((short) 4096)
				.putInt((int) Math.round(volume * 100)).putShort((short) Math.round(flow))
				.putShort((short) Math.round(temperature * 100));
		for (double level : new double[] { light, light * Math.pow(10, -a_o2), light * Math.pow(10, -a_co2) }) {
			long v = Math.round(level);
			p.put((byte) (v >> 16)).put((byte) (v >> 8)).put((byte) v);
		}
		int sum = 0;
		for (int i = 0; i < DataTranslation.PACKET_LENGTH - 1; i++) {
			sum += p.get(i) & 0xFF;
		}
		p.put(DataTranslation.PACKET_LENGTH - 1, (byte) sum);
		return p.array();
	}
}
