/*
 * Enumerates four categories, each carrying a short code and a display label, plus constant
 * aliases with descriptive names.
 */
package app.core;

public enum Category {
    F("F", "功能"),
    C("C", "C_area"),
    A("A", "A_area"),
    B("B", "B_zone");

    public static final Category FUNCTION = F, AREA_A = A, ZONE_B = B, AREA_C = C;

    public final String label;
    public final String code;

    /**
     * Arguments come code first: F("F", "功能") stores code F and label 功能; toString shows only the
     * label, under the key desc.
     */
    Category(String code, String label) {
        this.label = label;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Category{" +
                "desc='" + label + '\'' +
                '}';
    }
}
