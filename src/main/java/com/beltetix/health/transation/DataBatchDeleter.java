package com.beltetix.health.transation;

/**
 * Registry of this package's deleters, each under its table's name.
 */
public class DataBatchDeleter extends DataBatchModify {

	public DataBatchDeleter() {
		addDataRow("HeatIngestion", new HeatIngestionDeleter());
	}

}
