/*
 * Registers one builder per table. Each builder appends a delete when given null data and
 * otherwise appends a one-row insert.
 */
package com.beltetix.health.transation;

public class DataBatchUpdater extends DataBatchModify {

	public DataBatchUpdater() {
		addDataRow("Information", new InformationUpdater());
		addDataRow("UnitSettings", new UnitSettingsUpdater());
		addDataRow("WeightChange", new WeightChangeUpdater());
		addDataRow("FoodClassify", new FoodClassifyUpdater());
		addDataRow("HeatIngestion", new HeatIngestionUpdater());
	}

}
