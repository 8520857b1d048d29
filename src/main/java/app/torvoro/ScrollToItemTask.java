/*
 * Jumps the news pager, without animation, to the copy of the current item that sits near the
 * middle of its repeated page range.
 */
package app.torvoro;

import java.util.List;

import newspager.NewsPagerAdapter;
import news.NewsItem;

public class ScrollToItemTask implements Runnable {
    public final TorvoRoController owner;


    public ScrollToItemTask(TorvoRoController owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        if (owner.adapter != null && owner.adapter.items != null) {
            // size*500/2 equals size*250, a multiple of the item count, so adding the item's list
            // index lands on that item. With 4 items the base is 1000, and item 2 gives page 1002.
            int pageIndex = owner.adapter.items.size() * 500 / 2;
            List<NewsItem> items = owner.adapter.items;
            NewsItem cur = owner.promoData.findItem(owner.adModel);
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).equals(cur)) {
                    if (pageIndex + i < owner.adapter.getCount()) {
                        pageIndex += i;
                        break;
                    }
                }
            }
            NewsPagerAdapter.scrollLocked = true;
            owner.viewPager.setCurrentItem(pageIndex, false);
        }
    }
}
