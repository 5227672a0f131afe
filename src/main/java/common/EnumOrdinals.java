package common;

// Names and ordinals of the lock overlay's int-coded states (values start at 1):
// decision 1 SHOW / 2 HIDE / 3 KEEP, window mode 1 EXPANDED / 2 COLLAPSED / 3 DETACHED.
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static int ordinal(int value) {
        if (value == 0) throw new NullPointerException("no value");
        return value - 1;
    }

    public static String decisionName(int value) {
        switch (value) {
            case 1: return "SHOW";
            case 2: return "HIDE";
            case 3: return "KEEP";
            default: return "null";
        }
    }

    public static String modeName(int value) {
        switch (value) {
            case 1: return "EXPANDED";
            case 2: return "COLLAPSED";
            case 3: return "DETACHED";
            default: return "null";
        }
    }
}
