/*
 * Hosts the app's four-page tab screen and the shared title bar above it, and switches pages from
 * the bar's buttons. onCreate builds the tabs, starts the location service, registers a
 * login-success receiver and asks the server for a newer version. The member label and the title
 * follow the login state, which is read from config's uid. The receiver and onResume both apply
 * that state, and onClick applies it when the member tab is chosen. onDestroy stops the service
 * and unregisters the receiver that onCreate started.
 */
package com.jalrifen.mingong.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.baseclass.BaseActivityC;
import com.jalrifen.mingong.bean.AnimCommon;
import com.jalrifen.mingong.service.SendLocationService;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;
import com.jalrifen.mingong.view.ToastUpdate;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTabAcitivity extends BaseActivityC implements View.OnClickListener {

    @ViewInject(R.id.main_icon)
    private ImageView icon;

    /**
     * Static, so other classes can reach this label as MainTabAcitivity.member; ViewUtils.inject
     * fills it from the layout.
     */
    @ViewInject(R.id.member)
    public static TextView member;

    @ViewInject(R.id.main_title)
    public static TextView title;

    @ViewInject(R.id.main_exit)
    public static ImageView exit;

    @ViewInject(R.id.main_share)
    public static LinearLayout share;

    /**
     * Set in onCreate before addTabs, which needs it to add the pages.
     */
    private TabHost tabHost;

    /**
     * Fires on MinGongConfig.LOGINSUCCESS and repeats the onResume update, so the bar changes even
     * while this screen stays in front; an empty uid counts as logged out.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (config.getUid().equals("")) {
                member.setText("登录");
                // Index 3 is the PersonalActivity page added last in addTabs, so the title changes
                // only while that page is showing.
                if (tabHost.getCurrentTab() == 3) {
                    title.setText("会员登录");
                }
            } else {
                member.setText("会员");
                if (tabHost.getCurrentTab() == 3) {
                    title.setText("会员中心");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tabmain);
        // Injection must run after setContentView, or the annotated views are not found and stay
        // null.
        ViewUtils.inject(this);
        tabHost = getTabHost();
        addTabs();
        initSendLocation();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MinGongConfig.LOGINSUCCESS);
        registerReceiver(receiver, filter);
        getNewVersion();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Same check as the receiver, run on each return to the screen in case the login state
        // changed elsewhere.
        if (config.getUid().equals("")) {
            member.setText("登录");
            if (tabHost.getCurrentTab() == 3) {
                title.setText("会员登录");
            }
        } else {
            member.setText("会员");
            if (tabHost.getCurrentTab() == 3) {
                title.setText("会员中心");
            }
        }
    }

    @OnClick({R.id.home, R.id.jigou, R.id.tel, R.id.around, R.id.member,
            R.id.main_icon, R.id.main_share})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home:
                exit.setVisibility(View.GONE);
                share.setVisibility(View.VISIBLE);
                tabHost.setCurrentTab(0);
                title.setText("尽心进职");
                break;
            case R.id.jigou:
                exit.setVisibility(View.GONE);
                share.setVisibility(View.VISIBLE);
                tabHost.setCurrentTab(1);
                title.setText("服务机构");
                break;
            // Places a call to the configured number through tel from the base class and leaves
            // the current tab as it is.
            case R.id.tel:
                tel(MinGongConfig.TELNUMBER);
                break;
            case R.id.around:
                exit.setVisibility(View.GONE);
                share.setVisibility(View.VISIBLE);
                tabHost.setCurrentTab(2);
                title.setText("周边");
                break;
            case R.id.member:
                // Unlike the other tabs, exit and share depend on login: logged out shows share,
                // logged in shows exit and hides share.
                tabHost.setCurrentTab(3);
                if (config.getUid().equals("")) {
                    title.setText("会员登录");
                    member.setText("登录");
                    exit.setVisibility(View.GONE);
                    share.setVisibility(View.VISIBLE);
                } else {
                    title.setText("会员中心");
                    member.setText("会员");
                    exit.setVisibility(View.VISIBLE);
                    share.setVisibility(View.GONE);
                }
                break;
            case R.id.main_icon:
                // member carries the id R.id.member, so a tap on the icon runs the same branch as
                // a tap on the member button.
                onClick(member);
                break;
            case R.id.main_share:
                showShare();
                break;
        }
    }

    private void showShare() {
        // Clickability is turned off while the share panel is built and set back after show
        // returns.
        share.setClickable(false);
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("民工之家");
       oks.setTitleUrl("");
       oks.setText(MinGongConfig.SHARE_TEXT);
       oks.setUrl("");
       oks.setComment("真的很好哟~~");
       oks.setSite(getString(R.string.app_name));
       oks.setSiteUrl("");
       oks.show(this);
        share.setClickable(true);
    }

    /**
     * Tabs are added in a fixed order, and onClick and the login checks use their indexes 0 to 3,
     * so reordering them means changing those indexes too.
     */
    public void addTabs() {
        // 第一个tab
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        TabHost.TabSpec spec = tabHost.newTabSpec("One");
        spec.setIndicator(getString(R.string.one), null);
        spec.setContent(intent);
        // 添加到tab
        tabHost.addTab(spec);
        // 第二个tab
        Intent intent2 = new Intent();
        intent2.setClass(this, JiGouActivity.class);
        TabHost.TabSpec spec2 = tabHost.newTabSpec("two");
        spec2.setIndicator(getString(R.string.two), null);
        spec2.setContent(intent2);
        // 添加到tab
        tabHost.addTab(spec2);
        // 第三个tab
        Intent intent3 = new Intent();
        intent3.setClass(this, MapActivity.class);
        TabHost.TabSpec spec3 = tabHost.newTabSpec("three");
        spec3.setIndicator(getString(R.string.three), null);
        spec3.setContent(intent3);
        // 添加到tab
        tabHost.addTab(spec3);
        // 第四个tab
        Intent intent4 = new Intent();
        intent4.setClass(this, PersonalActivity.class);
        TabHost.TabSpec spec4 = tabHost.newTabSpec("four");
        spec4.setIndicator(getString(R.string.four), null);
        spec4.setContent(intent4);
        // 添加到tab
        tabHost.addTab(spec4);
        tabHost.setCurrentTab(0);
    }

    @Override
    protected void onPause() {
        // The transition is applied only when both animation ids are non-zero, so a pair with only
        // one id set is ignored.
        if (AnimCommon.in != 0 && AnimCommon.out != 0) {
            super.overridePendingTransition(AnimCommon.in, AnimCommon.out);
            // Clearing after use means the transition applies to this one pause only.
            AnimCommon.clear();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Intent matches the one built in initSendLocation, with the same action and package,
        // so stopService stops the service that was started.
        Intent in = new Intent();
        in.setAction(SendLocationService.ACTION);
        in.setPackage(getPackageName());
        stopService(in);
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(receiver);
    }

    public void initSendLocation() {
        Intent in = new Intent();
        in.setAction(SendLocationService.ACTION);
        in.setPackage(getPackageName());
        startService(in);
    }

    // 版本更新
    private void getNewVersion() {
        // Without a network connection, as reported by getNetStatement, no request is sent and no
        // update check is made.
        if (getNetStatement()) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("obj", "appversion");
            params.addQueryStringParameter("opt", "app");
            httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                // Every occurrence of null in the text, including inside other
                                // strings, becomes an empty quoted string, so a null sname reaches
                                // parseInt as an empty string.
                                JSONObject obj = new JSONObject(responseInfo.result.replace("null", "\"\""));
                                String v = obj.getString("sname");
                                // An empty or non-numeric sname throws NumberFormatException,
                                // caught below, and no dialog is shown.
                                int versionCode = Integer.parseInt(v);
                                // For example, sname "12" against an installed value of 10 from
                                // Util.getVersion opens the dialog; 10 or lower does nothing.
                                if (versionCode > Util.getVersion(getApplicationContext())) {
                                    String url = obj.getString("androidurl");
                                    ToastUpdate.showUpdateDialog(MainTabAcitivity.this, url, false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (NumberFormatException e) {
                                // 版本号为空或不是数字
                                e.printStackTrace();
                            }
                        }

                        // A failed request is ignored and the screen works on without any update
                        // prompt.
                        @Override
                        public void onFailure(HttpException error, String arg1) {

                        }
                    }
            );
        }
    }
}
