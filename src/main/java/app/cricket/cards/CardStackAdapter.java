package app.cricket.cards;

/**
 * A pager adapter whose pages are cards that CardPagerListener raises while paging.
 */
public interface CardStackAdapter {
}
