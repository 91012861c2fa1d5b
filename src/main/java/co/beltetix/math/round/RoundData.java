package co.beltetix.math.round;

import java.math.BigDecimal;

public class RoundData {

	// Half-up on the decimal value: 2.675 becomes 2.68.
	public static double roundTwoDecimals(double value) {
		return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	public static double roundOneDecimals(double value) {
		return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}
}
