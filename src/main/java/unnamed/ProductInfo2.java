package unnamed;

import java.util.List;

/**
 * One rule of a customizable item such as a gift card: how the entry is made ("EMAIL" for an
 * e-mail address), the text shown when it is missing, and the messages to choose from.
 */
public final class ProductInfo2 {

    /** The display format. */
    private String name;
    /** The message shown when the entry is missing. */
    private String title;
    /** The greeting messages to choose from. */
    private List<String> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
