/*
 * Runs up to three calls in a fixed order: merging a guest bag into the shopper's bag, adding one
 * SKU, and then loading the bag with GET when needed. A merge or add that succeeds already puts
 * the returned bag in the session. The setters must be called before execute, and the callback
 * must be set, because run always reports to it at the end.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the bag into the session, first merging a guest's bag into the signed-in shopper's or adding a SKU (to ship,
 * or to pick up at a store) as asked; a gift card just entered goes with its recipient details. The callback hears
 * the failure text (null on success) through onMessage, then gets message 5 when the bag would pass its 99-unit
 * limit, else 0.
 */
public final class BagLoadRequest implements Runnable
{
  private String shopperId;
  private MessageHandler callback;
  private boolean refresh;
  private boolean minimal;
  private boolean remote;
  private boolean checkout;
  private boolean mergeBag;
  private int skuId;
  private int styleId;
  private int storeId;

  public BagLoadRequest(Context context)
  {
  }

  /** The signed-in shopper whose bag it is. */
  public void setShopperId(String shopperId)
  {
    this.shopperId = shopperId;
  }

  public void setCallback(MessageHandler callback)
  {
    this.callback = callback;
  }

  /** Whether the SKU, style and store given are to be added. */
  public void setRefresh(boolean refresh)
  {
    this.refresh = refresh;
  }

  /** Whether the shopper is signed in; a guest's bag is the session's bag, or a new one. */
  public void setMinimal(boolean minimal)
  {
    this.minimal = minimal;
  }

  /** Whether the bag stored by the service is to be loaded. */
  public void setRemote(boolean remote)
  {
    this.remote = remote;
  }

  /** Whether the load follows a sign-in for checkout, when the SKU is already in the bag. */
  public void setCheckout(boolean checkout)
  {
    this.checkout = checkout;
  }

  /** Whether the session's guest bag, which already holds the SKU, joins the signed-in shopper's bag. */
  public void setMergeBag(boolean mergeBag)
  {
    this.mergeBag = mergeBag;
  }

  public void setSkuId(int skuId)
  {
    this.skuId = skuId;
  }

  public void setStyleId(int styleId)
  {
    this.styleId = styleId;
  }

  /** The store to pick the SKU up at; 0 ships it. */
  public void setStoreId(int storeId)
  {
    this.storeId = storeId;
  }

  /** Runs the request on its own thread. */
  public void execute()
  {
    new Thread(this).start();
  }

  public void run()
  {
    String failure = null;
    int what = 0;
    try
    {
      ShoppingBag sessionBag = AppSession.getInstance().getShoppingBag();
      String bagOwner = sessionBag == null ? null : sessionBag.getShopperId();
      // For a signed-in shopper the owner is shopperId. For a guest it is the session bag's owner,
      // or null when there is no bag yet.
      String owner = minimal ? shopperId : bagOwner;
      boolean loaded = false;
      // A merge happens only when the session bag belongs to a different id. With bag owner "g1"
      // and shopper "s7", this posts GuestShopperId "g1" to /shoppers/s7/cart/merge. For a guest,
      // owner equals bagOwner, so there is never a merge.
      if (mergeBag && bagOwner != null && !bagOwner.equals(owner))
      {
        failure = BagClient.failure(BagClient.call("POST", owner, "/cart/merge",
            new JSONObject().put("GuestShopperId", bagOwner)));
        loaded = failure == null;
      }
      // A checkout or merge skips the add because the SKU is already in the bag, and a skuId of 0
      // means there is nothing to add.
      if (refresh && !checkout && !mergeBag && skuId != 0)
      {
        JSONObject item = new JSONObject().put("SkuId", skuId).put("StyleId", styleId).put("Quantity", 1);
        if (storeId != 0)
        {
          item.put("StoreId", storeId);
        }
        GiftCardOrder giftCard = AppSession.getInstance().getGiftCardOrder();
        // The gift card details are sent once and then cleared, so a later add does not carry them
        // again.
        if (giftCard.getParams() != null)
        {
          item.put("GiftCard", new JSONObject(giftCard.getParams()));
          giftCard.setParams(null);
        }
        // A guest with no bag posts as GUEST, so the service opens a bag for them.
        JSONObject answer = BagClient.call("POST", owner == null ? BagClient.GUEST : owner, "/cart/items", item);
        failure = BagClient.failure(answer);
        what = answer.optInt("HttpError") == BagClient.LIMIT_STATUS ? 5 : 0;
        loaded = failure == null;
      }
      // The GET runs when a load was asked for, or when no merge or add returned a bag. It needs
      // an owner, so a guest with no bag and nothing added loads nothing.
      if ((remote || !loaded) && owner != null)
      {
        String loadFailure = BagClient.failure(BagClient.call("GET", owner, "/cart", null));
        // A failure from the merge or the add wins over the load's, so the first error is the one
        // reported.
        failure = failure == null ? loadFailure : failure;
      }
    } catch (ServiceException e)
    {
      failure = e.getMessage();
    } catch (JSONException e)
    {
      failure = "Data could not be processed.";
    }
    // The callback always gets the text first and then the message, including after a caught
    // exception.
    callback.onMessage(failure);
    callback.sendEmptyMessage(what);
  }
}
