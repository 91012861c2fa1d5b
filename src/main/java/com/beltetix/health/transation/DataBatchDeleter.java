package com.beltetix.health.transation;

/**
 * Holds no members.
 */
public class DataBatchDeleter {


}
