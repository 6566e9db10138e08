/*
 * Holds one store app's listing data (identity, developer, rating, text, download and image URLs,
 * version info and tags) and flattens it into an Android Parcel so it can be passed between
 * components. writeToParcel and the private Parcel constructor must handle the fields in exactly
 * the same sequence, because a Parcel carries no field names. AppItemCreator rebuilds instances
 * through the package-private constructor, which forwards to the private one. The getters and
 * setters only store and return values and check nothing.
 */
package com.draroria.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppItem implements Parcelable
{
	/**
	 * Stored and parcelled as given; nothing in this class orders items by it.
	 */
	private int sortIndex;
	private String name;
	private String category;
	private String developer;
	/**
	 * No range is enforced, so any int survives a parcel round trip unchanged.
	 */
	private int rating;
	private String filePath;
	private String summary;
	private String description;
	private String downloadUrl;
	private String iconUrl;
	private String bannerUrl;
	private String coverUrl;
	private String thumbUrl;
	private String packageName;
	private String versionName;
	private String changelog;
	private String[] tags;
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This sequence differs from the field declarations (packageName follows summary, and
		// thumbUrl comes before coverUrl), and the Parcel constructor reads in this exact
		// sequence. A new field must go at the same position in both methods, or every later value
		// is read into the wrong field.
		dest.writeInt(sortIndex);
		dest.writeString(name);
		dest.writeString(category);
		dest.writeString(developer);
		dest.writeInt(rating);
		dest.writeString(filePath);
		dest.writeString(summary);
		dest.writeString(packageName);
		dest.writeString(downloadUrl);
		dest.writeString(iconUrl);
		dest.writeString(bannerUrl);
		dest.writeString(thumbUrl);
		dest.writeString(coverUrl);
		dest.writeString(description);
		dest.writeString(versionName);
		dest.writeString(changelog);
		// A null tag array is written as a count of 0, so the reader can tell that no array
		// follows.
		if (tags == null)
			dest.writeInt(0);
		else
			dest.writeInt(tags.length);
		
		// The array is written only when it exists, after its count.
		if (tags != null)
			dest.writeStringArray(tags);
	}
	
	/**
	 * The Parcel framework looks this static field up by name, so it must stay public, static and
	 * named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new AppItemCreator();
	
	/**
	 * Every field stays null or 0 until its setter is called.
	 */
	public AppItem()
	{
	}
	
	private AppItem(Parcel source)
	{
		sortIndex = source.readInt();
		name = source.readString();
		category = source.readString();
		developer = source.readString();
		rating = source.readInt();
		filePath = source.readString();
		summary = source.readString();
		packageName = source.readString();
		downloadUrl = source.readString();
		iconUrl = source.readString();
		bannerUrl = source.readString();
		thumbUrl = source.readString();
		coverUrl = source.readString();
		description = source.readString();
		versionName = source.readString();
		changelog = source.readString();
		// The count written before the tags lets the reader allocate an array of that size, which
		// readStringArray then fills in place. A count of 0 leaves tags null.
		int tagsLength = source.readInt();
		if (tagsLength > 0)
		{
			tags = new String[tagsLength];
			source.readStringArray(tags);
		}
	}

	/**
	 * The byte argument is not used. This constructor only lets AppItemCreator, in the same
	 * package, reach the private Parcel constructor.
	 */
	AppItem(Parcel source, byte ignored)
	{
		this(source);
	}

	public final void setSortIndex(int sortIndex)
	{
		this.sortIndex = sortIndex;
	}

	public final int getSortIndex()
	{
		return sortIndex;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getName()
	{
		return name;
	}

	public final void setCategory(String category)
	{
		this.category = category;
	}

	public final String getCategory()
	{
		return category;
	}

	public final void setDeveloper(String developer)
	{
		this.developer = developer;
	}

	public final String getDeveloper()
	{
		return developer;
	}

	public final void setRating(int rating)
	{
		this.rating = rating;
	}

	public final int getRating()
	{
		return rating;
	}

	public final void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public final String getFilePath()
	{
		return filePath;
	}

	public final void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public final String getPackageName()
	{
		return packageName;
	}

	public final String getVersionName() {
		return versionName;
	}

	public final void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public final String getChangelog() {
		return changelog;
	}

	public final void setChangelog(String changelog) {
		this.changelog = changelog;
	}

	public final void setDownloadUrl(String downloadUrl)
	{
		this.downloadUrl = downloadUrl;
	}

	public final String getDownloadUrl()
	{
		return downloadUrl;
	}

	public final void setIconUrl(String iconUrl)
	{
		this.iconUrl = iconUrl;
	}

	public final String getIconUrl()
	{
		return iconUrl;
	}

	public final void setBannerUrl(String bannerUrl)
	{
		this.bannerUrl = bannerUrl;
	}

	public final String getBannerUrl()
	{
		return bannerUrl;
	}

	public final void setCoverUrl(String coverUrl)
	{
		this.coverUrl = coverUrl;
	}

	public final void setThumbUrl(String thumbUrl)
	{
		this.thumbUrl = thumbUrl;
	}

	public final void setDescription(String description)
	{
		this.description = description;
	}

	public final String getDescription()
	{
		return description;
	}
	
	/**
	 * Returns the stored array itself, so changes made by a caller show up in this item.
	 */
	public final String[] getTags()
	{
		return tags;
	}
	
	public final void setTags(String[] tags)
	{
		this.tags = tags;
	}
}
