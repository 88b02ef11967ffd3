/*
 * Checks the Taobao, JD and Kaola goods detail screens against the stub backend: what they show,
 * what copy, buy and share start, and how they behave when goods are gone or the backend is down.
 * Each test signs up its own number first, and the Taobao tests also bind Taobao. The goods helper
 * puts the single id under the key each screen is opened with, num_iid or sku_id, inside the data
 * bundle.
 */
package com.soltador.viiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.repository.bean.ShareImage;
import com.soltador.viiva.ui.first.JdProductDetailsActivity;
import com.soltador.viiva.ui.first.KaoLaProductDetailsActivity;
import com.soltador.viiva.ui.first.ProductDetailsActivity;
import com.soltador.viiva.ui.first.ProductInvalidActivity;
import com.soltador.viiva.ui.first.ProductShareActivity;
import com.soltador.viiva.ui.first.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    static Intent goods(String key, String id) {
        Bundle data = new Bundle();
        data.putString(key, id);
        return new Intent().putExtra("data", data);
    }

    @Test
    public void taobaoDetailCopiesBuysAndShares() throws Exception {
        Ui.signUp("13900000701");
        Ui.bindTaobao();
        Activity screen = Robolectric.buildActivity(ProductDetailsActivity.class, goods("num_iid", "600004")).setup().get();
        Backend.waitFor(() -> Ui.text(screen, R.id.product_details_name).contains("天猫 智能电动牙刷 声波款"));
        Backend.waitFor(() -> Ui.text(screen, R.id.product_details_shop_name).equals("洁齿旗舰店"));
        // No wait here: by the time the name and shop show, the coupon fields are expected to be
        // filled.
        assertEquals("有效日期 12-01 至 01-31", Ui.text(screen, R.id.coupon_date));
        assertEquals("100元优惠券", Ui.text(screen, R.id.coupon_price));
        // The code and the link of generateUrl show nowhere until a tap uses them.
        Backend.settle();

        Ui.click(screen, R.id.product_details_copy);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must begin with the currency sign.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("￥"));

        Ui.click(screen, R.id.product_details_buy);
        Intent buy = Ui.waitForStart(null);
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // The buy intent's data must carry the same id 600004 the screen was opened with.
        assertTrue(buy.getDataString().contains("itemId=600004"));

        Ui.click(screen, R.id.product_details_share);
        Intent share = Ui.waitForStart(ProductShareActivity.class);
        // The share tap only yields an intent; building ProductShareActivity from it runs the
        // share screen itself.
        Activity shareScreen = Robolectric.buildActivity(ProductShareActivity.class, share).setup().get();
        assertTrue(Ui.text(shareScreen, R.id.share_content).contains("天猫 智能电动牙刷 声波款"));
        assertEquals(2, ((RecyclerView) shareScreen.findViewById(R.id.share_rv)).getAdapter().getItemCount());
        RecyclerView pictures = shareScreen.findViewById(R.id.share_rv);
        HomeTest.row(pictures, 1).findViewById(R.id.share_check).performClick();
        // Sending needs every picture drawn, so it waits until each ShareImage row holds a bitmap.
        Backend.waitFor(() -> ZoneTest.<ShareImage>rows(pictures).stream().allMatch(picture -> picture.bitmap != null));
        Ui.click(shareScreen, R.id.share_send);
        ArticlesTest.pick(0);
        Intent sent = Ui.waitForStart(null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("打开"));
        List<Uri> streams = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        for (Uri stream : streams) {
            try (InputStream png = shareScreen.getContentResolver().openInputStream(stream)) {
                // A PNG file begins with one non-text byte and then the letters PNG; ISO-8859-1
                // maps each of the four bytes to one char, so dropping the first leaves PNG.
                assertEquals("PNG", new String(png.readNBytes(4), "ISO-8859-1").substring(1));
            }
        }

        Ui.click(screen, R.id.goto_home);
        Ui.waitForStart(MainActivity.class);
    }

    @Test
    public void goodsThatAreGoneOpenTheInvalidScreen() throws Exception {
        Ui.signUp("13900000702");
        Ui.bindTaobao();
        // With this id the screen must open ProductInvalidActivity and finish itself.
        Activity screen = Robolectric.buildActivity(ProductDetailsActivity.class, goods("num_iid", "999999")).setup().get();
        Ui.waitForStart(ProductInvalidActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void jdDetailBuysInTheWebPage() {
        Ui.signUp("13900000703");
        // With no detail (its request failed), buying and the coupon wait for one.
        Backend.offline(() -> {
            Activity bare = Robolectric.buildActivity(JdProductDetailsActivity.class, goods("sku_id", "700002")).setup().get();
            // settle gives the failing request half a second of looper time to end before the
            // taps.
            Backend.settle();
            Ui.click(bare, R.id.product_details_buy);
            Ui.click(bare, R.id.pd_get_coupon);
            assertNull(Ui.started());
        });
        // offline has restarted the stub by now, so a new screen for the same sku loads its
        // detail.
        Activity screen = Robolectric.buildActivity(JdProductDetailsActivity.class, goods("sku_id", "700002")).setup().get();
        Backend.waitFor(() -> Ui.text(screen, R.id.product_details_name).contains("京东 大米 5kg"));
        // The short link of the next call shows nowhere until a tap uses it.
        Backend.settle();
        Ui.click(screen, R.id.product_details_buy);
        // The buy tap opens the in-app web page, whose url in the data bundle must carry the sku
        // id.
        String url = Ui.waitForStart(WebActivity.class).getBundleExtra("data").getString("url");
        assertTrue(url, url.contains("700002"));
    }

    @Test
    public void kaolaDetailBuysInTheWebPage() {
        Ui.signUp("13900000704");
        Ui.clearSnackbars();
        // A failed detail closes its loading and says why.
        Backend.offline(() -> {
            Activity bare = Robolectric.buildActivity(KaoLaProductDetailsActivity.class, goods("sku_id", "800003")).setup().get();
            // With the stub down the detail fails; the screen must show the network error snackbar
            // and close its loading dialog.
            Ui.waitForSnackbar(bare, "网络连接异常，请检查网络");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
        Activity screen = Robolectric.buildActivity(KaoLaProductDetailsActivity.class, goods("sku_id", "800003")).setup().get();
        Backend.waitFor(() -> Ui.text(screen, R.id.product_details_name).contains("考拉 日本保温饭盒"));
        Ui.click(screen, R.id.product_details_buy);
        // The web page address is built from sku 800003 and compared whole.
        assertEquals("https://m.kaola.com/product/800003.html", Ui.waitForStart(WebActivity.class).getBundleExtra("data").getString("url"));
    }
}
