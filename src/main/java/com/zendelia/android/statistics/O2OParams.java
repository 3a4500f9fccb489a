package com.zendelia.android.statistics;

/**
 * One reach item for O2OHelper: which item was reached, how and where. Built with Builder; the
 * reach type is set by the O2OHelper call that sends it.
 */
public class O2OParams {

    private final String stockId;
    private int type;
    private long reachTime;
    private long duration;
    private int position;
    private String itemType;
    private String itemCategory;
    private String itemSubCategory;
    private String itemThirdCategory;
    private String traceId;
    private String eid;

    private O2OParams(String stockId) {
        this.stockId = stockId;
    }

    public String getStockId() {
        return stockId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getReachTime() {
        return reachTime;
    }

    public long getDuration() {
        return duration;
    }

    public int getPosition() {
        return position;
    }

    public String getItemType() {
        return itemType;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public String getItemSubCategory() {
        return itemSubCategory;
    }

    public String getItemThirdCategory() {
        return itemThirdCategory;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getEid() {
        return eid;
    }

    public static class Builder {
        private final O2OParams params;

        public Builder(String stockId) {
            params = new O2OParams(stockId);
        }

        public Builder position(int position) {
            params.position = position;
            return this;
        }

        public Builder reachTime(long reachTime) {
            params.reachTime = reachTime;
            return this;
        }

        public Builder duration(long duration) {
            params.duration = duration;
            return this;
        }

        public Builder itemType(String itemType) {
            params.itemType = itemType;
            return this;
        }

        public Builder itemCategory(String itemCategory) {
            params.itemCategory = itemCategory;
            return this;
        }

        public Builder itemSubCategory(String itemSubCategory) {
            params.itemSubCategory = itemSubCategory;
            return this;
        }

        public Builder traceId(String traceId) {
            params.traceId = traceId;
            return this;
        }

        public Builder eid(String eid) {
            params.eid = eid;
            return this;
        }

        public O2OParams builder() {
            return params;
        }
    }
}
