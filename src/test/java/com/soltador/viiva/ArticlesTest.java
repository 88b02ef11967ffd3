/*
 * Drives the community feed, business school list and article readers under Robolectric against
 * the stub backend, checking the intents and views each tap produces. Each test signs up a fresh
 * number or reads Backend.SERVER first, so the app's addresses point at the stub before any screen
 * is built. Shares go through pick, which answers the platform list of the newest alert dialog.
 */
package com.soltador.viiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.viiva.ui.first.HtmlExcerptActivity;
import com.soltador.viiva.ui.first.SchoolHtmlExcerptActivity;
import com.soltador.viiva.ui.first.community.CommunityActivity;
import com.soltador.viiva.ui.first.school.BusinessSchoolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    static Intent article(String id, String title) {
        Bundle data = new Bundle();
        data.putString("article_id", id);
        data.putString("article_title", title);
        return new Intent().putExtra("data", data);
    }

    /**
     * Clicks row platform of the newest dialog's list, passing the index as the row id too; the
     * newest dialog must be an AlertDialog or the cast fails.
     */
    static void pick(int platform) {
        ListView platforms = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        platforms.performItemClick(platforms, platform, platform);
    }

    @Test
    public void communitySharesAPostAndCountsTheShare() {
        Ui.signUp("13900000601");
        Activity screen = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        RecyclerView feed = HomeTest.list(screen, R.id.community_rv, 5);
        View post = HomeTest.row(feed, 1);
        // The count starts at 10, and the update after a share arrives later, so 11 is polled for
        // with waitFor.
        assertEquals("10", GoodsTest.rowText(feed, 1, R.id.community_share));

        post.findViewById(R.id.community_share).performClick();
        pick(0);
        Intent share = Ui.waitForStart(null);
        // A chooser wraps the send intent in EXTRA_INTENT, so the text is read from the inner
        // intent.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("https://share.example/app"));
        Backend.waitFor(() -> GoodsTest.rowText(feed, 1, R.id.community_share).equals("11"));

        HomeTest.row(feed, 1).findViewById(R.id.community_copy_comment).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("不锈钢保温杯 500ml，品质之选", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        RecyclerView images = HomeTest.row(feed, 1).findViewById(R.id.community_image_list);
        HomeTest.row(images, 1).findViewById(R.id.community_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void schoolOpensAnArticleAndSharesItsLink() {
        Ui.signUp("13900000602");
        Activity screen = Robolectric.buildActivity(BusinessSchoolActivity.class).setup().get();
        RecyclerView articles = HomeTest.list(screen, R.id.business_school_rv, 4);
        HomeTest.row(articles, 0).findViewById(R.id.cv_business_school).performClick();
        Intent open = Ui.waitForStart(SchoolHtmlExcerptActivity.class);
        assertEquals("40", open.getBundleExtra("data").getString("article_id"));

        HomeTest.row(articles, 0).findViewById(R.id.business_school_share).performClick();
        pick(1);
        String text = Ui.waitForStart(null).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // ARTICLE_URL is the stub address plus the article path, so id 40 ends the link; the text
        // doubles as the failure message.
        assertTrue(text, text.contains(Backend.SERVER.url() + "wap.php/System/article1/id/40"));

        // Replays the intent the tap produced, so the reader loads article 40, whose title comes
        // later from the backend.
        Activity reader = Robolectric.buildActivity(SchoolHtmlExcerptActivity.class, open).setup().get();
        Backend.waitFor(() -> Ui.text(reader, R.id.toolbar_title).equals("新手必读：三分钟学会自购省钱"));
        assertTrue(shadowOf((WebView) reader.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("返利自动到账"));
    }

    @Test
    public void articleReaderShowsTheArticle() {
        // Reading SERVER runs Backend's static start, which points the app's addresses at the stub
        // before the activity is built.
        Backend.SERVER.url();
        Activity reader = Robolectric.buildActivity(HtmlExcerptActivity.class, article("28", "提现规则")).setup().get();
        // The title comes straight from the intent, but the body waits for a reply, so it is
        // polled, and it is null until the first load.
        assertEquals("提现规则", Ui.text(reader, R.id.toolbar_title));
        ShadowWebView web = shadowOf((WebView) reader.findViewById(R.id.web_view));
        Backend.waitFor(() -> web.getLastLoadDataWithBaseURL() != null && web.getLastLoadDataWithBaseURL().data.contains("单笔最低提现10元"));
    }
}
