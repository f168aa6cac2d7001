package com.jaltavik.jaltavik.view.SwipeRefreshLayout_circle;

/**
 * The {@code SwipyRefreshLayoutDirection} indicates the direction of refreshing.
 */
public enum SwipyRefreshLayoutDirection {
    TOP(0), BOTTOM(1), BOTH(2);

    private int mValue;

    private SwipyRefreshLayoutDirection(int value) {
        mValue = value;
    }

    /**
     * @return The SwipyRefreshLayoutDirection corresponding to the value.
     */
    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        // Unknown values fall back to BOTH; for example, getFromInt(5) returns BOTH instead of
        // throwing.
        for (SwipyRefreshLayoutDirection direction : values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }
        return BOTH;
    }
}
