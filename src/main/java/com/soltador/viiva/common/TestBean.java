/*
 * Provides fixed, in-memory sample data for home-screen sections. Banner and menu entries are
 * built as TestBean records, product entries as Commodity objects, and image links as plain
 * strings. Each static factory builds a new ArrayList filled with new objects on every call, and
 * the class keeps no static fields, so the methods share no state and can be called in any order.
 */
package com.soltador.viiva.common;

import com.soltador.viiva.R;
import com.soltador.viiva.repository.bean.Commodity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder with public, mutable fields. The full constructor sets every field, while the short
 * one sets only the image, title and description.
 */
public class TestBean {
    /**
     * Holds an Android resource id; the factories below pass R.mipmap values here.
     */
    public int resImage;
    public String title;
    public String des;
    public String price;
    public String number;
    public String shopName;
    public int resShop;
    public String earn;
    public String saveMoney;

    public TestBean(int resImage, String title, String des, String price, String number, String shopName, int resShop, String earn, String saveMoney) {
        this.resImage = resImage;
        this.title = title;
        this.des = des;
        this.price = price;
        this.number = number;
        this.shopName = shopName;
        this.resShop = resShop;
        this.earn = earn;
        this.saveMoney = saveMoney;
    }

    /**
     * The fields this constructor skips keep Java defaults: the five strings stay null and resShop
     * stays 0, so views reading them must handle that.
     */
    public TestBean(int resImage, String title, String des) {
        this.resImage = resImage;
        this.title = title;
        this.des = des;
    }

    /**
     * Three entries, all sharing the launcher icon, each pairing a short title with a one-line
     * description.
     */
    public static List<TestBean> getTestDataForHomeSecBanner() {
        List<TestBean> list = new ArrayList<>();
        list.add(new TestBean(R.mipmap.ic_launcher, "李晓燕", "5分钟前提现了148元"));
        list.add(new TestBean(R.mipmap.ic_launcher, "随便起", "13分钟前提现了268元"));
        list.add(new TestBean(R.mipmap.ic_launcher, "不知道叫啥", "25分钟前提现了58元"));

        return list;
    }

    /**
     * Four menu entries, all with the launcher icon; the title and description are sometimes
     * identical and sometimes differ.
     */
    public static List<TestBean> getTestDataForHomeTopMenu() {
        List<TestBean> list = new ArrayList<>();
        list.add(new TestBean(R.mipmap.ic_launcher, "淘宝高佣", "淘宝高佣"));
        list.add(new TestBean(R.mipmap.ic_launcher, "淘宝", "淘宝联盟"));
        list.add(new TestBean(R.mipmap.ic_launcher, "京东", "京东联盟"));
        list.add(new TestBean(R.mipmap.ic_launcher, "天猫", "天猫联盟"));
        return list;
    }

    /**
     * Parses the same JSON literal ten times, so each fromJson call yields a distinct Commodity
     * with equal values rather than one shared instance. Gson fills the fields whose names match
     * the JSON keys and by default ignores keys that have no matching field.
     */
    public static List<Commodity> getGuideList() {
        List<Commodity> list = new ArrayList<>();
        String commodity = "{\"commission\":\"5.79\",\"coupon_amount\":\"20\",\"id\":\"38\",\"num_iid\":\"40991356344\",\"pict_url\":\"https://img.alicdn.com/i2/91913214/O1CN01KtBYw91Zc3Z6zDPyV_!!91913214-0-lubanu-s.jpg\",\"platform_type\":\"1\",\"reserve_price\":\"1949\",\"shop_title\":\"创想电玩\",\"title\":\"创想电玩 索尼PS4主机全新家用游戏机 国行 港版slim500G/1TB/PRO\",\"volume\":\"1229\",\"zk_final_price\":\"1929\"}";
        list.add(new Gson().fromJson(commodity, Commodity.class));
        list.add(new Gson().fromJson(commodity, Commodity.class));
        list.add(new Gson().fromJson(commodity, Commodity.class));
        list.add(new Gson().fromJson(commodity, Commodity.class));
        list.add(new Gson().fromJson(commodity, Commodity.class));
        list.add(new Gson().fromJson(commodity, Commodity.class));
        list.add(new Gson().fromJson(commodity, Commodity.class));
        list.add(new Gson().fromJson(commodity, Commodity.class));
        list.add(new Gson().fromJson(commodity, Commodity.class));
        list.add(new Gson().fromJson(commodity, Commodity.class));
        return list;
    }

    /**
     * Four image URL strings, returned in the order added.
     */
    public static List<String> getImageUrlList() {
        List<String> list = new ArrayList<>();
        list.add("https://img.alicdn.com/imgextra/i3/134561500/O1CN01mXx0Gb1Mx2cc0Ww5x_!!134561500.jpg");
        list.add("https://img.alicdn.com/imgextra/i4/134561500/O1CN01atVk181Mx2cc0VjHI_!!134561500.jpg");
        list.add("https://img.alicdn.com/imgextra/i3/134561500/O1CN01XMu7C51Mx2ccdDiwQ_!!134561500.jpg");
        list.add("https://img.alicdn.com/imgextra/i3/134561500/O1CN016YT2jj1Mx2ccdEayN_!!134561500.jpg");
        return list;
    }

    /**
     * Three entries sharing the test_top_banner image, with the title repeated as the description.
     */
    public static List<TestBean> getTestDataForHomeFirstBanner() {
        List<TestBean> list = new ArrayList<>();
        list.add(new TestBean(R.mipmap.test_top_banner, "极致简约,梦幻小屋", "极致简约,梦幻小屋"));
        list.add(new TestBean(R.mipmap.test_top_banner, "超级卖梦人", "超级卖梦人"));
        list.add(new TestBean(R.mipmap.test_top_banner, "夏季新搭配", "夏季新搭配"));
        return list;
    }

    /**
     * Nineteen Commodity objects from the no-argument constructor, so each holds only whatever
     * defaults Commodity itself sets.
     */
    public static List<Commodity> getTestDataForHomeProductList() {
        List<Commodity> list = new ArrayList<>();
        list.add(new Commodity());
        list.add(new Commodity());
        list.add(new Commodity());
        list.add(new Commodity());
        list.add(new Commodity());
        list.add(new Commodity());
        list.add(new Commodity());
        list.add(new Commodity());
        list.add(new Commodity());
        list.add(new Commodity());
        list.add(new Commodity());
        list.add(new Commodity());
        list.add(new Commodity());
        list.add(new Commodity());
        list.add(new Commodity());
        list.add(new Commodity());
        list.add(new Commodity());
        list.add(new Commodity());
        list.add(new Commodity());
        return list;
    }
}
