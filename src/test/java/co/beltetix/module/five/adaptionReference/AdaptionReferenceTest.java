/*
 * Checks the adaption reference ranges and the theoretical REE table. ETV limits scale with ideal
 * weight, body-fat limits depend on gender and age, and VE limits come from the Harris-Benedict
 * rate. The theoretical REE multiplies a body-surface term by an age factor read from a per-gender
 * table.
 */
package co.beltetix.module.five.adaptionReference;

import static org.junit.Assert.assertEquals;

import co.beltetix.metabolism.parameter.Parameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptionReferenceTest {

	@Test
	public void rangesFollowIdealWeightAgeAndExpectedMetabolism() {
		// male, 70 kg, 175 cm, 30 years: ideal weight 70.566 kg, Harris-Benedict 1703.5 kcal/day
		AdaptionReference man = new AdaptionReference().adaptionRefAlgo(70, 175, "male", 30);
		assertEquals(4 * 70.566, man.getAdaption_etv_ref_min(), 1e-6);
		assertEquals(12 * 70.566, man.getAdaption_etv_ref_max(), 1e-6);
		assertEquals(6, man.getAdaption_bf_ref_min(), 0);
		assertEquals(20, man.getAdaption_bf_ref_max(), 0);
		// Expected VE turns kcal/day into kcal/min, divides by 0.00483 and multiplies by 30:
		// 1703.5 / 1440 / 0.00483 x 30 is about 7347.8, so the limits are about 3673.9 and
		// 14695.5.
		double ve = 1703.5 / 1440 / 0.00483 * 30;
		assertEquals(0.5 * ve, man.getAdaption_ve_ref_min(), 1e-3);
		assertEquals(2 * ve, man.getAdaption_ve_ref_max(), 1e-3);

		// female, 60 kg, 165 cm, 15 years: ideal weight 56.966 kg, Harris-Benedict 1457.6 kcal/day
		AdaptionReference girl = new AdaptionReference().adaptionRefAlgo(60, 165, "female", 15);
		assertEquals(4 * 56.966, girl.getAdaption_etv_ref_min(), 1e-6);
		// The 15-year-old female gets 10 to 25, against 6 to 20 for the 30-year-old male.
		assertEquals(10, girl.getAdaption_bf_ref_min(), 0);
		assertEquals(25, girl.getAdaption_bf_ref_max(), 0);
		assertEquals(2 * 1457.6 / 1440 / 0.00483 * 30, girl.getAdaption_ve_ref_max(), 1e-2);
	}

	/**
	 * 36.26 is 36.3 - 0.1 x 2/5, a linear step of two years out of five toward the next row.
	 */
	@Test
	public void theoreticalReeReadsTheAgeRowOfTheParameterGender() {
		// 0.007184 x 170^0.725 x (70 kg, to lb and back)^0.425 x the table factor x 24
		double body = 0.007184 * Math.pow(170, 0.725) * Math.pow(70 * 2.20462 / 2.2046, 0.425) * 24;
		// male, 37: row 23 (36.3) plus 2 years toward row 24 (36.2)
		assertEquals(body * 36.26, ReeReference.ree_th_calculator("", 37, 170, 70), 1e-6);
		// 75 and over read the last row, 70 years
		assertEquals(body * 33.2, ReeReference.ree_th_calculator("", 80, 170, 70), 1e-6);
		// The two calls above pass an empty gender and still read the male rows, and the calls
		// below pass "male" yet read the female rows, so the table follows the static
		// Parameter.gender; the finally puts male back so later tests keep that default.
		Parameter.gender = "female";
		try {
			assertEquals(body * 31.3, ReeReference.ree_th_calculator("male", 75, 170, 70), 1e-6);
			assertEquals(body * 35.9, ReeReference.ree_th_calculator("male", 17, 170, 70), 1e-6);
		} finally {
			Parameter.gender = "male";
		}
	}

	@Test
	public void reeDescriptionFlagsMoreThanTenPercentOffAndAZeroReference() {
		// Against a 2000 reference, exactly 10 percent either way (2200 or 1800) still counts as a
		// match.
		assertEquals(0, ReeReference.reeDescription(2000, 2200));
		assertEquals(0, ReeReference.reeDescription(2000, 1800));
		assertEquals(1, ReeReference.reeDescription(2000, 2201));
		assertEquals(-1, ReeReference.reeDescription(2000, 1799));
		assertEquals(2, ReeReference.reeDescription(0, 1500));
	}
}
