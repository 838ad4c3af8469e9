/*
 * Drives the shop browsing screens under Robolectric against the StoreService: home,
 * sub-categories, product lists, filters, the brand pickers, brands and search. Tests go from
 * screen to screen with next(), which takes the intent the previous activity started, checks its
 * class and builds that activity. Each step therefore relies on the screen before it having
 * started exactly the expected one. waitFor pumps the main looper against a real-time deadline,
 * and listed and shown wrap it for product lists and filter screens. Filter check boxes are found
 * by tags of the form "Group|value".
 */
package com.dorsano.android.views.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.StandIn;
import com.dorsano.android.common.AppConfig;
import com.dorsano.standin.StoreService;
import com.dorsano.standin.StoreState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import unnamed.Category;

@RunWith(RobolectricTestRunner.class)
public class ShopBrowsingTest
{
  /**
   * The data the screens load; tests change styles and categories before opening a screen.
   */
  private StoreService service;

  @Before
  public void startService()
  {
    service = StandIn.start();
  }

  /**
   * Idles the main looper, then sleeps 5 ms of real time, until the check holds or 15 seconds
   * pass; the assert inside the loop fails with a fixed message.
   */
  private static void waitFor(Callable<Boolean> shown) throws Exception
  {
    long end = System.currentTimeMillis() + 15000;
    while (!shown.call())
    {
      assertTrue("the screen showed the answer in time", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
  }

  private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception
  {
    // Consumes the next started intent; a null intent or the wrong class fails before any activity
    // is built.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private static ProductListView listed(ProductListView list) throws Exception
  {
    // A list is settled when the grid has an adapter, no further page is loading and the loading
    // dialog is hidden.
    waitFor(() -> ((GridView) list.productGrid).getAdapter() != null && !list.loadingMore
        && list.loadingDialog.getVisibility() == View.GONE);
    return list;
  }

  /** The filters of the Women department as its list's filter button opens them, with these values chosen. */
  private static FiltersView filters(String... chosen) throws Exception
  {
    HashMap<String, String> values = new HashMap<String, String>();
    for (int i = 0; i < chosen.length; i += 2)
    {
      values.put(chosen[i], chosen[i + 1]);
    }
    // Always opens the Women department, category 8000100, with an empty keyword.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FiltersView.class).putExtra("origin", "departments")
        .putExtra("categoryId", "8000100").putExtra("titleName", "Women").putExtra("keyword", "")
        .putExtra("filterValues", values);
    return shown(Robolectric.buildActivity(FiltersView.class, intent).setup().get());
  }

  private static FiltersView shown(FiltersView filters) throws Exception
  {
    // The apply button appears only once the filter groups have loaded.
    waitFor(() -> filters.applyButton.getVisibility() == View.VISIBLE);
    return filters;
  }

  private static boolean checked(FiltersView filters, String tag)
  {
    // Throws ClassCastException when the tagged view is not a CheckBox and NullPointerException
    // when no view has the tag.
    return ((CheckBox) filters.scrollView.findViewWithTag(tag)).isChecked();
  }

  /** The TextView showing the text, at any depth. */
  private static TextView text(View view, String text)
  {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
    {
      return (TextView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
    {
      TextView found = text(((ViewGroup) view).getChildAt(i), text);
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  @Test
  public void aDepartmentOpensItsSubCategoriesAndASubCategoryItsProducts() throws Exception
  {
    // An upper-case name heads a section, in title case whatever its spaces.
    service.area(StoreState.class).categories().put("8000130", new JSONObject().put("Id", "8000130")
        .put("Name", " NEW  IN").put("Parent", "8000100").put("Image", "women.png"));
    ShopHomeView home = Robolectric.buildActivity(ShopHomeView.class).setup().get();
    // The tree is ready once the first category's image URL has been made absolute.
    waitFor(() -> ((Category) home.categoryTree.getItems().get(0)).getImageUrl().startsWith("http"));
    ListView departments = home.findViewById(R.id.lvDepartments);
    assertEquals(3, departments.getAdapter().getCount());
    // Position 0 opens the Women department.
    departments.performItemClick(null, 0, 0);

    ShopSubCategoryView women = next(home, ShopSubCategoryView.class);
    assertEquals("Women", ((TextView) women.findViewById(R.id.txt_header)).getText().toString());
    ViewGroup rows = women.findViewById(R.id.subCategoriesLayout);
    waitFor(() -> rows.getChildCount() > 0);
    assertTrue(text(rows, "New In") != null);
    // The same section heading must also appear when ShopHomeView lists categories for the
    // department.
    Intent categories = new Intent(home, ShopHomeView.class).putExtra("dept_type", "Categories")
        .putExtra("categoryId", "8000100");
    ViewGroup sections = Robolectric.buildActivity(ShopHomeView.class, categories).setup().get()
        .findViewById(R.id.subCategoriesLayout);
    waitFor(() -> text(sections, "New In") != null);
    ((View) text(rows, "Dresses").getParent()).performClick();

    ProductListView dresses = listed(next(women, ProductListView.class));
    assertEquals("Dresses", ((TextView) dresses.findViewById(R.id.product_list_title)).getText().toString());
    GridView grid = (GridView) dresses.productGrid;
    assertEquals(2, grid.getAdapter().getCount());
    // The second dress opens details for style 122.
    grid.performItemClick(null, 1, 1);
    Intent details = shadowOf(dresses).getNextStartedActivity();
    assertEquals(ProductDetailsView.class.getName(), details.getComponent().getClassName());
    assertEquals("122", details.getStringExtra("styleId"));
  }

  @Test
  public void withoutTheServiceTheDepartmentsComeFromTheAppAndTheOtherScreensSaySo() throws Exception
  {
    String service = AppConfig.serviceBase;
    // Binding port 0 gets a free port, and closing it at once leaves nothing listening there, so
    // every request is refused.
    ServerSocket closed = new ServerSocket(0);
    AppConfig.serviceBase = "http://127.0.0.1:" + closed.getLocalPort();
    closed.close();
    try
    {
      ShopHomeView home = Robolectric.buildActivity(ShopHomeView.class).setup().get();
      ListView departments = home.findViewById(R.id.lvDepartments);
      // The three departments still show, since they do not come from the service.
      assertEquals(3, departments.getAdapter().getCount());
      departments.performItemClick(null, 1, 1);
      ShopSubCategoryView men = next(home, ShopSubCategoryView.class);
      waitFor(() -> ShadowDialog.getLatestDialog() != null);
      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      assertEquals("Unable to reach shop.example.", shadowOf(dialog).getTitle().toString());
      // Dismissing the dialog leaves the error text shown and the loading view hidden.
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(View.VISIBLE, men.findViewById(R.id.txt_error).getVisibility());
      assertEquals(View.GONE, men.findViewById(R.id.shop_home_loading_dialog).getVisibility());

      BrandsView brands = Robolectric.buildActivity(BrandsView.class).setup().get();
      // BrandsView raises a new dialog of its own, so the wait is for one different from the last.
      waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
      assertEquals("Please check your network settings and try again.",
          shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
      assertNull(brands.brandGrid);

      Intent intent = new Intent(home, FiltersView.class).putExtra("origin", "departments")
          .putExtra("categoryId", "8000200").putExtra("filterValues", new HashMap<String, String>());
      FiltersView filters = Robolectric.buildActivity(FiltersView.class, intent).setup().get();
      TextView loading = filters.findViewById(R.id.filter_loading_text);
      // Filtering reports itself unavailable and keeps the apply button hidden.
      waitFor(() -> "Filtering Not Available".equals(loading.getText().toString()));
      assertEquals(View.GONE, filters.applyButton.getVisibility());
    } finally
    {
      // serviceBase is static, so it is restored even when an assert fails.
      AppConfig.serviceBase = service;
    }
  }

  @Test
  public void theNextPageLoadsWhenTheLastCellShowsAndAPriceSortReordersTheList() throws Exception
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListView.class)
        .putExtra("origin", "departments").putExtra("categoryId", "8000110").putExtra("titleName", "Tops")
        .putExtra("keyword", "");
    ProductListView tops = listed(Robolectric.buildActivity(ProductListView.class, intent).setup().get());
    GridView grid = (GridView) tops.productGrid;
    // The first page has 18 cells; binding cell 17, the last, asks for the next page, which brings
    // the total to 20.
    assertEquals(18, grid.getAdapter().getCount());
    grid.getAdapter().getView(17, null, grid);
    waitFor(() -> grid.getAdapter().getCount() == 20 && !tops.loadingMore);

    tops.findViewById(R.id.product_list_sort_btn).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
    listed(tops);
    View first = grid.getAdapter().getView(0, null, grid);
    assertEquals("$81.25", ((TextView) first.findViewById(R.id.itemPrice)).getText().toString());
    View sale = grid.getAdapter().getView(1, null, grid);
    assertEquals("$78.00", ((TextView) sale.findViewById(R.id.itemPrice)).getText().toString());
    // A product on sale also shows its original price struck through.
    assertEquals("$88.00", ((TextView) sale.findViewById(R.id.itemPriceStrikeThrough)).getText().toString());

    // A product priced by a range shows both ends, one without a price shows none, one without a brand no name.
    tops.products.get(2).setPrice(null);
    tops.products.get(2).setMinPrice("12.0");
    tops.products.get(2).setMaxPrice("20.0");
    TextView range = grid.getAdapter().getView(2, null, grid).findViewById(R.id.itemPrice);
    // A range shows a dollar sign only before its low end, with two decimals at each end.
    assertEquals("$12.00 ~ 20.00", range.getText().toString());
    tops.products.get(3).setPrice(null);
    TextView none = grid.getAdapter().getView(3, null, grid).findViewById(R.id.itemPrice);
    assertEquals("", none.getText().toString());
    tops.products.get(4).setBrandName(null);
    TextView unnamed = grid.getAdapter().getView(4, null, grid).findViewById(R.id.itemName);
    assertEquals("", unnamed.getText().toString());
  }

  @Test
  public void aListOfExactlyOnePageAsksForNoNextPage() throws Exception
  {
    HashMap<String, String> prices = new HashMap<String, String>();
    prices.put("Price", "25-50,50-100");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListView.class)
        .putExtra("origin", "search").putExtra("keyword", "tops").putExtra("filterValues", prices);
    ProductListView tops = listed(Robolectric.buildActivity(ProductListView.class, intent).setup().get());
    GridView grid = (GridView) tops.productGrid;
    // The total equals the 18 cells of one page, so binding the last cell loads nothing and the
    // page stays at 1.
    assertEquals("18", tops.totalCount);
    grid.getAdapter().getView(17, null, grid);
    assertFalse(tops.loadingMore);
    assertEquals(1, tops.page);
  }

  @Test
  public void filtersNarrowTheListAndClearingAGroupWidensItAgain() throws Exception
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListView.class)
        .putExtra("origin", "departments").putExtra("categoryId", "8000100").putExtra("titleName", "Women")
        .putExtra("keyword", "");
    ProductListView women = listed(Robolectric.buildActivity(ProductListView.class, intent).setup().get());
    assertEquals("22", women.totalCount);
    women.findViewById(R.id.product_list_filter_btn).performClick();
    FiltersView filters = shown(next(women, FiltersView.class));
    filters.scrollView.findViewWithTag("Color|Red").performClick();
    ((View) filters.scrollView.findViewWithTag("Size|M").getParent()).performClick();
    filters.scrollView.findViewWithTag("Price|25-50").performClick();
    // The brand heading opens AddBrandsView; choosing a brand there starts a new FiltersView that
    // keeps the earlier ticks.
    filters.findViewById(R.id.brandHeadingLayout).performClick();

    AddBrandsView brands = next(filters, AddBrandsView.class);
    ((View) text(brands.findViewById(R.id.lvAddBrands), "Alder Row")).performClick();
    FiltersView chosen = shown(next(brands, FiltersView.class));
    assertTrue(text(chosen.findViewById(R.id.addBrandsLayout), "Alder Row") != null);
    assertTrue(checked(chosen, "Size|M"));
    chosen.applyButton.performClick();

    ProductListView narrowed = listed(next(chosen, ProductListView.class));
    // Colour, size, price and brand together leave one product.
    assertEquals("1", narrowed.totalCount);
    assertEquals("Polo Top", narrowed.products.get(0).getName());
    narrowed.findViewById(R.id.product_list_filter_btn).performClick();
    FiltersView again = shown(next(narrowed, FiltersView.class));
    // Unticking the price widens the list to 4, while the other choices stay in the list's
    // filters; a TreeMap fixes their order for the comparison.
    again.scrollView.findViewWithTag("Price|25-50").performClick();
    again.applyButton.performClick();
    ProductListView widened = listed(next(again, ProductListView.class));
    assertEquals("4", widened.totalCount);
    assertEquals("{Color=Red, Size=M, brands=1}", new TreeMap<String, String>(widened.filters).toString());
  }

  @Test
  public void aChosenBrandGoesAfterYesAndComesBackByTypingItsName() throws Exception
  {
    // Starts with brands 1 and 3 chosen.
    FiltersView filters = filters("brands", "1,3");
    ViewGroup chosen = filters.findViewById(R.id.addBrandsLayout);
    ((View) text(chosen, "Cinder Lane").getParent()).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(text(chosen, "Cinder Lane"));
    assertEquals("1", filters.filterValues.get("brands"));

    filters.findViewById(R.id.brandHeadingLayout).performClick();
    AddBrandsView brands = next(filters, AddBrandsView.class);
    ListView list = brands.findViewById(R.id.lvAddBrands);
    assertEquals(5, list.getAdapter().getCount());
    // Without an A brand left, the side index's D still goes to Dune Street.
    float d = brands.itemHeight * 4.5f;
    brands.sideIndexLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, d, 0));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, list.getSelectedItemPosition());
    // Typing filters the list to one brand, shows the clear icon and cuts the side index to a
    // single cell.
    brands.searchBar.setText("ci");
    waitFor(() -> list.getAdapter().getCount() == 1);
    assertEquals(View.VISIBLE, brands.clearIcon.getVisibility());
    assertEquals(1, brands.sideIndexLayout.getChildCount());
    ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0).performClick();
    FiltersView again = shown(next(brands, FiltersView.class));
    assertEquals("1,3", again.filterValues.get("brands"));
    assertTrue(text(again.findViewById(R.id.addBrandsLayout), "Cinder Lane") != null);

    // Brand 13 chosen leaves brands 1 and 3 to add; with every brand chosen the list is empty.
    service.area(StoreState.class).style(122).put("Brand", "Gale Works").put("BrandId", 13);
    FiltersView gale = filters("brands", "13");
    gale.findViewById(R.id.brandHeadingLayout).performClick();
    ListView six = next(gale, AddBrandsView.class).findViewById(R.id.lvAddBrands);
    assertEquals(6, six.getAdapter().getCount());
    FiltersView all = filters("brands", "1,2,3,4,5,6,13");
    all.findViewById(R.id.brandHeadingLayout).performClick();
    AddBrandsView none = next(all, AddBrandsView.class);
    assertEquals(0, ((ListView) none.findViewById(R.id.lvAddBrands)).getAdapter().getCount());
    // With every brand chosen the list is empty, yet the side index still has all 27 cells.
    assertEquals(27, none.sideIndexLayout.getChildCount());
  }

  @Test
  public void tickingTwoPricesTicksThoseBetweenAndClearAllKeepsOnlyTheSort() throws Exception
  {
    // A top at $289 gives the list a "$250 - $1,000" row.
    service.area(StoreState.class).style(120).put("Price", "289.00");
    FiltersView filters = filters("sort", "rating", "Size", "S");
    // Ticking two price rows also ticks every row between them.
    filters.scrollView.findViewWithTag("Price|0-25").performClick();
    filters.scrollView.findViewWithTag("Price|50-100").performClick();
    assertTrue(checked(filters, "Price|25-50"));
    filters.scrollView.findViewWithTag("Price|250-1000").performClick();
    filters.applyButton.performClick();
    // The applied prices are comma-joined in row order, and the other values are kept.
    HashMap<?, ?> applied = (HashMap<?, ?>) shadowOf(filters).getNextStartedActivity().getSerializableExtra("filterValues");
    assertEquals("{Price=0-25,25-50,50-100,250-1000, Size=S, sort=rating}",
        new TreeMap<Object, Object>(applied).toString());

    FiltersView again = filters("sort", "rating", "Price", "0-25,25-50,50-100,250-1000", "Size", "S");
    assertTrue(checked(again, "Price|250-1000") && checked(again, "Size|S") && !checked(again, "Size|M"));
    // Clear all restarts FiltersView with only the sort kept.
    again.findViewById(R.id.clear_all_btn).performClick();
    Intent cleared = shadowOf(again).getNextStartedActivity();
    assertEquals(FiltersView.class.getName(), cleared.getComponent().getClassName());
    assertEquals("{sort=rating}", cleared.getSerializableExtra("filterValues").toString());
  }

  @Test
  public void theBrandsShowFromAToZAndABrandOpensItsProducts() throws Exception
  {
    ShopHomeView home = Robolectric.buildActivity(ShopHomeView.class).setup().get();
    home.findViewById(R.id.shop_brand_btn).performClick();
    BrandsView brands = next(home, BrandsView.class);
    waitFor(() -> brands.brandGrid != null);
    StringBuilder names = new StringBuilder();
    for (int i = 0; i < brands.brandGrid.getAdapter().getCount(); i++)
    {
      View cell = brands.brandGrid.getAdapter().getView(i, null, brands.brandGrid);
      names.append(((TextView) cell.findViewById(R.id.icon_text)).getText()).append(';');
    }
    // Brand names are listed in alphabetical order.
    assertEquals("Alder Row;Bramble & Co;Cinder Lane;Dune Street;Elm Harbor;Fern Atelier;", names.toString());
    // Cell 2 is the third brand, whose list then shows its 5 products.
    brands.brandGrid.getAdapter().getView(2, null, brands.brandGrid).performClick();

    ProductListView cinder = listed(next(brands, ProductListView.class));
    assertEquals("Cinder Lane", ((TextView) cinder.findViewById(R.id.product_list_title)).getText().toString());
    assertEquals(5, cinder.products.size());
    View cell = ((GridView) cinder.productGrid).getAdapter().getView(0, null, (GridView) cinder.productGrid);
    assertEquals("Silk Blouse", ((TextView) cell.findViewById(R.id.itemName)).getText().toString());
  }

  @Test
  public void touchingALetterOfTheSideIndexShowsThatLettersBrands() throws Exception
  {
    BrandsView brands = Robolectric.buildActivity(BrandsView.class).setup().get();
    waitFor(() -> brands.indexReady);
    assertEquals(27, brands.sideIndexLayout.getChildCount());
    // 3.5 cell heights down lands in the fourth index cell, which shows C.
    float c = brands.indexCellHeight * 3.5f;
    brands.sideIndexLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, c, 0));
    // The letter popup shows while the finger is down and turns INVISIBLE on release.
    assertEquals(View.VISIBLE, brands.findViewById(R.id.toast_layout_root2).getVisibility());
    assertEquals("C", ((TextView) brands.findViewById(R.id.text2)).getText().toString());
    brands.sideIndexLayout.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 5, c, 0));
    assertEquals(View.INVISIBLE, brands.findViewById(R.id.toast_layout_root2).getVisibility());
  }

  @Test
  public void searchSuggestsOpensTheResultsOfAKeywordAndSaysWhenNothingMatches() throws Exception
  {
    ShopHomeView home = Robolectric.buildActivity(ShopHomeView.class).setup().get();
    // Waits for the home screen to write this file to its files directory before search is opened.
    waitFor(() -> new File(home.getFilesDir(), "fs.txt").exists());
    home.findViewById(R.id.shop_home_search).performClick();
    SearchView search = next(home, SearchView.class);
    TextView bar = search.findViewById(R.id.search_search_bar);
    ListView suggestions = search.findViewById(R.id.lvSearch);
    View noResult = search.findViewById(R.id.search_no_result_txt);

    bar.setText("umbrella");
    // A word with no match shows a single No suggestions row and the no-result text.
    waitFor(() -> suggestions.getAdapter().getCount() == 1);
    assertEquals(View.VISIBLE, noResult.getVisibility());
    assertTrue(text(suggestions.getAdapter().getView(0, null, suggestions), "No suggestions") != null);

    bar.setText("shi");
    // A matching prefix hides the no-result text and lists one suggestion.
    waitFor(() -> noResult.getVisibility() == View.INVISIBLE);
    assertEquals(1, suggestions.getAdapter().getCount());
    // Picking a suggestion searches for the suggestion's own text.
    text(suggestions.getAdapter().getView(0, null, suggestions), "Shirts").performClick();
    Intent picked = shadowOf(search).getNextStartedActivity();
    assertEquals(ProductListView.class.getName(), picked.getComponent().getClassName());
    assertEquals("Shirts", picked.getStringExtra("keyword"));
    bar.setText("shirt");
    // The search button searches for the typed word, which also becomes the list title.
    search.findViewById(R.id.search_button).performClick();
    ProductListView shirts = listed(next(search, ProductListView.class));
    assertEquals("shirt", ((TextView) shirts.findViewById(R.id.product_list_title)).getText().toString());
    assertEquals(7, shirts.products.size());
  }

  @Test
  public void aStyleNumberOpensThatStylesDetails() throws Exception
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchView.class).putExtra("from", "shop");
    SearchView search = Robolectric.buildActivity(SearchView.class, intent).setup().get();
    ((TextView) search.findViewById(R.id.search_search_bar)).setText("119");
    search.findViewById(R.id.search_button).performClick();
    Intent details = shadowOf(search).getNextStartedActivity();
    assertEquals(ProductDetailsView.class.getName(), details.getComponent().getClassName());
    assertEquals("119", details.getStringExtra("styleId"));
    assertTrue(search.isFinishing());
  }
}
