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

class Catalogue {
    /** The fields an order names in each platform's goods. */
    static final Map<String, List<String>> SORT_FIELDS = Map.of(
            "price", List.of("price", "zk_final_price", "current_price"),
            "commission", List.of("commission", "user_commission"),
            "volume", List.of("volume", "sales_volume"),
            "sales", List.of("sales_volume", "volume"));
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
        routes.put("TaobaoGoods/getGoodsList", request -> page(sorted(where("tb_goods", o ->
                        named(o, "title", request) && (request.get("platform_type").isEmpty() || text(o, "platform_type").equals(request.get("platform_type")))
                                && (!request.get("is_high_commission").equals("1") || Double.parseDouble(text(o, "commission_rate")) >= 10)),
                request), request));
        routes.put("JdGoods/getGoodsList", request -> page(sorted(where("jd_goods", o -> named(o, "goods_name", request)), request), request));
        routes.put("KaolaGoods/getGoodsLists", request -> page(sorted(where("kaola_goods", o -> named(o, "goods_title", request)), request), request));
        routes.put("Goods/getGoodsList", request -> page(sorted(where("self_goods", o -> named(o, "goods_name", request)), request), request));
        routes.put("User/whetherBindingTbRid", request -> Map.of("is_binding", backend.user(request).tb_rid == null ? "N" : "Y"));
        routes.put("Tbk/getAuthUrl", request -> Map.of("url", backend.url() + "auth/taobao?token=" + request.get("token")));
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
    static boolean named(JsonObject o, String field, StubBackend.Request request) {
        return text(o, field).contains(request.get("goods_name"));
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
