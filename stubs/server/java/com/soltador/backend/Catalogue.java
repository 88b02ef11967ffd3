/*
 * The stub backend's catalogue calls (part of the stand-in for the app's own backend): home page
 * content and the goods of Taobao/Tmall, JD, Kaola and the app's own shop, read from the seed
 * data; lists page with p/per and sort by the request's order/sort.
 */
package com.soltador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Registers each catalogue route as a lambda in the backend's route map, and each lambda reads the
 * seed arrays through where or all only when a request arrives. List routes filter those rows and
 * order them with sorted. Sorted picks the first SORT_FIELDS name present on the first row,
 * falling back to the order itself, and compares values as doubles, with a missing field counting
 * as 0. The list is then cut with page: with 25 rows, p 2 and no per, rows 10 to 19 go out with
 * total_page 3. Goods searches put a signed-in user's trimmed goods_name first in their history,
 * and the own-goods and Taobao detail routes move the goods to the front of that user's visits.
 * Lookups by id through selfGoods or guideGoods throw a Refusal with code 400 when no row matches.
 */
class Catalogue {
    /** The fields an order names in each platform's goods. */
    static final Map<String, List<String>> SORT_FIELDS = Map.of(
            "price", List.of("price", "zk_final_price", "current_price"),
            "commission", List.of("commission", "user_commission"),
            "volume", List.of("volume", "sales_volume"),
            "sales", List.of("sales_volume", "volume"),
            "score", List.of("sales_volume"));
    private final StubBackend backend;

    Catalogue(StubBackend backend) {
        this.backend = backend;
        Map<String, StubBackend.Route> routes = backend.routes;
        routes.put("Banner/getBannerList", request -> list(where("banners", o -> text(o, "cat_id").equals(request.get("cat_id")))));
        routes.put("Banner/getBannerDg", request -> backend.seed.get("banner_dg").getAsString());
        routes.put("Diy/set", request -> list(all("navigation")));
        routes.put("Article/getKb", request -> list(all("headlines")));
        routes.put("Goods/getGoodsTj", request -> list(where("self_goods", o -> o.get("tj").getAsBoolean())));
        routes.put("TaobaoGoods/getRecommandGoodsList", request -> list(where("tb_goods", o -> o.get("recommend").getAsBoolean())));
        routes.put("TaobaoGoods/getIndexHotGoodsList", request -> page(all("tb_goods"), request));
        routes.put("TaobaoGoods/getGoodsList", request -> searched(request, sorted(where("tb_goods", o ->
                        named(o, "title", request) && (request.get("platform_type").isEmpty() || text(o, "platform_type").equals(request.get("platform_type")))
                                && (!request.get("is_high_commission").equals("1") || Double.parseDouble(text(o, "commission_rate")) >= 10)),
                request)));
        // Each row and the list carry the site's JD promotion space, as the detail does.
        routes.put("JdGoods/getGoodsList", request -> {
            JsonObject data = searched(request, sorted(where("jd_goods", o -> named(o, "goods_name", request)), request));
            data.add("jd_space_id", backend.seed.get("jd_space_id"));
            data.getAsJsonArray("list").forEach(row -> row.getAsJsonObject().add("jd_space_id", backend.seed.get("jd_space_id")));
            return data;
        });
        routes.put("KaolaGoods/getGoodsLists", request -> searched(request, sorted(where("kaola_goods", o -> named(o, "goods_title", request)), request)));
        routes.put("Goods/getGoodsList", request -> searched(request, sorted(where("self_goods", o -> named(o, "goods_name", request)), request)));
        routes.put("Goods/getHotSearch", request -> list(all("hot_words")));
        // Search history is the signed-in user's; a visitor has none.
        routes.put("Goods/getHistorySearch", request -> {
            StubBackend.User user = backend.userOrNull(request);
            JsonArray list = new JsonArray();
            for (String word : user == null ? List.<String>of() : user.searches) {
                JsonObject item = new JsonObject();
                item.addProperty("search", word);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        routes.put("Goods/delHistorySearch", request -> {
            StubBackend.User user = backend.userOrNull(request);
            if (user != null) {
                user.searches.clear();
            }
            return new StubBackend.Said("已清空搜索历史", null);
        });
        routes.put("Goods/getGoodsMsg", request -> {
            JsonObject goods = selfGoods(request.get("goods_id"));
            StubBackend.User user = backend.userOrNull(request);
            if (user != null) {
                visit(user.selfVisits, text(goods, "goods_id"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("kefu", backend.seed.getAsJsonObject("about").get("kefu_mobile").getAsString());
            data.addProperty("collect", user != null && user.collections.contains(text(goods, "goods_id")) ? 1 : 0);
            JsonArray images = new JsonArray();
            for (JsonElement img : goods.getAsJsonArray("imglist")) {
                JsonObject image = new JsonObject();
                image.add("img", img);
                images.add(image);
            }
            data.add("imglist", images);
            data.add("goodsMsg", goods);
            return data;
        });
        routes.put("Goods/getGoodsGg", request -> {
            JsonObject data = new JsonObject();
            data.add("list", selfGoods(request.get("goods_id")).get("specs"));
            return data;
        });
        routes.put("Goods/getGoodsSku", request -> {
            JsonObject data = new JsonObject();
            data.add("list", selfGoods(request.get("goods_id")).get("skus"));
            return data;
        });
        routes.put("GoodsCollect/collect", request -> {
            StubBackend.User user = backend.user(request);
            String id = text(selfGoods(request.get("goods_id")), "goods_id");
            if (user.collections.contains(id)) {
                throw new StubBackend.Refusal(1, "已收藏该商品");
            }
            user.collections.add(0, id);
            return new StubBackend.Said("收藏成功", null);
        });
        routes.put("GoodsCollect/cancelCollect", request -> {
            if (!backend.user(request).collections.remove(request.get("goods_id"))) {
                throw new StubBackend.Refusal(1, "未收藏该商品");
            }
            return new StubBackend.Said("取消收藏成功", null);
        });
        routes.put("GoodsCollect/getCollectList", request -> {
            List<JsonObject> goods = new ArrayList<>();
            for (String id : backend.user(request).collections) {
                goods.add(selfGoods(id));
            }
            return page(goods, request);
        });
        routes.put("Article/getArticleList", request -> page(where("articles", o -> text(o, "cat").equals(request.get("cat_id"))).stream()
                .map(Catalogue::articleRow).collect(java.util.stream.Collectors.toList()), request));
        routes.put("Article/getArticleMsg", request -> {
            JsonObject article = backend.article(request.get("article_id"));
            if (article == null) {
                throw new StubBackend.Refusal(1, "文章不存在");
            }
            article.addProperty("clicknum", String.valueOf(article.get("clicknum").getAsInt() + 1));
            return article;
        });
        routes.put("Tbk/getHotGoodsList", request -> page(all("community"), request));
        routes.put("Tbk/incShareNum", request -> {
            JsonObject post = where("community", o -> text(o, "share_id").equals(request.get("share_id"))).stream().findFirst()
                    .orElseThrow(() -> new StubBackend.Refusal(1, "分享内容不存在"));
            post.addProperty("share_num", post.get("share_num").getAsInt() + 1);
            return null;
        });
        // The coupon's dates go out as seconds since the epoch, as the detail reads them.
        routes.put("Tbk/getGoodsDetail", request -> {
            JsonObject goods = guideGoods("tb_goods", "num_iid", request.get("num_iid"));
            StubBackend.User user = backend.userOrNull(request);
            if (user != null) {
                visit(user.guideVisits, text(goods, "num_iid"));
            }
            JsonObject info = goods.deepCopy();
            for (String time : List.of("coupon_start_time", "coupon_end_time")) {
                info.addProperty(time, java.time.LocalDate.parse(text(goods, time)).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
            }
            info.addProperty("content_url", contentUrl(goods));
            info.add("article_id", backend.seed.get("rebate_rules_article"));
            return Map.of("info", info);
        });
        routes.put("GoodsCollect/getVisitList", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String id : backend.user(request).selfVisits) {
                JsonObject goods = selfGoods(id);
                JsonObject row = new JsonObject();
                row.addProperty("type", "0");
                row.add("goods_id", goods.get("goods_id"));
                row.add("goods_name", goods.get("goods_name"));
                row.add("img", goods.get("img"));
                row.add("price", goods.get("price"));
                row.add("sales", goods.get("sales_volume"));
                rows.add(row);
            }
            return page(rows, request);
        });
        routes.put("GoodsCollect/getShoppingVisitList", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String id : backend.user(request).guideVisits) {
                JsonObject goods = guideGoods("tb_goods", "num_iid", id);
                JsonObject row = new JsonObject();
                row.add("type", goods.get("platform_type"));
                row.add("goods_id", goods.get("num_iid"));
                row.add("title", goods.get("title"));
                row.add("pict_url", goods.get("pict_url"));
                row.add("commission", goods.get("commission"));
                row.add("coupon_amount", goods.get("coupon_amount"));
                row.add("discounted_price", goods.get("zk_final_price"));
                row.add("zk_final_price", goods.get("zk_final_price"));
                row.add("volume", goods.get("volume"));
                rows.add(row);
            }
            return page(rows, request);
        });
        routes.put("Tbk/generateUrl", request -> {
            JsonObject goods = guideGoods("tb_goods", "num_iid", request.get("num_iid"));
            String link = "https://uland.taobao.com/coupon/edetail?itemId=" + text(goods, "num_iid");
            JsonObject data = new JsonObject();
            data.addProperty("tbk_pwd", "￥" + Integer.toString(Math.abs(text(goods, "num_iid").hashCode()), 36).toUpperCase() + "￥");
            data.addProperty("coupon_click_url", link);
            data.addProperty("coupon_click_url_r", link + "&relationId=" + backend.user(request).tb_rid);
            data.addProperty("coupon_short_url", link);
            data.addProperty("relation_pid", "mm_viiva_" + backend.user(request).tb_rid);
            data.addProperty("content_url", contentUrl(goods));
            data.addProperty("commission", text(goods, "commission"));
            data.addProperty("commission_rate", text(goods, "commission_rate"));
            data.addProperty("coupon_amount", Integer.parseInt(text(goods, "coupon_amount")));
            data.addProperty("coupon_info", text(goods, "coupon_info"));
            data.addProperty("coupon_total_count", Integer.parseInt(text(goods, "coupon_total_count")));
            data.addProperty("coupon_remain_count", Integer.parseInt(text(goods, "coupon_remain_count")));
            data.addProperty("coupon_start_time", text(goods, "coupon_start_time"));
            data.addProperty("coupon_end_time", text(goods, "coupon_end_time"));
            return data;
        });
        routes.put("Tbk/getGoodsShopContentInfo", request -> {
            JsonObject goods = guideGoods("tb_goods", "num_iid", request.get("num_iid"));
            JsonObject shop = new JsonObject();
            shop.addProperty("shop_name", text(goods, "shop_title"));
            shop.addProperty("shop_icon", "{hostless}img/shop" + text(goods, "seller_id") + ".png");
            shop.addProperty("sellerType", text(goods, "platform_type").equals("2") ? "B" : "C");
            shop.add("item_score", goods.get("item_score"));
            shop.add("service_score", goods.get("service_score"));
            shop.add("delivery_score", goods.get("delivery_score"));
            JsonObject data = new JsonObject();
            data.add("shop_info", shop);
            data.add("item_detail", goods.getAsJsonObject("small_images").get("string"));
            return data;
        });
        routes.put("JdGoods/getGoodsDetail", request -> {
            JsonObject goods = guideGoods("jd_goods", "sku_id", request.get("sku_id")).deepCopy();
            goods.add("jd_space_id", backend.seed.get("jd_space_id"));
            goods.addProperty("material_url", "https://item.jd.com/" + text(goods, "sku_id") + ".html");
            goods.add("article_id", backend.seed.get("rebate_rules_article"));
            return goods;
        });
        routes.put("JdGoods/generateUrl", request -> Map.of("short_url",
                "https://u.jd.com/" + text(guideGoods("jd_goods", "sku_id", request.get("sku_id")), "sku_id")));
        routes.put("KaolaGoods/getGoodsDetail", request -> {
            JsonObject goods = guideGoods("kaola_goods", "goods_id", request.get("goods_id"));
            JsonObject base = new JsonObject();
            base.add("imageList", goods.get("imageList"));
            base.add("goodsTitle", goods.get("goods_title"));
            base.add("detailImgList", goods.get("detailImgList"));
            JsonObject price = new JsonObject();
            price.add("currentPrice", goods.get("current_price"));
            price.add("marketPrice", goods.get("market_price"));
            JsonObject link = new JsonObject();
            link.add("shortShareUrl", goods.get("shortShareUrl"));
            JsonObject info = new JsonObject();
            info.add("baseInfo", base);
            info.add("priceInfo", price);
            info.add("user_commission", goods.get("user_commission"));
            info.add("linkInfo", link);
            info.add("article_id", backend.seed.get("rebate_rules_article"));
            return Map.of("info", info);
        });
        routes.put("TaobaoOrder/getOrderLists", request -> page(guideOrders(request, "tb", "tk_status").stream()
                .filter(o -> text(o, "order_type").equals("天猫") == request.get("is_tmall").equals("1")).collect(java.util.stream.Collectors.toList()), request));
        routes.put("JdOrder/getOrderLists", request -> page(guideOrders(request, "jd", "order_status"), request));
        routes.put("KaolaOrder/getOrderLists", request -> page(guideOrders(request, "kaola", "order_status"), request));
        routes.put("ConsigneeAddress/getRegion", request -> backend.seed.get("regions"));
        routes.put("User/whetherBindingTbRid", request -> Map.of("is_binding", backend.user(request).tb_rid == null ? "N" : "Y"));
        routes.put("Tbk/getAuthUrl", request -> Map.of("url", backend.url() + "auth/taobao?token=" + request.get("token")));
    }

    static JsonObject articleRow(JsonObject article) {
        JsonObject row = new JsonObject();
        row.add("article_id", article.get("id"));
        row.add("title", article.get("title"));
        row.add("img", article.get("img"));
        return row;
    }

    /** The page of a Taobao goods' description (its detail pictures). */
    String contentUrl(JsonObject goods) {
        return backend.url() + "wap.php/Goods/content/num_iid/" + text(goods, "num_iid");
    }

    /** The goods of a platform with this id; code 400 when there are none (the app shows "gone"). */
    JsonObject guideGoods(String platform, String field, String id) throws StubBackend.Refusal {
        return where(platform, o -> text(o, field).equals(id)).stream().findFirst()
                .orElseThrow(() -> new StubBackend.Refusal(400, "商品已失效"));
    }

    /** The app's own goods of this id. */
    JsonObject selfGoods(String id) throws StubBackend.Refusal {
        return where("self_goods", o -> text(o, "goods_id").equals(id)).stream().findFirst()
                .orElseThrow(() -> new StubBackend.Refusal(400, "商品不存在或已下架"));
    }

    static String text(JsonObject o, String field) {
        return o.get(field).getAsString();
    }

    List<JsonObject> all(String name) {
        return where(name, o -> true);
    }

    List<JsonObject> where(String name, Predicate<JsonObject> keep) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : backend.seed.getAsJsonArray(name)) {
            if (keep.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** Whether the field holds the request's goods_name (any, when that is empty). */
    boolean named(JsonObject o, String field, StubBackend.Request request) {
        return text(o, field).contains(request.get("goods_name"));
    }

    /** The user's orders on a platform with the request's status (all of them for none). */
    List<JsonObject> guideOrders(StubBackend.Request request, String platform, String statusField) throws StubBackend.Refusal {
        String phone = backend.user(request).phone;
        JsonObject mine = backend.seed.getAsJsonObject("guide_orders").getAsJsonObject(phone);
        List<JsonObject> orders = new ArrayList<>();
        if (mine != null) {
            for (JsonElement order : mine.getAsJsonArray(platform)) {
                String status = request.get(statusField);
                if (status.isEmpty() || text(order.getAsJsonObject(), statusField).equals(status)) {
                    orders.add(order.getAsJsonObject());
                }
            }
        }
        return orders;
    }

    /** A visit goes first in the user's footprints, once. */
    private static void visit(List<String> visits, String id) {
        visits.remove(id);
        visits.add(0, id);
    }

    /** Answers a goods search and remembers it. */
    private JsonObject searched(StubBackend.Request request, List<JsonObject> found) {
        remember(request);
        return page(found, request);
    }

    /** A signed-in user's search goes first in their history. */
    private void remember(StubBackend.Request request) {
        StubBackend.User user = backend.userOrNull(request);
        String word = request.get("goods_name").trim();
        if (user != null && !word.isEmpty()) {
            user.searches.remove(word);
            user.searches.add(0, word);
        }
    }

    /** Sorted by the numeric field the request's order names, asc or desc; unsorted for no order. */
    static List<JsonObject> sorted(List<JsonObject> items, StubBackend.Request request) {
        String order = request.get("order");
        if (!order.isEmpty() && !items.isEmpty()) {
            String field = SORT_FIELDS.getOrDefault(order, List.of(order)).stream().filter(items.get(0)::has).findFirst().orElse(order);
            Comparator<JsonObject> by = Comparator.comparingDouble(o -> o.has(field) ? Double.parseDouble(text(o, field)) : 0);
            items.sort(request.get("sort").equals("asc") ? by : by.reversed());
        }
        return items;
    }

    /** Page p (from 1) of per items (10 when per is not given), with cur_page and total_page. */
    static JsonObject page(List<JsonObject> items, StubBackend.Request request) {
        int p = Integer.parseInt(request.get("p"));
        int per = request.get("per").isEmpty() ? 10 : Integer.parseInt(request.get("per"));
        int from = Math.min(items.size(), (p - 1) * per);
        JsonObject data = list(items.subList(from, Math.min(items.size(), from + per)));
        data.addProperty("cur_page", p);
        data.addProperty("total_page", (items.size() + per - 1) / per);
        return data;
    }

    static JsonObject list(List<JsonObject> items) {
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }
}
