/*
 * Same steps and resources as TestStep, except INSERT_TRAINING_CHIP, which points to a different
 * string resource.
 */
package com.beltetix.health.entity.enums;

import com.beltetix.health.R;

public enum TestStepReal {
	INSERT_GAS_MOUTH(R.string.insert_gas_mouth_step),
	BEGIN_BELTETIX(R.string.begin_beltetix_step),
	INSERT_FORMAL_CHIP(R.string.inser_formal_chip_step),
	INSERT_TRAINING_CHIP(R.string.insert_chip);

	private TestStepReal(int nameRes) {
		this.nameRes = nameRes;
	}

	public int nameRes;
}
