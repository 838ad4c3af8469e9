/*
 * onCreate copies the intent extras into package-visible fields and a filters map, derives the
 * sort flags, wires the buttons and grid, resets paging, then starts a background request: a
 * keyword query through ProductQueryTask or a category listing through ProductSearchClient. The
 * result handlers, created on the main thread, set the products and page fields on this screen and
 * call showPage, which builds or refreshes the grid adapter. The filters map is the request's
 * shared parameter set, edited by clearPages and applySort and copied to the filters screen.
 */
package com.dorsano.android.views.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.common.DorsanoAndroid;
import com.dorsano.android.views.common.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppSession;
import unnamed.BarcodeScanner;
import unnamed.ProductListItem;
import unnamed.ProductQueryTask;
import unnamed.ProductSearchClient;
import unnamed.ResultItem;
import unnamed.ServiceException;
import unnamed.ScanActivityResult;

/**
 * The products of a department, a brand, a search keyword or a look, 18 a page; the next page loads when the
 * last cell shows. The shopper sorts the list, opens its filters, scans a code or taps a product for its
 * details. A search ("origin" = "search") lists by keyword, any other origin by category id, which is the
 * brand's id for a brand.
 */
public class ProductListView extends BaseView {

    /**
     * "search" selects the keyword query; any other value, null included, selects the category
     * listing.
     */
    String origin;
    String keyword;
    String categoryId;
    String titleName;
    /** "true" when the list shows a look of Your Style. */
    String fromYourLook;
    /** The request's parameters: filter values, sort, page and the load-more flag. */
    Map<String, String> filters;
    /**
     * Replaced by the result handlers; its size bounds the cell ids onClick accepts.
     */
    List<ProductListItem> products = new ArrayList<ProductListItem>();
    List pageItems;
    /** The last search result. */
    ResultItem searchResult;
    /** The number of products of the whole list, as text. */
    String totalCount;
    int page = 1;
    /**
     * Count of 18-product pages, computed by the result handler from totalCount.
     */
    int pageCount;
    /** Whether the next page is being loaded. */
    boolean loadingMore;
    /** The sort option chosen last, or -1. */
    int sortIndex = -1;
    boolean sortByPrice;
    boolean sortByRating;
    boolean sortOnSale;
    boolean isMobileLayout;
    ImageView ratingImage;
    View productGrid;
    View loadingDialog;
    private ProductListAdapter adapter;
    private Button sortButton;
    private Button filterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list);
        Intent intent = getIntent();
        origin = intent.getStringExtra("origin");
        keyword = intent.getStringExtra("keyword");
        categoryId = intent.getStringExtra("categoryId");
        titleName = intent.getStringExtra("titleName");
        fromYourLook = intent.getStringExtra("isFromYourLook");
        // Without a "from" extra the source name is "shop".
        sourceName = intent.getStringExtra("from") != null ? intent.getStringExtra("from") : "shop";
        filters = (HashMap<String, String>) intent.getSerializableExtra("filterValues");
        // A missing extra gives an empty map, so later put and remove calls always have a map to
        // edit.
        if (filters == null) {
            filters = new HashMap<String, String>();
        }
        // Price sort is detected by the key's presence, rating and sale by the value stored under
        // "sort".
        sortByPrice = filters.containsKey("sort=price&sortorder");
        sortByRating = "rating".equals(filters.get("sort"));
        sortOnSale = "sale".equals(filters.get("sort"));
        isMobileLayout = !((DorsanoAndroid) getApplication()).isLargeScreen();

        ((TextView) findViewById(R.id.product_list_title)).setText(titleName != null ? titleName : keyword);
        productGrid = findViewById(R.id.productGrid);
        loadingDialog = findViewById(R.id.loadingDialog);
        ((GridView) productGrid).setOnItemClickListener(new ProductItemClickListener(this));
        sortButton = (Button) findViewById(R.id.product_list_sort_btn);
        sortButton.setOnClickListener(this);
        filterButton = (Button) findViewById(R.id.product_list_filter_btn);
        filterButton.setOnClickListener(this);
        findViewById(R.id.product_list_scan_btn).setOnClickListener(new ScanClickListener(this));

        // Must follow the findViewById calls, since it toggles the grid and the loading view.
        clearPages();
        if ("search".equals(origin)) {
            searchProducts(filters, keyword);
        } else {
            loadCategory(categoryId, filters);
        }
    }

    /**
     * Starts the keyword search; SearchResultHandler shows the answer.
     */
    void searchProducts(Map filters, String keyword) {
        ProductQueryTask task = new ProductQueryTask(this);
        // The handler binds to the calling thread's looper, so searchProducts must run on the main
        // thread for the handler to update views.
        task.setView(new SearchResultHandler(this));
        task.setParams(filters);
        task.setQuery(keyword);
        new Thread(task).start();
    }

    /**
     * Starts the listing of a category or brand; CategoryResultHandler shows the answer.
     */
    void loadCategory(final String categoryId, final Map filters) {
        // Created before the thread starts so it binds to the main thread's looper and the worker
        // only posts to it.
        final CategoryResultHandler handler = new CategoryResultHandler(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new ProductSearchClient().listCategory(categoryId, filters);
                } catch (ServiceException e) {
                    // The error is stored before the message is sent, so the handler sees it when
                    // it runs.
                    handler.setErrorMessage(e.getMessage());
                }
                // Exactly one message is sent, on success or on a ServiceException.
                handler.sendMessage(handler.obtainMessage());
            }
        }).start();
    }

    /**
     * Shows the products loaded so far, after a first page, a next page or a new sort.
     */
    void showPage() {
        loadingMore = false;
        // The first call creates and attaches the adapter; later calls only tell the existing
        // adapter its data changed.
        if (adapter == null) {
            adapter = new ProductListAdapter(this);
            ((GridView) productGrid).setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Goes back to the first page before the list is loaded anew.
     */
    void clearPages() {
        page = 1;
        loadingMore = false;
        // Dropping page and loadMore makes the next request start again from the first page.
        filters.remove("page");
        filters.remove("loadMore");
        productGrid.setVisibility(View.GONE);
        loadingDialog.setVisibility(View.VISIBLE);
    }

    /**
     * Sorts by the option whose code is its index in the sort dialog plus 1000: price low to high, price high
     * to low, rating or sale.
     */
    void applySort(int code) {
        // E.g. code 1001 sets only sortByPrice and stores "desc" under the price key; code 1002
        // stores "rating" under "sort".
        sortByPrice = code == 1000 || code == 1001;
        sortByRating = code == 1002;
        sortOnSale = code == 1003;
        // Both sort keys are removed first so only the new sort reaches the request.
        filters.remove("sort");
        filters.remove("sort=price&sortorder");
        if (sortByPrice) {
            filters.put("sort=price&sortorder", code == 1000 ? "asc" : "desc");
        } else {
            filters.put("sort", sortByRating ? "rating" : "sale");
        }
    }

    @Override
    public void onClick(View view) {
        if (view == sortButton) {
            // The dialog preselects the last chosen option, or none while sortIndex is -1.
            new AlertDialog.Builder(this).setTitle(R.string.product_list_sort)
                    .setSingleChoiceItems(R.array.product_list_sort_options, sortIndex,
                            new ProductListDialogClickListener(this)).show();
        } else if (view == filterButton) {
            Intent intent = new Intent(this, FiltersView.class);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("keyword", keyword);
            intent.putExtra("origin", origin);
            intent.putExtra("titleName", titleName);
            intent.putExtra("isFromYourLook", fromYourLook);
            // The filters travel as a copy, so edits in the filters screen leave this map
            // unchanged.
            intent.putExtra("filterValues", new HashMap<String, String>(filters));
            startActivity(intent);
        } else if (view.getId() >= 2000 && view.getId() < 2000 + products.size()) {
            new ProductItemClickListener(this).onItemClick(null, view, view.getId() - 2000, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is parsed; any other result code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            ScanActivityResult scanResult = BarcodeScanner.parseScanResult(requestCode, resultCode, data);
            if (scanResult != null) {
                Intent intent = new Intent(this, ProductDetailsView.class);
                // The scanned contents are sent as the style id, with "scan" as the source.
                intent.putExtra("styleId", scanResult.getContents());
                intent.putExtra("from", "scan");
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        if (AppSession.getInstance().isExiting()) {
            finish();
        }
        super.onResume();
    }
}
