/*
 * Exercises the actions on the rows of the favourites list through the activity that
 * FavoListTestBase.open() builds: batch deletion in edit mode, cleaning a filtered stock state,
 * the cart button, price and arrival notices, promotions, the long-press layer and search. Each
 * test clicks views, or dispatches touches to the list, then runs the main looper with idle() so
 * that queued work and responses land before anything is checked. The checks read widget text and
 * visibility, started intents, toasts, the latest dialog, and the adapter's sku order through
 * skus(). Dialog helpers read ShadowDialog's latest dialog, so they are valid only after the click
 * that shows one.
 */
package com.jd.lib.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavoListActionsTest extends FavoListTestBase {

    /**
     * android.R.id.message is where AlertDialog puts its body text. If no dialog has been shown,
     * getLatestDialog() gives null and this throws.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * button1 is AlertDialog's positive button. The idle() call runs what confirming queued, so
     * callers see the list after the request and the refresh.
     */
    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
    }

    @Test
    public void editModeDeletesTheCheckedProducts() {
        open();
        // Adding to the cart first makes the cart button visible, so the test can check that edit
        // mode hides it.
        tapInRow(2, R.id.add_to_cart_button);
        // Advancing the looper's clock by a second also runs the tasks posted with a delay up to
        // then, which plain idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, view(R.id.product_list_shopcart).getVisibility());
        click(R.id.Batch_delete_attention);
        assertEquals("完成", text(R.id.Batch_delete_attention));
        assertEquals(View.VISIBLE, view(R.id.cart_edit_to_delete_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.product_list_shopcart).getVisibility());
        assertEquals("取消关注", text(R.id.cart_edit_to_delete));

        // With no row checked, the delete button only shows a toast and opens no dialog.
        click(R.id.cart_edit_to_delete);
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        ((CheckBox) shownRow(1).findViewById(R.id.cart_single_product_cb)).performClick();
        ((CheckBox) shownRow(2).findViewById(R.id.cart_single_product_cb)).performClick();
        // Rows 1 and 2 hold skus 100001 and 100002, so the dialog counts 2 products.
        click(R.id.cart_edit_to_delete);
        assertEquals("确定取消关注这2件商品吗？", dialogMessage());
        confirmDialog();
        // The first page 100010, 100001…100009 loses 100001 and 100002, and 100011 and 100012 move
        // up, so the list still holds ten.
        assertEquals(Arrays.asList("100010", "100003", "100004", "100005", "100006", "100007", "100008", "100009",
                "100011", "100012"), skus());

        // The same button leaves edit mode: its label returns to 编辑, and the rows hide their
        // checkbox area.
        click(R.id.Batch_delete_attention);
        assertEquals("编辑", text(R.id.Batch_delete_attention));
        assertEquals(View.GONE, view(R.id.cart_edit_to_delete_layout).getVisibility());
        assertEquals(View.GONE, shownRow(0).findViewById(R.id.cart_single_product_select).getVisibility());
    }

    @Test
    public void cleanRemovesTheInvalidProductsOfTheFilter() {
        open();
        // The 已下架 state holds 100008 and 100011, the two products that the cleaning removes.
        click(R.id.popwindow_stock_view);
        choose("已下架");
        // The clean button is looked up inside the list, not in the fragment's view.
        View clean = list().findViewById(R.id.favo_product_clean_button);
        assertEquals("清理已下架商品", ((TextView) clean).getText().toString());
        clean.performClick();
        idle();
        assertEquals("确定清理全部已下架商品吗？", dialogMessage());
        confirmDialog();
        assertEquals(View.VISIBLE, view(R.id.favo_empty).getVisibility());
        assertEquals("抱歉，没有找到符合条件的商品", text(com.weltetia.common.R.id.jd_tip_tv1));

        // Going back to 全部商品 gives the first page without 100008 and 100011, with 100009 and
        // 100012 filling the last places.
        click(R.id.popwindow_stock_view);
        choose("全部商品");
        assertEquals(Arrays.asList("100010", "100001", "100002", "100003", "100004", "100005", "100006", "100007",
                "100009", "100012"), skus());
    }

    @Test
    public void cartButtonAddsAndShowsTheCount() {
        open();
        assertEquals(View.GONE, view(R.id.product_list_shopcart).getVisibility());
        tapInRow(2, R.id.add_to_cart_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, view(R.id.product_list_shopcart).getVisibility());
        // The badge reads 99 after the first add and 99+ after the second.
        assertEquals("99", text(R.id.product_shopping_car_count));
        tapInRow(2, R.id.add_to_cart_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("99+", text(R.id.product_shopping_car_count));

        click(R.id.product_list_shopcart);
        assertEquals("weltetia://shoppingcart", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void priceNoticeOpensTheNoticePageAndTheRowShowsItsText() {
        open();
        View row = shownRow(2);
        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("weltetia://productdetail", detail.getDataString());
        // The detail page gets skuId as a String, while the notice page below gets it as a long.
        assertEquals("100002", detail.getStringExtra("skuId"));

        tapInRow(2, R.id.notification_for_depreciate);
        Intent notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotifyProductArrivedActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("59.90", notice.getStringExtra("JDPrice"));
        assertEquals(100002L, notice.getLongExtra("skuId", 0));
        assertEquals(2, notice.getIntExtra("position", -1));
        // The notice page is built from the very intent that the list started, so it reads the
        // same JDPrice, skuId and position extras.
        NotifyProductArrivedActivity page = Robolectric.buildActivity(NotifyProductArrivedActivity.class, notice).setup().get();
        idle();
        // The page's price field is set directly, as typing would set it.
        page.price.setText("49.9");
        page.findViewById(R.id.jshop_product_arrived_confirm).performClick();
        idle();
        assertTrue(page.isFinishing());
        // The row already shows the new notice price once the page finishes, before any result
        // comes back.
        assertEquals("降到¥49.9通知", text(shownRow(2), R.id.notification_for_depreciate));

        Object before = adapter().getProductList().get(2);
        // A result with code 0 and no data still makes the list replace the product at position 2.
        shadowOf(activity).receiveResult(notice, 0, null);
        idle();
        // Compared by identity: the adapter holds a new object at position 2, and that object
        // carries notifyPrice 49.9.
        assertFalse(before == adapter().getProductList().get(2));
        assertEquals("降到¥49.9通知", text(shownRow(2), R.id.notification_for_depreciate));
        assertEquals("49.9", adapter().getProductList().get(2).notifyPrice);
    }

    /** Touches the list at the middle of the view of the shown row, as a finger does: what is drawn there takes it. */
    private void touchInRow(int position, int id) {
        View target = shownRow(position).findViewById(id);
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list().getLocationInWindow(origin);
        // Coordinates are relative to the list. For example, a 60-pixel-wide target at window x
        // 300, in a list at window x 0, is touched at x 330.
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down, then up, at the same time and place. Since the list dispatches the touch, the view
        // drawn at that point receives it, unlike performClick on a chosen view.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, x, y, 0);
            list().dispatchTouchEvent(touch);
            // recycle() hands each event back to MotionEvent's pool once it has been dispatched.
            touch.recycle();
        }
        idle();
    }

    @Test
    public void arrivalNoticeSimilarAndPromotions() {
        open();
        // Row 6 is sku 100006, which the stock filter lists as 无货, so its button offers an arrival
        // notice.
        assertEquals("到货通知", text(shownRow(6), R.id.notification_for_depreciate));
        touchInRow(6, R.id.notification_for_depreciate);
        assertEquals("到货后将第一时间通知您", ShadowToast.getTextOfLatestToast());
        assertEquals("已订阅到货通知", text(shownRow(6), R.id.notification_for_depreciate));

        touchInRow(6, R.id.similar_goods);
        assertEquals("weltetia://similar", shadowOf(activity).getNextStartedActivity().getDataString());

        View row = shownRow(4);
        // On row 4, tapping the product area opens the promotion panel with three entries, and
        // tapping the panel closes it again.
        row.findViewById(R.id.product_layout).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.favo_product_cuxiao_layout).getVisibility());
        assertEquals(3, ((android.view.ViewGroup) row.findViewById(R.id.favo_product_cuxiao_layout)).getChildCount());
        row.findViewById(R.id.favo_product_cuxiao_relativelayout).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.favo_product_cuxiao_layout).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.product_layout).getVisibility());

        // On row 2, the same area starts the promotion page, with promotionType passed as the
        // String "15".
        tapInRow(2, R.id.product_layout);
        Intent promotion = shadowOf(activity).getNextStartedActivity();
        assertEquals("weltetia://promotion", promotion.getDataString());
        assertEquals("15", promotion.getStringExtra("promotionType"));
    }

    /**
     * Returns the layer that the long press shows, which is the latest dialog.
     */
    private Dialog longPress(int position) {
        shownRow(position).performLongClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void longPressCancelsOrPutsOnTop() {
        open();
        Dialog layer = longPress(3);
        TextView top = (TextView) layer.findViewById(R.id.product_list_totop);
        assertEquals("置顶", top.getText().toString());
        top.performClick();
        idle();
        assertEquals("置顶成功", ShadowToast.getTextOfLatestToast());
        // Putting 100003 on top moves it ahead of 100010.
        assertEquals(Arrays.asList("100003", "100010", "100001"), skus().subList(0, 3));

        top = (TextView) longPress(0).findViewById(R.id.product_list_totop);
        assertEquals("取消置顶", top.getText().toString());
        top.performClick();
        idle();
        // Cancelling the top places 100003 second, behind 100010, not back at its old index 3.
        assertEquals(Arrays.asList("100010", "100003", "100001"), skus().subList(0, 3));

        longPress(1).findViewById(R.id.product_list_attention_btn).performClick();
        idle();
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        // Cancelling the attention of row 1, now 100003, reloads the first page without it, so
        // 100011 moves up to tenth place.
        assertEquals(Arrays.asList("100010", "100001", "100002", "100004", "100005", "100006", "100007", "100008",
                "100009", "100011"), skus());
    }

    @Test
    public void searchListsTheMatchesAndBackReturns() {
        open();
        click(R.id.favo_search);
        // The search bar belongs to the activity, so it is looked up there and not in the
        // fragment's view.
        View bar = activity.findViewById(R.id.favo_search_title);
        assertEquals(View.VISIBLE, bar.getVisibility());
        TextView input = (TextView) bar.findViewById(R.id.jshop_main_autoComplete);
        input.setText("耳机");
        bar.findViewById(R.id.jshop_search_btn).performClick();
        idle();
        // Searching replaces the fragment in favo_content. The field is fetched again so the
        // helpers read the new list rather than the old one.
        fragment = (com.jd.lib.favourites.view.fragment.FavoProductFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.favo_content);
        // 耳机 matches only sku 100004.
        assertEquals(Arrays.asList("100004"), skus());

        input.setText("没有这件");
        bar.findViewById(R.id.jshop_search_btn).performClick();
        idle();
        fragment = (com.jd.lib.favourites.view.fragment.FavoProductFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.favo_content);
        assertEquals("抱歉！", text(com.weltetia.common.R.id.jd_tip_tv1));
        assertEquals("没有找到符合条件的商品", text(com.weltetia.common.R.id.jd_tip_tv2));

        // Going back hides the bar and leaves a single visible fragment, so the search results
        // were not stacked on top of it.
        bar.findViewById(R.id.title_back).performClick();
        idle();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0).isVisible());
    }
}
