package com.baidu.location;

/**
 * Stand-in for the location SDK's LocationClientOption. The stand-in LocationClient takes its fix
 * from settings, so GPS, coordinate type, mode, product name, address type and device direction
 * change nothing; the scan span and whether the address is wanted are kept and used.
 */
public class LocationClientOption {

	int scanSpan;
	boolean isNeedAddress;

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
	}

	public void setProdName(String prodName) {
	}

	/** Milliseconds between fixes; under 1000, one fix a start. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}

	public void setLocationMode(LocationMode mode) {
	}
}
