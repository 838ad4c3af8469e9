package unnamed;

import com.dorsano.android.views.common.BaseView;

/**
 * activity for product display.
 */
public final class ProductActivity extends BaseView {
}
