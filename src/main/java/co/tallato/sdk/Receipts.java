/*
 * Holds one page of receipts with its paging numbers. The constructor is protected, so instances
 * come from code in this package, and the count getters read straight through to the Pagination
 * object.
 */
package co.tallato.sdk;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the purchase history (GET orders): the receipts of data.orders and
 * data.pagination {"page":int,"count":int,"page_count":int (receipts on this page),
 * "total_count":int (receipts in all)}.
 */
public class Receipts {
    private final ArrayList<Receipt> receipts;
    private final Pagination pagination;

    protected Receipts(ArrayList<Receipt> receipts, Pagination pagination) {
        this.receipts = receipts;
        this.pagination = pagination;
    }

    public ArrayList<Receipt> getReceipts() {
        return receipts;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public int getPageCount() {
        return pagination.pageCount;
    }

    public int getTotalCount() {
        return pagination.totalCount;
    }

    public static class Pagination {
        private final int page;
        private final int pageCount;
        private final int totalCount;

        /**
         * Each getInt throws JSONException when its key is absent or not a number, so a single
         * missing paging field fails the whole page.
         */
        protected Pagination(JSONObject json) throws JSONException {
            page = json.getInt("page");
            pageCount = json.getInt("page_count");
            totalCount = json.getInt("total_count");
        }

        public int getPage() {
            return page;
        }
    }
}
