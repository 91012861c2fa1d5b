package com.samsung.android.sdk.healthdata;

/**
 * Binder stub relaying remote change calls to the wrapped HealthDataObserver, as message 0 when
 * queued.
 */
class b extends IHealthDataObserver.Stub {
	final HealthDataObserver a;

	b(HealthDataObserver real) {
		this.a = real;
	}

	// Posts the change to the observer's handler if it has one, otherwise calls it directly
	@Override
	public void onChange(String dataType) {
		if (HealthDataObserver.access$4900(this.a) != null) {
			HealthDataObserver.access$4900(this.a).sendMessage(
					HealthDataObserver.access$4900(this.a).obtainMessage(0, dataType));
		} else {
			this.a.onChange(dataType);
		}
	}
}
