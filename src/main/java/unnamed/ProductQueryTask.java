/*
 * Runs a product search with the given params and query on the calling thread, then signals a
 * SearchResultHandler by message, setting its error message first on failure. setView must be
 * called before run, since view is used without a null check.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import com.dorsano.android.views.shop.SearchResultHandler;

public final class ProductQueryTask implements Runnable {

	private Context context;
	private SearchResultHandler view;
	private Map params = new HashMap();
	private String query;

	public ProductQueryTask(Context ctx) {
		this.context = ctx;
	}

	@Override
	public final void run() {

		try {
			ProductSearchClient s = new ProductSearchClient();
			s.search(this.params, this.query);
		} catch (ServiceException e) {
			view.setErrorMessage(e.getMessage());
		}

		Message message = view.obtainMessage();
		view.sendMessage(message);
	}

	public final void setView(SearchResultHandler view) {
		this.view = view;
	}

	public final void setParams(Map params) {
		this.params = params;
	}

	public final void setQuery(String query) {
		this.query = query;
	}
}
