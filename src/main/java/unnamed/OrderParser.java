/*
 * Builds a fresh OrderSummary from one order response, filling each part only when its key is
 * present with the expected JSON type: addresses, card, payment types, ship methods, invoice
 * totals, items followed by gifts, promotions, gift card, shipments and audit messages. The
 * finished summary is handed to the AppSession singleton as the last step, so a parse that throws
 * part way leaves the session's previous summary in place.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns an order summary JSON response into an OrderSummary and hands it to AppSession. Keys
 * read through optString come back as empty strings when absent, never null.
 */
public final class OrderParser {

    /**
     * Replaced by a new OrderSummary on every parse call, so it only reflects the most recent
     * response.
     */
    private OrderSummary order;

    public final void parse(String responseString) throws JSONException {

        String logMessage = "responseString >" + responseString;
        LogLevel.DEBUG.ordinal();
        // A null response fails early with the user-facing network message; malformed text fails
        // in the JSONObject constructor just below, also before anything is built.
        if(responseString == null) {
            throw new JSONException("Please check your network settings and try again.");
        }

        JSONObject root = new JSONObject(responseString);

        JSONObject _shippingAddress = null;
        JSONObject _billingAddress = null;
        JSONObject _creditCard = null;
        JSONArray _allowablePaymentTypes = null;
        JSONObject _invoice = null;
        JSONArray _items = null;
        JSONArray _giftWithPurchase = null;
        String _promotionCode = null;
        JSONArray _shippableItemIds = null;

        // Created before any section is read, so parts missing from the response leave
        // OrderSummary's own defaults in place.
        order = new OrderSummary();

        OrderHeader shipAddressRecord;
        JSONObject _billingAddress1;

        // Shipping address: CountryId is stored as the country code and IsInternational as the
        // available flag, which reads false when absent. Missing string keys become empty strings.
        if ((_shippingAddress = root.optJSONObject("ShipAddress")) != null) {
            shipAddressRecord = new OrderHeader();
            shipAddressRecord.setCity(_shippingAddress.optString("City"));
            shipAddressRecord.setAddressId(_shippingAddress.optString("AddressId"));
            shipAddressRecord.setCountryCode(_shippingAddress.optString("CountryId"));
            shipAddressRecord.setAvailable(_shippingAddress.optBoolean("IsInternational")) ;
            shipAddressRecord.setAddressLine1(_shippingAddress.optString("Line1")) ;
            shipAddressRecord.setAddressLine2(_shippingAddress.optString("Line2"));
            shipAddressRecord.setZipCode(_shippingAddress.optString("PostalCode"));

            // The state code goes both into the header's state and into the first slot of the
            // TextTriple kept as its image, with name and state type in the other two slots;
            // CanBeShippedTo and CountryId are read but not stored.
            if ((_billingAddress1 = _shippingAddress.optJSONObject("StateProvince")) != null) {
                TextTriple shipStateRecord = new TextTriple();
                _billingAddress1.optString("CanBeShippedTo");
                _billingAddress1.optInt("CountryId");
                shipStateRecord.setFirst(_billingAddress1.optString("Code"));
                shipStateRecord.setSecond(_billingAddress1.optString("Name"));
                shipStateRecord.setThird(_billingAddress1.optString("StateType"));
                shipAddressRecord.setState(_billingAddress1.optString("Code"));
                shipAddressRecord.setImage(shipStateRecord);
            }

            order.setShipAddress(shipAddressRecord);
        }

        JSONArray _shipMethods;

        // Billing address uses the same mapping as shipping; the variable is reused, but a new
        // OrderHeader is created, so the shipping record already stored is not changed.
        if ((_billingAddress = root.optJSONObject("BillAddress")) != null) {
            shipAddressRecord = new OrderHeader();
            shipAddressRecord.setCity(_billingAddress.optString("City"));
            shipAddressRecord.setAddressId(_billingAddress.optString("AddressId"));
            shipAddressRecord.setCountryCode(_billingAddress.optString("CountryId"));
            shipAddressRecord.setAvailable(_billingAddress.optBoolean("IsInternational")) ;
            shipAddressRecord.setAddressLine1(_billingAddress.optString("Line1")) ;
            shipAddressRecord.setAddressLine2(_billingAddress.optString("Line2"));
            shipAddressRecord.setZipCode(_billingAddress.optString("PostalCode"));

            if ((_billingAddress1 = _billingAddress.optJSONObject("StateProvince")) != null) {
                TextTriple stateRecord = new TextTriple();
                _billingAddress1.optString("CanBeShippedTo");
                _billingAddress1.optInt("CountryId");
                stateRecord.setFirst(_billingAddress1.optString("Code"));
                stateRecord.setSecond(_billingAddress1.optString("Name"));
                stateRecord.setThird(_billingAddress1.optString("StateType"));
                shipAddressRecord.setState(_billingAddress1.optString("Code"));
                shipAddressRecord.setImage(stateRecord);
            }

            order.setBillAddress(shipAddressRecord);
        }

        //Credit Card
        CreditCard creditCard;
        // The card keeps its token, type, displayable number, id and billing address id; the
        // expiry fields are read but not stored.
        if ((_creditCard = root.optJSONObject("CreditCard")) != null) {
            creditCard = new CreditCard();
            String _billingAddressId = _creditCard.optString("BillingAddressId");
            creditCard.setBillingAddressId(_billingAddressId);

            creditCard.setCreditCardToken(_creditCard.optString("CreditCardToken"));
            creditCard.setCardType(_creditCard.optString("CardType"));
            creditCard.setDisplayableNumber(_creditCard.optString("DisplayableNumber"));

            _creditCard.optBoolean("IsExpired");
            _creditCard.optString("ExpirationDate");
            creditCard.setCreditCardId(_creditCard.optString("Id"));
            JSONObject _cardHoler;
            // First and last names are set only when a CardholderName object exists; the middle
            // initial and NameOnCard are not stored.
            if((_cardHoler = _creditCard.optJSONObject("CardholderName")) != null) {
                creditCard.setFirstName(_cardHoler.optString("First"));
                creditCard.setLastName(_cardHoler.optString("Last"));
                _cardHoler.optString("MiddleInitial");
                _creditCard.optString("NameOnCard");
            }
            order.setCreditCard(creditCard);
        }

        // Payment types are appended in array order; optString turns a non-string entry into its
        // text form.
        if ((_allowablePaymentTypes = root.optJSONArray("AllowablePaymentTypes")) != null) {
            for (int i = 0; i < _allowablePaymentTypes.length(); ++i) {
                order.getPaymentTypes().add(_allowablePaymentTypes.optString(i));
            }
        }

        // Each ship method keeps its charge, id and name as strings and is added in array order.
        if ((_shipMethods = root.optJSONArray("AvailableShipMethods")) != null) {
            for (int shipMethodRecord = 0; shipMethodRecord < _shipMethods.length(); ++shipMethodRecord) {
                JSONObject _shipMethod = _shipMethods.optJSONObject(shipMethodRecord);
                ShipMethod _sm = new ShipMethod();
                _sm.setCharge(_shipMethod.optString("Charge"));
                _sm.setId(_shipMethod.optString("Id"));
                _sm.setName(_shipMethod.optString("Name"));
                order.getShipMethods().add(_sm);
            }
        }

        root.optString("ContactAddressId");
        root.optString("EmployeeNumber");
        root.optString("EmployeeStoreNumber");

        // Invoice totals stay as strings: ShipTotal becomes the shipping charge, TaxTotal the
        // sales tax, NetTotal the order total and NetDiscount the discount.
        if ((_invoice = root.optJSONObject("Invoice")) != null) {
            order.getTotals().setMerchandiseTotal(_invoice.optString("MerchandiseTotal"));
            order.getTotals().setShippingCharge(_invoice.optString("ShipTotal"));
            order.getTotals().setSalesTax(_invoice.optString("TaxTotal"));
            order.getTotals().setOrderTotal(_invoice.optString("NetTotal"));
            order.getTotals().setDiscount(_invoice.optString("NetDiscount"));
        }


        if ((_items = root.optJSONArray("Items")) != null) {
            for (int detailRecord = 0; detailRecord < _items.length(); ++detailRecord) {
                // getJSONObject throws JSONException for an entry that is not an object, which
                // aborts the whole parse before the session is updated.
                JSONObject _item = _items.getJSONObject(detailRecord);
                OrderItem item = new OrderItem();
                item.setName(_item.optString("StyleDisplayName"));
                item.setSize(_item.optString("SizeDisplayName"));
                item.setStatus(_item.optString("DeliveryScheduleDescription"));
                item.setQuantity(_item.optString("Quantity"));
                item.setPrice(_item.optString("UnitPrice"));
                item.setShipMethodId(_item.optString("ShipMethodId"));
                item.setImageUrl(_item.optString("ThumbnailImage"));
                item.setColor(_item.optString("ColorDisplayName"));
                item.setStoreId(_item.optString("CorporateStoreId"));
                item.setStoreName(_item.optString("CorporateStoreName"));
                JSONArray _errorMessages;
                // setErrorMessage runs once per message, so only the text of the last object entry is
                // kept. Entries that are not objects are skipped.
                if ((_errorMessages = _item.optJSONArray("ErrorMessages")) != null) {
                    for (int j = 0; j < _errorMessages.length(); ++j) {
                        JSONObject _msgJson = _errorMessages.optJSONObject(j);
                        if (_msgJson != null) {
                            item.setErrorMessage(_msgJson.optString("ErrorMessage"));
                        }
                    }
                }
                item.setItemType(_item.optString("ItemType"));
                order.getItems().add(item);
            }
        }
        // Gifts are added to the same list after the regular items, so items always come first.
        // Every gift is marked as a gift item.
        if ((_giftWithPurchase = root.optJSONArray("GiftWithPurchase")) != null) {
            for (int i = 0; i < _giftWithPurchase.length(); ++i) {
                JSONObject _gift = _giftWithPurchase.optJSONObject(i);
                // A gift carries only its name, its description as status, its thumbnail and its
                // item type; size, quantity, price and ship method stay unset.
                OrderItem giftItem = new OrderItem();
                giftItem.markGiftItem();
                giftItem.setName(_gift.optString("DisplayName"));
                giftItem.setStatus(_gift.optString("Description"));
                giftItem.setImageUrl(_gift.optString("ThumbnailImage"));
                giftItem.setItemType(_gift.optString("ItemType"));
                order.getItems().add(giftItem);
            }
        }

        // optString returns an empty string when PromotionCode is absent, so the promo code is
        // never null.
        _promotionCode = root.optString("PromotionCode");

        JSONObject _giftCardNumber;

       order.setPromoCode(_promotionCode);
        // The gift card charge is always set, empty when absent, while the card number is set only
        // when a GiftCard object is present.
        order.setGiftCardCharge(root.optString("GiftCardCharge"));
       if((_giftCardNumber = root.optJSONObject("GiftCard")) != null) {
            order.setGiftCardNumber(_giftCardNumber.optString("DisplayableNumber"));
        }
        order.setPromoMessage(root.optString("PromotionDisplay"));

        // Shippable item ids are appended to the shipments list as strings in array order.
        if ((_shippableItemIds = root.optJSONArray("ShippableItemIDs")) != null) {
            for (int i = 0; i < _shippableItemIds.length(); ++i) {
                order.getShipments().add(_shippableItemIds.optString(i));
            }
        }

        JSONObject _orderAudit;
        JSONArray _audit;
        // Both OrderAudit and its Items array must exist; setAuditMessage runs once per object
        // entry, so only the last entry's Message remains, e.g. messages A then B leave B.
        if ((_orderAudit = root.optJSONObject("OrderAudit")) != null && (_audit = _orderAudit.optJSONArray("Items")) != null) {
            for (int i = 0; i < _audit.length(); ++i) {
                JSONObject _auditItem;
                if ((_auditItem = _audit.optJSONObject(i)) != null) {
                    order.setAuditMessage(_auditItem.optString("Message"));
                }
            }
        }

        // Publishing comes last so the session never sees a half-built summary.
        AppSession.getInstance().setOrderSummary(order);
    }

}
