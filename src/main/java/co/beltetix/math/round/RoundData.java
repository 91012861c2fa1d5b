/*
 * Rounds doubles half up to two or one decimals through BigDecimal, so ties follow the printed
 * decimal value.
 */
package co.beltetix.math.round;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RoundData {

    // Half-up on the decimal value: 2.675 becomes 2.68.
    public static double roundTwoDecimals(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP)
                .doubleValue();
    }

    public static double roundOneDecimals(double value) {
        // Ties round away from zero: 0.25 gives 0.3 and -0.25 gives -0.3.
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
