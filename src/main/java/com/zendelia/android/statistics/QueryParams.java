package com.zendelia.android.statistics;

/**
 * The parameter names of the statistics requests (AIStatistics); toString() is the name sent.
 */
public enum QueryParams {
    EVENT_CATEGORY("event_category"),
    EVENT_ACTION("event_action"),
    EVENT_NAME("event_name"),
    EVENT_VALUE("event_value"),
    EXTRA("extra"),
    REACH_ITEMS("rc_items"),
    ExpId("eid"),
    REACH_ID("rc_id"),
    REACH_TYPE("rc_type"),
    REACH_TIME("rc_time"),
    DURATION("duration"),
    POSITION("position"),
    ITEM_TYPE("item_type"),
    ITEM_CATEGORY("item_category"),
    ITEM_SUB_CATEGORY("item_sub_category"),
    ITEM_THIRD_CATEGORY("item_third_category"),
    TRACE_ID("trace_id"),
    URL_PATH("url_path"),
    VISIT_TYPE("visit_type");

    private final String name;

    QueryParams(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
