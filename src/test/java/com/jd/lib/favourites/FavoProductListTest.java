package com.jd.lib.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
        View laptop = row(1);
        assertEquals("京造 轻薄笔记本电脑 14英寸", text(laptop, R.id.product_item_name));
        assertEquals("¥333.25/12", text(laptop, R.id.product_item_jdPrice));
        assertEquals("12期免息", text(laptop, R.id.product_stage_stagenumber));
        assertEquals("满减", text(row(2), R.id.product_cuxiao_label));
        assertEquals("¥2599.00", text(row(3), R.id.product_plus_price));
        assertEquals("定金¥100", text(row(5), R.id.product_item_jdPrice));
        assertEquals(View.VISIBLE, view(R.id.favo_first_lpguide).getVisibility());

        scrollToEnd();
        assertEquals(13, skus().size());
        assertEquals(Arrays.asList("100011", "100012", "100014"), skus().subList(10, 13));
        scrollToEnd();
        assertEquals(13, skus().size());
        assertTrue(footerText().contains("没有更多了"));

        open();
        assertEquals(View.GONE, view(R.id.favo_first_lpguide).getVisibility());
    }
}
