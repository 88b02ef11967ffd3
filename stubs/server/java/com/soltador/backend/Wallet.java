/*
 * The stub backend's money calls (part of the stand-in for the app's own backend): each user's
 * balance, points and earnings with their records, withdrawals (minimum and balance enforced) and
 * the Alipay account they go to.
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

class Wallet {
    static final BigDecimal MIN_DRAW = new BigDecimal("10.00");

    /** A user's money; amounts as the app shows them, records newest first. */
    static class Account {
        BigDecimal balance = BigDecimal.ZERO.setScale(2);
        int points;
        BigDecimal settled = BigDecimal.ZERO.setScale(2);
        BigDecimal unsettled = BigDecimal.ZERO.setScale(2);
        BigDecimal drawn = BigDecimal.ZERO.setScale(2);
        String alipayAccount;
        String alipayName;
        final List<JsonObject> balanceRecords = new ArrayList<>();
        final List<JsonObject> pointRecords = new ArrayList<>();
        final List<JsonObject> draws = new ArrayList<>();
        final List<JsonObject> settleList = new ArrayList<>();
        final List<JsonObject> noSettleList = new ArrayList<>();
        final List<JsonObject> profitDraws = new ArrayList<>();
    }

    private final StubBackend backend;

    Wallet(StubBackend backend) {
        this.backend = backend;
        JsonObject seeded = backend.seed.getAsJsonObject("wallets");
        for (String phone : seeded.keySet()) {
            JsonObject w = seeded.getAsJsonObject(phone);
            Account account = backend.account(phone);
            account.balance = new BigDecimal(w.get("balance").getAsString());
            account.points = w.get("points").getAsInt();
            account.settled = new BigDecimal(w.get("settled").getAsString());
            account.unsettled = new BigDecimal(w.get("unsettled").getAsString());
            w.getAsJsonArray("balance_records").forEach(e -> account.balanceRecords.add(e.getAsJsonObject()));
            w.getAsJsonArray("point_records").forEach(e -> account.pointRecords.add(e.getAsJsonObject()));
            w.getAsJsonArray("settle_list").forEach(e -> account.settleList.add(e.getAsJsonObject()));
            w.getAsJsonArray("no_settle_list").forEach(e -> account.noSettleList.add(e.getAsJsonObject()));
        }
        Map<String, StubBackend.Route> routes = backend.routes;
        routes.put("UserProfitRecord/my", request -> {
            Account account = account(request);
            JsonObject data = new JsonObject();
            data.addProperty("total", account.settled.add(account.unsettled).toPlainString());
            data.addProperty("today", account.unsettled.toPlainString());
            data.addProperty("balance", account.balance.toPlainString());
            data.addProperty("point", String.valueOf(account.points));
            return data;
        });
        routes.put("UserBalanceRecord/getBalanceRecord", request -> Catalogue.page(account(request).balanceRecords, request));
        routes.put("UserBalanceRecord/getPointRecord", request -> Catalogue.page(account(request).pointRecords, request));
        routes.put("UserDrawApply/getList", request -> Catalogue.page(account(request).draws, request));
        routes.put("UserDrawApply/getAccountType", request -> {
            Account account = account(request);
            JsonObject data = new JsonObject();
            data.addProperty("balance", account.balance.toPlainString());
            data.addProperty("min_price", MIN_DRAW.toPlainString());
            data.addProperty("rule", "单笔最低提现" + MIN_DRAW + "元，1-3个工作日到账");
            JsonArray types = new JsonArray();
            types.add(drawType("alipay", account.alipayAccount == null ? "暂未绑定" : account.alipayAccount));
            data.add("draw_type", types);
            return data;
        });
        routes.put("UserDrawApply/draw", request -> {
            Account account = account(request);
            if (!request.get("account_type").equals("alipay") || account.alipayAccount == null) {
                throw new StubBackend.Refusal(1, "请先绑定支付宝账号");
            }
            BigDecimal money = money(request.get("money"));
            if (money.compareTo(MIN_DRAW) < 0) {
                throw new StubBackend.Refusal(1, "单笔最低提现" + MIN_DRAW + "元");
            }
            if (money.compareTo(account.balance) > 0) {
                throw new StubBackend.Refusal(1, "余额不足");
            }
            account.balance = account.balance.subtract(money);
            JsonObject draw = record(money.toPlainString(), "支付宝提现", "提现到" + account.alipayAccount);
            draw.addProperty("order_num", "D" + System.currentTimeMillis());
            draw.addProperty("apply_time", draw.get("create_time").getAsString());
            draw.addProperty("status", "审核中");
            account.draws.add(0, draw);
            account.balanceRecords.add(0, record("-" + money.toPlainString(), "提现", "余额提现"));
            return new StubBackend.Said("提现申请已提交", null);
        });
        routes.put("UserDrawApply/getAlipay", request -> {
            Account account = account(request);
            JsonObject data = new JsonObject();
            data.addProperty("alipay_account", account.alipayAccount);
            data.addProperty("truename", account.alipayName);
            data.addProperty("phone", backend.user(request).phone);
            return data;
        });
        routes.put("UserDrawApply/changeAlipay", request -> {
            StubBackend.User user = backend.user(request);
            if (request.get("alipay_account").isEmpty() || request.get("truename").isEmpty()) {
                throw new StubBackend.Refusal(1, "请填写支付宝账号和真实姓名");
            }
            backend.checkSms(user.phone, request.get("sms_code"));
            Account account = backend.account(user.phone);
            account.alipayAccount = request.get("alipay_account");
            account.alipayName = request.get("truename");
            return new StubBackend.Said("支付宝绑定成功", null);
        });
        routes.put("UserProfitRecord/index", request -> {
            Account account = account(request);
            JsonObject data = new JsonObject();
            data.addProperty("total", account.settled.add(account.unsettled).toPlainString());
            data.addProperty("no_settle", account.unsettled.toPlainString());
            data.addProperty("no_draw", account.settled.subtract(account.drawn).toPlainString());
            data.addProperty("draw", account.drawn.toPlainString());
            data.add("settle_list", array(account.settleList));
            data.add("no_settle_list", array(account.noSettleList));
            return data;
        });
        routes.put("UserProfitRecord/getDrawInfo", request -> {
            Account account = account(request);
            JsonObject data = new JsonObject();
            data.addProperty("profit", account.settled.subtract(account.drawn).toPlainString());
            data.addProperty("min", MIN_DRAW.toPlainString());
            data.addProperty("max", "5000.00");
            data.addProperty("fee", "0");
            return data;
        });
        // Settled earnings move into the balance.
        routes.put("UserProfitRecord/applyDraw", request -> {
            Account account = account(request);
            BigDecimal money = money(request.get("money"));
            if (money.compareTo(MIN_DRAW) < 0) {
                throw new StubBackend.Refusal(1, "单笔最低提现" + MIN_DRAW + "元");
            }
            if (money.compareTo(account.settled.subtract(account.drawn)) > 0) {
                throw new StubBackend.Refusal(1, "可提现收益不足");
            }
            account.drawn = account.drawn.add(money);
            account.balance = account.balance.add(money);
            JsonObject draw = record(money.toPlainString(), "收益提现", "提现到余额");
            draw.addProperty("order_num", "P" + System.currentTimeMillis());
            draw.addProperty("fee", "0.00");
            draw.addProperty("status", "已到账");
            draw.addProperty("apply_time", draw.get("create_time").getAsString());
            account.profitDraws.add(0, draw);
            account.balanceRecords.add(0, record("+" + money.toPlainString(), "收益", "收益提现到余额"));
            return new StubBackend.Said("提现成功", null);
        });
        routes.put("UserProfitRecord/getDrawList", request -> Catalogue.page(account(request).profitDraws, request));
    }

    private Account account(StubBackend.Request request) throws StubBackend.Refusal {
        return backend.account(backend.user(request).phone);
    }

    static BigDecimal money(String text) throws StubBackend.Refusal {
        try {
            return new BigDecimal(text.trim()).setScale(2, java.math.RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            throw new StubBackend.Refusal(1, "请输入正确的金额");
        }
    }

    static JsonObject record(String money, String type, String action) {
        JsonObject record = new JsonObject();
        record.addProperty("money", money);
        record.addProperty("type", type);
        record.addProperty("action", action);
        record.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return record;
    }

    private static JsonObject drawType(String type, String name) {
        JsonObject drawType = new JsonObject();
        drawType.addProperty("type", type);
        drawType.addProperty("name", name);
        return drawType;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }
}
