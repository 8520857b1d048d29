/*
 * Checks the radio-button indicator that matches each page the ViewPager selects.
 */
package app.ui;

import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

public final class IndicatorPageListener implements ViewPager.OnPageChangeListener {
    public final SelsaNixView owner;

    public IndicatorPageListener(SelsaNixView selsaNixView) {
        this.owner = selsaNixView;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        // Folds the page position onto the item count, so with 5 items, page 12 checks indicator
        // 2. An empty item list makes the modulo throw ArithmeticException.
        int size = i % this.owner.pagerAdapter.items.size();
        SelsaNixView selsaNixView = this.owner;
        RadioButton[] radioButtonArr = selsaNixView.pageIndicators;
        if (size < radioButtonArr.length) {
            radioButtonArr[size].setChecked(true);
        }
    }
}
