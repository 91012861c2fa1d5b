package co.beltetix.module.five.adaptionReference;

import static org.junit.Assert.assertEquals;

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
		double ve = 1703.5 / 1440 / 0.00483 * 30;
		assertEquals(0.5 * ve, man.getAdaption_ve_ref_min(), 1e-3);
		assertEquals(2 * ve, man.getAdaption_ve_ref_max(), 1e-3);

		// female, 60 kg, 165 cm, 15 years: ideal weight 56.966 kg, Harris-Benedict 1467.6 kcal/day
		AdaptionReference girl = new AdaptionReference().adaptionRefAlgo(60, 165, "female", 15);
		assertEquals(4 * 56.966, girl.getAdaption_etv_ref_min(), 1e-6);
		assertEquals(10, girl.getAdaption_bf_ref_min(), 0);
		assertEquals(25, girl.getAdaption_bf_ref_max(), 0);
		assertEquals(2 * 1467.6 / 1440 / 0.00483 * 30, girl.getAdaption_ve_ref_max(), 1e-2);
	}
}
