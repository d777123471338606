// Stand-in: replaces the Baidu location SDK's BDLocation, one position fix (with its address when asked
// for). Parcelable like the real one, so it can be passed as an intent extra.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

public class BDLocation implements Parcelable {
	double latitude = Double.MIN_VALUE;
	double longitude = Double.MIN_VALUE;
	String addrStr;
	String city;

	BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 是否带地址信息 */
	public boolean hasAddr() {
		return addrStr != null;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(addrStr);
		dest.writeString(city);
	}

	public static final Parcelable.Creator<BDLocation> CREATOR = new Parcelable.Creator<BDLocation>() {
		@Override
		public BDLocation createFromParcel(Parcel in) {
			BDLocation l = new BDLocation();
			l.latitude = in.readDouble();
			l.longitude = in.readDouble();
			l.addrStr = in.readString();
			l.city = in.readString();
			return l;
		}

		@Override
		public BDLocation[] newArray(int size) {
			return new BDLocation[size];
		}
	};
}
