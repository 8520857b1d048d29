/*
 * Checks the page indicator for the selected pager page. Pages repeat the item list, so the page
 * number is reduced modulo the item count.
 */
package app.torvoro;

import androidx.viewpager.widget.ViewPager;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    public final TorvoRoController owner;


    public PageIndicatorListener(TorvoRoController owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int i) {
        // Needs a non-empty item list. Example: with 4 items, page 1002 selects indicator 2. An
        // index past the indicator array is ignored.
        int index = i % owner.adapter.items.size();
        if (index < owner.indicators.length) {
            owner.indicators[index].setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
