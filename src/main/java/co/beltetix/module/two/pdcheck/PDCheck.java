/*
 * Classifies the cartridge from one decoded packet and returns one of the int constants below.
 */
package co.beltetix.module.two.pdcheck;

import co.beltetix.module.nine.absorbcalc.AbsorbanceCalc;
import co.beltetix.module.seven.dataTranslation.DataTranslation;

/**
 * Tells the cartridge state from the photodiodes. The reference photodiode sees nearly the full
 * light with no cartridge in the chamber and almost none through a flipped cartridge's opaque
 * back. A fresh sensor cartridge's spots start with a little absorbance, a used one's are dark,
 * and a training cartridge has clear spots.
 */
public class PDCheck {

    public static final int NO_CARTRIDGE = 0;
    public static final int USED_CARTRIDGE = 1;
    public static final int FLIPPED_CARTRIDGE = 2;
    public static final int GOOD_CARTRIDGE = 3;
    public static final int TRAINING_CARTRIDGE_WANTED = 4;

    private static final double EMPTY_LEVEL = 0.9;      // Reference share of full scale
    private static final double FLIPPED_LEVEL = 0.1;
    private static final double CLEAR_SPOT = 0.02;      // Absorbance of a spot without chemistry
    private static final double USED_SPOT = 0.5;        // Absorbance of a spent spot

    /**
     * @param training true when a training session is wanted, which needs a training cartridge
     */
    public static int check_cartridge(DataTranslation data, boolean training) {
        double reference = (double) data.getReference() / DataTranslation.FULL_SCALE;
        // The light checks come first, because with no cartridge or a flipped one the spot
        // readings say nothing; a reference at half of full scale passes both.
        if (reference >= EMPTY_LEVEL) {
            return NO_CARTRIDGE;
        }
        if (reference <= FLIPPED_LEVEL) {
            return FLIPPED_CARTRIDGE;
        }
        double a_o2 = AbsorbanceCalc.absorbance(data.getReference(), data.getO2());
        double a_co2 = AbsorbanceCalc.absorbance(data.getReference(), data.getCo2());
        // A spot reading of 0 gives absorbance 0 and so counts as clear.
        boolean clear = a_o2 < CLEAR_SPOT && a_co2 < CLEAR_SPOT;
        if (training) {
            // In training mode, any spot chemistry means the wrong cartridge is in.
            return clear ? GOOD_CARTRIDGE : TRAINING_CARTRIDGE_WANTED;
        }
        // Outside training, a clear cartridge is reported as used, and so is one with either spot
        // above 0.5: a reference of 8000000 and O2 of 2000000 give log10(4) = 0.60.
        if (clear || a_o2 > USED_SPOT || a_co2 > USED_SPOT) {
            return USED_CARTRIDGE;
        }
        return GOOD_CARTRIDGE;
    }
}
