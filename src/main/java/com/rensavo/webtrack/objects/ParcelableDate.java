package com.rensavo.webtrack.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

/**
 * A calendar day that can be passed in an Intent. The month is 0-based, as in Calendar.MONTH and
 * DatePicker.
 */
public class ParcelableDate implements Parcelable {
	private int year;
	private int month;
	private int day;
	
	
	public ParcelableDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}
	
	/**
	 * Takes the day of the date in the default time zone.
	 */
	public ParcelableDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH);
		this.day = calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	private ParcelableDate(Parcel in) {
		this(in.readInt(), in.readInt(), in.readInt());
	}
	
	
	/**
	 * Midnight at the start of the day.
	 */
	public Calendar toCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		return calendar;
	}
	
	/**
	 * yyyy-MM-dd, with the month 1-based.
	 */
	public String toISO8601Date() {
		return String.format("%04d-%02d-%02d", year, month + 1, day);
	}
	
	
	public int getYear() {
		return year;
	}
	
	public int getMonth() {
		return month;
	}
	
	public int getDay() {
		return day;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(year);
		parcel.writeInt(month);
		parcel.writeInt(day);
	}
	
	public static final Parcelable.Creator<ParcelableDate> CREATOR = new Parcelable.Creator<ParcelableDate>() {
		
		@Override
		public ParcelableDate createFromParcel(Parcel parcel) {
			return new ParcelableDate(parcel);
		}
		
		@Override
		public ParcelableDate[] newArray(int size) {
			return new ParcelableDate[size];
		}
	};
}
