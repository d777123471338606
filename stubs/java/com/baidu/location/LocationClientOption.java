// Stand-in: replaces the Baidu location SDK's LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan = 0;
	boolean isNeedAddress = false;

	// 没有 GPS 可开：位置来自设置（见 LocationClient）
	public void setOpenGps(boolean openGps) {
	}

	// 设置给出的坐标就当作所要的坐标系，不做换算
	public void setCoorType(String coorType) {
	}

	/** 小于 1000 毫秒只定位一次，否则按此间隔反复定位直到 stop() */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** 为 true 时结果带地址（城市、地址串） */
	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
