/*
 * A plain bean whose fields both start null. The setters keep the given collections themselves
 * without copying.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * The gift card being bought: the rules of the card's style and the recipient details entered for
 * it ("email" or "phone", "to", "from", "message"), which go to the bag with the card.
 */
public final class GiftCardOrder {

    private List<CustomizedItemRule> itemRules;
    /**
     * Stored as given and null until set. Callers that change the map change this order's details.
     */
    private Map<String, String> params;

    public List<CustomizedItemRule> getItemRules() {
        return itemRules;
    }

    public void setItemRules(List<CustomizedItemRule> itemRules) {
        this.itemRules = itemRules;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
