/*
 * Rebuilds an AppItem from a Parcel through its package-private constructor and allocates typed
 * AppItem arrays.
 */
package com.draroria.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AppItemCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel in)
	{
		return new AppItem(in, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new AppItem[size];
	}
}
