/*
 * Shows a paged list of job postings and lets the user narrow it with five filter buttons, each
 * opening a popup list of choices. Choosing an option stores its id in one of the filter strings
 * and its row in a matching Pos field, resets pages to 1 and calls commit_list. commit_list posts
 * the non-empty filters with the page number, then rebuilds or extends itemDatas from the JSON
 * reply. Pull-to-refresh and load-more from MyListView call onRefresh and onLoadMore, which only
 * adjust pages before sending the same request. dialog2 holds the popup last opened, and
 * hindDialog closes it and resets the button highlight before another opens.
 */
package com.jalrifen.mingong.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.baseclass.BaseActivityb;
import com.jalrifen.mingong.adapter.ChaZhiWeiAdapter;
import com.jalrifen.mingong.adapter.Pop1Adapter;
import com.jalrifen.mingong.adapter.PopAdapter;
import com.jalrifen.mingong.bean.CompanyBean;
import com.jalrifen.mingong.bean.FirstBean;
import com.jalrifen.mingong.bean.SecondBean;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;
import com.jalrifen.mingong.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查职位界面
 */
public class ChaZhiWeiActivity extends BaseActivityb implements
		MyListView.OnRefreshLoadingMoreListener, View.OnClickListener {
	@ViewInject(R.id.chazhiwei_listview)
	private MyListView listView;
	private ChaZhiWeiAdapter adapter;
	/**
	 * Rows currently shown. The adapter is built on this same list, so later pages appear by
	 * appending to it and notifying.
	 */
	private List<CompanyBean> itemDatas;
	/**
	 * Page number sent with the next request, starting at 1. onRefresh and every filter choice
	 * reset it to 1, and onLoadMore raises it before requesting.
	 */
	private int pages = 1;
	/**
	 * Counts the list requests asked for, so a reply to one that a later request has superseded
	 * is dropped, and pages is the page of the reply that is read.
	 */
	private int requests;
	
	@ViewInject(R.id.chazhiwei_leixing)
	private Button xingzhi;
	@ViewInject(R.id.chazhiwei_gongzhong)
	private Button gongzhong;
	@ViewInject(R.id.chazhiwei_hangye)
	private Button zhiwei;
	@ViewInject(R.id.chazhiwei_city)
	private Button city;
	@ViewInject(R.id.chazhiwei_xinzi)
	private Button xinzi;

	private ListView list1;
	private ListView list2;
	/**
	 * 第一条件列表
	 */
	private List<SecondBean> xingzhiDatas;
	/**
	 * 工种列表
	 */
	private List<FirstBean> gongzhongDatas;
	/**
	 * 第二职位类别列表
	 */
	private List<SecondBean> zhiweiDatas;
	/**
	 * 第二城市区域列表
	 */
	private List<SecondBean> cityDatas;

	/**
	 * 第二薪资水平列表
	 */
	private List<SecondBean> xinziDatas;

	/**
	 * Chosen filter ids. An empty string means no filter, and commit_list then leaves that
	 * parameter out of the request.
	 */
	private String zhiweiid = "";
	private String gongzhongid = "";
	private String xingzhiid = "";
	private String xinziid = "";
	private String cityid = "";

	@ViewInject(R.id.chazhiwei_blackbg)
	ImageView blackBg;

	/**
	 * Filter buttons in the order 性质, 工种, 职位, 城市, 薪资. This matches the type codes 1 to 5, which
	 * initItems turns into indexes by subtracting one.
	 */
	private List<Button> buts = new ArrayList<>();

	/**
	 * Popup last opened by initDialog or initDialog2. hindDialog and the back key dismiss it.
	 */
	PopupWindow dialog2 = null;

	/**
	 * Rows last picked in each popup. They are passed to the adapters so a reopened list
	 * highlights and scrolls to them, with 0 as the first row.
	 */
	int xingzhiPos = 0;
	int gongzhongPos = 0;
	/**
	 * Child row picked in the 工种 popup, or -1 while none is picked. While it is -1, initDialog2
	 * shows no child list until a group is tapped.
	 */
	int gongzhongSubPos = -1;
	int zhiweiPos = 0;
	int cityPos = 0;
	int xinziPos = 0;

	/**
	 * Views must be injected before initViews, which reads the injected buttons and listView. The
	 * first page is then requested with every filter empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_chazhiwei);
		ViewUtils.inject(this);
		initViews();

		commit_list();
	}

	/**
	 * 显示无数据
	 * 
	 * @return void 返回类型
	 */
	private void showNoMsg() {
		// Retry resends with the current page and filters, so it repeats the request that failed.
		findViewById(R.id.nndataslinear).setVisibility(View.VISIBLE);
		findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				commit_list();
			}
		});
	}

	/**
	 * 设置监听器
	 * 
	 * @return void 返回类型
	 */
	private void initViews() {
		// buts must be filled in this order for initItems to map type codes to the right buttons.
		buts.add(xingzhi);
		buts.add(gongzhong);
		buts.add(zhiwei);
		buts.add(city);
		buts.add(xinzi);
		listView.setOnItemClickListener(new MyListListener());
		listView.setOnRefreshListener(this);

		xingzhiDatas = new ArrayList<>();
		gongzhongDatas = new ArrayList<>();
		zhiweiDatas = new ArrayList<>();
		cityDatas = new ArrayList<>();
		xinziDatas = new ArrayList<>();

		// 默认不限
		SecondBean bean = new SecondBean();
		// This one bean instance is shared by the 工种 default group and the three lists below, so
		// each gets a 不限 row whose empty id means no filter.
		bean.id = "";
		bean.secondname = "不限";

		FirstBean fb = new FirstBean();
		fb.firstname = "不限";
		fb.seconds = new ArrayList<>();
		fb.seconds.add(bean);
		// 加不限
		gongzhongDatas.add(fb);
		zhiweiDatas.add(bean);
		cityDatas.add(bean);
		xinziDatas.add(bean);

		// The popup handlers treat index 0 of these lists as the 不限 entry added above.
		// xingzhiDatas gets no such entry here.
		Util.analyseZheileibie(config, zhiweiDatas, new ArrayList<>());
		Util.analyseGongzhong(config, gongzhongDatas);
		Util.analyseGongzuoxingzhi(config, xingzhiDatas, new ArrayList<>());
		Util.analyseXinzi(config, xinziDatas, new ArrayList<>());
		Util.analyseShi(config, cityDatas, new ArrayList<>());
	}

	/**
	 * Each one-level filter button opens initDialog with the type code that decides its anchor,
	 * width and selection handling. 工种 uses the two-level initDialog2 instead. The other ids in
	 * the annotation have no case in this switch.
	 */
	@Override
	@OnClick({ R.id.chazhiwei_icon, R.id.chazhiwei_back, R.id.chazhiwei_hangye, R.id.chazhiwei_gongzhong, R.id.chazhiwei_leixing,
			R.id.chazhiwei_xinzi, R.id.home, R.id.jigou, R.id.tel, R.id.around,
			R.id.member, R.id.chazhiwei_city })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chazhiwei_back:
			finishSelf();
			break;
		case R.id.chazhiwei_icon:
			startIcon(ChaZhiWeiActivity.this);
			break;

		case R.id.chazhiwei_leixing://性质
			initDialog(xingzhiDatas, xingzhiPos, 1);
			break;
		case R.id.chazhiwei_hangye://职位
			initDialog(zhiweiDatas, zhiweiPos, 3);
			break;
		case R.id.chazhiwei_gongzhong://工种
			initDialog2(gongzhongDatas);
			break;
		case R.id.chazhiwei_city:
			initDialog(cityDatas, cityPos, 4);
			break;
		case R.id.chazhiwei_xinzi:
			initDialog(xinziDatas, xinziPos, 5);
			break;
		}
	}

	/**
	 * 获取职位列表
	 *
	 * @return void 返回类型
	 */
	private void commit_list() {

		showProgress();
		final int request = ++requests;

		// Without a network nothing is sent, and the no-data panel with its retry button is shown
		// instead.
		if (!getNetStatement()) {
			showNoMsg();
			disMissProgress();
		} else {
			// The panel is hidden before sending, so it reappears only if this request fails or
			// its reply can't be read.
			findViewById(R.id.nndataslinear).setVisibility(View.GONE);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("obj", "recruit");
			params.addQueryStringParameter("opt", "query");
			// 页码
			params.addQueryStringParameter("pages", pages + "");
			// 每页条数
			params.addQueryStringParameter("rows", "10");
			// 职位ID
			if (!zhiweiid.equals("")) {
				params.addQueryStringParameter("posttype", zhiweiid);
			}
			// 工种ID
			if (!gongzhongid.equals("")) {
				params.addQueryStringParameter("worktype", gongzhongid);
			}
			// 工作性质
			if (!xingzhiid.equals("")) {
				params.addQueryStringParameter("johnature", xingzhiid);
			}
			// 薪资
			if (!xinziid.equals("")) {
				params.addQueryStringParameter("salary", xinziid);
			}
			// 区域
			if (!cityid.equals("")) {
				params.addQueryStringParameter("workarea", cityid);
			}
			// The page size of 10 sent here is also the count checked below to detect the last
			// page.
			httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							disMissProgress();
							showNoMsg();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {

							String content = arg0.result;
							// A superseded reply returns before disMissProgress, so the progress
							// is left for the newer request's reply to close.
							if (request != requests) {
								return;
							}
                            System.out.println("=====查职位======" + content);
                            System.out.println("====查职位===="+getRequestUrl());

							try {
								JSONArray arr = new JSONArray(content);

								// Page 1 replaces the list, and later pages append to the same
								// list the adapter already holds. That is why a notify is enough
								// for pages after the first. The rows are read into a list of
								// their own, so a reply that can't be read leaves itemDatas and the
								// shown list as they were.
								List<CompanyBean> datas = new ArrayList<>();

								 for (int j = 0; j < arr.length(); j++) {
									 JSONObject obj = arr.getJSONObject(j);

									// getString throws on any missing key, so one bad row discards
									// the whole page through the catch below. The place text joins
									// area and detailed place with a space and trims it, so an
									// empty detailed place leaves just the area.
									CompanyBean bean = new CompanyBean(
											obj.getString("id"),
											obj.getString("postno"),
											obj.getString("enprname"),
											obj.getString("postname"),
											obj.getString("salaryname"),
											(obj.getString("workareaname")+" "+
											obj.getString("workingplace")).trim(),

											obj.getString("recruitnum"),
											obj.getString("welfarename"),
											obj.getString("educationname"));
									 bean.companyId = obj.getString("enprid");
									 bean.memberid = obj.getString("personid");

									// daiyu is looked up from config by the welfare value, apart
									// from the welfarename passed to the constructor.
									bean.daiyu = Util.getWarefareById(
											config,
											obj.getString("welfare"));
									bean.location=obj.getString("location");
									bean.city = obj.getString("workareaname");
									bean.address_detail = obj
											.getString("workingplace");
									bean.imgurl = obj.getString("pic");

									datas.add(bean);
								 }
								// pages is read when the reply arrives, so it is the page of the
								// newest request. Page 1 gives a new adapter a new list, which
								// also drops rows appended before.
								if (pages == 1) {
									itemDatas = datas;
									adapter = new ChaZhiWeiAdapter(ChaZhiWeiActivity.this, itemDatas,
											getApplicationContext());
									listView.setAdapter(adapter);
									listView.onRefreshComplete();
								} else {
									itemDatas.addAll(datas);
									adapter.notifyDataSetChanged();
								}

								// A page with other than 10 rows passes true to
								// onLoadMoreComplete, and exactly 10 passes false. With 23
								// matching rows the pages hold 10, 10 and 3, and only the third
								// reply passes true.
								if (arr.length() != 10) {
									listView.onLoadMoreComplete(true);
								} else {
									listView.onLoadMoreComplete(false);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// No more pages load until the retry panel or a refresh asks again.
								listView.onRefreshComplete();
								listView.onLoadMoreComplete(true);
								showNoMsg();
							}
							disMissProgress();
						}
					});

		}
	}

	/**
	 * Row positions are one ahead of itemDatas, so position 1 is itemDatas[0]. A row with an empty
	 * companyId opens ZWDetail3Activity with its memberid, and any other opens ZWDetail2Activity
	 * with its company id. Both get the row id and type 1.
	 */
	class MyListListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {
			if(itemDatas.get(arg2-1).companyId.equals("")){
				final Intent in = new Intent(ChaZhiWeiActivity.this,
						ZWDetail3Activity.class);
				in.putExtra("id", itemDatas.get(arg2-1).id);
				in.putExtra("memberid", itemDatas.get(arg2-1).memberid);
                in.putExtra("type", 1);
				startNewActivity(in);
			}else{
				final Intent in = new Intent(ChaZhiWeiActivity.this,
						ZWDetail2Activity.class);
				in.putExtra("id", itemDatas.get(arg2-1).id);
				in.putExtra("companyid", itemDatas.get(arg2-1).companyId);
                in.putExtra("type", 1);
				startNewActivity(in);
			}
		}
	}

	@Override
	public void onRefresh() {
		pages = 1;
		commit_list();
	}

	/**
	 * pages stays raised if the request fails, so retry asks for that same later page.
	 */
	@Override
	public void onLoadMore() {
		pages++;
		commit_list();
	}

	@Override
	public void onLoc() {
	}

	/**
	 * Builds a one-level popup for type 1 (性质), 3 (职位), 4 (城市) or 5 (薪资), anchored under that
	 * type's button, with selected highlighted and scrolled to. hindDialog first closes any open
	 * popup and highlights this type's button.
	 */
	private void initDialog(List<SecondBean> datas, int selected, int type) {
		hindDialog(type);
		// On a 1080-pixel-wide screen step is 360. 性质 keeps 360, 职位 becomes 540, and 城市 or 薪资
		// become 432. A 1920-pixel height gives a 1344-pixel popup.
		int step = getWindowManager().getDefaultDisplay().getWidth()
				/ 3;

		View v = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.layout_popuwindow, null);
		list1 = (ListView) v.findViewById(R.id.layoutpop_list1);

		PopAdapter adapter = new PopAdapter(getApplicationContext(), datas,
				selected);
		list1.setAdapter(adapter);
		if (selected != -1) {
			list1.setSelection(selected);
		}
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// type is captured when the popup opens, so the tap updates the filter of the
				// popup that was opened.
				switch (type) {
				case 1:
					xingzhiPos = arg2;
					xingzhiid = xingzhiDatas.get(arg2).id;
					xingzhi.setText(xingzhiDatas.get(arg2).secondname);
					// 性质 decides which second filter applies. An option whose name contains 零工
					// shows the 工种 button and clears the 职位 filter, and any other option shows 职位
					// and clears 工种.
					if (xingzhiDatas.get(arg2).secondname.contains("零工")) {
						gongzhong.setVisibility(View.VISIBLE);
						zhiwei.setVisibility(View.GONE);
						// 清空职位
						zhiweiPos = 0;
						zhiweiid = "";
					} else {
						gongzhong.setVisibility(View.GONE);
						zhiwei.setVisibility(View.VISIBLE);
						// 清空工种
						gongzhongPos = 0;
						gongzhongSubPos = -1;
						gongzhongid = "";
					}
					break;

				case 3:
					zhiweiPos = arg2;
					// Row 0 is the 不限 entry, so the button shows its placeholder label and the
					// empty id drops the filter. Choosing a 职位 also clears 工种, keeping at most one
					// of the two active.
					if (arg2 == 0) {
						zhiwei.setText("职\t位");
					} else {

						zhiwei.setText(zhiweiDatas.get(arg2).secondname);
					}
					zhiweiid = zhiweiDatas.get(arg2).id;
					// 清空工种
					gongzhongPos = 0;
					gongzhongSubPos = -1;
					gongzhongid = "";
					break;
				case 4:
					cityPos = arg2;
					cityid = cityDatas.get(arg2).id;
					if (arg2 == 0) {
						city.setText("区\t域");
					} else {

						city.setText(cityDatas.get(arg2).secondname);
					}
					break;
				case 5:
					xinziPos = arg2;
					xinziid = xinziDatas.get(arg2).id;
					if (arg2 == 0) {
						xinzi.setText("薪\t资");
					} else {
						xinzi.setText(xinziDatas.get(arg2).secondname);
					}
					break;
				}

				// Any choice, even the one already chosen, restarts from page 1.
				pages = 1;
				commit_list();
				hindDialog(-1);
			}
		});

		// The width starts at a third of the screen; position gets 1.5x and area and salary get
		// 1.2x. The height is 70% of the screen.
		View but=null;
		if (type == 3) {
			but = zhiwei;
			step=(int) (step*1.5);
		}else if (type == 1) {
			but = xingzhi;
		} else if (type == 5) {
			but = xinzi;
			step=(int) (step*1.2);
		}else if (type == 4) {
			step=(int) (step*1.2);
			but = city;
		}
		// The dismiss listener clears every button highlight and hides the dimming image, however
		// the popup closes.
		dialog2 = new PopupWindow(v, step,
				(int) (getWindowManager().getDefaultDisplay().getHeight() * 0.7));
		dialog2.setFocusable(true);
		dialog2.setOutsideTouchable(true);
		dialog2.setBackgroundDrawable(new BitmapDrawable());
		dialog2.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				initItems(-1);
				blackBg.setVisibility(View.INVISIBLE);
			}
		});
		dialog2.showAsDropDown(but);

		blackBg.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化选项
	 *
	 * @return void 返回类型
	 * @param selected
	 */
	private void initItems(int selected) {
		// Type codes start at 1 and buts starts at 0. For example 3 becomes index 2, the 职位
		// button, and -1 becomes -2, which matches no index, so every button is cleared.
		selected = selected - 1;
		for (int i = 0; i < buts.size(); i++) {
			if (selected == i) {
				buts.get(i).setSelected(true);
			} else {
				buts.get(i).setSelected(false);
			}
		}

	}

	/**
	 * Children of the group whose list is shown in the 工种 popup. The two click handlers and the
	 * restore step in initDialog2 set or read it.
	 */
	private List<SecondBean> datas_list2;
	/**
	 * Holds the highlighted group. The child click reads it to learn which group the child belongs
	 * to.
	 */
	Pop1Adapter groupAdapter;

	/**
	 * 分类对话框
	 *
	 * @return void 返回类型
	 * @param gongzhongDatas
	 */
	private void initDialog2(final List<FirstBean> gongzhongDatas) {

		// hindDialog(2) highlights the 工种 button at index 1. This popup spans the full screen
		// width and 70% of the height.
		hindDialog(2);
		int step = getWindowManager().getDefaultDisplay().getWidth();

		View v = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.layout_popuwindow2, null);
		// list1 holds the groups and list2 their children. The layout ids are crossed relative to
		// the field names.
		list1 = (ListView) v.findViewById(R.id.chaquizhi_list2);
		list2 = (ListView) v.findViewById(R.id.chaquizhi_list1);
		groupAdapter = new Pop1Adapter(getApplicationContext(), gongzhongDatas,
				gongzhongPos);
		list1.setAdapter(groupAdapter);
		// If a child was picked before, the last group and its children are restored with that
		// child highlighted. Otherwise list2 starts empty.
		if (gongzhongSubPos != -1) {
			list1.setSelection(gongzhongPos);

			datas_list2 = gongzhongDatas.get(gongzhongPos).seconds;
			PopAdapter adapter2 = new PopAdapter(getApplicationContext(),
					datas_list2, gongzhongSubPos);
			list2.setAdapter(adapter2);
		}

		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// 清空职位
				zhiweiPos = 0;
				zhiweiid = "";
				// The group comes from groupAdapter and not gongzhongPos, because tapping a group
				// changes only the adapter's selection. Picking a child clears 职位, just as picking
				// 职位 clears 工种.
				gongzhongPos = groupAdapter.getSelection();
				gongzhongSubPos = arg2;
				gongzhongid = datas_list2.get(arg2).id;

				// Only the default group's single 不限 child shows the placeholder label, and its
				// empty id drops the filter.
				if (gongzhongPos == 0 && gongzhongSubPos == 0) {
					gongzhong.setText("工\t种");
				} else {
					gongzhong.setText(datas_list2.get(arg2).secondname);

				}
				pages = 1;
				hindDialog(-1);
				commit_list();
			}
		});
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Tapping a first-level row only shows its children. No query is sent until a
				// second-level row is picked, and so does the chosen group.

				datas_list2 = gongzhongDatas.get(arg2).seconds;
				// The new child list gets -1, so no child shows as selected, even when the group
				// already chosen is reopened.
				PopAdapter adapter2 = new PopAdapter(getApplicationContext(),
						datas_list2, -1);
				list2.setAdapter(adapter2);

				list1.setSelection(arg2);
				// 更新背景
				groupAdapter.setSelection(arg2);
			}
		});

		dialog2 = new PopupWindow(v, step,
				(int) (getWindowManager().getDefaultDisplay().getHeight() * 0.7));

		dialog2.setFocusable(true);
		dialog2.setOutsideTouchable(true);
		dialog2.setBackgroundDrawable(new BitmapDrawable());
		dialog2.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				initItems(-1);
				blackBg.setVisibility(View.INVISIBLE);
			}
		});
		dialog2.showAsDropDown(gongzhong);

		blackBg.setVisibility(View.VISIBLE);
	}

	/**
	 * Closes the open popup, highlights the button for selected (-1 for none) and hides the
	 * dimming image.
	 */
	private void hindDialog(int selected) {
		if (dialog2 != null && dialog2.isShowing()) {
			dialog2.dismiss();
		}
		// 关闭
		initItems(selected);
		blackBg.setVisibility(View.INVISIBLE);
	}

	/**
	 * Back with a popup open only closes it and consumes the key. Otherwise the base class handles
	 * the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否是按下了返回键切菜单显示则隐藏
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			if (dialog2 != null && dialog2.isShowing()) {
				hindDialog(-1);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
