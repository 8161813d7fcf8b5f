/*
 * Home screen. On creation it registers a news receiver, sets up pull-to-refresh, requests the
 * shared lookup lists and registers for push. On resume it shows the stored news text and loads
 * the banner gallery if none has been loaded. A banner load fills datas, urls and titles, binds
 * the images to the gallery and builds one indicator dot per image that follows the gallery
 * position. The hire and job-search buttons branch on the uid, person and ling values that
 * LoginActivity stores. When no uid is set they offer the login screen, and onDestroy clears the
 * uid.
 */
package com.jalrifen.mingong.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.android.tpush.XGPushManager;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.BrowserActivity;
import com.jalrifen.mingong.activity.ChaQuiZhiActivity;
import com.jalrifen.mingong.activity.ChaZhiWeiActivity;
import com.jalrifen.mingong.activity.RemindActivity;
import com.jalrifen.mingong.activity.ZhaoGRActivity;
import com.jalrifen.mingong.activity.baseclass.BaseActivity;
import com.jalrifen.mingong.activity.member.ZPLingActivity;
import com.jalrifen.mingong.activity.zhaogongzuo.ZhaoGZActivity;
import com.jalrifen.mingong.adapter.GalleryAdapter;
import com.jalrifen.mingong.bean.AnimCommon;
import com.jalrifen.mingong.util.DialogUtil;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;
import com.jalrifen.mingong.view.CustomHomeGallery;
import com.jalrifen.mingong.view.RefreshableView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 * 
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.main_gallery)
	private CustomHomeGallery gallery;
	@ViewInject(R.id.main_refreshview)
	private RefreshableView refreshView;
	@ViewInject(R.id.home_diandian)
	private LinearLayout diandian;
	@ViewInject(R.id.main_scrolltext)
	private TextView scrollText;

	/**
	 * datas holds the image addresses given to the adapter, and urls the link for the image at the
	 * same index; titles holds the browser title at that index. All three are read by gallery
	 * position.
	 */
	private List<String> datas;
	private List<String> urls;
	private List<String> titles;
	private GalleryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		initDatas();

		// 注册推送
		XGPushManager.registerPush(getApplicationContext());

	}

	@Override
	protected void onResume() {
		// The text is set on every return to the screen; the receiver below updates it while the
		// screen is showing.
		scrollText.setText(config.getNews());
		super.onResume();
		// A null or empty urls means no banner load has completed. After a load urls holds
		// entries, so later resumes skip the request and only pull-to-refresh reloads.
		if (urls == null || urls.size() == 0)
			requestPictures();
	}

	private void initDatas() {

		// Removed in onDestroy. Each RECEIVERTAG broadcast makes the screen reread the news text
		// from config.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MinGongConfig.RECEIVERTAG);
		registerReceiver(newsReceiver, intentFilter);
		refreshView.setRefreshListener(new RefreshableView.RefreshListener() {

			@Override
			public void onRefresh(RefreshableView view) {
				requestPictures();
			}
		});

		// Lookup lists are requested each time the home screen is created; LoginActivity reads an
		// empty area as these lists not being stored yet.
		commit_basic();
	}

	@Override
	@OnClick({ R.id.main_zhaogongzuo, R.id.main_zhaogongren, R.id.main_icon,
			R.id.main_chaquizhi, R.id.main_chazhiwei, R.id.main_bianminfuwu,
			R.id.main_zhiye, R.id.main_shuliang, R.id.main_kunnan,
			R.id.main_law })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_icon:
			startIcon(this);
			break;
		case R.id.main_chaquizhi:
			Intent in = new Intent(this, ChaZhiWeiActivity.class);
			AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
			startActivity(in);
			break;
		case R.id.main_chazhiwei:
			Intent chaQuiZhiIntent = new Intent(this, ChaQuiZhiActivity.class);
			AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
			startActivity(chaQuiZhiIntent);
			break;
		case R.id.main_zhaogongren:
			// An empty uid means not logged in. A person with ling true goes to RemindActivity
			// with IS_LINGGONG, any other person goes to ZPLingActivity, and a company goes to
			// ZhaoGRActivity.
			if (!config.getUid().equals("")) {
				if (config.isPerson()) {
					if (config.isLing()) {
						Intent remindIntent = new Intent(this, RemindActivity.class);
						remindIntent.putExtra("id", RemindActivity.IS_LINGGONG);
						AnimCommon.set(R.anim.slide_in_right,
								R.anim.slide_out_left);
						startNewActivity(remindIntent);
					} else {
						AnimCommon.set(R.anim.slide_in_right,
								R.anim.slide_out_left);
						Intent it = new Intent(this, ZPLingActivity.class);
						startNewActivity(it);
					}
				} else {
					Intent zhaoGRIntent = new Intent(this, ZhaoGRActivity.class);
					AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
					startActivity(zhaoGRIntent);
				}
			} else
				DialogUtil.showDialogMessage("您还没有登录哦，快去吧~~", MainActivity.this,
						new DialogUtil.YuYueCallBack() {

							@Override
							public void callBack() {

								Intent in = new Intent(MainActivity.this,
										LoginActivity.class);
								startNewActivity(in);
							}
						});
			break;
		case R.id.main_zhaogongzuo:

			// A person goes to job search; a company gets RemindActivity with IS_COMPANY. With no
			// uid a dialog is shown, and its callback opens LoginActivity.
			if (!config.getUid().equals("")) {
				if (config.isPerson()) {
					Intent zhaoGZIntent = new Intent(this, ZhaoGZActivity.class);
					AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
					startNewActivity(zhaoGZIntent);
				} else {
					Intent remindIntent = new Intent(this, RemindActivity.class);
					remindIntent.putExtra("id", RemindActivity.IS_COMPANY);

					AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
					startNewActivity(remindIntent);
				}
			} else
				DialogUtil.showDialogMessage("您还没有登录哦，快去吧~~", MainActivity.this,
						new DialogUtil.YuYueCallBack() {

							@Override
							public void callBack() {
								Intent in = new Intent(MainActivity.this,
										LoginActivity.class);
								AnimCommon.set(R.anim.slide_in_right,
										R.anim.slide_out_left);
								startNewActivity(in);
							}
						});

			break;
		default:
			break;
		}
	}

	private void commit_basic() {
		if (!getNetStatement()) {
			Util.showMsg(this, "请确保网络通畅");
		} else {

			RequestParams params = new RequestParams();
			params.addQueryStringParameter("obj", "basic");
			params.addQueryStringParameter("opt", "false");
			showProgress();
			httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {

							disMissProgress();

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String content = arg0.result;
							System.out.println("======主页basic==" + content);
							System.out.println(
									"====基础数据请求====" + this.getRequestUrl());
							try {
								JSONObject obj = new JSONObject(content);

								// Each list is stored as its JSON text through its own setter. A
								// missing key makes getJSONArray or getJSONObject throw, which
								// skips every later store, while the lists stored before it
								// remain.
								config.setQiyeguimo(obj.getJSONArray(
										"compscale").toString());
								config.setQiyexingzhi(obj.getJSONArray(
										"businature").toString());

								config.setQiyeleixing(obj
										.getJSONArray("enprtype").toString());
								config.setFuli(obj.getJSONArray("weal")
										.toString());

								config.setxinzi(obj.getJSONArray("salary")
										.toString());

								config.setXueli(obj.getJSONArray("education")
										.toString());

								config.setGongzuojingyan(obj.getJSONArray(
										"experience").toString());

								config.setZhicheng(obj
										.getJSONArray("proftitle").toString());

								config.setgongzuoxingzhi(obj.getJSONArray(
										"postnature").toString());

								config.setjigouhaoma(obj
										.getJSONArray("orgphone").toString());

								config.setShulianchengdu(obj.getJSONArray(
										"skilllevel").toString());

								// area is read as an object, unlike the arrays around it; its
								// stored text is the value LoginActivity tests for emptiness.
								config.setArea(obj.getJSONObject("area")
										.toString());

								config.setQiyehangye(obj
										.getJSONArray("compindu").toString());

								config.setZhiweleibie(obj.getJSONArray(
										"posttype").toString());

								config.setGongzhong(obj.getJSONArray(
										"worktype").toString());

								config.setzhuanyeleibie(obj.getJSONArray(
										"proftype").toString());

								config.setSexInfo(obj.getJSONArray("sex")
										.toString());

								config.setShangGang(obj.getJSONArray(
										"workstatus").toString());

							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Dismissed whether parsing succeeded or not; onFailure also dismisses
							// the dialog but stores nothing and shows no message.
							disMissProgress();
						}

					});
		}
	}

	@Override
	protected void onDestroy() {
		// With the uid cleared, the hire and job buttons read the user as logged out the next time
		// they check.
		config.setUid("");
		unregisterReceiver(newsReceiver);
		super.onDestroy();

	}

	private BroadcastReceiver newsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			scrollText.setText(config.getNews());
		}
	};

	private void requestPictures() {
		// Offline, and in onFailure below, the gallery gets five empty entries so the carousel and
		// five dots still show. No item-click listener is set on this path, and datas.size() is
		// always 5 here, so the branch below always runs.
		if (!getNetStatement()) {
			Util.showMsg(this, "请确保网络通畅");
			refreshView.finishRefresh();
			datas = new ArrayList<String>();
			urls = new ArrayList<String>();
			for (int i = 0; i < 5; i++) {
				urls.add("");
				datas.add("");
			}

			if (datas.size() > 0) {
				adapter = new GalleryAdapter(getApplicationContext(), datas);
				gallery.setAdapter(adapter);
				gallery.startTimer();
				gallery.setOnItemChanged(new CustomHomeGallery.ItemChange() {

					@Override
					public void change(int position) {
						refreshDianDian(position);
					}
				});
				initDiandian();
			}

			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("obj", "tactivity");
		params.addQueryStringParameter("opt", "app");
		showProgress();
		httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						disMissProgress();
						Log.e("错误", arg0 + "___" + arg1);
						refreshView.finishRefresh();
						datas = new ArrayList<String>();
						urls = new ArrayList<String>();
						for (int i = 0; i < 5; i++) {
							urls.add("");
							datas.add("");
						}

						if (datas.size() > 0) {
							adapter = new GalleryAdapter(
									getApplicationContext(), datas);
							gallery.setAdapter(adapter);
							gallery.startTimer();
							gallery.setOnItemChanged(new CustomHomeGallery.ItemChange() {

								@Override
								public void change(int position) {
									refreshDianDian(position);
								}
							});
							initDiandian();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Refresh is finished before parsing, so pull-to-refresh ends even if the
						// body cannot be parsed.
						refreshView.finishRefresh();
						String content = arg0.result;
						System.out.println("======轮播图==" + content);

						System.out.println(
								"====首页轮播图====" + this.getRequestUrl());
						if (content != null) {
							try {
								datas = new ArrayList<String>();
								urls = new ArrayList<String>();
								titles = new ArrayList<String>();
								// The reply is a JSON array. Each entry supplies picurl for clicks
								// and title for the browser, and its serverpath and picpath are
								// joined into the image address; for example "/img/" and "a.jpg"
								// give "/img/a.jpg".
								JSONArray array = new JSONArray(content);
								int i;
								for (i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
									urls.add(obj.getString("picurl"));
									titles.add(obj.getString("title"));
									datas.add(obj.getString("serverpath")
											+ obj.getString("picpath"));
								}

								if (datas.size() > 0) {
									adapter = new GalleryAdapter(
											getApplicationContext(), datas);
									gallery.setAdapter(adapter);
									gallery.startTimer();
									gallery.setOnItemClick(new CustomHomeGallery.OnItemClick() {

										@Override
										public void click(int position) {
											// An entry with an empty link opens nothing; otherwise
											// BrowserActivity gets the url and title at the same
											// position.
											if (urls.get(position) != null
													&& urls.get(position)
															.length() > 0) {
												Intent it = new Intent(
														MainActivity.this,
														BrowserActivity.class);
												it.putExtra("url", urls
														.get(position));
												it.putExtra("title", titles
														.get(position));
												startNewActivity(it);
											}
										}
									});
									gallery.setOnItemChanged(new CustomHomeGallery.ItemChange() {

										@Override
										public void change(int position) {
											refreshDianDian(position);
										}
									});
									initDiandian();
								} else {
									// An empty array falls back to the same five placeholder
									// entries as the offline path, while titles stays the empty
									// list just made.
									datas = new ArrayList<String>();
									urls = new ArrayList<String>();
									for (i = 0; i < 5; i++) {
										urls.add("");
										datas.add("");
									}

									if (datas.size() > 0) {
										adapter = new GalleryAdapter(
												getApplicationContext(), datas);
										gallery.setAdapter(adapter);
										gallery.startTimer();
										gallery.setOnItemChanged(new CustomHomeGallery.ItemChange() {

											@Override
											public void change(int position) {
												refreshDianDian(position);
											}
										});
										initDiandian();
									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							disMissProgress();
						}
					}

				});

	}

	/**
	 * Paints the dot at position green and all the others gray; a position outside 0 to count-1,
	 * such as 5 with five dots, leaves every dot gray.
	 */
	private void refreshDianDian(int position) {
		int count = diandian.getChildCount();
		for (int i = 0; i < count; i++) {
			if (i == position) {
				diandian.getChildAt(i).setBackgroundResource(
						R.drawable.green_point);
			} else {
				diandian.getChildAt(i).setBackgroundResource(
						R.drawable.gray_point);
			}
		}
	}

	/**
	 * Rebuilds one gray dot per entry in datas, so it must run after datas is replaced, then marks
	 * dot 0; three images give three dots with the first one green.
	 */
	private void initDiandian() {

		diandian.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			ImageView iv = new ImageView(this);
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			iv.setLayoutParams(lParams);
			iv.setBackgroundResource(R.drawable.gray_point);
			diandian.addView(iv);
		}
		refreshDianDian(0);

	}

}
