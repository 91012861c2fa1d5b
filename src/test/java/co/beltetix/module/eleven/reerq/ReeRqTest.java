/*
 * Checks three ReeRq helpers against worked numbers: the fuel named for a respiratory quotient,
 * the band of 600 kcal either side of a Harris-Benedict reference, and the message chosen from a
 * problem code and two flags.
 */
package co.beltetix.module.eleven.reerq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReeRqTest {

	@Test
	public void rqDescriptionNamesTheFuelAlsoOutOfRange() {
		// 0.75, 0.85 and 0.95 fall in the three bands; 1.2 and 0.6 show that values outside them
		// still map to the nearest fuel instead of failing.
		assertEquals("Fat", RQDescription.rqDescription(0.75));
		assertEquals("Fat & Carbohydrate", RQDescription.rqDescription(0.85));
		assertEquals("Carbohydrate", RQDescription.rqDescription(0.95));
		assertEquals("Carbohydrate", RQDescription.rqDescription(1.2));
		assertEquals("Fat", RQDescription.rqDescription(0.6));
	}

	@Test
	public void harrisBenedictLimitsAre600AroundTheReference() {
		ReeCheckValue check = new ReeCheckValue();
		check.CalculateReeHarrisBenedict(64, 175, 25, "male");
		// 1654.7 is 66.5 + 13.8 x 64 + 5 x 175 - 6.8 x 25 for the male profile above.
		assertEquals(1654.7f - 600, check.getRee_lower(), 1e-3);
		assertEquals(1654.7f + 600, check.getRee_upper(), 1e-3);
		// anything but "male" is the female equation: 655.1 + 614.4 + 315 - 117.5
		check.CalculateReeHarrisBenedict(64, 175, 25, "Male");
		assertEquals(1467f - 600, check.getRee_lower(), 1e-3);
	}

	@Test
	public void errorMessageFollowsTheFlagsBeforeTheProblemCode() {
		assertTrue(ReeErrorMessage.GetErrorMessage(0, false, false).startsWith("Successful Measurement."));
		assertTrue(ReeErrorMessage.GetErrorMessage(4, false, false).startsWith("Oops! Irregular breathing.\n"));
		// Code 7 has no message and yields an empty string, not null.
		assertEquals("", ReeErrorMessage.GetErrorMessage(7, false, false));
		// Either flag replaces the code's own text, because code 0 alone gives Successful
		// Measurement; with both flags set the message names both problems.
		assertTrue(ReeErrorMessage.GetErrorMessage(0, true, false).startsWith("Oops! Irregular breathing and Inactivity"));
		assertTrue(ReeErrorMessage.GetErrorMessage(0, false, true).startsWith("Oops! Irregular breathing and Tracker low battery"));
		assertTrue(ReeErrorMessage.GetErrorMessage(0, true, true)
				.startsWith("Oops! Irregular breathing, Inactivity between breaths and Tracker low battery"));
	}
}
