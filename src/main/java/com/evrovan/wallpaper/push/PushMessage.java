package com.evrovan.wallpaper.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push message of the wallpaper service as MessageReceiver parses it: its type (the action on
 * a tap), the notification texts and pictures, and the wallpaper, category or feedback it names.
 * It travels to the main screen as the "message" extra.
 */
public class PushMessage implements Parcelable {
	private int type;
	private int order;
	private int sound;
	private String title;
	private String ticker;
	private String info;
	private String content;
	private String pic;
	private String largePic;
	private String pid;
	private String searchWord;
	private String keyword;
	private String wallpaperUrl;
	private String smallWallpaperUrl;
	private String url;
	private String reply;
	private String owpId;
	private String feedbackId;
	private String categoryId;
	private String parentCategoryId;
	private String cacheName;

	public PushMessage() {
	}

	protected PushMessage(Parcel in) {
		type = in.readInt();
		order = in.readInt();
		sound = in.readInt();
		title = in.readString();
		ticker = in.readString();
		info = in.readString();
		content = in.readString();
		pic = in.readString();
		largePic = in.readString();
		pid = in.readString();
		searchWord = in.readString();
		keyword = in.readString();
		wallpaperUrl = in.readString();
		smallWallpaperUrl = in.readString();
		url = in.readString();
		reply = in.readString();
		owpId = in.readString();
		feedbackId = in.readString();
		categoryId = in.readString();
		parentCategoryId = in.readString();
		cacheName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(order);
		dest.writeInt(sound);
		dest.writeString(title);
		dest.writeString(ticker);
		dest.writeString(info);
		dest.writeString(content);
		dest.writeString(pic);
		dest.writeString(largePic);
		dest.writeString(pid);
		dest.writeString(searchWord);
		dest.writeString(keyword);
		dest.writeString(wallpaperUrl);
		dest.writeString(smallWallpaperUrl);
		dest.writeString(url);
		dest.writeString(reply);
		dest.writeString(owpId);
		dest.writeString(feedbackId);
		dest.writeString(categoryId);
		dest.writeString(parentCategoryId);
		dest.writeString(cacheName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
		@Override
		public PushMessage createFromParcel(Parcel in) {
			return new PushMessage(in);
		}

		@Override
		public PushMessage[] newArray(int size) {
			return new PushMessage[size];
		}
	};

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getSound() {
		return sound;
	}

	public void setSound(int sound) {
		this.sound = sound;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTicker() {
		return ticker;
	}

	public void setTicker(String ticker) {
		this.ticker = ticker;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getLargePic() {
		return largePic;
	}

	public void setLargePic(String largePic) {
		this.largePic = largePic;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getSearchWord() {
		return searchWord;
	}

	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getWallpaperUrl() {
		return wallpaperUrl;
	}

	public void setWallpaperUrl(String wallpaperUrl) {
		this.wallpaperUrl = wallpaperUrl;
	}

	public String getSmallWallpaperUrl() {
		return smallWallpaperUrl;
	}

	public void setSmallWallpaperUrl(String smallWallpaperUrl) {
		this.smallWallpaperUrl = smallWallpaperUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getOwpId() {
		return owpId;
	}

	public void setOwpId(String owpId) {
		this.owpId = owpId;
	}

	public String getFeedbackId() {
		return feedbackId;
	}

	public void setFeedbackId(String feedbackId) {
		this.feedbackId = feedbackId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(String parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getCacheName() {
		return cacheName;
	}

	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}
}
