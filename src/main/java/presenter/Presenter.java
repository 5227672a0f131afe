package presenter;

/**
 * Receives the winning-day card's info with the day's name; the suspend block of label 5 in
 * OverlayLayoutTask hands both over.
 */
public interface Presenter {
    void present(Info info, String dayName);
}
