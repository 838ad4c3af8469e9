/*
 * Plain bean for one rule in GiftCardOrder's rule list. All fields start null, so messageOptions
 * is null rather than empty until it is set.
 */
package unnamed;

import java.util.List;

/**
 * One rule of a customizable item such as a gift card: how the entry is made ("EMAIL" for an
 * e-mail address), the text shown when it is missing, and the messages to choose from.
 */
public final class CustomizedItemRule {

    /** The display format. */
    private String displayFormat;
    /** The message shown when the entry is missing. */
    private String requiredMessage;
    /** The greeting messages to choose from. */
    private List<String> messageOptions;

    public String getDisplayFormat() {
        return displayFormat;
    }

    public void setDisplayFormat(String displayFormat) {
        this.displayFormat = displayFormat;
    }

    public String getRequiredMessage() {
        return requiredMessage;
    }

    public void setRequiredMessage(String requiredMessage) {
        this.requiredMessage = requiredMessage;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this rule.
     */
    public List<String> getMessageOptions() {
        return messageOptions;
    }

    /**
     * Keeps the given list without copying it, so later changes to that list show here.
     */
    public void setMessageOptions(List<String> messageOptions) {
        this.messageOptions = messageOptions;
    }
}
