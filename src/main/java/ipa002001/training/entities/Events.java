/*
 * Holds one event's four strings and flattens them to a Parcel; CREATOR rebuilds a new Events from
 * that Parcel through the Parcel constructor when the extra is read back.
 */
package ipa002001.training.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One event. Parcelable, as it travels to the description screen as an intent extra.
 */
public class Events implements Parcelable {

	private String mTitle;
	private String mDate;
	private String mDescription;
	private String mMoreDetail;

	public Events() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: title, date, description, more detail.
	 * Adding or reordering a field means changing both methods, or values land in the wrong
	 * fields.
	 */
	public Events(Parcel in) {
		mTitle = in.readString();
		mDate = in.readString();
		mDescription = in.readString();
		mMoreDetail = in.readString();
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String date) {
		this.mDate = date;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public void setMoreDetail(String moreDetail) {
		this.mMoreDetail = moreDetail;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitle);
		dest.writeString(mDate);
		dest.writeString(mDescription);
		dest.writeString(mMoreDetail);
	}

	public static final Parcelable.Creator<Events> CREATOR = new Parcelable.Creator<Events>() {
		public Events createFromParcel(Parcel in) {
			return new Events(in);
		}

		public Events[] newArray(int size) {
			return new Events[size];
		}
	};
}
