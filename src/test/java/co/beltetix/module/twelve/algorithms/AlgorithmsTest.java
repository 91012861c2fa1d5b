/*
 * Checks the module-twelve calculators against hand-worked values: TEE from REE, the estimated REE
 * and its feedback, the activity model's hourly calories, thermogenic energy, thirty-day weight
 * change and the fat burning rate from the RQ.
 */
package co.beltetix.module.twelve.algorithms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;

public class AlgorithmsTest {

	@Test
	public void teeMultipliesReeByLifestyleAndGenderAndClamps() {
		// Gender 1 at factor 1 multiplies by about 1.274 and gender 2 by 1.179. The last two rows
		// show clamping to 10000 from above and to 600 from below, since 400 x 1.179 is only about
		// 472.
		int[][] cases = { // factor, gender, REE, TEE
				{ 1, 1, 1000, 1274 }, { 2, 2, 1500, 1909 }, { 3, 1, 1000, 1482 }, { 4, 2, 1000, 1460 },
				// a factor outside 1 to 4 takes factor 1's multipliers
				{ 0, 2, 1000, 1179 },
				{ 4, 1, 7000, 10000 }, { 1, 2, 400, 600 } };
		for (int[] c : cases) {
			// getTee is static, so the result of getTEE is held at class level and each case reads
			// it straight after computing.
			new TEECalculation().getTEE(c[0], c[1], c[2]);
			assertEquals(c[3], TEECalculation.getTee());
		}
	}

	@Test
	public void estimatedReeAndItsTenPercentFeedback() {
		EstimatedREECalculation estimate = new EstimatedREECalculation();
		estimate.calculateEstimatedREE(1, 25, 175.0, 64.0);
		assertEquals(66.5 + 883.2 + 875 - 170, estimate.getReeEstimate(), 1e-9);
		estimate.calculateEstimatedREE(2, 30, 165.0, 60.0);
		// The female case is 655.1 + 9.6 x 60 + 1.8 x 165 - 4.7 x 30.
		assertEquals(655.1 + 576 + 297 - 141, estimate.getReeEstimate(), 1e-9);

		// Feedback is relative to the second argument: 1800 is 12.5 percent above 1600, 1440 is
		// exactly 10 percent below and still 0, and 1400 is 12.5 percent below.
		assertEquals(1, estimate.GetFeedback(1800, 1600));
		assertEquals(0, estimate.GetFeedback(1440, 1600));
		assertEquals(-1, estimate.GetFeedback(1400, 1600));
	}

	@Test
	public void activityModelEstimatesTheReeOfTheProfileItIsGiven() {
		ActivityModel model = new ActivityModel();
		model.configModel(1, 0, 1, 70, 175, 30, true, 2000);
		// With a measured REE the model returns 2.5 times the hourly REE: 2000 / 24 x 2.5, about
		// 208.3.
		assertEquals(2.5f * 2000 / 24, model.getCalories(), 1e-3);
		// without a measured REE: Harris-Benedict for this profile, 66.5 + 966 + 875 - 204
		model.configModel(0, 0, 1, 70, 175, 30, true);
		assertEquals(2.5f * 1703.5f / 24, model.getCalories(), 1e-3);
	}

	@Test
	public void thermogenicEnergyIsAnEighthOfTee() {
		assertEquals(250f, new ThermogenicEnergy().CalculateEnergy(2000), 1e-4);
	}

	@Test
	public void weightChangeOverThirtyDaysIsClampedToThreeAndAHalf() {
		WeightChangePredictor predictor = new WeightChangePredictor();
		// 100 kcal a day over 30 days at 3500 kcal per unit is about 0.857. The third argument is
		// subtracted: 2000 - 2200 - 300 = -500 gives about -4.29, clamped to -3.5, while +500
		// gives about 4.29, clamped to 3.5.
		assertEquals(100 * 30 / 3500f, predictor.calculateWeightChange(2000, 2100, 0), 1e-6);
		assertEquals(-3.5f, predictor.calculateWeightChange(2200, 2000, 300), 0);
		assertEquals(3.5f, predictor.calculateWeightChange(2000, 2500, 0), 0);
	}

	@Test
	public void computeCaloriesFillsTwoHoursFromTheHighestRateDown() {
		ArrayList<Calorie> list = new ArrayList<Calorie>();
		float[][] items = { { 60, 300 }, { 90, 270 }, { 30, 240 }, { 10, 10 } }; // minutes, calories
		for (float[] item : items) {
			Calorie c = new Calorie();
			c.setTime((int) item[0]);
			c.setCalorie(item[1]);
			// calcuatepermin runs after time and calorie are set, because computeCalories ranks
			// items by that per-minute rate, here 5, 3, 8 and 1.
			c.calcuatepermin();
			list.add(c);
		}
		// 30 min at 8/min, 60 min at 5/min, then 30 of the 90 min at 3/min; the 1/min item gets no time
		assertEquals(240 + 300 + 30 * 3, new WeightChangePredictor().computeCalories(list), 1e-3);
	}

	@Test
	public void fatBurningRateFollowsTheRq() {
		FatBurningRateCalculation fat = new FatBurningRateCalculation();
		fat.CalculateFatBurningRate(0.7f);
		assertEquals("High", fat.getRate());
		assertEquals(1f, fat.getPercentage(), 1e-5);
		fat.CalculateFatBurningRate(0.8f);
		assertEquals("Average", fat.getRate());
		// Both points fit (1.0 - RQ) / 0.3: 0.7 gives 1 and 0.8 gives 2/3.
		assertEquals(2 / 3f, fat.getPercentage(), 1e-5);
		fat.CalculateFatBurningRate(1.0f);
		assertEquals("Low", fat.getRate());
	}
}
