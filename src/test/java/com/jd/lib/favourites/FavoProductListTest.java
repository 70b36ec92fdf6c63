/*
 * Checks how the favourites list loads, pages, filters and sorts, how it shows empty and failure
 * states, and how it switches tabs. The data comes from StandInServer, which the base class resets
 * before each test. The first page holds ten products and a scroll to the end brings the rest,
 * thirteen in all. Filters are chosen through the popup helpers of the base class, and each result
 * is read as the adapter's sku order or as the text of the fragment's views.
 */
package com.jd.lib.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltetia.jdsdk.network.toolbox.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavoProductListTest extends FavoListTestBase {

    @Test
    public void opensWithFirstPageNewestFirstAndPagesToTheEnd() {
        open();
        assertEquals(Arrays.asList("100010", "100001", "100002", "100003", "100004", "100005", "100006", "100007",
                "100008", "100009"), skus());
        // row() binds a fresh view through the adapter without attaching it to the list.
        View laptop = row(1);
        assertEquals("京造 轻薄笔记本电脑 14英寸", text(laptop, R.id.product_item_name));
        assertEquals("¥333.25/12", text(laptop, R.id.product_item_jdPrice));
        assertEquals("12期免息", text(laptop, R.id.product_stage_stagenumber));
        assertEquals("满减", text(row(2), R.id.product_cuxiao_label));
        assertEquals("¥2599.00", text(row(3), R.id.product_plus_price));
        assertEquals("定金¥100", text(row(5), R.id.product_item_jdPrice));
        // A row that showed the presale label shows the promotions of the product it is bound to next.
        assertEquals("满减", text(adapter().getView(2, row(5), list()), R.id.product_cuxiao_label));
        // The guide shows on the first open. Reopening within the same test hides it, so its shown
        // state outlives the activity.
        assertEquals(View.VISIBLE, view(R.id.favo_first_lpguide).getVisibility());

        scrollToEnd();
        // The second page brings 100011, 100012 and 100014, with no 100013, for thirteen in all.
        assertEquals(13, skus().size());
        assertEquals(Arrays.asList("100011", "100012", "100014"), skus().subList(10, 13));
        // A further scroll loads nothing, and the footer reports that there is no more.
        scrollToEnd();
        assertEquals(13, skus().size());
        assertTrue(footerText().contains("没有更多了"));

        open();
        assertEquals(View.GONE, view(R.id.favo_first_lpguide).getVisibility());
    }

    @Test
    public void categoryFilterShowsOnlyThatCategory() {
        open();
        click(R.id.popwindow_filter_view);
        assertTrue(popup().isShowing());
        // The category counts 3+3+3+3+1 add up to the 13 of 全部.
        assertEquals("全部(13) 电脑办公(3) 食品饮料(3) 手机通讯(3) 家用电器(3) 图书(1)", popupNames());
        choose("图书");
        assertEquals(Arrays.asList("100008"), skus());
        assertEquals(Color.RED, ((TextView) view(R.id.popwindow_filter_text)).getCurrentTextColor());

        click(R.id.popwindow_stock_view);
        choose("有货");
        click(R.id.popwindow_filter_view);
        // Under 有货 the counts drop to 2+1+3+2+0 = 8, matching the eight in-stock skus. Choosing 图书
        // with 0 then shows the empty view.
        assertEquals("全部(8) 电脑办公(2) 食品饮料(1) 手机通讯(3) 家用电器(2) 图书(0)", popupNames());
        choose("图书");
        assertEquals(View.VISIBLE, view(R.id.favo_empty).getVisibility());
        assertEquals("抱歉，没有找到符合条件的商品", text(com.weltetia.common.R.id.jd_tip_tv1));
    }

    @Test
    public void stockFilterReloadsWithOnlyThoseAndSortKeepsIt() {
        open();
        click(R.id.popwindow_stock_view);
        choose("有货");
        // The three stock states split the thirteen products into 8 有货, 2 已下架 and 3 无货.
        assertEquals(Arrays.asList("100010", "100001", "100002", "100003", "100004", "100005", "100009", "100012"), skus());
        assertEquals("有货", text(R.id.popwindow_stock_text));
        click(R.id.popwindow_stock_view);
        choose("已下架");
        assertEquals(Arrays.asList("100008", "100011"), skus());
        assertEquals("已下架", text(R.id.popwindow_stock_text));
        click(R.id.popwindow_stock_view);
        choose("无货");
        assertEquals(Arrays.asList("100006", "100007", "100014"), skus());
        click(R.id.sort_depreciate_view);
        // Sorting within 无货 keeps the same three products.
        assertEquals(Arrays.asList("100006", "100007", "100014"), skus());
        click(R.id.popwindow_stock_view);
        choose("全部商品");
        // 全部商品 goes back to a first page of ten and resets the label to 库存.
        assertEquals(10, skus().size());
        assertEquals("库存", text(R.id.popwindow_stock_text));
    }

    @Test
    public void sortsFollowAndTheCurrentSortDoesNothing() {
        open();
        click(R.id.sort_depreciate_view);
        // Sorting by price drop puts 100001, 100004, 100009 and 100012 ahead of the remaining
        // products.
        assertEquals(Arrays.asList("100001", "100004", "100009", "100012", "100002", "100003", "100005", "100006",
                "100007", "100008"), skus());
        assertTrue(view(R.id.sort_depreciate_view).isSelected());
        click(R.id.sort_promotion_view);
        assertEquals(Arrays.asList("100002", "100004", "100009", "100001", "100003", "100005", "100006", "100007",
                "100008", "100010"), skus());
        view(R.id.sort_promotion_view).performClick();
        assertEquals(10, skus().size());
        click(R.id.sort_time_view);
        assertEquals("100010", skus().get(0));
        assertTrue(view(R.id.sort_time_view).isSelected());
    }

    @Test
    public void noFavouritesShowsTheEmptyViewAndItsButtonOpensFlashSale() {
        // The system property points the server at the resource file, and reset() makes it read
        // that file. The base class clears the property before the next test.
        System.setProperty("favourites.server.data", getClass().getResource("/no-favourites.json").getPath());
        StandInServer.reset();
        open();
        assertEquals(View.VISIBLE, view(R.id.favo_empty).getVisibility());
        assertEquals("您还没有关注过商品", text(R.id.jd_tip_product_list));
        click(R.id.jd_tip_product_button);
        assertEquals("weltetia://miaoshaactivity", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedRequestShowsTheNetworkError() {
        // Going offline before opening makes the first request fail, so the empty view shows the
        // network error.
        StandInServer.getInstance().setOffline(true);
        open();
        assertEquals(View.VISIBLE, view(R.id.favo_empty).getVisibility());
        assertEquals("网络请求失败", text(com.weltetia.common.R.id.jd_tip_tv1));
        assertEquals("请检查您的网络", text(com.weltetia.common.R.id.jd_tip_tv2));
    }

    @Test
    public void failedPageIsAskedForAgainByATap() {
        open();
        // Going offline only after the first page makes the second page fail, so the list stays at
        // ten and the footer offers a retry.
        StandInServer.getInstance().setOffline(true);
        scrollToEnd();
        assertEquals(10, skus().size());
        View footer = list().getChildAt(list().getChildCount() - 1);
        assertTrue(Screen.describe(footer).contains("加载失败，点击重试"));
        StandInServer.getInstance().setOffline(false);
        ((ViewGroup) footer).getChildAt(1).performClick();
        idle();
        assertEquals(13, skus().size());
    }

    @Test
    public void backToTopAndTabs() {
        open();
        // The red point on the shops tab hides after that tab is visited, and it stays hidden when
        // the list is opened again.
        assertEquals(View.VISIBLE, view(R.id.shop_red_point).getVisibility());
        list().setSelection(8);
        idle();
        click(R.id.home_to_top);
        assertEquals(0, list().getFirstVisiblePosition());

        click(R.id.item_shops_tab);
        assertTrue(view(R.id.item_shops_tab).isSelected());
        assertEquals(View.GONE, view(R.id.shop_red_point).getVisibility());
        click(R.id.item_goods_tab);
        assertTrue(view(R.id.item_goods_tab).isSelected());
        assertFalse(view(R.id.item_shops_tab).isSelected());

        open();
        assertEquals(View.GONE, view(R.id.shop_red_point).getVisibility());
    }
}
