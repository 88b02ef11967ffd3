/*
 * The stub backend's order calls (part of the stand-in for the app's own backend): each user's
 * orders of the app's own goods through their life (submitted, paid, shipped, received, rated,
 * cancelled, refunded), with their invoices, refunds and comments. Shipping and the refund
 * decision are the merchant's side: the operator calls ship and decideRefund, also served at
 * /operator/ship?order_num=N and /operator/refund?order_num=N&agree=1|0&reason=R.
 */
package com.soltador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers handlers in the backend's shared route map: the constructor adds the ordering,
 * payment, list and tracking calls, and afterSalesRoutes adds the invoice, refund and comment
 * calls. Each order is a JsonObject in a per-phone list, inserted at index 0, and status() sets
 * both its numeric status and the STATUS_ZH label that number indexes. Handlers look an order up
 * by the request's order_id among the caller's own orders, and some also name the status it must
 * be in, so a call out of turn is refused; ship and decideRefund look it up by order_num across
 * all users instead. The confirm and submit calls share price(), which works out freight, point
 * deduction and amounts from the catalogue SKU; submitting lowers the SKU's store_count and
 * cancelling adds the count back. Paying from the balance, and an agreed refund, change the
 * balance and points of the user's Wallet account and add a record.
 */
public class Orders {
    static final String[] STATUS_ZH = {"已取消", "待付款", "待发货", "待收货", "待评价", "已完成", "售后中", "已退款"};
    /** Points worth one yuan. */
    static final int POINTS_PER_YUAN = 100;

    private final StubBackend backend;
    private final Catalogue catalogue;
    /** Each user's orders by phone, newest first. */
    private final Map<String, List<JsonObject>> orders = new ConcurrentHashMap<>();

    Orders(StubBackend backend, Catalogue catalogue) {
        this.backend = backend;
        this.catalogue = catalogue;
        Map<String, StubBackend.Route> routes = backend.routes;
        routes.put("Order/getConfirm", request -> {
            JsonObject order = price(request, backend.user(request));
            JsonObject data = new JsonObject();
            for (String field : new String[]{"yunfei", "dikou_score", "pay_price", "total_price"}) {
                data.add(field, order.get(field));
            }
            return data;
        });
        routes.put("Order/order", request -> {
            StubBackend.User user = backend.user(request);
            JsonObject order = price(request, user);
            Map<String, String> address = user.addresses.stream().filter(a -> a.get("id").equals(request.get("address_id")))
                    .findFirst().orElseThrow(() -> new StubBackend.Refusal(1, "请选择收货地址"));
            JsonObject sku = order.remove("sku").getAsJsonObject();
            sku.addProperty("store_count", String.valueOf(Integer.parseInt(Catalogue.text(sku, "store_count")) - order.get("total_num").getAsInt()));
            String now = StubBackend.now();
            order.addProperty("id", String.valueOf(1 + orders.values().stream().mapToInt(List::size).sum()));
            order.addProperty("order_num", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.get("id").getAsString());
            order.addProperty("create_time", now);
            order.addProperty("consignee", address.get("consignee"));
            order.addProperty("contact_number", address.get("contact_number"));
            order.addProperty("address", address.get("province") + " " + address.get("city") + " " + address.get("county") + " " + address.get("detail_address"));
            order.addProperty("remark", request.get("remark"));
            order.addProperty("have_invoice", 0);
            order.add("express_number", null);
            order.addProperty("shipping_name", "");
            status(order, 1);
            orders.computeIfAbsent(user.phone, p -> new CopyOnWriteArrayList<>()).add(0, order);
            return Map.of("order_id", order.get("id").getAsString());
        });
        routes.put("Order/orderPay", request -> {
            StubBackend.User user = backend.user(request);
            JsonObject order = order(request, 1);
            Wallet.Account account = backend.account(user.phone);
            JsonObject data = new JsonObject();
            data.addProperty("is_balance_pay", account.balance.compareTo(money(order, "pay_price")) >= 0 ? 1 : 0);
            data.addProperty("openid", "");
            JsonArray types = new JsonArray();
            types.add(payType("支付宝支付", "alipay"));
            types.add(payType("微信支付", "wxpay"));
            types.add(payType("余额支付（余额￥" + account.balance + "）", "balance"));
            data.add("pay_type", types);
            data.add("list", order.get("detail"));
            data.add("yunfei", order.get("yunfei"));
            data.addProperty("point", String.valueOf(account.points));
            for (String field : new String[]{"dikou_score", "dikou_price", "pay_price", "total_price"}) {
                data.add(field, order.get(field));
            }
            return data;
        });
        routes.put("Order/getPayForm", request -> {
            StubBackend.User user = backend.user(request);
            JsonObject order = order(request, 1);
            boolean points = request.get("is_dikou").equals("1");
            BigDecimal amount = money(order, points ? "pay_price" : "total_price");
            switch (request.get("pay_type")) {
                case "balance":
                    Wallet.Account account = backend.account(user.phone);
                    int score = points ? order.get("dikou_score").getAsInt() : 0;
                    if (account.balance.compareTo(amount) < 0) {
                        throw new StubBackend.Refusal(1, "余额不足，请选择其他支付方式");
                    }
                    if (account.points < score) {
                        throw new StubBackend.Refusal(1, "积分不足，请取消积分抵扣");
                    }
                    account.balance = account.balance.subtract(amount);
                    account.points -= score;
                    account.balanceRecords.add(0, Wallet.record("-" + amount, "消费", "订单" + Catalogue.text(order, "order_num")));
                    if (score > 0) {
                        account.pointRecords.add(0, Wallet.record("-" + score, "消费", "订单" + Catalogue.text(order, "order_num") + "积分抵扣"));
                    }
                    if (!points) {
                        order.addProperty("dikou_score", "0");
                        order.addProperty("dikou_price", "0.00");
                        order.add("pay_price", order.get("total_price"));
                    }
                    order.addProperty("pay_time", StubBackend.now());
                    status(order, 2);
                    return Map.of("pay_parameters", "");
                case "alipay":
                    // An order string for the Alipay app; no Alipay account answers it here.
                    return Map.of("pay_parameters", "biz_content={\"out_trade_no\":\"" + Catalogue.text(order, "order_num")
                            + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"viiva\"}&method=alipay.trade.app.pay&charset=utf-8");
                case "wxpay":
                    return Map.of("pay_parameters", "pages/pay/pay?order_num=" + Catalogue.text(order, "order_num") + "&amount=" + amount);
                default:
                    throw new StubBackend.Refusal(1, "请选择支付方式");
            }
        });
        routes.put("Order/getOrderList", request -> {
            List<JsonObject> found = new ArrayList<>();
            String status = request.get("status");
            for (JsonObject order : mine(request)) {
                String now = Catalogue.text(order, "status");
                if ((status.equals("0") || status.equals(now) || status.equals("6") && now.equals("7"))
                        && Catalogue.text(order, "order_num").contains(request.get("order_num"))) {
                    JsonObject row = order.deepCopy();
                    row.add("freight", order.get("yunfei"));
                    row.add("point", order.get("dikou_score"));
                    // The time left to pay (30 minutes from the order) or before receipt is taken (7 days from shipping).
                    row.addProperty("pay_djs", now.equals("1") ? left(order, "create_time", 30) : now.equals("3") ? left(order, "shipping_time", 7 * 24 * 60) : "");
                    found.add(row);
                }
            }
            return Catalogue.page(found, request);
        });
        routes.put("Order/getOrderMsg", request -> {
            JsonObject order = order(request, -1).deepCopy();
            order.add("total", order.get("total_price"));
            order.add("kefu_mobile", kefu());
            return order;
        });
        routes.put("Order/cancel", request -> {
            JsonObject order = order(request, 1);
            JsonObject detail = order.getAsJsonArray("detail").get(0).getAsJsonObject();
            JsonObject sku = sku(catalogue.selfGoods(Catalogue.text(detail, "goods_id")), Catalogue.text(detail, "sku"));
            sku.addProperty("store_count", String.valueOf(Integer.parseInt(Catalogue.text(sku, "store_count")) + Integer.parseInt(Catalogue.text(detail, "num"))));
            status(order, 0);
            return new StubBackend.Said("订单已取消", null);
        });
        routes.put("Order/confirmOrder", request -> {
            status(order(request, 3), 4);
            return new StubBackend.Said("已确认收货", null);
        });
        routes.put("Order/getExpressList", request -> {
            JsonObject order = order(request, -1);
            if (order.get("express_number").isJsonNull()) {
                throw new StubBackend.Refusal(1, "订单尚未发货");
            }
            JsonObject data = new JsonObject();
            data.add("goods_img", order.getAsJsonArray("detail").get(0).getAsJsonObject().get("img"));
            data.add("company", order.get("shipping_name"));
            data.add("express_number", order.get("express_number"));
            data.add("order_num", order.get("order_num"));
            data.add("address", order.get("address"));
            data.add("data", order.get("express"));
            return data;
        });
        afterSalesRoutes();
    }

    private void afterSalesRoutes() {
        Map<String, StubBackend.Route> routes = backend.routes;
        routes.put("Order/applyInvoice", request -> {
            JsonObject order = order(request, -1);
            if (order.get("status").getAsInt() < 2 || order.get("status").getAsInt() > 5) {
                throw new StubBackend.Refusal(1, "该订单暂不能申请发票");
            }
            if (order.get("have_invoice").getAsInt() == 1) {
                throw new StubBackend.Refusal(1, "该订单已申请过发票");
            }
            boolean company = request.get("type").equals("1");
            if (request.get("purchaser").trim().isEmpty() || company && request.get("taxpayer_id").trim().isEmpty()) {
                throw new StubBackend.Refusal(1, company ? "请填写单位名称和税号" : "请填写个人姓名");
            }
            if (request.get("linkman").trim().isEmpty() || request.get("address").trim().isEmpty() || request.get("province").isEmpty()) {
                throw new StubBackend.Refusal(1, "请填写收票人和收票地址");
            }
            if (!request.get("contact").matches("1\\d{10}")) {
                throw new StubBackend.Refusal(1, "请输入正确的手机号码");
            }
            JsonObject invoice = new JsonObject();
            invoice.addProperty("status", "待开票");
            invoice.addProperty("type", company ? "单位：" + request.get("purchaser") + "（" + request.get("taxpayer_id") + "）" : "个人：" + request.get("purchaser"));
            invoice.addProperty("linkman", request.get("linkman"));
            invoice.addProperty("contact", request.get("contact"));
            invoice.addProperty("address", request.get("province") + " " + request.get("city") + " " + request.get("county") + " " + request.get("address"));
            invoice.addProperty("create_time", StubBackend.now());
            order.add("invoice", invoice);
            order.addProperty("have_invoice", 1);
            return new StubBackend.Said("发票申请已提交", null);
        });
        routes.put("Order/getInvoice", request -> {
            JsonObject order = order(request, -1);
            if (!order.has("invoice")) {
                throw new StubBackend.Refusal(1, "该订单尚未申请发票");
            }
            JsonObject data = order.getAsJsonObject("invoice").deepCopy();
            data.add("order_status", order.get("status_zh"));
            data.add("order_num", order.get("order_num"));
            data.add("kefu_mobile", kefu());
            return data;
        });
        routes.put("Order/applyRefund", request -> {
            StubBackend.User user = backend.user(request);
            JsonObject order = order(request, -1);
            JsonObject data = new JsonObject();
            data.addProperty("alipay_bind", backend.account(user.phone).alipayAccount == null ? "0" : "1");
            data.addProperty("refund_count", order.has("refund") ? "1" : "0");
            data.add("pay_price", order.get("pay_price"));
            data.add("point", order.get("dikou_score"));
            data.add("refund_type", backend.seed.get("refund_reasons"));
            return data;
        });
        routes.put("Order/applyDrawback", request -> {
            JsonObject order = order(request, -1);
            int status = order.get("status").getAsInt();
            if (order.has("refund")) {
                throw new StubBackend.Refusal(1, "该订单已提交过退款申请");
            }
            if (request.get("type").equals("1") ? status != 2 : status != 3 && status != 4) {
                throw new StubBackend.Refusal(1, "订单状态已经不支持申请退款");
            }
            String reason = null;
            for (JsonElement type : backend.seed.getAsJsonArray("refund_reasons")) {
                if (Catalogue.text(type.getAsJsonObject(), "id").equals(request.get("refund_type"))) {
                    reason = Catalogue.text(type.getAsJsonObject(), "name");
                }
            }
            if (reason == null) {
                throw new StubBackend.Refusal(1, "请选择退款原因");
            }
            JsonObject refund = new JsonObject();
            refund.addProperty("type", request.get("type").equals("1") ? "仅退款" : "退款退货");
            refund.addProperty("drawback_reason", reason + "：" + request.get("drawback_reason"));
            refund.addProperty("refund_time", StubBackend.now());
            refund.addProperty("refund_status", "0");
            refund.addProperty("refund_status_zh", "退款审核中");
            refund.addProperty("drawback_refuse_reason", "");
            refund.addProperty("edit_time", "");
            refund.addProperty("before", status);
            refund.add("drawback_img", pictures(request));
            order.add("refund", refund);
            status(order, 6);
            return new StubBackend.Said("退款申请已提交", null);
        });
        routes.put("Order/getRefundMsg", request -> {
            JsonObject order = order(request, -1);
            if (!order.has("refund")) {
                throw new StubBackend.Refusal(1, "该订单没有退款申请");
            }
            JsonObject data = order.getAsJsonObject("refund").deepCopy();
            data.add("title", order.getAsJsonArray("detail").get(0).getAsJsonObject().get("goods_name"));
            data.add("order_num", order.get("order_num"));
            data.add("pay_price", order.get("pay_price"));
            data.add("point", order.get("dikou_score"));
            data.addProperty("refund_wallet", "余额");
            data.add("kefu_mobile", kefu());
            return data;
        });
        routes.put("Order/getOrderSampleMsg", request -> {
            JsonObject order = order(request, -1);
            JsonObject data = new JsonObject();
            data.add("order_num", order.get("order_num"));
            data.add("list", order.get("detail"));
            return data;
        });
        routes.put("Order/comment", request -> {
            JsonObject order = order(request, 4);
            int grade = (int) Math.ceil(Double.parseDouble(request.get("grade").isEmpty() ? "0" : request.get("grade")));
            if (grade < 1 || grade > 5) {
                throw new StubBackend.Refusal(1, "请为商品评分");
            }
            if (request.get("content").trim().isEmpty()) {
                throw new StubBackend.Refusal(1, "请填写评价内容");
            }
            JsonObject goods = order.getAsJsonArray("detail").get(0).getAsJsonObject().deepCopy();
            goods.addProperty("content", request.get("content").trim());
            goods.addProperty("grade", String.valueOf(grade));
            goods.add("comment_img", pictures(request));
            JsonArray comment = new JsonArray();
            comment.add(goods);
            order.add("comment", comment);
            status(order, 5);
            return new StubBackend.Said("评价成功", null);
        });
        routes.put("Order/getOrderComment", request -> {
            JsonObject order = order(request, 5);
            JsonObject data = new JsonObject();
            data.add("order_num", order.get("order_num"));
            data.add("goods", order.get("comment"));
            return data;
        });
    }

    /** The merchant ships a paid order: a tracking number and its first steps. */
    public void ship(String orderNum) throws StubBackend.Refusal {
        JsonObject order = byNumber(orderNum, 2);
        order.addProperty("express_number", "SF" + Catalogue.text(order, "order_num"));
        order.addProperty("shipping_name", "顺丰速运");
        order.addProperty("shipping_time", StubBackend.now());
        // Newest step first.
        JsonArray express = new JsonArray();
        express.add(step("【深圳市】快件已发往" + Catalogue.text(order, "address").split(" ")[1]));
        express.add(step("【深圳市】快件已由顺丰速运揽收"));
        order.add("express", express);
        status(order, 3);
    }

    /** The merchant agrees to a refund (money and points go back) or refuses it (the order goes back). */
    public void decideRefund(String orderNum, boolean agree, String reason) throws StubBackend.Refusal {
        JsonObject order = byNumber(orderNum, 6);
        JsonObject refund = order.getAsJsonObject("refund");
        refund.addProperty("edit_time", StubBackend.now());
        refund.addProperty("refund_status", agree ? "1" : "2");
        refund.addProperty("refund_status_zh", agree ? "退款成功" : "退款失败");
        refund.addProperty("drawback_refuse_reason", agree ? "" : reason);
        if (agree) {
            Wallet.Account account = backend.account(owner(order));
            account.balance = account.balance.add(money(order, "pay_price"));
            account.points += order.get("dikou_score").getAsInt();
            account.balanceRecords.add(0, Wallet.record("+" + money(order, "pay_price"), "退款", "订单" + Catalogue.text(order, "order_num") + "退款"));
        }
        status(order, agree ? 7 : refund.get("before").getAsInt());
    }

    /** The price of the request's goods, SKU and count for this user: freight, points, amounts. */
    private JsonObject price(StubBackend.Request request, StubBackend.User user) throws StubBackend.Refusal {
        JsonObject goods = catalogue.selfGoods(request.get("goods_id"));
        JsonObject sku = sku(goods, request.get("sku"));
        int num;
        try {
            num = Integer.parseInt(request.get("num"));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (num < 1) {
            throw new StubBackend.Refusal(1, "购买数量有误");
        }
        if (num > Integer.parseInt(Catalogue.text(sku, "store_count"))) {
            throw new StubBackend.Refusal(1, "库存不足");
        }
        BigDecimal count = BigDecimal.valueOf(num);
        BigDecimal freight = Catalogue.text(goods, "free_shipping").equals("包邮") ? BigDecimal.ZERO.setScale(2) : new BigDecimal("10.00");
        BigDecimal total = new BigDecimal(Catalogue.text(sku, "price")).multiply(count).add(freight);
        int points = Math.min(backend.account(user.phone).points, Integer.parseInt(Catalogue.text(sku, "dikou_score")) * num);
        BigDecimal deduction = new BigDecimal(Catalogue.text(sku, "dikou_price")).multiply(count)
                .min(BigDecimal.valueOf(points).divide(BigDecimal.valueOf(POINTS_PER_YUAN)).setScale(2, java.math.RoundingMode.DOWN));
        points = deduction.multiply(BigDecimal.valueOf(POINTS_PER_YUAN)).intValue();
        JsonObject order = new JsonObject();
        order.addProperty("yunfei", freight.toPlainString());
        order.addProperty("dikou_score", String.valueOf(points));
        order.addProperty("dikou_price", deduction.setScale(2).toPlainString());
        order.addProperty("pay_price", total.subtract(deduction).setScale(2).toPlainString());
        order.addProperty("total_price", total.setScale(2).toPlainString());
        order.addProperty("total_num", String.valueOf(num));
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", Catalogue.text(goods, "goods_id"));
        line.add("img", goods.get("img"));
        line.add("goods_name", goods.get("goods_name"));
        line.add("price", sku.get("price"));
        line.add("old_price", sku.get("old_price"));
        line.addProperty("num", String.valueOf(num));
        line.add("sku", sku.get("sku"));
        line.add("sku_name", sku.get("name"));
        JsonArray detail = new JsonArray();
        detail.add(line);
        order.add("detail", detail);
        order.add("sku", sku);
        return order;
    }

    /** The goods' SKU of this id; the first one for a sheet where none was picked ("0"). */
    private static JsonObject sku(JsonObject goods, String id) throws StubBackend.Refusal {
        JsonArray skus = goods.getAsJsonArray("skus");
        for (JsonElement sku : skus) {
            if (Catalogue.text(sku.getAsJsonObject(), "sku").equals(id)) {
                return sku.getAsJsonObject();
            }
        }
        if (id.equals("0")) {
            return skus.get(0).getAsJsonObject();
        }
        throw new StubBackend.Refusal(1, "请选择商品款式");
    }

    private List<JsonObject> mine(StubBackend.Request request) throws StubBackend.Refusal {
        return orders.getOrDefault(backend.user(request).phone, List.of());
    }

    /** The user's order of the request's order_id, in this status (any for -1). */
    private JsonObject order(StubBackend.Request request, int status) throws StubBackend.Refusal {
        for (JsonObject order : mine(request)) {
            if (Catalogue.text(order, "id").equals(request.get("order_id"))) {
                if (status >= 0 && order.get("status").getAsInt() != status) {
                    throw new StubBackend.Refusal(1, "订单状态已变更，请刷新后重试");
                }
                return order;
            }
        }
        throw new StubBackend.Refusal(1, "订单不存在");
    }

    private JsonObject byNumber(String orderNum, int status) throws StubBackend.Refusal {
        for (List<JsonObject> list : orders.values()) {
            for (JsonObject order : list) {
                if (Catalogue.text(order, "order_num").equals(orderNum)) {
                    if (order.get("status").getAsInt() != status) {
                        throw new StubBackend.Refusal(1, "订单状态为" + Catalogue.text(order, "status_zh"));
                    }
                    return order;
                }
            }
        }
        throw new StubBackend.Refusal(1, "订单不存在");
    }

    private String owner(JsonObject order) {
        return orders.entrySet().stream().filter(e -> e.getValue().contains(order)).findFirst().orElseThrow().getKey();
    }

    /** The customer service phone. */
    private JsonElement kefu() {
        return backend.seed.getAsJsonObject("about").get("kefu_mobile");
    }

    /** The URLs of the pictures uploaded with the call. */
    private static JsonArray pictures(StubBackend.Request request) {
        JsonArray pictures = new JsonArray();
        request.files.values().forEach(urls -> urls.forEach(pictures::add));
        return pictures;
    }

    /** What is left of a limit of this many minutes from the order's time: "29分钟", "2小时5分钟", "6天23小时". */
    private static String left(JsonObject order, String field, long limit) {
        java.time.LocalDateTime from = java.time.LocalDateTime.parse(Catalogue.text(order, field), java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        long minutes = Math.max(0, (java.time.Duration.between(java.time.LocalDateTime.now(), from.plusMinutes(limit)).getSeconds() + 59) / 60);
        return minutes >= 1440 ? minutes / 1440 + "天" + minutes % 1440 / 60 + "小时"
                : minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
    }

    private static void status(JsonObject order, int status) {
        order.addProperty("status", String.valueOf(status));
        order.addProperty("status_zh", STATUS_ZH[status]);
    }

    private static BigDecimal money(JsonObject order, String field) {
        return new BigDecimal(Catalogue.text(order, field));
    }

    private JsonObject payType(String name, String type) {
        JsonObject payType = new JsonObject();
        payType.addProperty("name", name);
        payType.addProperty("img", "{host}img/pay_" + type + ".png");
        payType.addProperty("type", type);
        return payType;
    }

    private static JsonObject step(String context) {
        JsonObject step = new JsonObject();
        step.addProperty("context", context);
        step.addProperty("time", StubBackend.now());
        return step;
    }
}
