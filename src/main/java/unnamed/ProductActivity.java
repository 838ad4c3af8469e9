package unnamed;

/**
 * activity for product display.
 */
public final class ProductActivity extends BaseActivity {
}
