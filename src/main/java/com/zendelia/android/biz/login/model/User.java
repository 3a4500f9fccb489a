/*
 * Holds one account's profile text, activity counters, third-party login ids and nicknames, and
 * wallet flags, and converts that state among four forms: a ContentValues row for a database, a
 * rebuild from a Cursor over the same columns, an Android Parcel, and JSON through Gson. Apart
 * from getToken, every getter and setter reads or writes its field directly, so the conversions
 * see exactly what was last set. The key strings in toContentValues must stay equal to the column
 * names read in valueOf. The field order in writeToParcel must stay equal to the read order in the
 * Parcel constructor. Booleans become 1/0 for storage and parceling, and are turned back into
 * booleans on the way in.
 */
package com.zendelia.android.biz.login.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;

/**
 * Implements Parcelable so a User can travel inside an Intent or Bundle; the CREATOR field at the
 * end rebuilds it on the receiving side through the protected Parcel constructor.
 */
public class User implements Parcelable {

    private String background;
    private String birthday;
    private int blackReportCnts;//黑名单 举报
    private int commentcnts;
    private String createtime;
    private String province;
    private String city;
    private String district;
    private int fans;
    private boolean follow;//是否关注.
    private int follows;

    private String headurl;//头像url
    private String bigheadurl;// 套系大小的头像

    private int likecnts;
    private int likes;
    /**
     * This is the only counter that getNewPointNumber reports; the newComment, newBeLike and
     * newNotice counters below are not part of that number.
     */
    private int newFansCnts;

    private String nickname;
    private String phone;
    private int reportPeopleCnts;
    private int videoUniquePlayCnts;
    private int reportVideos;
    private int sex;
    private int sharecnts;
    /**
     * The conversions read and write this field directly rather than through getToken. So
     * toContentValues, writeToParcel, toString and toJSONObject carry the stored value as is, and
     * valueOf and the Parcel constructor restore it without any default.
     */
    private String token;
    private String userid;
    private String username;
    private String usertext;
    private int utype;
    private int videoLikeCnts;
    private int videoPlayCnts;
    private int videoShareCnts;
    private int videos;

    /**
     * Each openid and nickname below is a plain string that may be null; a null stays null through
     * ContentValues and through Parcel writeString/readString.
     */
    private String miOpenid;
    private String wxOpenid;
    private String weiboOpenid;
    private String qqOpenid;

    private String qqNickname;
    private String weiboNickname;
    private String wxNickname;
    private String miNickname;

    /**
     * Stored in the database as an integer 1 or 0 and in the parcel as one byte, like follow and
     * walletAllowed.
     */
    private boolean showAvatar;

    private int newCommentCnts;
    private int newBeLikeCnts;
    private int newNoticeCnts;

    /**
     * Kept as a double end to end: put as a Double in ContentValues, read with getDouble from the
     * Cursor, and parceled with writeDouble/readDouble.
     */
    private double withdrawable;

    private boolean walletAllowed; //是否允许访问活动

    public boolean isWalletAllowed() {
        return walletAllowed;
    }

    public void setWalletAllowed(boolean walletAllowed) {
        this.walletAllowed = walletAllowed;
    }

    public double getWithdrawable() {
        return withdrawable;
    }

    public void setWithdrawable(double withdrawable) {
        this.withdrawable = withdrawable;
    }

    public String getBackground() {
        return background;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getBlackReportCnts() {
        return blackReportCnts;
    }

    public int getCommentcnts() {
        return commentcnts;
    }

    public int getNewCommentCnts() {
        return newCommentCnts;
    }

    public int getNewBeLikeCnts() {
        return newBeLikeCnts;
    }

    public void setNewBeLikeCnts(int newBeLikeCnts) {
        this.newBeLikeCnts = newBeLikeCnts;
    }

    public int getNewNoticeCnts() {
        return newNoticeCnts;
    }

    public void setNewNoticeCnts(int newNoticeCnts) {
        this.newNoticeCnts = newNoticeCnts;
    }

    public void setNewCommentCnts(int newCommentCnts) {
        this.newCommentCnts = newCommentCnts;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public int getFans() {
        return fans;
    }

    public boolean isFollow() {
        return follow;
    }

    public int getFollows() {
        return follows;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getBigheadurl() {
        return bigheadurl;
    }

    public int getLikecnts() {
        return likecnts;
    }

    public int getLikes() {
        return likes;
    }

    public int getNewFansCnts() {
        return newFansCnts;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public int getReportPeopleCnts() {
        return reportPeopleCnts;
    }

    public int getVideoUniquePlayCnts() {
        return videoUniquePlayCnts;
    }

    public int getReportVideos() {
        return reportVideos;
    }

    public int getSex() {
        return sex;
    }

    public int getSharecnts() {
        return sharecnts;
    }

    public String getToken() {
        // falls back to a default token when none is set
        String token = AppUtils.isEmpty(this.token) ?
                "YOUR_DEFAULT_TOKEN"
                : this.token;

        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUsertext() {
        return usertext;
    }

    public int getUtype() {
        return utype;
    }

    public int getVideoLikeCnts() {
        return videoLikeCnts;
    }

    public int getVideoPlayCnts() {
        return videoPlayCnts;
    }

    public int getVideoShareCnts() {
        return videoShareCnts;
    }

    public int getVideos() {
        return videos;
    }

    public String getMiOpenid() {
        return miOpenid;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }

    public String getWeiboOpenid() {
        return weiboOpenid;
    }

    public String getQqOpenid() {
        return qqOpenid;
    }

    public String getQqNickname() {
        return qqNickname;
    }

    public String getWeiboNickname() {
        return weiboNickname;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public String getMiNickname() {
        return miNickname;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBlackReportCnts(int blackReportCnts) {
        this.blackReportCnts = blackReportCnts;
    }

    public void setCommentcnts(int commentcnts) {
        this.commentcnts = commentcnts;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setBigheadurl(String bigheadurl) {
        this.bigheadurl = bigheadurl;
    }

    public void setLikecnts(int likecnts) {
        this.likecnts = likecnts;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setNewFansCnts(int newFansCnts) {
        this.newFansCnts = newFansCnts;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReportPeopleCnts(int reportPeopleCnts) {
        this.reportPeopleCnts = reportPeopleCnts;
    }

    public void setVideoUniquePlayCnts(int videoUniquePlayCnts) {
        this.videoUniquePlayCnts = videoUniquePlayCnts;
    }

    public void setReportVideos(int reportVideos) {
        this.reportVideos = reportVideos;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSharecnts(int sharecnts) {
        this.sharecnts = sharecnts;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsertext(String usertext) {
        this.usertext = usertext;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    public void setVideoLikeCnts(int videoLikeCnts) {
        this.videoLikeCnts = videoLikeCnts;
    }

    public void setVideoPlayCnts(int videoPlayCnts) {
        this.videoPlayCnts = videoPlayCnts;
    }

    public void setVideoShareCnts(int videoShareCnts) {
        this.videoShareCnts = videoShareCnts;
    }

    public void setVideos(int videos) {
        this.videos = videos;
    }

    public void setMiOpenid(String miOpenid) {
        this.miOpenid = miOpenid;
    }

    public void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }

    public void setWeiboOpenid(String weiboOpenid) {
        this.weiboOpenid = weiboOpenid;
    }

    public void setQqOpenid(String qqOpenid) {
        this.qqOpenid = qqOpenid;
    }

    public void setQqNickname(String qqNickname) {
        this.qqNickname = qqNickname;
    }

    public void setWeiboNickname(String weiboNickname) {
        this.weiboNickname = weiboNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public void setMiNickname(String miNickname) {
        this.miNickname = miNickname;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    /**
     * Gson serializes every non-transient field by reflection, so the string includes the raw
     * token and phone fields, not the getToken result. A new Gson is built on each call.
     */
    @Override public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Returns only newFansCnts. For example, with 3 new fans and 5 new comments this returns 3.
     */
    public int getNewPointNumber() {
        return getNewFansCnts();
    }

    /**
     * Builds one row keyed by field name, with 45 keys in all. The booleans follow, showAvatar and
     * walletAllowed are put as 1 or 0 because SQLite has no boolean type, and valueOf compares
     * them with 1 when reading back. A null string field is put as null.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("background", background);
        cv.put("birthday", birthday);
        cv.put("blackReportCnts", blackReportCnts);
        cv.put("commentcnts", commentcnts);
        cv.put("createtime", createtime);
        cv.put("province", province);
        cv.put("city", city);
        cv.put("district", district);
        cv.put("fans", fans);
        cv.put("follow", follow ? 1 : 0);
        cv.put("follows", follows);
        // Only headurl gets a column here. bigheadurl has no key, and valueOf reads none, so a
        // User rebuilt from a stored row has a null bigheadurl even though the parcel path keeps
        // it.
        cv.put("headurl", headurl);
        cv.put("likecnts", likecnts);
        cv.put("likes", likes);
        cv.put("newFansCnts", newFansCnts);
        cv.put("nickname", nickname);
        cv.put("phone", phone);
        cv.put("reportPeopleCnts", reportPeopleCnts);
        cv.put("videoUniquePlayCnts", videoUniquePlayCnts);
        cv.put("reportVideos", reportVideos);
        cv.put("sex", sex);
        cv.put("sharecnts", sharecnts);
        // The raw field is stored, not the getToken result, so a row saved while the field is
        // empty keeps it empty.
        cv.put("token", token);
        cv.put("userid", userid);
        cv.put("username", username);
        cv.put("usertext", usertext);
        cv.put("utype", utype);
        cv.put("videoLikeCnts", videoLikeCnts);
        cv.put("videoPlayCnts", videoPlayCnts);
        cv.put("videoShareCnts", videoShareCnts);
        cv.put("videos", videos);
        cv.put("miOpenid", miOpenid);
        cv.put("wxOpenid", wxOpenid);
        cv.put("weiboOpenid", weiboOpenid);
        cv.put("qqOpenid", qqOpenid);
        cv.put("qqNickname", qqNickname);
        cv.put("weiboNickname", weiboNickname);
        cv.put("wxNickname", wxNickname);
        cv.put("miNickname", miNickname);
        cv.put("showAvatar", showAvatar ? 1 : 0);
        cv.put("newCommentCnts", newCommentCnts);
        cv.put("newBeLikeCnts", newBeLikeCnts);
        cv.put("newNoticeCnts", newNoticeCnts);
        cv.put("withdrawable", withdrawable);
        cv.put("walletAllowed", walletAllowed?1:0);

        return cv;
    }

    /**
     * Serializes this object to a Gson string and parses that string back with org.json. By
     * default Gson leaves out null fields, so a user with no phone has no "phone" key at all
     * rather than a JSON null. If parsing throws, the stack trace is printed and null is returned,
     * so callers must handle null.
     */
    public JSONObject toJSONObject(){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(new Gson().toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The cursor must already be positioned on a row, and its projection must contain every column
     * named here. getColumnIndex returns -1 for a missing name, and the lookup is repeated by name
     * for each field on every call. The result starts from the no-argument constructor, so
     * bigheadurl, which is not read, stays null.
     */
    public static User valueOf(Cursor cursor) {
        User user = new User();
        user.setBackground(cursor.getString(cursor.getColumnIndex("background")));
        user.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
        user.setBlackReportCnts(cursor.getInt(cursor.getColumnIndex("blackReportCnts")));
        user.setCommentcnts(cursor.getInt(cursor.getColumnIndex("commentcnts")));
        user.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
        user.setProvince(cursor.getString(cursor.getColumnIndex("province")));
        user.setCity(cursor.getString(cursor.getColumnIndex("city")));
        user.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
        user.setFans(cursor.getInt(cursor.getColumnIndex("fans")));
        // A boolean is true only when the stored integer is exactly 1. A row holding 1 gives true,
        // while 0 or 2 gives false; the Parcel constructor instead treats any non-zero byte as
        // true.
        user.setFollow(cursor.getInt(cursor.getColumnIndex("follow")) == 1);
        user.setFollows(cursor.getInt(cursor.getColumnIndex("follows")));
        user.setHeadurl(cursor.getString(cursor.getColumnIndex("headurl")));
        user.setLikecnts(cursor.getInt(cursor.getColumnIndex("likecnts")));
        user.setLikes(cursor.getInt(cursor.getColumnIndex("likes")));
        user.setNewFansCnts(cursor.getInt(cursor.getColumnIndex("newFansCnts")));
        user.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
        user.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        user.setReportPeopleCnts(cursor.getInt(cursor.getColumnIndex("reportPeopleCnts")));
        user.setVideoUniquePlayCnts(cursor.getInt(cursor.getColumnIndex("videoUniquePlayCnts")));
        user.setReportVideos(cursor.getInt(cursor.getColumnIndex("reportVideos")));
        user.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
        user.setSharecnts(cursor.getInt(cursor.getColumnIndex("sharecnts")));
        user.setToken(cursor.getString(cursor.getColumnIndex("token")));
        user.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
        user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        user.setUsertext(cursor.getString(cursor.getColumnIndex("usertext")));
        user.setUtype(cursor.getInt(cursor.getColumnIndex("utype")));
        user.setVideoLikeCnts(cursor.getInt(cursor.getColumnIndex("videoLikeCnts")));
        user.setVideoPlayCnts(cursor.getInt(cursor.getColumnIndex("videoPlayCnts")));
        user.setVideoShareCnts(cursor.getInt(cursor.getColumnIndex("videoShareCnts")));
        user.setVideos(cursor.getInt(cursor.getColumnIndex("videos")));
        user.setMiOpenid(cursor.getString(cursor.getColumnIndex("miOpenid")));
        user.setWxOpenid(cursor.getString(cursor.getColumnIndex("wxOpenid")));
        user.setWeiboOpenid(cursor.getString(cursor.getColumnIndex("weiboOpenid")));
        user.setQqOpenid(cursor.getString(cursor.getColumnIndex("qqOpenid")));
        user.setQqNickname(cursor.getString(cursor.getColumnIndex("qqNickname")));
        user.setWeiboNickname(cursor.getString(cursor.getColumnIndex("weiboNickname")));
        user.setWxNickname(cursor.getString(cursor.getColumnIndex("wxNickname")));
        user.setMiNickname(cursor.getString(cursor.getColumnIndex("miNickname")));
        user.setShowAvatar(cursor.getInt(cursor.getColumnIndex("showAvatar")) == 1);
        user.setNewCommentCnts(cursor.getInt(cursor.getColumnIndex("newCommentCnts")));
        user.setNewBeLikeCnts(cursor.getInt(cursor.getColumnIndex("newBeLikeCnts")));
        user.setNewNoticeCnts(cursor.getInt(cursor.getColumnIndex("newNoticeCnts")));
        // Read as a double to match the Double that toContentValues stored under the same key.
        user.setWithdrawable(cursor.getDouble(cursor.getColumnIndex("withdrawable")));
        // Same exact-1 rule as follow and showAvatar.
        user.setWalletAllowed(cursor.getInt(cursor.getColumnIndex("walletAllowed"))==1);
        return user;
    }

    /**
     * Leaves every string null, every counter 0, withdrawable 0.0 and every flag false. valueOf
     * starts from this, and Gson needs a usable constructor when it builds a User from JSON.
     */
    public User() {
    }

    /**
     * Returns 0 because the parcel holds only strings, ints, bytes and a double, with no file
     * descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * The sequence of writes here is the parcel's only format; Parcel stores no field names. Any
     * field added, removed or moved here must change the Parcel constructor at the same position,
     * or every later read gets the wrong value.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.background);
        dest.writeString(this.birthday);
        dest.writeInt(this.blackReportCnts);
        dest.writeInt(this.commentcnts);
        dest.writeString(this.createtime);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeInt(this.fans);
        // A boolean is written as a single byte, 1 or 0, and the constructor reads it back with a
        // non-zero test.
        dest.writeByte(this.follow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.follows);
        dest.writeString(this.headurl);
        // Unlike the database row, the parcel carries bigheadurl, so it survives passing a User
        // between components.
        dest.writeString(this.bigheadurl);
        dest.writeInt(this.likecnts);
        dest.writeInt(this.likes);
        dest.writeInt(this.newFansCnts);
        dest.writeString(this.nickname);
        dest.writeString(this.phone);
        dest.writeInt(this.reportPeopleCnts);
        dest.writeInt(this.videoUniquePlayCnts);
        dest.writeInt(this.reportVideos);
        dest.writeInt(this.sex);
        dest.writeInt(this.sharecnts);
        // The raw token field is parceled, so an empty stored token arrives still empty and is
        // defaulted only when the receiver calls getToken.
        dest.writeString(this.token);
        dest.writeString(this.userid);
        dest.writeString(this.username);
        dest.writeString(this.usertext);
        dest.writeInt(this.utype);
        dest.writeInt(this.videoLikeCnts);
        dest.writeInt(this.videoPlayCnts);
        dest.writeInt(this.videoShareCnts);
        dest.writeInt(this.videos);
        dest.writeString(this.miOpenid);
        dest.writeString(this.wxOpenid);
        dest.writeString(this.weiboOpenid);
        dest.writeString(this.qqOpenid);
        dest.writeString(this.qqNickname);
        dest.writeString(this.weiboNickname);
        dest.writeString(this.wxNickname);
        dest.writeString(this.miNickname);
        dest.writeByte(this.showAvatar ? (byte) 1 : (byte) 0);
        dest.writeInt(this.newCommentCnts);
        dest.writeInt(this.newBeLikeCnts);
        dest.writeInt(this.newNoticeCnts);
        // withdrawable and the walletAllowed byte after it come last. A reader must consume the
        // three new-count ints first, or the double is rebuilt from the wrong bytes.
        dest.writeDouble(this.withdrawable);
        dest.writeByte(this.walletAllowed?(byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, with one read for each write
     * of the same type. For example, if a readInt were skipped after fans, follow would read the
     * first bytes of the follows int, and every field after it would shift.
     */
    protected User(Parcel in) {
        this.background = in.readString();
        this.birthday = in.readString();
        this.blackReportCnts = in.readInt();
        this.commentcnts = in.readInt();
        this.createtime = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.fans = in.readInt();
        // Any non-zero byte counts as true; writeToParcel only ever writes 1 or 0.
        this.follow = in.readByte() != 0;
        this.follows = in.readInt();
        this.headurl = in.readString();
        this.bigheadurl = in.readString();
        this.likecnts = in.readInt();
        this.likes = in.readInt();
        this.newFansCnts = in.readInt();
        this.nickname = in.readString();
        this.phone = in.readString();
        this.reportPeopleCnts = in.readInt();
        this.videoUniquePlayCnts = in.readInt();
        this.reportVideos = in.readInt();
        this.sex = in.readInt();
        this.sharecnts = in.readInt();
        this.token = in.readString();
        this.userid = in.readString();
        this.username = in.readString();
        this.usertext = in.readString();
        this.utype = in.readInt();
        this.videoLikeCnts = in.readInt();
        this.videoPlayCnts = in.readInt();
        this.videoShareCnts = in.readInt();
        this.videos = in.readInt();
        this.miOpenid = in.readString();
        this.wxOpenid = in.readString();
        this.weiboOpenid = in.readString();
        this.qqOpenid = in.readString();
        this.qqNickname = in.readString();
        this.weiboNickname = in.readString();
        this.wxNickname = in.readString();
        this.miNickname = in.readString();
        // Same non-zero rule as follow, for the second boolean in the stream.
        this.showAvatar = in.readByte() != 0;
        this.newCommentCnts = in.readInt();
        this.newBeLikeCnts = in.readInt();
        this.newNoticeCnts = in.readInt();
        this.withdrawable = in.readDouble();
        this.walletAllowed = in.readByte() != 0;
    }

    /**
     * Parcelable requires a public static field named CREATOR. Android calls createFromParcel to
     * rebuild one User and newArray to allocate a typed array whose slots start as null.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override public User createFromParcel(Parcel source) {return new User(source);}

        @Override public User[] newArray(int size) {return new User[size];}
    };
}
