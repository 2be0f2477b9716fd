package com.evrovan.wallpaper.model;

import com.evrovan.wallpaper.imagemanager.DownloadState;

import java.io.Serializable;

/**
 * One wallpaper image of the module: a saved file, an album image, an import record or an image
 * being downloaded. The image id is also its file id and manage id.
 */
public class ImageItem implements Serializable {

	private String id;
	private String name;
	private String fileName;
	private String path;
	private String localPath;
	private String url;
	private String timestamp;
	private String uid;
	private String typeName;
	private long date;
	private int sourceType;
	/** The list the item belongs to, as a WpType code (101-105); 1 marks the head cell of the import list. */
	private int type;
	private DownloadState state;
	private boolean selected;
	/** Flags of a legacy wallpaper record: which action saved it (1 = yes). */
	private int down, set, preset, shake, shortcut, scan, fly;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public void setFileId(String id) { this.id = id; }
	public String getImageId() { return id; }
	public String getFileId() { return id; }
	public String getManageId() { return id; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }

	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getLocalPath() { return localPath; }
	public void setLocalPath(String localPath) { this.localPath = localPath; }
	/** The file the image shows from: the local copy once there is one, else the path. */
	public String getImagePath() { return localPath != null ? localPath : path; }

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getDownloadUrl() { return url; }

	public String getTimestamp() { return timestamp; }
	public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getTypeName() { return typeName; }
	public void setTypeName(String typeName) { this.typeName = typeName; }
	public long getDate() { return date; }
	public void setDate(long date) { this.date = date; }
	public int getSourceType() { return sourceType; }
	public void setSourceType(int sourceType) { this.sourceType = sourceType; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }

	public DownloadState getState() { return state; }
	public void setState(DownloadState state) { this.state = state; }
	public DownloadState getDownloadState() { return state; }
	public void setDownloadState(DownloadState state) { this.state = state; }

	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
	public void setChecked(boolean checked) { this.selected = checked; }

	public int getDown() { return down; }
	public int getSet() { return set; }
	public int getPreset() { return preset; }
	public int getShake() { return shake; }
	public int getShortcut() { return shortcut; }
	public int getScan() { return scan; }
	public int getFly() { return fly; }

	public void setFlags(int down, int set, int preset, int shake, int shortcut, int scan, int fly) {
		this.down = down;
		this.set = set;
		this.preset = preset;
		this.shake = shake;
		this.shortcut = shortcut;
		this.scan = scan;
		this.fly = fly;
	}
}
