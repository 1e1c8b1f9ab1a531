/*
 * Holds one caller-show theme as a data bean: a background image or video with its preview,
 * download address, file size, dimensions and per-user flags such as favorite, lock, check and
 * block. Fields tagged with JsonKey carry a key name, while resType, mode, themeName, favorite,
 * mediaType and the tuning numbers have none and are set through setters or direct field writes.
 * The is3d, isFake, isImage and isVideo checks all read resType through getResType, so a subclass
 * that overrides that getter changes all four. Several accessors are fixed stubs that keep no
 * state.
 */
package com.tool.bean;

import androidx.annotation.Keep;

import app.core.ThemeItem;
import app.core.BaseBean;
import app.core.JsonKey;

/**
 * 来电秀主题（背景图或视频）
 */
@Keep
public class CallerTheme extends BaseBean implements ThemeItem {

    /**
     * 资源类型 --3d
     */
    public static final String RES_TYPE_3D = "3d";
    /**
     * 资源类型 --fake
     */
    public static final String RES_TYPE_FAKE = "fake";
    /**
     * 来电秀主题 -- image
     */
    public static final String RES_TYPE_IMAGE = "image";
    /**
     * 来电秀主题 -- video
     */
    public static final String RES_TYPE_VIDEO = "video";

    /**
     * 类型--最新
     */
    public static final String TYPE_NEWLY = "newly";

    /**
     * 类型--免费
     */
    public static final String TYPE_FREE = "free";

    /**
     * 类型--付费
     */
    public static final String TYPE_PRO = "pro";

    /**
     * 类型--订阅
     */
    public static final String TYPE_SUB = "sub";

    /**
     * 类型--购买
     */
    public static final String TYPE_BUY = "buy";

    /**
     * 左侧布局
     */
    public static final int CALLER_MODE_LEFT = 2;
    /**
     * 右侧布局
     */
    public static final int CALLER_MODE_RIGHT = 1;


    /**
     * 资源id
     */
    @JsonKey("id")
    public long id;
    /**
     * 是否屏蔽
     */
    @JsonKey("block")
    public boolean block;
    /**
     * Path of the theme's media, read back only through getMediaPath in this class; it stays null
     * until set.
     */
    @JsonKey("mediaPath")
    public String mediaPath;

    /**
     * 实际资源数量
     */
    public int resourceCount = 1;

    /**
     * 资源类型
     * #RES_TYPE_IMAGE
     * #RES_TYPE_VIDEO
     */
    public String resType = RES_TYPE_VIDEO;

    /**
     * 预览图片地址
     */
    @JsonKey("preImageUrl")
    public String preImageUrl;

    @JsonKey("title")
    public String title;

    /**
     * 文件大小
     */
    @JsonKey("fileSize")
    public long fileSize;
    /**
     * 标签
     */
    @JsonKey("type")
    public String type;
    /**
     * Width and height stay 0 when not set, so any ratio computed from them must allow for 0.
     */
    @JsonKey("width")
    public int width;
    @JsonKey("height")
    public int height;

    /**
     * 下载地址
     */
    @JsonKey("downloadUrl")
    public String downloadUrl;
    @JsonKey("sort")
    public String sort;
    @JsonKey("ext")
    public String ext;

    @JsonKey("sound")
    public boolean sound;
    @JsonKey("duration")
    public String duration;

    /**
     * state starts at 0 and is what the overriding getState returns; this class defines no other
     * state values.
     */
    @JsonKey("state")
    public int state = 0;
    @JsonKey("check")
    public boolean check;
    /**
     * favorite and mediaType have no JsonKey tag, unlike the fields above; set them with
     * setFavorite and setMediaType.
     */
    public boolean favorite;
    public String mediaType;

    /**
     * 模式
     *
     * @see CallerTheme#CALLER_MODE_LEFT
     * @see CallerTheme#CALLER_MODE_RIGHT
     */
    public int mode;

    /**
     * 主题名称
     */
    public String themeName;

    public boolean frontCamera;

    /**
     * lock starts true, so a new theme counts as locked until setLock(false) is called, while
     * hasDownload starts false.
     */
    public boolean lock = true;

    /**
     * 是否已经下载过
     */
    @JsonKey("hasDownload")
    public boolean hasDownload = false;
    /**
     * fromType defaults to FROM_LOCAL_IMPORT, and offset, gyo and dt start at 9, 0.9 and 1.85;
     * nothing here changes them except their setters or direct writes.
     */
    public String fromType = "FROM_LOCAL_IMPORT";
    public int offset = 9;

    public float gyo = 0.9f;
    public float dt = 1.85f;

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public String getExt() {
        return ext;
    }

    public String getSort() {
        return sort;
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }


    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getDt() {
        return dt;
    }

    public void setDt(float dt) {
        this.dt = dt;
    }

    /**
     * The group name, name, md5, sha1, size and timestamp accessors are fixed stubs: each getter
     * returns null or 0 and each setter discards its argument, so a value set through them can
     * never be read back.
     */
    public String getGroupName() {
        return null;
    }

    public void setGroupName(String name) {

    }

    public String getName() {
        return null;
    }

    public void setName(String name) {

    }

    public String getMd5() {
        return null;
    }

    public void setMd5(String md5) {
    }

    public String getSha1() {
        return null;
    }

    public void setSha1(String sha1) {
    }

    public long getSize() {
        return 0;
    }

    public void setSize(long size) {
    }

    public long getTimestamp() {
        return 0;
    }

    public void setTimestamp(long timestamp) {
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public float getGyo() {
        return gyo;
    }

    public void setGyo(float gyo) {
        this.gyo = gyo;
    }

    public boolean isHasDownload() {
        return hasDownload;
    }

    public void setHasDownload(boolean hasDownload) {
        this.hasDownload = hasDownload;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    /**
     * The constant is on the left of equals, so a null resType gives false instead of throwing;
     * because resType defaults to RES_TYPE_VIDEO, a fresh bean reports isVideo true and is3d,
     * isFake and isImage false.
     */
    public boolean is3d() {
        return RES_TYPE_3D.equals(getResType());
    }

    public boolean isFake() {
        return RES_TYPE_FAKE.equals(getResType());
    }

    public boolean isImage() {
        return RES_TYPE_IMAGE.equals(getResType());
    }

    public boolean isVideo() {
        return RES_TYPE_VIDEO.equals(getResType());
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    /**
     * mode defaults to 0, which equals neither CALLER_MODE_LEFT (2) nor CALLER_MODE_RIGHT (1), so
     * 0 means no side has been chosen.
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    /**
     * resourceCount starts at 1 rather than 0, so a bean that never had it set still reports one
     * resource.
     */
    public int getResourceCount() {
        return resourceCount;
    }

    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }

    public String getPreImageUrl() {
        return preImageUrl;
    }

    public void setPreImageUrl(String preImageUrl) {
        this.preImageUrl = preImageUrl;
    }

    /**
     * Returns id unchanged; getState below exposes state the same way for the shared interface or
     * base type.
     */
    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorit) {
        this.favorite = favorit;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the raw field, which after setResType may be any string or null; only the four
     * RES_TYPE values make one of the is-checks true.
     */
    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }
}
