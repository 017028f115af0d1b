/*
 * Holds one news item's five strings, among them an image URL and a page count, and flattens them
 * to a Parcel; CREATOR rebuilds a new News from that Parcel through the Parcel constructor when
 * the extra is read back.
 */
package ipa002001.training.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news item. Parcelable, as it travels to the description screen as an intent extra.
 */
public class News implements Parcelable {

	private String mTitle;
	private String mDate;
	private String mDescription;
	private String mImageURL;
	private String mNumberOfPages;

	public News() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: title, date, description, image URL, number
	 * of pages. Adding or reordering a field means changing both methods, or values land in the
	 * wrong fields.
	 */
	public News(Parcel in) {
		mTitle = in.readString();
		mDate = in.readString();
		mDescription = in.readString();
		mImageURL = in.readString();
		mNumberOfPages = in.readString();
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

	public String getImageURL() {
		return mImageURL;
	}

	public void setImageURL(String imageURL) {
		this.mImageURL = imageURL;
	}

	public void setNumberOfPages(String numberOfPages) {
		this.mNumberOfPages = numberOfPages;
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
		dest.writeString(mImageURL);
		dest.writeString(mNumberOfPages);
	}

	public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
		// The platform calls this when the extra is read back; newArray supplies typed arrays of
		// the given size.
		public News createFromParcel(Parcel in) {
			return new News(in);
		}

		public News[] newArray(int size) {
			return new News[size];
		}
	};
}
