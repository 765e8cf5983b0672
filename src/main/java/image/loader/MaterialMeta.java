/*
 * Holds one image load's report fields: slot, source, search and idea ids, ad type and start time.
 * All are set once in the constructor and exposed only through getters.
 */
package image.loader;

/**
 * 图片素材上报信息，按图片 url 存放在 GlobalData.IMAGE_REPORT_INFO 中
 */
public class MaterialMeta {
    private String adslotId;
    private int adSrc;
    private String searchId;
    private long ideaId;
    private int adType;
    /**
     * 开始加载的时间（ms）
     */
    private long startTime;

    /**
     * No value is checked; null ids are kept as given.
     */
    public MaterialMeta(String adslotId, int adSrc, String searchId, long ideaId, int adType, long startTime) {
        this.adslotId = adslotId;
        this.adSrc = adSrc;
        this.searchId = searchId;
        this.ideaId = ideaId;
        this.adType = adType;
        this.startTime = startTime;
    }

    public String getAdslotId() {
        return adslotId;
    }

    public int getAdSrc() {
        return adSrc;
    }

    public String getSearchId() {
        return searchId;
    }

    public long getIdeaId() {
        return ideaId;
    }

    public int getAdType() {
        return adType;
    }

    public long getStartTime() {
        return startTime;
    }
}
