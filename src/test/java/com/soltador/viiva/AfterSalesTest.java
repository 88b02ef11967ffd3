/*
 * Tests invoices, refunds and ratings on a paid order under Robolectric against the Backend test
 * server. Each test starts from paidOrder and then walks the order through the screens of its
 * later states. Calls made straight on the server, to ship the order and to decide the refund,
 * take the place of the seller's steps. takePhoto answers the picture sheet's camera request with
 * a small bitmap, in the same form the sheet reads from a real camera result.
 */
package com.soltador.viiva;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.soltador.viiva.ui.fourth.account.bind.BindPayActivity;
import com.soltador.viiva.ui.second.after.ApplyForRefundActivity;
import com.soltador.viiva.ui.second.after.RefundDetailsActivity;
import com.soltador.viiva.ui.second.after.SelectRefundActivity;
import com.soltador.viiva.ui.second.invoice.ApplyInvoiceActivity;
import com.soltador.viiva.ui.second.invoice.InvoiceDetailActivity;
import com.soltador.viiva.ui.second.order.MyOrderListActivity;
import com.soltador.viiva.ui.second.order.OrderEvaluationActivity;
import com.soltador.viiva.ui.second.order.ViewOrderCommentActivity;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {

    /** An order of the buyer with a balance, paid; its id. */
    static String paidOrder() {
        Ui.signIn("13800000002");
        OrderTest.addAddress("13800000002");
        // payByBalance returns an intent whose orderId extra is the id of the new order.
        return OrderTest.payByBalance(OrderTest.order("107", "0", 1)).getStringExtra("orderId");
    }

    /** Takes a photo through the picture source sheet the screen shows. */
    static void takePhoto(Activity screen, String tag) {
        // The sheet is found by the tag the screen showed it under, and that tag differs between
        // screens.
        Dialog sheet = GoodsTest.sheet(screen, tag).getDialog();
        sheet.findViewById(R.id.tv_camera).performClick();
        // Robolectric only records the camera intent and does not run it, so the test answers it
        // by hand below.
        Intent camera = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The result goes back through the screen to the sheet's onActivityResult, which reads the
        // bitmap from the "data" extra just as it would read a camera thumbnail.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Idling lets the host finish handling the bitmap before the caller counts the pictures.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void invoiceIsAppliedForAndShown() {
        String orderId = paidOrder();
        Activity order = OrderTest.details(orderId, "待发货");
        Ui.click(order, R.id.bt_invoice);
        Activity form = Robolectric.buildActivity(ApplyInvoiceActivity.class, Ui.waitForStart(ApplyInvoiceActivity.class)).setup().get();
        Ui.click(form, R.id.tv_submit);
        // Submitting the empty form stops first at the company name.
        Ui.waitForToast("请输入单位名称");
        Ui.type(form, R.id.edit_name, "维维科技有限公司");
        Ui.type(form, R.id.edit_company_duty_paragraph, "91440300MA5XXXXXX1");
        Ui.type(form, R.id.edit_person, "小维");
        Ui.type(form, R.id.edit_phone, "13800000002");
        Ui.type(form, R.id.edit_address, "科技园一路1号");
        // The region dialog may not open until its data has loaded, so the click is repeated
        // inside the wait until an AlertDialog is showing.
        Backend.waitFor(() -> {
            Ui.click(form, R.id.rl_location);
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Ui.click(form, R.id.tv_submit);
        Ui.waitForToast("发票申请成功");
        // After the success toast the app starts InvoiceDetailActivity, and the test builds that
        // screen from the intent it was started with; the same pattern is used for the later
        // detail screens.
        Activity invoice = Robolectric.buildActivity(InvoiceDetailActivity.class, Ui.waitForStart(InvoiceDetailActivity.class)).setup().get();
        Backend.waitFor(() -> Ui.text(invoice, R.id.tv_invoice_state).equals("待开票"));
        // The invoice header joins the company name and the tax number inside full-width brackets.
        assertEquals("单位：维维科技有限公司（91440300MA5XXXXXX1）", Ui.text(invoice, R.id.tv_invoice_start_type));
        assertEquals("待发货", Ui.text(invoice, R.id.tv_progress_2));

        Activity again = OrderTest.details(orderId, "待发货");
        // Once an invoice exists, the order's invoice button switches to viewing it.
        assertEquals("发票详情", Ui.text(again, R.id.bt_invoice));
    }

    @Test
    public void refundIsAppliedForWithReasonAndPhotoThenDecided() throws Exception {
        String orderId = paidOrder();
        // The balance is read after paying, so that the refund's effect on it can be checked
        // exactly at the end.
        BigDecimal paid = OrderTest.balance();
        Activity select = Robolectric.buildActivity(SelectRefundActivity.class, new Intent().putExtra("orderId", orderId)).setup().get();
        Ui.click(select, R.id.rl_2);
        // rl_2 is refused with a toast for an order in this state, while rl_1 starts the form with
        // refundType 1.
        Ui.waitForToast("此订单状态无法申请退款退货");
        Ui.click(select, R.id.rl_1);
        Intent apply = Ui.waitForStart(ApplyForRefundActivity.class);
        assertEquals(1, apply.getIntExtra("refundType", 0));

        Robolectric.buildActivity(ApplyForRefundActivity.class, apply).setup();
        // This first form is built only for the dialog it shows. Confirming the dialog leads to
        // BindPayActivity, and an account is then bound through Ui.bindAlipay.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.waitForStart(BindPayActivity.class);
        Ui.bindAlipay("13800000002", "buyer@example.com", "维维");

        // Reasons that did not come leave nothing to choose.
        Backend.offline(() -> {
            Activity bare = Robolectric.buildActivity(ApplyForRefundActivity.class, apply).setup().get();
            Backend.settle();
            String none = Ui.text(bare, R.id.tv_refund_reasons);
            Ui.click(bare, R.id.rl_reasons);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(none, Ui.text(bare, R.id.tv_refund_reasons));
        });

        // Storage and camera permissions are granted before building the form that adds pictures
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity form = Robolectric.buildActivity(ApplyForRefundActivity.class, apply).setup().get();
        // The amount shown is ￥40.00, the same 40.00 that the refund decision later adds back to
        // the balance.
        Backend.waitFor(() -> Ui.text(form, R.id.tv_refund_amount).equals("￥40.00"));
        Ui.click(form, R.id.rl_reasons);
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 8 of the reason list is 不想买了, as the check after the confirm shows.
        reasons.getListView().performItemClick(reasons.getListView(), 8, 8);
        reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("不想买了", Ui.text(form, R.id.tv_refund_reasons));
        Ui.type(form, R.id.edit_input, "买多了");
        Ui.click(form, R.id.tv_submit);
        // A reason and a text are not enough on their own; at least one picture is required.
        Ui.waitForToast("请选择图片作为退款依据");
        // A picked picture the store has no file for is not added.
        Ui.click(form, R.id.iv_add_photo);
        GoodsTest.sheet(form, "SelectPictureSource").getDialog().findViewById(R.id.tv_album).performClick();
        Intent album = shadowOf(form).peekNextStartedActivityForResult().intent;
        // The picked Uri points at no stored file, so reading it fails and the picture list stays
        // empty.
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://documents/picked/1")));
        Ui.waitForToast("图片读取失败，请重新选择");
        assertEquals(0, ((RecyclerView) form.findViewById(R.id.list_picture)).getAdapter().getItemCount());
        Ui.click(form, R.id.iv_add_photo);
        // A camera photo does go in, which gives the one-row picture list.
        takePhoto(form, "SelectPictureSource");
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.list_picture)).getAdapter().getItemCount());
        Ui.click(form, R.id.tv_submit);
        Activity refund = Robolectric.buildActivity(RefundDetailsActivity.class, Ui.waitForStart(RefundDetailsActivity.class)).setup().get();
        Backend.waitFor(() -> Ui.text(refund, R.id.tv_refund_progress).equals("退款审核中"));
        // The stored reason is the chosen reason and the typed text joined by a full-width colon.
        assertEquals("不想买了：买多了", Ui.text(refund, R.id.tv_apply_reason));
        HomeTest.list(refund, R.id.list_refund_picture, 1);

        String number = Ui.text(refund, R.id.tv_order_number);
        // The server approves the refund directly, taking the seller's place; the order number is
        // passed exactly as read from tv_order_number.
        Backend.SERVER.orders.decideRefund(number, true, "");
        Activity done = Robolectric.buildActivity(RefundDetailsActivity.class, new Intent().putExtra("orderId", orderId)).setup().get();
        Backend.waitFor(() -> Ui.text(done, R.id.tv_refund_progress).equals("退款成功"));
        // Approval returns the 40.00 to the buyer, so the balance is exactly the post-payment
        // balance plus that amount.
        assertEquals(paid.add(new BigDecimal("40.00")), OrderTest.balance());
        Activity orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        // Tab 5 of the order list holds the after-sales orders, one row here. Both its bt_2 button
        // and the main button of the order details lead to the refund details.
        RecyclerView afterSales = OrderTest.tab((ViewPager) orders.findViewById(R.id.view_page_order), 5, 1);
        assertEquals("已退款", GoodsTest.rowText(afterSales, 0, R.id.tv_order_state));
        HomeTest.row(afterSales, 0).findViewById(R.id.bt_2).performClick();
        Ui.waitForStart(RefundDetailsActivity.class);
        Ui.click(OrderTest.details(orderId, "已退款"), R.id.mbt_main);
        Ui.waitForStart(RefundDetailsActivity.class);
    }

    @Test
    public void ratingIsWrittenAfterReceiptAndShown() throws Exception {
        String orderId = paidOrder();
        // The number label starts with "订单编号: ", which is stripped off to give the number the
        // server's ship call takes; shipping moves the order to 待收货.
        Backend.SERVER.orders.ship(Ui.text(OrderTest.details(orderId, "待发货"), R.id.tv_order_number).replace("订单编号: ", ""));
        // Each state's main button moves the order on: confirming receipt turns 待收货 into 待评价, and
        // the main button in that state opens the rating form.
        Ui.click(OrderTest.details(orderId, "待收货"), R.id.mbt_main);
        Ui.waitForToast("确认收货成功");
        Ui.click(OrderTest.details(orderId, "待评价"), R.id.mbt_main);
        Intent toRate = Ui.waitForStart(OrderEvaluationActivity.class);
        // Before its order has come there is nothing to rate.
        Backend.offline(() -> {
            // Built offline and then settled, this form has no order info, so even a complete
            // rating is refused with a toast.
            Activity bare = Robolectric.buildActivity(OrderEvaluationActivity.class, toRate).setup().get();
            Backend.settle();
            Ui.type(bare, R.id.edit_input, "很甜");
            ((ScaleRatingBar) bare.findViewById(R.id.simpleRatingBar)).setRating(4);
            Ui.click(bare, R.id.tv_submit);
            Ui.waitForToast("获取订单评价信息失败");
        });
        Activity rate = Robolectric.buildActivity(OrderEvaluationActivity.class, toRate).setup().get();
        Backend.waitFor(() -> Ui.text(rate, R.id.tv_goods_name).equals("宁夏枸杞 250g"));
        Ui.type(rate, R.id.edit_input, "很甜，包装好");
        Ui.click(rate, R.id.tv_submit);
        // A text alone is refused; the star rating has to be set first.
        Ui.waitForToast("请点击星星对商品进行评价");
        ((ScaleRatingBar) rate.findViewById(R.id.simpleRatingBar)).setRating(4);
        Ui.click(rate, R.id.ll_add_photo);
        // The rating screen shows its picture sheet under its own tag, not the refund form's.
        takePhoto(rate, "SelectPictureSourceForComment");
        Ui.click(rate, R.id.tv_submit);
        Ui.waitForToast("订单评价成功");

        Activity comment = Robolectric.buildActivity(ViewOrderCommentActivity.class, Ui.waitForStart(ViewOrderCommentActivity.class)).setup().get();
        Backend.waitFor(() -> Ui.text(comment, R.id.tv_comment).equals("很甜，包装好"));
        // The saved rating comes back as exactly 4 stars, and the one photo is listed.
        assertEquals(4f, ((ScaleRatingBar) comment.findViewById(R.id.simpleRatingBar)).getRating(), 0f);
        HomeTest.list(comment, R.id.list_picture, 1);
        // OrderTest.details waits for the order to show 已完成, the state it reaches once rated.
        OrderTest.details(orderId, "已完成");
    }
}
