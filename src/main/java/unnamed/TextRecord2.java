package unnamed;

/**
 * A brand: its id (label), its name (detail) and its logo's URL (code, empty when it has none).
 */
public final class TextRecord2 {
    private String label;
    private String detail;
    private String code = "";

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }
}
