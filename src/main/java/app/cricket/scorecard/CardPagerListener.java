/*
 * Animates the cards of a ViewPager while it scrolls: the card being left shrinks and drops while
 * the card being approached grows and rises, in proportion to the scroll offset. The listener
 * registers itself on the pager when constructed, compares each offset with the last one to find
 * the scroll direction, and asks the card adapter for the two card views. The adapter must be a
 * MatchCardAdapter, since every use casts it to that type. setScalingEnabled switches the size
 * change on or off and animates the current card to match.
 */
package app.cricket.scorecard;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import app.cricket.cards.CardStackAdapter;

public class CardPagerListener
        implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public CardStackAdapter cardAdapter;
    public boolean scalingEnabled;
    public float lastOffset;
    public CardView previousCard;
    public CardView nextCard;

    public CardPagerListener(ViewPager viewPager, CardStackAdapter cardAdapter) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        this.cardAdapter = cardAdapter;
    }

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        final int realCurrentPosition;
        final int nextPosition;
        final float baseElevation = ((MatchCardAdapter) cardAdapter).elevation;
        final float realOffset;
        // A falling offset means the swipe is heading back toward the lower page, so the page
        // above position is the one being left.
        final boolean goingLeft = lastOffset > positionOffset;

        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            // The offset is flipped so realOffset always measures progress away from the card
            // being left, running from 0 to 1.
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // Scale and raise the current and the next card according to the scroll offset
        if (nextPosition <= ((MatchCardAdapter) cardAdapter).getCount() - 1
                && realCurrentPosition <= ((MatchCardAdapter) cardAdapter).getCount() - 1) {
            previousCard = ((MatchCardAdapter) cardAdapter).getCardViewAt(realCurrentPosition);
            if (previousCard != null) {
                if (scalingEnabled) {
                    // At realOffset 0.25 the card being left gets scale 1.12 by 1.15 and elevation
                    // 7 times the base, while the next card gets 1.04 by 1.05 and 3 times the
                    // base.
                    previousCard.setScaleX((float) (1 + 0.16 * (1 - realOffset)));
                    previousCard.setScaleY((float) (1 + 0.2 * (1 - realOffset)));
                }
                previousCard.setCardElevation((baseElevation + baseElevation
                        * 8.0F * (1 - realOffset)));
            }

            nextCard = ((MatchCardAdapter) cardAdapter).getCardViewAt(nextPosition);
            if (nextCard != null) {
                if (scalingEnabled) {
                    nextCard.setScaleX((float) (1 + 0.16 * (realOffset)));
                    nextCard.setScaleY((float) (1 + 0.2 * (realOffset)));
                }
                nextCard.setCardElevation((baseElevation + baseElevation
                        * 8.0F * (realOffset)));
            }
            // Stored only when both positions are in range, so at the end of the pager direction
            // is judged against the last in-range offset.
            lastOffset = positionOffset;
        }
    }

    public void setScalingEnabled(boolean scalingEnabled) {
        // Only a real change animates, and setting the same value again just stores it.
        if (this.scalingEnabled && !scalingEnabled) {
            previousCard = ((MatchCardAdapter) cardAdapter).getCardViewAt(viewPager.getCurrentItem());
            if (previousCard != null) {
                previousCard.animate().scaleY(1);
                previousCard.animate().scaleX(1);
            }
        } else if (!this.scalingEnabled && scalingEnabled) {
            previousCard = ((MatchCardAdapter) cardAdapter).getCardViewAt(viewPager.getCurrentItem());
            if (previousCard != null) {
                previousCard.animate().scaleY(1.1f);
                previousCard.animate().scaleX(1.1f);
            }
        }
        this.scalingEnabled = scalingEnabled;
    }
}
