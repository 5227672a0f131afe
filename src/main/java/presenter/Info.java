package presenter;

/** The winning-day info a {@link Presenter} is given; the block only passes it on. */
public final class Info {
}
