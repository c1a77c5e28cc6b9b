/*
 * Immutable value for one more-info row, created only through the nested Builder: each builder
 * setter stores one value and returns the builder for chaining, and build copies those values into
 * a new item whose fields are final.
 */
package co.tallato.MVP.Presenter.more_info;

import android.view.View;

/**
 * One row of the more-info list: a web item opens its url, any other item runs its listener.
 */
public class MoreInfoItem {
    private final String title;
    private final boolean isWebItem;
    private final String url;
    private final View.OnClickListener onClickListener;

    /**
     * Values are copied at build time, so changing the builder afterwards does not alter an item
     * already built, and one builder can produce several items.
     */
    private MoreInfoItem(Builder builder) {
        title = builder.title;
        isWebItem = builder.isWebItem;
        url = builder.url;
        onClickListener = builder.onClickListener;
    }

    public String getTitle() {
        return title;
    }

    public boolean isWebItem() {
        return isWebItem;
    }

    public String getUrl() {
        return url;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public static class Builder {
        /**
         * Unset builder fields keep Java defaults of null title, url and listener and false
         * isWebItem, so an item built with no setters carries exactly these.
         */
        private String title;
        private boolean isWebItem;
        private String url;
        private View.OnClickListener onClickListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIsWebItem(boolean isWebItem) {
            this.isWebItem = isWebItem;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public MoreInfoItem build() {
            return new MoreInfoItem(this);
        }
    }
}
