/*
 * Holds one video's feed metadata (ids, media addresses and keys, counts, location, tags, uploader
 * and liked users) and passes it between components as a Parcelable. Most getters return their
 * field directly, but a few derive values: getRatio and getStaggerHeight compute a grid cell size
 * from width and height, and getTag picks the first tag. The static helpers addMySelfToLikeUsers
 * and removeMySelfToLikeUsers edit likedUsers against the current user held by UserManager.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * routes Android's unparceling to that constructor.
 */
package com.zendelia.android.biz.video.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.zendelia.android.biz.login.model.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import unnamed.AppConfig;
import unnamed.UserManager;

/**
 * 视频实体类。
 */
public class Video implements Parcelable {
    private boolean beLiked;
    private String cdn;
    private long checkAt;
    private int commentCount;
    private String coverUrl;
    private boolean delete;
    private String desc;
    private int distance;
    private String locationInfo;
    private long duration;
    private long formatAt;
    private int height;
    private long initAt;
    private String key;
    private double latitude;
    private int likeCount;
    private double longitude;
    private String musicId;
    private String originKey;
    private String originSize;
    private boolean pic;
    private int playCount;
    private String poi;
    private boolean secret;
    private int shareCount;
    private int size;
    private String status;
    private String traceId;
    private long uploadAt;
    private String url;
    private String userId;
    private String videoId;
    private int width;
    /**
     * getTag reads only the first entry; the list may be null.
     */
    private List<String> tags;
    private User userInfo;
    /**
     * This is set and parceled, but getRatio does not read it; it derives the ratio from width and
     * height instead.
     */
    private float ratio;
    private String shareUrl;
    private String coverColour;
    private String coverWebp;
    private String eid;
    private int position;
    private String subCategory;
    private String type;
    private long popularity;
    private boolean redpacket;
    private List<String> redpktChnls;
    private double userSelectLat;
    private double userSelectLng;
    private String userSelectAddress;
    /**
     * This may be null. addMySelfToLikeUsers replaces it with a new list, while
     * removeMySelfToLikeUsers edits the existing list in place.
     */
    private List<User> likedUsers;

    public List<User> getLikedUsers() {
        return likedUsers;
    }

    public void setLikedUsers(List<User> likedUsers) {
        this.likedUsers = likedUsers;
    }

    public double getUserSelectLat() {
        return userSelectLat;
    }

    public double getUserSelectLng() {
        return userSelectLng;
    }

    public String getUserSelectAddress() {
        return userSelectAddress;
    }

    public void setUserSelectLat(double userSelectLat) {
        this.userSelectLat = userSelectLat;
    }

    public void setUserSelectLng(double userSelectLng) {
        this.userSelectLng = userSelectLng;
    }

    public void setUserSelectAddress(String userSelectAddress) {
        this.userSelectAddress = userSelectAddress;
    }

    public boolean isRedpacket() {
        return redpacket;
    }

    public List<String> getRedpktChnls() {
        return redpktChnls;
    }

    public void setRedpacket(boolean redpacket) {
        this.redpacket = redpacket;
    }

    public void setRedpktChnls(List<String> redpktChnls) {
        this.redpktChnls = redpktChnls;
    }

    public long getPopularity() {
        return popularity;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCoverColour() {
        return coverColour;
    }

    public void setCoverColour(String coverColour) {
        this.coverColour = coverColour;
    }

    public void setBeLiked(boolean beLiked) {
        this.beLiked = beLiked;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public void setCheckAt(long checkAt) {
        this.checkAt = checkAt;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setFormatAt(long formatAt) {
        this.formatAt = formatAt;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setInitAt(long initAt) {
        this.initAt = initAt;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setOriginKey(String originKey) {
        this.originKey = originKey;
    }

    public void setOriginSize(String originSize) {
        this.originSize = originSize;
    }

    public void setPic(boolean pic) {
        this.pic = pic;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setUploadAt(long uploadAt) {
        this.uploadAt = uploadAt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public boolean isBeLiked() {
        return beLiked;
    }

    public String getCdn() {
        return cdn;
    }

    public long getCheckAt() {
        return checkAt;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCoverUrl() {
        return coverWebp;
    }

    public boolean isDelete() {
        return delete;
    }

    public String getDesc() {
        return desc;
    }

    public int getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public long getFormatAt() {
        return formatAt;
    }

    public int getHeight() {
        return height;
    }

    public long getInitAt() {
        return initAt;
    }

    public String getKey() {
        return key;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getOriginKey() {
        return originKey;
    }

    public String getOriginSize() {
        return originSize;
    }

    public boolean isPic() {
        return pic;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getPoi() {
        return poi;
    }

    public boolean isSecret() {
        return secret;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public long getUploadAt() {
        return uploadAt;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getWidth() {
        return width;
    }

    public List<String> getTags() {
        return tags;
    }

    public User getUserInfo() {
        return userInfo;
    }

    /**
     * Float division of width by height. For example, 720 by 1280 gives 0.5625. A height of 0
     * yields Infinity, or NaN when width is also 0, rather than throwing.
     */
    public float getRatio() {
        return (float) width / height;
    }

    /**
     * Every video returns the same value, the shared grid item size from AppConfig, so only the
     * height varies between cells.
     */
    public int getStaggeredWidth() {
        return AppConfig.gridItemSize;
    }

    /**
     * Scales the fixed cell width by the inverse ratio. With a 360 cell and a ratio of 0.5625, the
     * height is 360 / 0.5625 = 640. When the ratio is Infinity or NaN, the int cast produces 0.
     */
    public int getStaggerHeight() {
        return (int) (getStaggeredWidth() / getRatio());
    }

    public String getCoverWebp() {
        return coverWebp;
    }

    public void setCoverWebp(String coverWebp) {
        this.coverWebp = coverWebp;
    }

    /**
     * Returns an empty string rather than null when there are no tags, so callers can display the
     * result directly.
     */
    public String getTag() {
        if (tags != null && tags.size() > 0) {
            return tags.get(0);
        }

        return "";
    }

    /**
     * Puts the current user into the video's liked-user list in one of two ways. If the list has
     * entries, it is rebuilt with the current user placed first, unless they are already present.
     * If it has none, it is built from scratch only for a logged-in user, depending on the like
     * count. A null video is ignored.
     */
    public static void addMySelfToLikeUsers(Video video) {
        if (null != video) {
            List<User> users = new ArrayList<>();
            if (!ListUtils.isEmpty(video.getLikedUsers())) {
                boolean exist = false;
                List<User> oldUsers = video.getLikedUsers();
                for (int i = 0, l = oldUsers.size(); i < l; i++) {
                    User u = oldUsers.get(i);
                    // Matching is by user id, comparing the current user's id against each entry's
                    // getUserid value; the loop stops at the first hit.
                    if (UserManager.getCurrentUserId().equals(u.getUserid())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    // The current user goes in first, before the old entries are appended, so they
                    // lead the displayed list. For example, the list [A, B] becomes [me, A, B].
                    users.add(UserManager.getInstance().getCurrentUser());
                }
                if (!ListUtils.isEmpty(oldUsers)) {
                    users.addAll(oldUsers);
                }
                // A fresh list replaces the old reference, so any holder of the previous list does
                // not see the change.
                video.setLikedUsers(users);
                return;
            } else {
                // The list is empty here, so nothing is added unless someone is logged in.
                if (UserManager.getInstance().isLoggedIn()) {
                    // A like count of exactly 1 means the current user is the only liker, so the
                    // list becomes just them.
                    if (video.getLikeCount() == 1) {
                        users.add(UserManager.getInstance().getCurrentUser());
                        video.setLikedUsers(users);
                    } else if (video.getLikeCount() <= 5 && video.getLikeCount() >= 2) {
                        boolean isAdd = true;
                        // Null is treated as length 0, so the loop runs zero times and isAdd stays
                        // true.
                        int lenth = video.getLikedUsers() == null ? 0 : video.getLikedUsers().size();
                        for (int ii = 0; ii < lenth; ii++) {
                            User user = video.getLikedUsers().get(ii);
                            if (UserManager.getCurrentUserId().equals(user.getUserid())) {
                                isAdd = false;
                            }
                        }
                        if (isAdd) {
                            users.add(UserManager.getInstance().getCurrentUser());
                            video.setLikedUsers(users);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the current user's first matching entry from the existing list in place. The video
     * keeps the same list object, and nothing happens for a null video or an empty list.
     */
    public static void removeMySelfToLikeUsers(Video video) {
        if (null != video && !ListUtils.isEmpty(video.getLikedUsers())) {
            List<User> users = video.getLikedUsers();
            for (int i = 0, l = users.size(); i < l; i++) {
                User u = users.get(i);
                if (UserManager.getCurrentUserId().equals(u.getUserid())) {
                    // The break right after removal matters: the loop bound l was captured before
                    // the removal, so continuing would run past the shrunken list.
                    users.remove(i);
                    break;
                }
            }
            video.setLikedUsers(users);
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public String toString() {
        // Serializes every field, including the nested users, to JSON with a new Gson instance on
        // each call.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public Video() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field carries a file descriptor.
        return 0;
    }

    /**
     * The write order here is the wire format. Each write must match the read at the same position
     * in the Parcel constructor, so a new field has to be added at the same spot in both places,
     * and removing or reordering one without the other corrupts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as a single byte, 1 or 0, and are read back as nonzero meaning true.
        dest.writeByte(this.beLiked ? (byte) 1 : (byte) 0);
        dest.writeString(this.cdn);
        dest.writeLong(this.checkAt);
        dest.writeInt(this.commentCount);
        dest.writeString(this.coverUrl);
        dest.writeByte(this.delete ? (byte) 1 : (byte) 0);
        dest.writeString(this.desc);
        dest.writeInt(this.distance);
        dest.writeString(this.locationInfo);
        dest.writeLong(this.duration);
        dest.writeLong(this.formatAt);
        dest.writeInt(this.height);
        dest.writeLong(this.initAt);
        dest.writeString(this.key);
        dest.writeDouble(this.latitude);
        dest.writeInt(this.likeCount);
        dest.writeDouble(this.longitude);
        dest.writeString(this.musicId);
        dest.writeString(this.originKey);
        dest.writeString(this.originSize);
        dest.writeByte(this.pic ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playCount);
        dest.writeString(this.poi);
        dest.writeByte(this.secret ? (byte) 1 : (byte) 0);
        dest.writeInt(this.shareCount);
        dest.writeInt(this.size);
        dest.writeString(this.status);
        dest.writeString(this.traceId);
        dest.writeLong(this.uploadAt);
        dest.writeString(this.url);
        dest.writeString(this.userId);
        dest.writeString(this.videoId);
        dest.writeInt(this.width);
        // writeStringList preserves null, and createStringArrayList on the read side restores it
        // as null.
        dest.writeStringList(this.tags);
        // writeParcelable records the User class name ahead of its contents, which is why the read
        // side passes User's class loader.
        dest.writeParcelable(this.userInfo, flags);
        dest.writeFloat(this.ratio);
        dest.writeString(this.shareUrl);
        dest.writeString(this.coverColour);
        dest.writeString(this.coverWebp);
        dest.writeString(this.eid);
        dest.writeInt(this.position);
        dest.writeString(this.subCategory);
        dest.writeString(this.type);
        // These later fields are written at the end. Older fields keep their positions, and the
        // new ones stay in the same tail order on the read side.
        dest.writeLong(popularity);
        dest.writeByte(redpacket ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.redpktChnls);
        dest.writeDouble(userSelectLat);
        dest.writeDouble(userSelectLng);
        dest.writeString(userSelectAddress);
        // A typed list omits per-item class names, so it can only be read back with User.CREATOR,
        // as the constructor does.
        dest.writeTypedList(this.likedUsers);
    }

    /**
     * Rebuilds a video by reading the fields back in exactly the order writeToParcel wrote them;
     * every read consumes the next value in the parcel.
     */
    protected Video(Parcel in) {
        this.beLiked = in.readByte() != 0;
        this.cdn = in.readString();
        this.checkAt = in.readLong();
        this.commentCount = in.readInt();
        this.coverUrl = in.readString();
        this.delete = in.readByte() != 0;
        this.desc = in.readString();
        this.distance = in.readInt();
        this.locationInfo = in.readString();
        this.duration = in.readLong();
        this.formatAt = in.readLong();
        this.height = in.readInt();
        this.initAt = in.readLong();
        this.key = in.readString();
        this.latitude = in.readDouble();
        this.likeCount = in.readInt();
        this.longitude = in.readDouble();
        this.musicId = in.readString();
        this.originKey = in.readString();
        this.originSize = in.readString();
        this.pic = in.readByte() != 0;
        this.playCount = in.readInt();
        this.poi = in.readString();
        this.secret = in.readByte() != 0;
        this.shareCount = in.readInt();
        this.size = in.readInt();
        this.status = in.readString();
        this.traceId = in.readString();
        this.uploadAt = in.readLong();
        this.url = in.readString();
        this.userId = in.readString();
        this.videoId = in.readString();
        this.width = in.readInt();
        this.tags = in.createStringArrayList();
        // A class loader that can find User is required to instantiate the nested object named in
        // the parcel.
        this.userInfo = in.readParcelable(User.class.getClassLoader());
        this.ratio = in.readFloat();
        this.shareUrl = in.readString();
        this.coverColour = in.readString();
        this.coverWebp = in.readString();
        this.eid = in.readString();
        this.position = in.readInt();
        this.subCategory = in.readString();
        this.type = in.readString();
        this.popularity = in.readLong();
        // Decodes the byte the same way as the other booleans: 0 is false, anything else is true.
        this.redpacket = in.readByte() == 0 ? false : true;
        this.redpktChnls = in.createStringArrayList();
        this.userSelectLat = in.readDouble();
        this.userSelectLng = in.readDouble();
        this.userSelectAddress = in.readString();
        this.likedUsers = in.createTypedArrayList(User.CREATOR);
    }

    /**
     * Android locates this static field by name to unparcel Video objects, for instance from
     * intent extras.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the framework to fill when
            // unparceling arrays of videos.
            return new Video[size];
        }
    };
}
