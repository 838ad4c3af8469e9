/*
 * Runs ProductSearchClient's search and listCategory after StandIn.start() and reads the parsed
 * ResultItem from AppSession. Search answers come from getSearchResult, and category and brand
 * listings from getProductListResponse. Requests are shaped by the plain string map passed to each
 * call, so tests add entries for page, loadMore, sort or filter values. The helpers cast entries
 * to ProductListItem and find a FilterGroup by name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorsano.android.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProductSearchClientTest
{
  /**
   * JUnit makes a new instance for each test, so entries put here never reach another test.
   */
  private final Map<String, String> filters = new HashMap<String, String>();

  @Before
  public void startService()
  {
    StandIn.start();
  }

  private static ProductListItem product(ResultItem result, int index)
  {
    return (ProductListItem) result.getProducts().get(index);
  }

  private static FilterGroup group(ResultItem result, String name)
  {
    for (Object group : result.getFilterValues())
    {
      if (name.equals(((FilterGroup) group).getName()))
      {
        return (FilterGroup) group;
      }
    }
    // Failing here names the missing group instead of causing a null pointer later.
    throw new AssertionError("no group " + name);
  }

  @Test
  public void aKeywordSearchPagesBy18AndTheNextPageExtendsTheList() throws Exception
  {
    new ProductSearchClient().search(filters, "tops");
    ResultItem first = AppSession.getInstance().getSearchResult();
    // Totals come back as strings: 20 matches, of which page 1 holds 18.
    assertEquals("20", first.getTotalCount());
    List products = first.getProducts();
    assertEquals(18, products.size());
    assertEquals("Linen Shirt", product(first, 0).getName());
    assertEquals("Alder Row", product(first, 0).getBrandName());
    assertEquals("34", product(first, 0).getPercentageOff());
    // A product without a discount gives null rather than "0".
    assertEquals(null, product(first, 1).getPercentageOff());
    ColorFilterValue red = (ColorFilterValue) group(first, "Color").getFilterValues().get(4);
    assertEquals("Red", red.getName());
    assertEquals("#C62828", red.getHexColorCode());

    // Page 2 with loadMore set to loadMoreTrue adds to the list already held: assertSame shows
    // that the same List object grows from 18 to 20 items.
    filters.put("page", "2");
    filters.put("loadMore", "loadMoreTrue");
    new ProductSearchClient().search(filters, "tops");
    ResultItem next = AppSession.getInstance().getSearchResult();
    assertSame(products, next.getProducts());
    assertEquals(20, products.size());
    assertEquals("Flannel Shirt", product(next, 19).getName());
  }

  @Test
  public void sortByPriceOrdersEveryPage() throws Exception
  {
    // The key carries its own ampersand, so the request gets both sort=price and sortorder=desc.
    filters.put("sort=price&sortorder", "desc");
    new ProductSearchClient().search(filters, "shirt");
    ResultItem result = AppSession.getInstance().getSearchResult();
    // Each price must be no higher than the one before it, starting from the largest double, so
    // the whole list must be in descending order.
    double last = Double.MAX_VALUE;
    for (Object item : result.getProducts())
    {
      double price = Double.parseDouble(((ProductListItem) item).getPrice());
      assertTrue(price <= last);
      last = price;
    }
    assertEquals("Flannel Shirt", product(result, 0).getName());
  }

  @Test
  public void filterValuesNarrowTheListAndTheGroupsStayWhole() throws Exception
  {
    // Brands are picked by id, colours by name and prices as comma-separated ranges; all three
    // narrow the list together.
    filters.put("brands", "1");
    filters.put("Color", "Red");
    filters.put("Price", "25-50,50-100");
    new ProductSearchClient().listCategory("8000100", filters);
    ResultItem result = AppSession.getInstance().getProductListResponse();
    assertEquals("3", result.getTotalCount());
    assertEquals("Polo Top", product(result, 0).getName());
    // The Brand group still lists six values although only 3 products remain, so the filter
    // choices are not narrowed.
    assertEquals("6", String.valueOf(group(result, "Brand").getFilterValues().size()));

    filters.put("Size", "XL");
    new ProductSearchClient().listCategory("8000100", filters);
    // Adding Size XL to the same filters leaves no product, and the total reads "0".
    assertEquals("0", AppSession.getInstance().getProductListResponse().getTotalCount());
  }

  @Test
  public void aListAnswerWithoutFiltersStillReplacesTheList() throws Exception
  {
    new ProductSearchClient().listCategory("3", filters);
    // Parsing an answer that has no filter groups directly with ProductListParser still replaces
    // the product list in the session.
    new ProductListParser().parseSearchResults("{\"TotalCount\":\"1\",\"StyleCollection\":[{\"Name\":\"Linen Shirt\"}]}");
    ResultItem result = AppSession.getInstance().getProductListResponse();
    assertEquals("1", result.getTotalCount());
    assertEquals("Linen Shirt", product(result, 0).getName());
  }

  @Test
  public void aBrandsIdListsItsProductsPageByPage() throws Exception
  {
    new ProductSearchClient().listCategory("3", filters);
    ResultItem result = AppSession.getInstance().getProductListResponse();
    // Id "3" lists five products, and prices keep their decimal form, such as "150.0".
    assertEquals("5", result.getTotalCount());
    assertEquals("Cinder Lane", product(result, 4).getBrandName());
    assertEquals("150.0", product(result, 4).getPrice());
  }

  @Test
  public void aKeywordWithoutMatchGivesAnEmptyList() throws Exception
  {
    new ProductSearchClient().search(filters, "umbrella");
    ResultItem result = AppSession.getInstance().getSearchResult();
    // No match gives a total of "0" and an empty, non-null list.
    assertEquals("0", result.getTotalCount());
    assertTrue(result.getProducts().isEmpty());
  }
}
