package com.beltetix.health.transation;

public class DataBatchUpdater {


}
