/*
 * Enum of weight comparison results, each holding in nameRes the string resource id of its notice
 * text.
 */
package com.beltetix.health.entity.enums;

import com.beltetix.health.R;

public enum WeightBalance {
	WEIGHT_ABOVE(R.string.more_than_standard_weight_notice), 
	WEIGHT_BELOW(R.string.less_than_standard_weight_notice), 
	WEIGHT_EQUAL(R.string.equal_standard_weight_notice),
	WEIGHT_UNKNOW(R.string.unknow_standard_weight_notice);

	private WeightBalance(int nameRes) {
		this.nameRes = nameRes;
	}

	public int nameRes;
}
