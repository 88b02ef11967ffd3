/*
 * The stub backend's money calls (part of the stand-in for the app's own backend): each user's
 * balance, points and earnings with their records, withdrawals (minimum and balance enforced) and
 * the Alipay account they go to.
 */
package com.soltador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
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
        /** The bank card sent for review (Hlb/bankBind); the bank's review itself is outside. */
        JsonObject bankCard;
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
            w.getAsJsonArray("settle_list").forEach(e -> account.settleList.add(dated(e.getAsJsonObject())));
            w.getAsJsonArray("no_settle_list").forEach(e -> account.noSettleList.add(dated(e.getAsJsonObject())));
        }
        Map<String, StubBackend.Route> routes = backend.routes;
        routes.put("UserProfitRecord/my", request -> {
            Account account = account(request);
            JsonObject data = new JsonObject();
            data.addProperty("total", account.settled.add(account.unsettled).toPlainString());
            data.addProperty("today", today(account).toPlainString());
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
            types.add(drawType("bank", audited(account) ? cardName(account.bankCard) : "暂未实名绑卡"));
            data.add("draw_type", types);
            return data;
        });
        routes.put("UserDrawApply/draw", request -> {
            Account account = account(request);
            boolean bank = request.get("account_type").equals("bank");
            if (bank ? !audited(account) : !request.get("account_type").equals("alipay") || account.alipayAccount == null) {
                throw new StubBackend.Refusal(1, bank ? "请先绑定银行卡并通过审核" : "请先绑定支付宝账号");
            }
            BigDecimal money = money(request.get("money"));
            if (money.compareTo(MIN_DRAW) < 0) {
                throw new StubBackend.Refusal(1, "单笔最低提现" + MIN_DRAW + "元");
            }
            if (money.compareTo(account.balance) > 0) {
                throw new StubBackend.Refusal(1, "余额不足");
            }
            account.balance = account.balance.subtract(money);
            JsonObject draw = record(money.toPlainString(), bank ? "银行卡提现" : "支付宝提现", "提现到" + (bank ? cardName(account.bankCard) : account.alipayAccount));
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
        hlbRoutes(routes);
    }

    /** Recharge through a payment channel, and the bank card for withdrawals. */
    private void hlbRoutes(Map<String, StubBackend.Route> routes) {
        routes.put("Hlb/getRecharge", request -> {
            account(request);
            JsonObject data = new JsonObject();
            data.addProperty("openid", "");
            data.add("kefu_mobile", backend.seed.getAsJsonObject("about").get("kefu_mobile"));
            // The recharges paid: a payment channel's notice adds one, and none reaches this stand-in.
            data.add("recharge_list", Catalogue.list(List.of()));
            JsonArray types = new JsonArray();
            types.add(drawType("alipay", "支付宝"));
            types.add(drawType("wxpay", "微信"));
            data.add("recharge_type", types);
            return data;
        });
        routes.put("Hlb/recharge", request -> {
            account(request);
            BigDecimal money = money(request.get("money"));
            if (money.compareTo(BigDecimal.ONE) < 0) {
                throw new StubBackend.Refusal(1, "单笔最低充值1元");
            }
            String number = "R" + System.currentTimeMillis();
            if (request.get("type").equals("alipay")) {
                return Map.of("pay_parameters", "biz_content={\"out_trade_no\":\"" + number + "\",\"total_amount\":\"" + money
                        + "\",\"subject\":\"余额充值\"}&method=alipay.trade.app.pay&charset=utf-8");
            } else if (request.get("type").equals("wxpay")) {
                return Map.of("pay_parameters", "pages/recharge/recharge?order_num=" + number + "&amount=" + money);
            }
            throw new StubBackend.Refusal(1, "请选择支付方式");
        });
        routes.put("Hlb/getBindInfo", request -> {
            StubBackend.User user = backend.user(request);
            Account account = backend.account(user.phone);
            JsonObject card = account.bankCard == null ? new JsonObject() : account.bankCard;
            if (account.bankCard == null) {
                card.addProperty("entrystatus", "wait");
            }
            JsonObject data = new JsonObject();
            data.addProperty("mobile", user.phone);
            data.add("bind_info", card);
            data.add("bank_list", backend.seed.get("banks"));
            return data;
        });
        routes.put("Hlb/bankBind", request -> {
            StubBackend.User user = backend.user(request);
            Account account = backend.account(user.phone);
            if (account.bankCard != null && account.bankCard.get("entrystatus").getAsString().equals("INIT")) {
                throw new StubBackend.Refusal(1, "您提交的信息正在审核中，请勿重复提交");
            }
            if (!request.get("accountNo").matches("\\d{12,19}")) {
                throw new StubBackend.Refusal(1, "请输入正确的银行卡号");
            }
            if (!request.get("legalPersonID").matches("\\d{17}[\\dXx]")) {
                throw new StubBackend.Refusal(1, "请输入正确的身份证号码");
            }
            boolean known = false;
            for (JsonElement bank : backend.seed.getAsJsonArray("banks")) {
                known |= bank.getAsJsonObject().get("code").getAsString().equals(request.get("bankCode"));
            }
            if (!known) {
                throw new StubBackend.Refusal(1, "请选择银行");
            }
            // An audited holder's ID photos stand for a new card; anyone else sends both.
            boolean audited = account.bankCard != null && account.bankCard.get("entrystatus").getAsString().equals("AUDITED");
            boolean photos = request.files.containsKey("idcard_z") && request.files.containsKey("idcard_f");
            if (!photos && !audited) {
                throw new StubBackend.Refusal(1, "请上传身份证正反面照片");
            }
            backend.checkSms(user.phone, request.get("sms_code"));
            JsonObject card = new JsonObject();
            card.addProperty("accountno", request.get("accountNo"));
            card.addProperty("bankcode", request.get("bankCode"));
            card.add("idcard_z", photos ? new JsonPrimitive(request.files.get("idcard_z").get(0)) : account.bankCard.get("idcard_z"));
            card.add("idcard_f", photos ? new JsonPrimitive(request.files.get("idcard_f").get(0)) : account.bankCard.get("idcard_f"));
            card.addProperty("entrystatus", "INIT");
            card.addProperty("entry_msg", "审核中");
            card.addProperty("legalperson", request.get("legalPerson"));
            card.addProperty("legalpersonid", request.get("legalPersonID"));
            account.bankCard = card;
            return new StubBackend.Said("提交认证成功", null);
        });
    }

    /** An earning of the seed whose time is "{today} ...": one made today. */
    private static JsonObject dated(JsonObject earning) {
        earning.addProperty("create_time", earning.get("create_time").getAsString().replace("{today}", StubBackend.today()));
        return earning;
    }

    /** The earnings of the orders made today, settled or not. */
    static BigDecimal today(Account account) {
        BigDecimal today = BigDecimal.ZERO.setScale(2);
        for (List<JsonObject> earnings : List.of(account.settleList, account.noSettleList)) {
            for (JsonObject earning : earnings) {
                if (earning.get("create_time").getAsString().startsWith(StubBackend.today())) {
                    today = today.add(new BigDecimal(earning.get("money").getAsString()));
                }
            }
        }
        return today;
    }

    /** The bank's review of the card sent (an operator call): approved, or overruled to be sent again. */
    void reviewCard(String phone, boolean agree) throws StubBackend.Refusal {
        JsonObject card = backend.account(phone).bankCard;
        if (card == null || !card.get("entrystatus").getAsString().equals("INIT")) {
            throw new StubBackend.Refusal(1, "没有待审核的银行卡");
        }
        card.addProperty("entrystatus", agree ? "AUDITED" : "OVERRULE");
        card.addProperty("entry_msg", agree ? "审核通过" : "审核未通过");
    }

    private static boolean audited(Account account) {
        return account.bankCard != null && account.bankCard.get("entrystatus").getAsString().equals("AUDITED");
    }

    /** The bank's name and the card's last four digits. */
    private String cardName(JsonObject card) {
        String bank = "";
        for (JsonElement known : backend.seed.getAsJsonArray("banks")) {
            if (known.getAsJsonObject().get("code").getAsString().equals(card.get("bankcode").getAsString())) {
                bank = known.getAsJsonObject().get("name").getAsString();
            }
        }
        String number = card.get("accountno").getAsString();
        return bank + " 尾号" + number.substring(number.length() - 4);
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
        record.addProperty("create_time", StubBackend.now());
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
