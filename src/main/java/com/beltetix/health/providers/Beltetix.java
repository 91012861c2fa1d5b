/*
 * Builds the fixed content uris of the provider, one for each table or view, all under the
 * authority that FillInInformationActivity also passes to applyBatch. Callers hand these uris to a
 * ContentResolver, and BeltetixProvider takes the last path segment as the table name, so any name
 * added here must also be in the provider's TABLES set or every call with it throws.
 */
package com.beltetix.health.providers;

import android.net.Uri;

/**
 * Contract of the "beltetix" provider. Each nested class names one table; the last path segment
 * of its uri is the table name.
 */
public final class Beltetix {

	public static final String AUTHORITY = "beltetix";

	/**
	 * Joins the content scheme, the authority and the name into a uri with a single path segment,
	 * so that segment is exactly the table name.
	 */
	private static Uri table(String name) {
		return Uri.parse("content://" + AUTHORITY + "/" + name);
	}

	public static final class Account {
		public static final Uri CONTENT_URI = table("account");
	}

	public static final class BeltetixInfo {
		public static final Uri CONTENT_URI = table("beltetix_info");
	}

	public static final class EnergyCost {
		public static final Uri CONTENT_URI = table("energy_cost");
	}

	public static final class FoodClassify {
		public static final Uri CONTENT_URI = table("food_classify");
	}

	/**
	 * Has no CONTENT_URI; its only uri points at the sport_type table, not at a table named after
	 * the class.
	 */
	public static final class HeatConsumption {
		/**
		 * The sport types, seeded from R.array.activities.
		 */
		public static final Uri CONTENT_SPORT_TYPE = table("sport_type");
	}

	public static final class HeatConsumptionRecord {
		public static final Uri CONTENT_URI = table("heat_consumption_record");
	}

	public static final class HeatIngestion {
		public static final Uri CONTENT_URI = table("heat_ingestion");
	}

	/**
	 * Carries two uris: the writable information table and the base_info view built on top of it.
	 */
	public static final class Information {
		public static final Uri CONTENT_URI = table("information");
		/**
		 * Read-only: information joined with weight_change per account, one row per weight entry.
		 */
		public static final Uri CONTENT_BASE_INFO_URI = table("base_info");
	}

	public static final class Ingestion {
		public static final Uri CONTENT_URI = table("ingestion");
	}

	public static final class Plan {
		public static final Uri CONTENT_URI = table("plan");
	}

	public static final class PlanConsumptionRecord {
		public static final Uri CONTENT_URI = table("plan_consumption_record");
	}

	public static final class UnitSettings {
		public static final Uri CONTENT_URI = table("unit_settings");
	}

	/**
	 * Points at the ve_db table, which holds ve values per account and test_id.
	 */
	public static final class VE_DB {
		public static final Uri CONTENT_URI = table("ve_db");
	}

	public static final class WeightChange {
		public static final Uri CONTENT_URI = table("weight_change");
	}
}
