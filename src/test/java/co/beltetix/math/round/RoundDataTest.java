/*
 * Checks RoundData's rounding to one and two decimals; a delta of 0 demands that each returned
 * double equal the literal exactly.
 */
package co.beltetix.math.round;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RoundDataTest {

	// Half-up on the decimal value, also where the binary double lies just below the half
	// (2.675 is 2.67499999... as a double).
	@Test
	public void roundsHalfUp() {
		assertEquals(2.72, RoundData.roundTwoDecimals(2.718), 0);
		assertEquals(2.68, RoundData.roundTwoDecimals(2.675), 0);
		assertEquals(14.3, RoundData.roundOneDecimals(14.25), 0);
		assertEquals(0.8, RoundData.roundOneDecimals(0.75), 0);
	}
}
