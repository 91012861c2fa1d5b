/*
 * Mutable record for one device entry: an account id, a MAC address, a QR code string, several
 * counters and a training mode, each set and read through plain accessors with no checks.
 */
package com.beltetix.health.entity;

public class BeltetixInfoEntity {
	/**
	 * Fields have package access, so other classes in this package can read or write them directly
	 * without the accessors.
	 */
	int id;
	int account_id;
	String macaddress;
	String qrcode;
	int times;
	int finishtime;
	/**
	 * The only field held as a long; every other number here is an int.
	 */
	long frequency;
	int trainingmode;

	public void setID(int id) {
		this.id = id;
	}

	public void setAccountID(int accountid) {
		account_id = accountid;
	}

	public void setMacAddress(String macaddress) {
		this.macaddress = macaddress;
	}

	public void setQrCode(String qrcode) {
		this.qrcode = qrcode;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public void setFinishTime(int finishtime) {
		this.finishtime = finishtime;
	}

	public void setFrequency(long frequency) {
		this.frequency = frequency;
	}
	public int getid() {
		return this.id;
	}
	public int getAccountId() {
		return this.account_id;
	}

	public String getMacAddress() {
		return this.macaddress;
	}

	public String getQrCode() {
		return this.qrcode;
	}

	public long getFrequency() {
		return this.frequency;
	}
	public int getTimes() {
		return this.times;
	}
	public int getFinishTime() {
		return this.finishtime;
	}

	public int getTrainingmode() {
		return trainingmode;
	}

	public void setTrainingmode(int trainingmode) {
		this.trainingmode = trainingmode;
	}
}
