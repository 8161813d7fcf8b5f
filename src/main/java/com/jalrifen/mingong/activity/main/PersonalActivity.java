/*
 * Shows either a login form or one of three member fragments, depending on what the shared config
 * holds, and handles login and avatar upload for that screen. Each onResume calls initViews, so an
 * empty config.getUid() shows the login form; otherwise setPage picks a fragment from isPerson and
 * isLing. commit_login posts the account and password, then copies the returned account and
 * profile fields into config. The avatar path goes from the pick dialog to request code 1 or 2,
 * then startPhotoZoom, then code 3 and setPicToView, which saves, encodes and uploads the bitmap
 * with Volley. Static views on MainTabAcitivity (exit, share, member, title) are toggled here as
 * login state changes.
 */
package com.jalrifen.mingong.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.baseclass.BaseActivity;
import com.jalrifen.mingong.activity.register.RegisterActivity;
import com.jalrifen.mingong.bean.AnimCommon;
import com.jalrifen.mingong.fragment.member.company.CompanyFragmnet;
import com.jalrifen.mingong.fragment.member.personal.LingGongFragmnet;
import com.jalrifen.mingong.fragment.member.personal.QuanZhiFragmnet;
import com.jalrifen.mingong.util.CallBack;
import com.jalrifen.mingong.util.DialogUtil;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.personal_main)
	private LinearLayout layout;
	@ViewInject(R.id.personal_login_lay)
	private LinearLayout loginPage;
	@ViewInject(R.id.login_name)
	private EditText name;
	@ViewInject(R.id.login_password)
	private EditText pwd;
	/**
	 * Reloaded on every initViews; exit() attaches its listener to whichever instance was loaded
	 * last, which onResume has set before the user can press exit.
	 */
	private TranslateAnimation slideIn;
	/**
	 * Holds the server file name from the last successful upload, and stays empty until then.
	 */
	String uploadImgName = "";
	/**
	 * The three fragments are created lazily by setPage and then reused; each stays null until its
	 * page is first shown, which is why setPicToView checks each one.
	 */
	private LingGongFragmnet linggongfragment;
	private QuanZhiFragmnet quanzhifragment;
	private CompanyFragmnet companyfragment;
	private String namestr = "";
	private String pwdstr = "";
	/**
	 * The camera option refuses to start when this is null.
	 */
	private String path = Util.getSdcardPath();
	/**
	 * The crop size and ratio used by startPhotoZoom; these are the defaults unless
	 * showPickDialog(int, int, int, int) has overwritten them.
	 */
	int width = 200;                         //裁切的图片的宽度
	int height = 200;                        //裁切的图片的高度
	int aspectX = 1;                         //裁切时的比例
	int aspectY=1;

	/**
	 * Its single entry is a relative file name: the camera writes to path plus this name, while
	 * saveImage and the encoder use the external storage directory plus this name.
	 */
	private String[] paths = {MinGongConfig.iconpath};
	/**
	 * Created on the first upload and stopped in onDestroy.
	 */
	private RequestQueue queue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		ViewUtils.inject(this);
		// The exit button belongs to MainTabAcitivity; its listener is registered once here, and
		// exit() runs only from the confirmation dialog's callback.
		MainTabAcitivity.exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtil.showDialogMessage("您真的要退出登录吗，亲？", PersonalActivity.this, new DialogUtil.YuYueCallBack() {
					
					@Override
					public void callBack() {
						exit();
					}
				});
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so returning from registration or another screen refreshes
		// which page is shown.
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (queue != null)
			queue.stop();
	}
	
	private void initViews(){
		// Pre-fills the username that commit_login stored, even when that login failed.
		name.setText(config.getUsername());
		slideIn = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.layoutin);
		// An empty uid means nobody is logged in; commit_login sets it and exit() clears it.
		if(config.getUid().equals("")){
			layout.setVisibility(View.GONE);
			loginPage.setVisibility(View.VISIBLE);
			loginPage.startAnimation(slideIn);
			MainTabAcitivity.exit.setVisibility(View.GONE);
			MainTabAcitivity.share.setVisibility(View.VISIBLE);
		}else{
			MainTabAcitivity.exit.setVisibility(View.VISIBLE);
			MainTabAcitivity.share.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			loginPage.setVisibility(View.GONE);
			// For example, a person with isLing true gets page 1 (LingGong), a person with isLing
			// false gets page 2 (QuanZhi), and a company gets page 3.
			if(config.isPerson()){ //个人
				if(config.isLing()){//零工
					setPage(1);
				}else{ //全职
					setPage(2);
				}
			}else{ //企业
				setPage(3);
			}
		}
	}
	
	/**
	 * xUtils injection binds these three ids to this method; other ids never reach the switch.
	 */
	@Override
	@OnClick({R.id.login_forget, R.id.login_regist, R.id.login_commit})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_forget: {
				DialogUtil.showDialogTel(PersonalActivity.this, "055501234567");
				break;
			}
			case R.id.login_commit: {
				// Trimming makes input of only spaces count as empty, so "  " asks for the account
				// again.
				namestr = name.getText().toString().trim();
				pwdstr = pwd.getText().toString().trim();
				if (namestr.equals("")) {
					Util.showMsg(PersonalActivity.this, "请输入登录帐户");
					name.requestFocus();
				} else if (pwdstr.equals("")) {
					Util.showMsg(PersonalActivity.this, "请输入登录密码");
					pwd.requestFocus();
				} else {
					// Remember is set as soon as both fields are filled, before the server has
					// answered.
					config.setRemember(true);
					commit_login();
				}
				break;
			}
			case R.id.login_regist: {
				// Registration needs the area data. When the area is empty, the basic data is
				// fetched first and RegisterActivity opens from the callback; otherwise it opens
				// at once. Either way the transition is set before the start.
				if (config.getArea().equals("")) { //没找到地址  先去请求基本数据来取得
					Util.requestBasicDatas(PersonalActivity.this, new CallBack() {
						@Override
						public void callback() {
							Intent intent = new Intent(PersonalActivity.this,
									RegisterActivity.class);
							AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
							startNewActivity(intent);
						}
					});
				} else {
					Intent intent = new Intent(PersonalActivity.this,
							RegisterActivity.class);
					AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
					startNewActivity(intent);
				}
				break;
			}
		}
	}
	
	private void commit_login(){
		// When the network is down, no request is sent and the progress dialog is never shown.
		if (!getNetStatement()) {
			Util.showMsg(this, "请确保网络通畅");
		} else {
			// The username is saved before the reply arrives, so it survives a failed login.
			config.setUsername(namestr);
			RequestParams params = new RequestParams();
			params.addBodyParameter("obj", "account");
			params.addBodyParameter("opt", "login");
			params.addBodyParameter("account", namestr+"");
			params.addBodyParameter("password", pwdstr+"");
			// Both callbacks dismiss this dialog; onSuccess dismisses it only after all parsing is
			// done.
			showProgress();
			httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException exception, String msg) {
					disMissProgress();
					Util.showMsg(PersonalActivity.this, Util.NET_FAILMSG);
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String content = responseInfo.result;
					System.out.println("====登录===="+getRequestUrl());
					System.out.println("========="+"登录==" + content);
					try {
						JSONObject obj = new JSONObject(content);
						// A reply with "result" is the failure branch. Only 10004 and 10005 show a
						// message; "1" or any other code leaves the screen unchanged without a
						// message.
						if(obj.has("result")){
							String code = obj.getString("result");
							if(!code.equals("1")){
								if(code.equals("10004")){
									Util.showMsg(PersonalActivity.this, "登录帐户不存在");
									name.requestFocus();
								}else if(code.equals("10005")){
									Util.showMsg(PersonalActivity.this, "登录密码错误");
									pwd.requestFocus();
								}
							}
						}else if(obj.has("account")){ //登录成功
							// An empty pic clears the image URL, so no avatar from an earlier
							// account is left behind.
							if(obj.getJSONObject("account").getString("pic").length()>0){
								config.setImgUrl(MinGongConfig.IMGURL_HEAD+obj.getJSONObject("account").getString("pic"));
							}else{
								config.setImgUrl("");
							}
							config.setAccount(obj.getJSONObject("account").getString("id")); //帐户 id
							
							// The person branch needs "birth" in userinfo. If usertypename
							// contains neither keyword, the previous isLing value stays.
							if(obj.has("userinfo")){  //个人用户信息
								JSONObject userinfo = obj.getJSONObject("userinfo");
								if(userinfo.has("birth")){
									config.setPersonal(true);
									if(userinfo.getString("usertypename").contains("全职")){ // 全职找工作
										config.setLing(false);
									}else if(userinfo.getString("usertypename").contains("零工")){ 
										config.setLing(true);
									}
									config.setuserinfo(obj.getString("userinfo")); //登录成功后信息
									
									config.setUid(userinfo.getString("id")); //个人用户id
									config.setId(userinfo.getString("userno")); //统一账号
									// Nine values joined by commas in a fixed order: name, sex,
									// reglocation, current place, mobile, idcard, evaluation, pic,
									// age. Whatever reads this back depends on that order, and a
									// comma inside any value but the evaluation shifts every field after it.
									config.setPersonalInfo(userinfo.getString("name")+","+userinfo.getString("sexname")+","+userinfo.getString("reglocationname") //姓名  性别  籍贯
											+","+userinfo.getString("currentplacename")+","+userinfo.getString("mobile")+","+userinfo.getString("idcard")+","+userinfo.getString("evaluation")  //所在地  电话号码  身份证号  评价
											+","+userinfo.getString("pic")+","+userinfo.getString("age")); //头像  年龄
								}
							}
							// Read after userinfo, so a reply that has both overwrites uid, id and
							// isPerson with the company values.
							if(obj.has("enprinfo")){
								JSONObject userinfo = obj.getJSONObject("enprinfo");
								if(userinfo.has("enprno")){
									config.setPersonal(false);
									config.setuserinfo(obj.getString("enprinfo")); //登录成功后信息
									
									config.setUid(userinfo.getString("enprno"));
									config.setId(userinfo.getString("id"));
									config.setCompanyName(userinfo.getString("enprname"));
								}
							}
							// The member layout is shown first, then initViews picks the fragment;
							// if no uid was stored, initViews hides the layout again and shows the
							// login form.
							loginPage.setVisibility(View.GONE);
							layout.setVisibility(View.VISIBLE);
							MainTabAcitivity.member.setText("会员");
							MainTabAcitivity.title.setText("会员中心");
						    initViews();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Values stored before the unreadable part stay, but the emptied ids
						// leave no one logged in, as exit() does.
						config.setId("");
						config.setUid("");
						Util.showMsg(PersonalActivity.this, Util.NET_FAILMSG);
					}
					disMissProgress();
				}
			});
		}
	}

	/**
	 * 选择提示对话框
	 */
	public void showPickDialog(int width, int height, int aspectx, int aspecty) {
		// These values stay for every later crop, not just this pick.
		this.width = width;
		this.height = height;
		aspectX = aspectx;
		aspectY = aspecty;
		showPickDialog();
	}
	private void showPickDialog() {
		new AlertDialog.Builder(PersonalActivity.this)
		.setTitle("上传头像...")
		.setNegativeButton("相册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Gallery pick uses request code 1; its result carries the chosen image's Uri in
				// data.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 1);
			}
		})
		.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				if (path == null) {
					Util.showMsg(PersonalActivity.this, "存储卡错误，无法获取图片");
					return;
				}
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// The camera writes the full photo to this file, and request code 2 in
				// onActivityResult reads the same path back.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path+paths[0])));
				startActivityForResult(intent, 2);
			}
		}).show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With EXTRA_OUTPUT the camera result may carry no data, so code 2 checks resultCode
		// instead. Codes 1 and 3 just skip a null data, which a cancelled pick or crop can return.
		// Code 4 closes this screen.
		switch (requestCode) {
		case 1:
			if (data != null)
				startPhotoZoom(data.getData());
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				File temp = new File(path+paths[0]);
				startPhotoZoom(Uri.fromFile(temp));// 用户点击了从相机获取
			}
			break;
		case 3:
			if (data != null)
				setPicToView(data);
			break;
		case 4:
			finishSelf();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 截取图片
	 */
	public void startPhotoZoom(Uri uri) {
		// With return-data true, the crop activity puts the cropped bitmap in the "data" extra,
		// which setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 上传图片
	 */
	private void setPicToView(Intent picdata) {
		try {
			Bundle extras = picdata.getExtras();
			if (extras != null) {
				// Declared final so the response listener can put the same bitmap into the
				// fragments.
				final Bitmap photo = extras.getParcelable("data");

				// The save must come first, because the encoder on the next lines reads the image
				// back from that file.
				saveImage(photo, paths[0]);
				showProgress();
				// An IOException here is caught below, which dismisses the progress dialog shown
				// just above.
				final String picstr = Util.convertImg2Str(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" + paths[0]);
				StringRequest request = new StringRequest(Request.Method.POST, MinGongConfig.URL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							disMissProgress();
							JSONObject obj = new JSONObject(response.trim());
							// A "fileName" key marks success; filePath plus fileName becomes the
							// stored image URL.
							if(obj.has("fileName")){ //上传图片成功了
								uploadImgName = obj.getString("fileName");
								config.setImgUrl(obj.getString("filePath")+uploadImgName);
								System.out.println(response.trim()+"=============pic=========="+obj.getString("filePath")+uploadImgName);
								// The person fragments get a rounded copy, while the company
								// fragment gets the plain bitmap.
								if(quanzhifragment!=null){
									quanzhifragment.img.setImageBitmap(Util.getRoundedCornerBitmap(photo));
								}
								if(linggongfragment!=null){
									linggongfragment.img.setImageBitmap(Util.getRoundedCornerBitmap(photo));
								}
								if(companyfragment!=null){
									companyfragment.img.setImageBitmap(photo);
								}
							}else{
								Util.showMsg(PersonalActivity.this, "图片上传失败了哦");
							}
						} catch (JSONException e) {
							// The progress dialog was already dismissed before parsing, so a bad
							// reply leaves only the log entry.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						disMissProgress();
						Util.showMsg(PersonalActivity.this, "图片上传失败了哦");
					}
				}) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> map = new HashMap<String, String>();
						map.put("obj", "logo");
						map.put("opt", "update");
						// The account id is read when Volley builds the request body, not when request
						// is created.
						map.put("userid", config.getAccount());
						map.put("imgstr", picstr);
						map.put("imgtype", ".jpg");
						return map;
					}
				};
				// One request queue serves every upload of this screen; onDestroy stops it.
				if (queue == null)
					queue = Volley.newRequestQueue(getApplicationContext());
				queue.add(request);
			}
		} catch (IOException e) {
			e.printStackTrace();
			disMissProgress();
			Util.showMsg(PersonalActivity.this, "图片上传失败了哦");
		}
	}

	public void saveImage(Bitmap bitmap, String iconPath) {
		// A failure to create the file is only logged; FileOutputStream below still tries to open
		// it.
		File picture = new File(Environment.getExternalStorageDirectory(), iconPath);// 将要保存图片的路径
		if (!picture.exists()) {
			try {
				picture.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The bitmap is compressed to JPEG at quality 75 in memory, then the bytes are written in
		// one call.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
		byte[] bytes = os.toByteArray();
		try {
			FileOutputStream fos = new FileOutputStream(picture);
			fos.write(bytes);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//退出登录
	private void exit(){
		// Clearing both ids makes the next initViews show the login form. The password is cleared
		// but the username is kept for pre-filling.
		config.setId("");
		config.setUid("");
		pwd.setText("");
		loginPage.setVisibility(View.VISIBLE);
		// The member layout is hidden only when the slide-in ends, so it stays visible under the
		// sliding login form.
		slideIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				layout.setVisibility(View.GONE);
			}
		});
		loginPage.startAnimation(slideIn);
		MainTabAcitivity.exit.setVisibility(View.GONE);
		MainTabAcitivity.share.setVisibility(View.VISIBLE);
		MainTabAcitivity.member.setText("登录");
		MainTabAcitivity.title.setText("会员登录");
	}
	
	/**
	 * Hides every fragment that exists, then adds the chosen one on first use or refreshes it with
	 * initDatas and shows it. For example, setPage(2) with only LingGong created hides LingGong
	 * and adds a new QuanZhi.
	 */
	private void setPage(int i) {
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		if (linggongfragment != null) {
			trans.hide(linggongfragment);
		}
		if (quanzhifragment != null) {
			trans.hide(quanzhifragment);
		}
		if (companyfragment != null) {
			trans.hide(companyfragment);
		}
		switch (i) {
			case 1 :{
				if (linggongfragment == null) {
					linggongfragment = new LingGongFragmnet();
					trans.add(R.id.personal_main, linggongfragment);
				} else {
					linggongfragment.initDatas();
					trans.show(linggongfragment);
				}
				break;
			}
			case 2: {
				if (quanzhifragment == null) {
					quanzhifragment = new QuanZhiFragmnet();
					trans.add(R.id.personal_main, quanzhifragment);
				} else {
					quanzhifragment.initDatas();
					trans.show(quanzhifragment);
				}
				break;
			}
			case 3: {
				if (companyfragment == null) {
					companyfragment = new CompanyFragmnet();
					trans.add(R.id.personal_main, companyfragment);
				} else {
					companyfragment.initDatas();
					trans.show(companyfragment);
				}
				break;
			}
		}
		// The commit is allowed even after the activity state has been saved; changes made at that
		// point may not come back after a restore.
		trans.commitAllowingStateLoss();
	}
}
