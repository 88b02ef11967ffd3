/*
 * Shows the signed-in user's profile, invite code, group badge and earnings, and makes each menu
 * row open its screen. requestDatas runs on every onResume. It first checks login state; when
 * logged out, it switches the bottom navigation to its first tab, clears the user session and
 * opens SMS login. It then fills the views from whatever UserRepository holds. The account row
 * asks the server whether the old account is bound before choosing a screen, and the city list is
 * saved locally only while logged in.
 */
package com.soltador.viiva.ui.fourth;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltador.viiva.R;
import com.soltador.viiva.ViivaApplication;
import com.soltador.viiva.common.AppBroadcastManager;
import com.soltador.viiva.common.ClipboardUtils;
import com.soltador.viiva.repository.CityRepository;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.repository.bean.UserInfo;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sbase.BaseFragment;
import com.soltador.viiva.ui.fourth.Appwallet.AppWalletActivity;
import com.soltador.viiva.ui.fourth.about.MyAboutActivity;
import com.soltador.viiva.ui.fourth.account.bind.BindActivity;
import com.soltador.viiva.ui.fourth.account.bind.BindSuccessActivity;
import com.soltador.viiva.ui.fourth.address.MyAddressActivity;
import com.soltador.viiva.ui.fourth.earnings.EarningsActivity;
import com.soltador.viiva.ui.fourth.integral.MyIntegralActivity;
import com.soltador.viiva.ui.fourth.order.FootprintActivity;
import com.soltador.viiva.ui.fourth.order.ShoppingGuideOrderActivity;
import com.soltador.viiva.ui.fourth.setting.SettingActivity;
import com.soltador.viiva.ui.fourth.suggestion.SuggestionActivity;
import com.soltador.viiva.ui.fourth.team.MyTeamActivity;
import com.soltador.viiva.ui.login.SMSLoginActivity;
import com.soltador.viiva.ui.second.collection.MyCollectionActivity;
import com.soltador.viiva.ui.second.order.MyOrderListActivity;
import com.soltador.viiva.util.User;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class MyFragment extends BaseFragment {

    private static final String TAG = "MyFragment";

    /**
     * The view fields are package-private and are filled by bindViewById from the fragment's view;
     * they must be bound before initListeners or requestDatas touch them.
     */
    TextView vip;                         // vip
    TextView nickname;                    // 昵称
    TextView authCode;                    // 邀请码
    LinearLayout myAddress;               // 我的地址
    LinearLayout selfOrderLl;             // 自购订单
    LinearLayout shoppingGuideLl;         // 导购订单
    ImageView myAvatar;                   // 我的头像
    ImageView copyShareCode;              // 复制分享码
    ImageView setting;                    // 设置按钮
    LinearLayout myCollect;               // 我的收藏
    LinearLayout footMark;                // 我的足迹
    LinearLayout myInter;                 // 我的积分
    LinearLayout myteam;                  // 我的团队
    LinearLayout appWallet;               // 我的钱包
    LinearLayout suggestion;              // 建议反馈
    LinearLayout myAbout;                 // 关于
    LinearLayout myAccount;               // 我的账户
    TextView shopGuide;                   // 导购收益

    TextView myIncome;                    // 我的收益
    LinearLayout todayIncome;             // 今日收益
    LinearLayout cumulativeIncome;        // 累计收益
    TextView todayEarnings;               // 今日收益
    TextView guideEarnings;               // 导购收益

    /**
     * userInfo holds the snapshot read on the last requestDatas and is replaced each time the
     * fragment resumes.
     */
    UserInfo userInfo;

    @Override
    protected void bindViewById() {
        footMark = view.findViewById(R.id.foot_mark);
        myAvatar = view.findViewById(R.id.my_avatar);
        myCollect = view.findViewById(R.id.my_collect);
        appWallet = view.findViewById(R.id.app_wallet);
        setting = view.findViewById(R.id.my_setting);
        shopGuide = view.findViewById(R.id.shop_guide_income);
        myAddress = view.findViewById(R.id.my_address);
        suggestion = view.findViewById(R.id.my_suggestion);
        myteam = view.findViewById(R.id.my_team);
        myInter = view.findViewById(R.id.my_integral);
        myIncome = view.findViewById(R.id.tv_my_income);
        myAbout = view.findViewById(R.id.my_about);
        myAccount = view.findViewById(R.id.my_account);
        shoppingGuideLl = view.findViewById(R.id.shopping_guide_ll);
        selfOrderLl = view.findViewById(R.id.self_order_ll);
        todayIncome = view.findViewById(R.id.today_income);
        cumulativeIncome = view.findViewById(R.id.cumulative_income);
        authCode = view.findViewById(R.id.auth_code);
        vip = view.findViewById(R.id.vip);
        nickname = view.findViewById(R.id.nickname);
        copyShareCode = view.findViewById(R.id.copy_share_code);
        guideEarnings = view.findViewById(R.id.guide_earnings);
        todayEarnings = view.findViewById(R.id.today_earnings);
    }

    @Override
    protected void initListeners() {
        // Copies the text currently shown in authCode, which is the invite code set by the last
        // requestDatas, or whatever the layout shows before that.
        copyShareCode.setOnClickListener(v -> {
            ClipboardUtils.copyText(authCode.getText().toString());
            showSnackbar("邀请码已复制，快去使用吧。", copyShareCode);
        });
        setting.setOnClickListener(v -> startActivity(SettingActivity.class));
        appWallet.setOnClickListener(v -> startActivity(AppWalletActivity.class));
        myCollect.setOnClickListener(v -> startActivity(MyCollectionActivity.class));
        myAddress.setOnClickListener(v -> startActivity(MyAddressActivity.class));
        suggestion.setOnClickListener(v -> startActivity(SuggestionActivity.class));
        myteam.setOnClickListener(v -> startActivity(MyTeamActivity.class));
        myInter.setOnClickListener(v -> startActivity(MyIntegralActivity.class));
        myIncome.setOnClickListener(v -> startActivity(EarningsActivity.class));    //点击我的收益的点击事件跳至我的收益界面
        // Today's income opens the earnings screen, while cumulative income opens the wallet.
        todayIncome.setOnClickListener(v -> {
            startActivity(EarningsActivity.class);    //点击今日收益的点击事件跳至我的收益界面
        });
        cumulativeIncome.setOnClickListener(v -> {
            startActivity(AppWalletActivity.class);    //点击累计收益的点击事件跳至钱包界面
        });
        // No screen opens until oldUserIsBind answers, and a non-zero code only shows the server
        // message under the nickname.
        myAccount.setOnClickListener(v ->
                RepositoryKt.request(RepositoryNet.api.oldUserIsBind(), process(data -> {
                    if (data.getCode() == 0) {
                        // Only the exact string "0" means unbound; any other value, such as "1",
                        // goes to the bind-success screen.
                        if (data.getData().is_bind.equals("0")) {        //如果没有绑定过 就到绑定界面
                            startActivity(BindActivity.class);

                        } else {                   //如果绑定过 直接去绑定成功的界面
                            startActivity(BindSuccessActivity.class);
                        }
                    } else {
                        showSnackbar(data.getMsg(), nickname);
                    }
                })));
        myAbout.setOnClickListener(v -> startActivity(MyAboutActivity.class));
        shoppingGuideLl.setOnClickListener(v -> startActivity(ShoppingGuideOrderActivity.class));
        selfOrderLl.setOnClickListener(v -> {
            startActivity(MyOrderListActivity.class);
        });
        footMark.setOnClickListener(v -> startActivity(FootprintActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rerunning requestDatas on each resume refreshes the profile after returning from the
        // settings, login or binding screens.
        requestDatas();
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();

        // A logged-out state triggers the whole exit sequence here, but the method continues
        // afterwards and still reads UserRepository.
        if (!UserRepository.INSTANCE.getLoginState()) {
            // 通知底部导航切换到第一个标签，并进入登录页
            AppBroadcastManager.INSTANCE.sendBroadcast(new Intent("com.soltador.bottomnavigation.action").putExtra("pos", 0));

            Log.i(TAG, "点位：当前app中没有用户数据，调用退出登录的方法，进入短信验证码登录页面");
            // The session is cleared through User and then UserRepository before the login screen
            // is started.
            User.getInstance().logout();
            UserRepository.INSTANCE.removeUserInfo();

            Intent intent = new Intent();
            intent.setClass(ViivaApplication.getContext(), SMSLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Log.i(TAG, "点位：当前app中有用户数据");
        }

        userInfo = UserRepository.INSTANCE.getUserInfo();
        // The null check guards every view update below, so with no stored user the previous texts
        // and avatar stay in place.
        if (userInfo != null) {
            // The avatar is center-cropped and then circle-cropped, with the default avatar shown
            // while it loads.
            Glide.with(context).load(userInfo.logo)
                    .placeholder(R.mipmap.avatar)
                    .transform(new CenterCrop(), new CircleCrop())
                    .into(myAvatar);
            // A null, empty or whitespace-only nickname falls back to the phone number; for
            // example, a nickname of "  " trims to "" and the phone is shown.
            nickname.setText((userInfo.nickname == null || userInfo.nickname.trim().equals("")) ? userInfo.phone : userInfo.nickname);
            authCode.setText(userInfo.authCode);
            // The group badge is hidden for a null or blank group name and otherwise shows that
            // name.
            if (userInfo.groupName == null || userInfo.groupName.trim().isEmpty()) {
                vip.setVisibility(View.GONE);
            } else {
                vip.setVisibility(View.VISIBLE);
                vip.setText(userInfo.groupName);
            }
            // balanceUser fills the today-earnings view and balance fills the guide-earnings view,
            // each passed to setText as it is.
            todayEarnings.setText(userInfo.balanceUser);
            guideEarnings.setText(userInfo.balance);
        }

        // 本地存储城市列表
        if (UserRepository.INSTANCE.getLoginState()) {
            // Login state is read again here, so after the logged-out branch above the city list
            // is not saved.
            CityRepository.INSTANCE.saveCityList();
        }
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_my;
    }
}
