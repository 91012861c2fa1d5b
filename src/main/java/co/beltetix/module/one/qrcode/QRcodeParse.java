/*
 * Parses the cartridge calibration code into a new object holding the two sensitivities. Anything
 * it cannot use falls back to the nominal values.
 */
package co.beltetix.module.one.qrcode;

/**
 * The calibration printed as a QR code on the cartridge box:
 * "BTX;lot;O2 sensitivity;CO2 sensitivity", e.g. "BTX;A17;0.3;1.2". A sensitivity is the
 * absorbance a spot gains per litre of its pure gas. Without a readable code the nominal values
 * of the cartridge type apply.
 */
public class QRcodeParse {

    public static final double NOMINAL_O2_SENSITIVITY = 0.3;
    public static final double NOMINAL_CO2_SENSITIVITY = 1.2;

    private double o2_sensitivity = NOMINAL_O2_SENSITIVITY;
    private double co2_sensitivity = NOMINAL_CO2_SENSITIVITY;

    public QRcodeParse read_qr_data(String code) {
        QRcodeParse calibration = new QRcodeParse();
        // Null gives no parts, and surrounding whitespace is trimmed. split drops trailing empty
        // fields, so "BTX;A17;0.3;" has three parts and is rejected.
        String[] parts = code == null ? new String[0] : code.trim().split(";");
        if (parts.length == 4 && parts[0].equals("BTX")) {
            try {
                double o2 = Double.parseDouble(parts[2]);
                double co2 = Double.parseDouble(parts[3]);
                // Both values must be positive or neither is taken; "NaN" parses but fails this
                // test.
                if (o2 > 0 && co2 > 0) {
                    calibration.o2_sensitivity = o2;
                    calibration.co2_sensitivity = co2;
                }
            } catch (NumberFormatException e) {
                // keeps the nominal values
            }
        }
        return calibration;
    }

    public double getO2_sensitivity() {
        return o2_sensitivity;
    }

    public double getCo2_sensitivity() {
        return co2_sensitivity;
    }
}
