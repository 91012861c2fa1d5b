/*
 * Enum of test steps, each holding in nameRes the Android string resource id for its display text.
 */
package com.beltetix.health.entity.enums;

import com.beltetix.health.R;

public enum TestStep {
	INSERT_GAS_MOUTH(R.string.insert_gas_mouth_step),
	BEGIN_BELTETIX(R.string.begin_beltetix_step),
	INSERT_FORMAL_CHIP(R.string.inser_formal_chip_step),
	INSERT_TRAINING_CHIP(R.string.insert_training_chip);

	private TestStep(int nameRes) {
		this.nameRes = nameRes;
	}

	public int nameRes;
}
